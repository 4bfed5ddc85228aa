/*
 * Runs two query tasks in a fixed order, both filling one shared QueryResponse, and records the
 * outcome as the SDK-wide purchase status code. Each task overwrites retCode, so the returned and
 * stored code reflects only the last task, whether it succeeded or threw.
 */
package mm.purchasesdk.order;

import java.util.ArrayList;

import mm.purchasesdk.PurchaseCode;
import mm.purchasesdk.PurchaseException;
import mm.purchasesdk.query.OrderQueryTask;
import mm.purchasesdk.query.QueryRequest;
import mm.purchasesdk.query.QueryTask;
import mm.purchasesdk.data.QueryResponse;
import mm.purchasesdk.util.Logger;

public class OrderIdQuery
{
	private static final String TAG = OrderIdQuery.class.getSimpleName();

	public static int queryOrderId()
	{
		int retCode = 0;

		ArrayList<? extends QueryTask> queryArray = new ArrayList();

		((ArrayList) queryArray).add(new QueryRequest());
		((ArrayList) queryArray).add(new OrderQueryTask());

		QueryResponse qResponse = new QueryResponse();
		for (QueryTask qTask : (ArrayList<QueryTask>) queryArray)
		{
			try
			{
				qTask.query(qResponse);
				retCode = PurchaseCode.getStatusCode();
			} catch (PurchaseException e) {
				Logger.error(TAG, "load query failure: " + e.errorCode);

				// A failed task contributes its own error code, and the loop still goes on to run
				// the next task.
				retCode = e.errorCode;
			}

		}

		Logger.debug(TAG, "queryOrderId retCode =" + retCode);
		PurchaseCode.setStatusCode(retCode);
		return retCode;
	}
}
