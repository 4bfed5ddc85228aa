/*
 * Stand-in for the linktech SMS billing SDK's constants: the request code of its pay screen.
 */
package com.linktech.linksmspayment.utiltools;

public class ResourceTool {

	public static final int SDK_DATA_REQ = 0x1F01;
}
