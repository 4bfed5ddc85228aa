/*
 * Numeric result codes for billing callbacks, plus one shared, mutable status slot.
 */
package mm.purchasesdk;

/** The codes the billing client reports, and the last status code it met. */
public class PurchaseCode
{
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int NETWORK_ERROR = 400;
	public static final int NOT_PAID = 401;

	/**
	 * Static and unsynchronized. It is 0 until OrderQueryTask.query or another caller sets it, and
	 * each write replaces the previous value for every reader.
	 */
	private static int statusCode;

	public static int getStatusCode()
	{
		return statusCode;
	}

	public static void setStatusCode(int code)
	{
		statusCode = code;
	}
}
