package mm.purchasesdk;

/** What Purchase reports, always on the main thread. */
public interface OnPurchaseListener
{
	/** After Purchase.init: PurchaseCode.INIT_OK once the client is ready. */
	void onInitFinish(int code);

	/**
	 * After Purchase.order: PurchaseCode.ORDER_OK when the billing server has the order paid,
	 * PurchaseCode.NOT_PAID when it is not, else the error code.
	 */
	void onBillingFinish(int code);
}
