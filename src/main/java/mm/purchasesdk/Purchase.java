/*
 * Singleton entry point for billing: setAppInfo and init configure SdkConfig, and order runs the
 * server exchange on a new thread. Every result is posted to the main looper, so listener
 * callbacks run later on the main thread, never inside the calling method. An order first fills a
 * QueryResponse with a session token, then sends the paycode with it. It reports what OrderIdQuery
 * returns, or the code of any PurchaseException.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mm.purchasesdk.data.QueryResponse;
import mm.purchasesdk.order.OrderIdQuery;
import mm.purchasesdk.query.QueryRequest;
import mm.purchasesdk.query.QueryTask;
import mm.purchasesdk.util.SdkConfig;

/** The billing client: the app's info, its start, and orders sent to the billing server. */
public class Purchase
{
	private static Purchase instance;

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized Purchase getInstance()
	{
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** The app id and key given here come before those of the settings file. */
	public void setAppInfo(String appId, String appKey)
	{
		SdkConfig.setAppInfo(appId, appKey);
	}

	public void init(Context context, final OnPurchaseListener listener)
	{
		// Runs synchronously on the calling thread. The callback is posted only after it returns
		// and always reports INIT_OK.
		SdkConfig.init(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(PurchaseCode.INIT_OK);
			}
		});
	}

	/**
	 * Off the main thread: opens a session, orders the paycode, then reports the order's state as
	 * OrderIdQuery finds it on the server.
	 */
	public void order(Context context, final String paycode, final OnPurchaseListener listener)
	{
		// A fresh thread per call keeps network work off the main thread, and concurrent orders
		// run independently.
		new Thread() {
			public void run() {
				int code;
				try {
					QueryResponse response = new QueryResponse();
					new QueryRequest().query(response);
					// Uses the token filled in by the query above. A PurchaseException at any of
					// these steps skips the rest and becomes the reported code.
					QueryTask.post("order", "token", response.token, "paycode", paycode);
					code = OrderIdQuery.queryOrderId();
				} catch (PurchaseException e) {
					code = e.errorCode;
				}
				// Copied to a final local so the anonymous Runnable can capture it.
				final int result = code;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onBillingFinish(result);
					}
				});
			}
		}.start();
	}
}
