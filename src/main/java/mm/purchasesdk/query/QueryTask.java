/*
 * Base of the billing server calls: each subclass implements query to fill a QueryResponse, and
 * may override request to answer status requests. Both build on the static post, which sends one
 * URL-encoded form and hands back the parsed JSON answer only when its "code" is zero.
 */
package mm.purchasesdk.query;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.PurchaseCode;
import mm.purchasesdk.PurchaseException;
import mm.purchasesdk.data.QueryResponse;
import mm.purchasesdk.status.StatusRequest;
import mm.purchasesdk.status.StatusResponse;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.util.NetworkHelper;
import mm.purchasesdk.util.SdkConfig;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** A call to the billing server. */
public abstract class QueryTask
{
	private static final String TAG = QueryTask.class.getSimpleName();

	public abstract void query(QueryResponse response) throws PurchaseException;

	/** Answers a status request; null when this task has no answer. */
	public String request(StatusRequest request, StatusResponse response) throws PurchaseException
	{
		return null;
	}

	/**
	 * Posts the name/value pairs to the path under the server URL. A non-zero "code" in the answer
	 * fails with that code; no network or no answer fails with NETWORK_ERROR.
	 */
	public static JSONObject post(String path, String... pairs) throws PurchaseException
	{
		HttpClient client = NetworkHelper.createHttpClient(SdkConfig.getContext());
		if (client == null) {
			throw new PurchaseException(PurchaseCode.NETWORK_ERROR);
		}
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		// pairs is read two at a time, name then value, so it needs an even length; an odd length
		// ends in ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		JSONObject answer;
		try {
			HttpPost post = new HttpPost(SdkConfig.getServerUrl(SdkConfig.getContext()) + path);
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			// A body that is not JSON lands in the same catch as a network failure, so both come
			// out as NETWORK_ERROR.
			answer = new JSONObject(EntityUtils.toString(client.execute(post).getEntity(), "UTF-8"));
		} catch (IOException | JSONException e) {
			Logger.logException(TAG, path + " failure", e);
			throw new PurchaseException(PurchaseCode.NETWORK_ERROR);
		} finally {
			// Each post creates its own client, so its connections are shut down here whether the
			// call succeeded or threw.
			client.getConnectionManager().shutdown();
		}
		// A missing "code" reads as 0 and counts as success; for example {"code":0,"token":"t"} is
		// returned, while {"code":7} throws PurchaseException(7).
		int code = answer.optInt("code");
		if (code != 0) {
			throw new PurchaseException(code);
		}
		return answer;
	}
}
