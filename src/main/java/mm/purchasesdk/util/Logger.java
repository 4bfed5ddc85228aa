/*
 * Wraps android.util.Log: log adds its level to Log.DEBUG, so 0, 1 and 2 give DEBUG, INFO and
 * WARN, while error and logException always write at ERROR.
 */
package mm.purchasesdk.util;

import android.util.Log;

/** The billing client's log; levels 0, 1, 2 are debug, info and warning. */
public class Logger
{
	public static void log(int level, String tag, String msg)
	{
		Log.println(Log.DEBUG + level, tag, msg);
	}

	public static void debug(String tag, String msg)
	{
		log(0, tag, msg);
	}

	public static void error(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void logException(String tag, String msg, Exception e)
	{
		Log.e(tag, msg, e);
	}
}
