/*
 * Computes a 64-bit CRC incrementally: a static 256-entry table built once from the reversed
 * polynomial drives byte-wise update calls, and getValue returns the inverted register.
 */
package com.lorlatia.lgsdk.base.utils;

public class CRC64 {
	private final static long poly = 0xC96C5795D7870F42L;
	private final static long[] crcTable = new long[256];

	private long crc;

	static {
		for (int n = 0; n < crcTable.length; n++) {
			long r = n;
			for (int i = 0; i < 8; i++) {
				if ((r & 1) == 1) {
					r = (r >>> 1) ^ poly;
				} else {
					r >>>= 1;
				}
			}
			crcTable[n] = r;
		}
	}

	public CRC64() {
		// All-ones start; with no input, getValue inverts it to 0.
		crc = -1L;
	}

	public void update(byte b) {
		crc = (crc >>> 8) ^ crcTable[((int) crc ^ b) & 0xff];
	}

	public void update(byte[] buf) {
		update(buf, 0, buf.length);
	}

	public void update(byte[] buf, int off, int len) {
		for (int i = off, n = off + len; i < n; ++i) {
			crc = (crc >>> 8) ^ crcTable[((int) crc ^ buf[i]) & 0xff];
		}
	}

	public long getValue() {
		return ~crc;
	}
}
