/*
 * Checked exception that carries a billing code; Purchase.order turns errorCode into the listener
 * result.
 */
package mm.purchasesdk;

/** A billing call that failed, with the code it failed with. */
public class PurchaseException extends Exception
{
	public int errorCode;

	public PurchaseException(int errorCode)
	{
		// Code 400 gives the message "purchase error 400".
		super("purchase error " + errorCode);
		this.errorCode = errorCode;
	}
}
