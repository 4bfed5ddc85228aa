/*
 * Checks CRC64 against a fixed value for the ASCII string 123456789. It also checks that one array
 * update and byte-by-byte updates give the same result.
 */
package com.lorlatia.lgsdk.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CRC64Test {
	@Test
	public void checksumOfTheCheckString() throws Exception {
		byte[] data = "123456789".getBytes("US-ASCII");
		CRC64 whole = new CRC64();
		whole.update(data);
		CRC64 byByte = new CRC64();
		for (byte b : data) {
			byByte.update(b);
		}
		assertEquals(0x995dc9bbdf1939faL, whole.getValue());
		assertEquals(whole.getValue(), byByte.getValue());
	}
}
