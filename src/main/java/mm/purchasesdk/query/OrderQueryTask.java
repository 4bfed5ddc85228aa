/*
 * Two billing-server calls built on QueryTask.post. query records whether the order is paid in
 * PurchaseCode's shared status code. request forwards status parameters, stores retCode on the
 * response and returns the raw JSON.
 */
package mm.purchasesdk.query;

import org.json.JSONObject;

import mm.purchasesdk.PurchaseCode;
import mm.purchasesdk.PurchaseException;
import mm.purchasesdk.data.QueryResponse;
import mm.purchasesdk.status.StatusRequest;
import mm.purchasesdk.status.StatusResponse;

/** Asks the billing server about the app's last order, and about the app's status. */
public class OrderQueryTask extends QueryTask
{
	/** The status code becomes ORDER_OK when the order is paid, NOT_PAID when not. */
	public void query(QueryResponse response) throws PurchaseException
	{
		// optBoolean yields false when "paid" is missing or can't be read as a boolean, so such a
		// reply counts as NOT_PAID.
		boolean paid = post("query", "token", response.token).optBoolean("paid");
		// The outcome is written to the static status code, not returned, so callers read
		// PurchaseCode.getStatusCode afterwards.
		PurchaseCode.setStatusCode(paid ? PurchaseCode.ORDER_OK : PurchaseCode.NOT_PAID);
	}

	public String request(StatusRequest request, StatusResponse response) throws PurchaseException
	{
		JSONObject answer = post("status", request.toParams());
		// optInt gives 0 when retCode is absent or not numeric.
		response.setRetCode(answer.optInt("retCode"));
		// Returns the reply as re-serialized by JSONObject, so the key order may differ from the
		// text the server sent.
		return answer.toString();
	}
}
