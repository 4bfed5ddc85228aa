/*
 * Holds the server's return code for a status request; it stays 0 until setRetCode is called.
 */
package mm.purchasesdk.status;

/** The billing server's answer to a status request. */
public class StatusResponse
{
	private int retCode;

	public int getRetCode()
	{
		return retCode;
	}

	public void setRetCode(int retCode)
	{
		this.retCode = retCode;
	}
}
