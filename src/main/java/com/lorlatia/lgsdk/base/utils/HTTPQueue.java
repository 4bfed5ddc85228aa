/*
 * Queues HTTP requests per named queue and stores each as JSON in SharedPreferences so that unsent
 * or failed ones can be replayed. getInstance hands out one queue per key. init must run before
 * items are added, since it sets the context and the not-empty condition and starts the one sender
 * thread. addItem stores and enqueues items under m_lock. The sender takes them in order, runs
 * sync ones inline and async ones in an AsyncTask, both through HTTPDo. handleResponse then
 * deletes the stored item or marks it for resend, and checkResend, on init or reconnection,
 * re-queues the marked items.
 */
package com.lorlatia.lgsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.lorlatia.lgsdk.base.LgSdkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

// http send queue
public class HTTPQueue {
	private String TAG = "HTTPQueue_";
	private String KEY_QUEUE_RESEND = "HTTPQ_resend_";
	private String KEY_QUEUE_ITEM_PREFIX = "HTTPQ_item_";
	private Context m_context;
	private int m_capacity;// max capacity
	/**
	 * Pending items in FIFO order, guarded by m_lock; addItem drops items rather than let this
	 * grow past m_capacity.
	 */
	private List<QueueItem> m_queue;
	private ReentrantLock m_lock;
	/**
	 * Guards SharedPreferences access; the resend list is read, appended and written back under
	 * the write lock so that appends from close, checkResend and handleResponse in one queue don't
	 * overwrite each other.
	 */
	private ReentrantReadWriteLock m_lockPref;
	/**
	 * Created in init and signalled by addItem and close; the sender thread waits on it while the
	 * queue is empty.
	 */
	private Condition m_notEmpty;
	/**
	 * Set once by close, read under m_lock; after that addItem ignores items and the sender thread
	 * returns.
	 */
	private Boolean m_bClosed = false;

	// common
	public static String METHOD_GET = "GET";
	public static String METHOD_POST = "POST";
	public static int CONNECTION_TIMEOUT = 5000;
	public static int SO_TIMEOUT = 10000;
	private static int CAPACITY = 200;
	private static int MAX_RETRY = 3;

	// instances
	private static Map<String, HTTPQueue> s_instances = new HashMap<String, HTTPQueue>();
	private static ReentrantLock s_lock = new ReentrantLock();

	// queue item data
	public static class QueueItem {
		public Boolean bSync;
		public String method;
		public String url;
		public Map<String, String> headers;
		public String bodyStr;
		public List<NameValuePair> bodyPairs;
		public HTTPCallback callback;
		public int connectionTimeout;
		public int soTimeout;
		/**
		 * Milliseconds at creation, used as the item's persistence key, so it is marshalled and
		 * restored unchanged for resends.
		 */
		public String timestamp; // timestamp for resend
		/**
		 * Starts at MAX_RETRY; handleResponse decrements it on each failed send.
		 */
		public int leftRetry; // left retry times

		public QueueItem() {
			bSync = true;
			headers = new HashMap<String, String>();
			bodyPairs = new ArrayList<NameValuePair>();
			connectionTimeout = CONNECTION_TIMEOUT;
			soTimeout = SO_TIMEOUT;
			timestamp = System.currentTimeMillis() + "";
			leftRetry = MAX_RETRY;
		}

		public void setHeaders(Map<String, String> _headers) {
			if (_headers != null) {
				for (Map.Entry<String, String> header : _headers.entrySet()) {
					headers.put(header.getKey(), header.getValue());
				}
			}
		}

		public void setBody(Map<String, String> body) {
			// A null or failing map is only logged, and the form content type below is still set.
			try {
				for (Map.Entry<String, String> pair : body.entrySet()) {
					bodyPairs.add(new BasicNameValuePair(pair.getKey(), pair
							.getValue()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			headers.put("Content-type", "application/x-www-form-urlencoded");
		}

		public void setBody(String body) {
			bodyStr = body;
			// post calls setHeaders after setBody, so a caller-supplied Content-type header
			// replaces this default.
			headers.put("Content-type", "application/json");
		}

		@Override
		public String toString() {
			String str = "";
			str += String.format("bSync=%s\n", bSync);
			str += String.format("method=%s\n", method);
			str += String.format("url=%s\n", url);
			str += String.format("headers=%s\n", headers);
			str += String.format("bodyStr=%s\n", bodyStr);
			str += String.format("bodyPairs=%s\n", bodyPairs);
			str += String.format("connectionTimeout=%s\n", connectionTimeout);
			str += String.format("soTimeout=%s\n", soTimeout);
			str += String.format("timestamp=%s\n", timestamp);
			str += String.format("leftRetry=%s\n", leftRetry);
			return str;
		}

		/**
		 * The callback is not written, so an item reloaded by checkResend runs with no callback; a
		 * null bodyStr is dropped, because JSONObject.put removes a key given null.
		 */
		public String marshal() throws JSONException {
			JSONObject jobj = new JSONObject();
			jobj.put("bSync", bSync);
			jobj.put("method", method);
			jobj.put("url", url);
			jobj.put("bodyStr", bodyStr);
			jobj.put("connectionTimeout", connectionTimeout);
			jobj.put("soTimeout", soTimeout);
			jobj.put("timestamp", timestamp);
			jobj.put("leftRetry", leftRetry);
			if (headers != null && headers.size() > 0) {
				jobj.put("headers", StrUtil.mapToJson(headers));
			}
			if (bodyPairs != null && bodyPairs.size() > 0) {
				jobj.put("bodyPairs",
						StrUtil.mapToJson(StrUtil.nameValuePairsToMap(bodyPairs)));
			}
			return jobj.toString();
		}

		public void unmarshal(String strJson) throws JSONException {
			// Missing fields fall back to defaults; a dropped bodyStr comes back as an empty
			// string, which HTTPDo treats like null, and absent headers or bodyPairs keep the
			// constructor's empty collections.
			JSONObject jobj = new JSONObject(strJson);
			bSync = jobj.optBoolean("bSync");
			method = jobj.optString("method");
			url = jobj.optString("url");
			bodyStr = jobj.optString("bodyStr");
			connectionTimeout = jobj.optInt("connectionTimeout",
					CONNECTION_TIMEOUT);
			soTimeout = jobj.optInt("soTimeout", SO_TIMEOUT);
			timestamp = jobj.optString("timestamp");
			leftRetry = jobj.optInt("leftRetry", MAX_RETRY);
			if (jobj.has("headers")) {
				headers = StrUtil.jsonToStrMap(jobj.getString("headers"));
			}
			if (jobj.has("bodyPairs")) {                
				Map<String, String> sMap = StrUtil.jsonToStrMap(jobj.getString("bodyPairs"));
				bodyPairs = StrUtil.mapToNameValuePairs(sMap);
			}
		}
	}

	/**
	 * Returns the queue for this key, creating it with capacity 200 on first use; s_lock makes
	 * concurrent first calls share one instance.
	 */
	public static HTTPQueue getInstance(String queueKey) {
		HTTPQueue instance = null;
		s_lock.lock();
		if (s_instances.containsKey(queueKey))
			instance = s_instances.get(queueKey);
		if (null == instance) {
			instance = new HTTPQueue(queueKey, CAPACITY);
			s_instances.put(queueKey, instance);
		}
		s_lock.unlock();
		return instance;
	}

	public static QueueItem NewQueueItem() {
		return new QueueItem();
	}

	/**
	 * Builds per-queue keys: queue key "log" gives tag HTTPQueue_log, resend key HTTPQ_resend_log
	 * and item prefix HTTPQ_item_log_. A capacity of zero or less falls back to 200.
	 */
	public HTTPQueue(String queueKey, int capacity) {
		TAG += queueKey;
		KEY_QUEUE_RESEND += queueKey;
		KEY_QUEUE_ITEM_PREFIX += queueKey + "_";
		m_lock = new ReentrantLock();
		m_lockPref = new ReentrantReadWriteLock();
		m_capacity = CAPACITY;
		if (capacity > 0)
			m_capacity = capacity;
		m_queue = new ArrayList<QueueItem>();
	}

	// init context and condition
	public void init(Context ctx) {
		LgSdkUtils.i(TAG, "init, ctx=" + ctx);
		// A repeated call only swaps the context; the condition and the sender thread are created
		// once.
		if (null != m_context) {
			m_context = ctx;
			LgSdkUtils.w(TAG, "set context again");
		} else {
			m_context = ctx;
			m_notEmpty = m_lock.newCondition();
			new Thread(new Runnable() {
				@Override
				public void run() {
					send();
				}
			}).start();
			// Runs on the caller's thread and re-queues items left by earlier failures or a
			// previous close.
			checkResend();
		}
	}

	public void close() {
		LgSdkUtils.i(TAG, "close");
		m_lock.lock();
		if (m_bClosed) {
			m_lock.unlock();
			return;
		}
		m_bClosed = true;
		// Wakes the send thread, waiting on an empty queue, so that it ends.
		if (null != m_notEmpty)
			m_notEmpty.signalAll();
		m_lock.unlock();
		// Queued items already have their JSON stored by addItem, so only their timestamps are
		// appended to the resend list; old "100" plus queued 200 and 300 gives "100,200,300".
		String strResendTimestamps = "";
		m_lock.lock();
		for (QueueItem item : m_queue) {
			if (!TextUtils.isEmpty(strResendTimestamps)) {
				strResendTimestamps += ",";
			}
			strResendTimestamps += item.timestamp;
		}
		m_queue.clear();
		m_lock.unlock();
		if (!TextUtils.isEmpty(strResendTimestamps)) {
			m_lockPref.writeLock().lock();
			String strOldResends = getSharedPref().
					getString(KEY_QUEUE_RESEND, "");
			if (!TextUtils.isEmpty(strOldResends)) {
				strOldResends += ",";
			}
			strOldResends += strResendTimestamps;
			getSharedPref().edit().putString(KEY_QUEUE_RESEND, strOldResends).commit();
			m_lockPref.writeLock().unlock();
		}
	}
	
	/**
	 * Only later addItem calls see the new limit; items already queued are kept.
	 */
	public void setCapacity(int capacity) {
		m_capacity = capacity;
	}
	
	/**
	 * Safe to call repeatedly, since checkResend empties the resend list before re-adding items.
	 */
	public void onNetworkConnected() {
		LgSdkUtils.i(TAG, "onNetworkConnected");
		checkResend();
	}

	private void checkResend() {
		LgSdkUtils.i(TAG, "checkResend");
		m_lockPref.writeLock().lock();
		String strResendTimestamps = getSharedPref().getString(KEY_QUEUE_RESEND, "");
		// The list is emptied before items are re-added, so a timestamp that a failed resend
		// appends meanwhile is kept for the next check.
		getSharedPref().edit().putString(KEY_QUEUE_RESEND, "").commit();
		m_lockPref.writeLock().unlock();		
		// An empty list splits into one empty string, whose key finds no JSON, so nothing is
		// added.
		String[] timestamps = strResendTimestamps.split(",");
		for (String timestamp : timestamps) {
			m_lockPref.readLock().lock();
			String strItemJson = getSharedPref().getString(KEY_QUEUE_ITEM_PREFIX + timestamp, "");
			m_lockPref.readLock().unlock();		
			if(!TextUtils.isEmpty(strItemJson)){
				QueueItem item = NewQueueItem();
				try {
					item.unmarshal(strItemJson);
					// The item keeps its stored timestamp, so addItem rewrites the same key
					// instead of making a new one.
					addItem(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * One preferences file per app package, shared by all queues and kept apart by key prefixes;
	 * needs m_context from init.
	 */
	private SharedPreferences getSharedPref() {
		return m_context.getSharedPreferences(
				m_context.getPackageName() + "_HTTPQ",
				Context.MODE_PRIVATE);
	}

	/**
	 * JSON-body POST; for sync and async items alike the callback runs on the main thread.
	 */
	public void post(final String url, final String bodyStr,
			Boolean bSync, final Map<String, String> headers, HTTPCallback callback) {
		LgSdkUtils.i(TAG, "post, url=" + url + ", bodyStr=" + bodyStr);
		QueueItem item = NewQueueItem();
		item.method = METHOD_POST;
		item.url = url;
		item.setBody(bodyStr);
		item.bSync = bSync;
		item.setHeaders(headers);
		item.callback = callback;
		addItem(item);
	}

	public void post(final String url,
			final Map<String, String> bodyPairs,
			Boolean bSync, final Map<String, String> headers, HTTPCallback callback) {
		LgSdkUtils.i(TAG, "post, url=" + url + ", bodyPairs=" + bodyPairs);
		QueueItem item = NewQueueItem();
		item.method = METHOD_POST;
		item.url = url;
		item.setBody(bodyPairs);
		item.bSync = bSync;
		item.setHeaders(headers);
		item.callback = callback;
		addItem(item);
	}

	public void get(final String url,
			Boolean bSync, final Map<String, String> headers, HTTPCallback callback) {
		LgSdkUtils.i(TAG, "get, url=" + url);
		QueueItem item = NewQueueItem();
		item.method = METHOD_GET;
		item.url = url;
		item.bSync = bSync;
		item.setHeaders(headers);
		item.callback = callback;
		addItem(item);
	}

	public void get(final String url,
			final Map<String, String> params,
			Boolean bSync, final Map<String, String> headers, HTTPCallback callback) {
		LgSdkUtils.i(TAG, "get, url=" + url + ", params=" + params);
		QueueItem item = NewQueueItem();
		item.method = METHOD_GET;
		item.url = (url.endsWith("?") ? url : url + (url.contains("?") ? "&" : "?"))
				+ StrUtil.createLinkString(params, true, true);
		item.bSync = bSync;
		item.setHeaders(headers);
		item.callback = callback;
		addItem(item);
	}

	/**
	 * When the queue already holds m_capacity items, the item is dropped silently: it is not
	 * stored, not queued and gets no callback.
	 */
	public void addItem(QueueItem item) {
		LgSdkUtils.i(TAG, "addItem, item=" + item);
		m_lock.lock();
		if (m_bClosed) {
			m_lock.unlock();
			return;
		}
		try {
			if (m_queue.size() < m_capacity) {
				// Stored before queuing, so close only needs to record the timestamp to make a
				// still-queued item resendable.
				String strItemJson = item.marshal();
				if(!TextUtils.isEmpty(strItemJson)){
					m_lockPref.writeLock().lock();
					getSharedPref().edit().putString(KEY_QUEUE_ITEM_PREFIX +
							item.timestamp, strItemJson).commit();
					m_lockPref.writeLock().unlock();
				}
				m_queue.add(item);
				// Wakes the sender thread if it is waiting on an empty queue.
				m_notEmpty.signal();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m_lock.unlock();
		}
	}

	// send loop
	private void send() {
		while (true) {
			m_lock.lock();
			if (m_bClosed) {
				m_lock.unlock();
				return;
			}
			try {
				// Loops rather than waiting once, since await can return spuriously or after
				// close.
				while (m_queue.isEmpty() && !m_bClosed) {
					m_notEmpty.await();
				}
				// Returning here still releases m_lock through the finally block.
				if (m_bClosed)
					return;
				final QueueItem item = m_queue.get(0);
				m_queue.remove(0);
				// Released before the request so addItem isn't blocked during network I/O; the
				// finally block checks ownership because of this early release.
				m_lock.unlock();
				// Sync items are sent on this thread one at a time, keeping their order; the
				// result is handed to the main looper.
				if (item.bSync) {
					final String strResp = HTTPDo(item);
					if (null != m_context && null != item.callback) {
						new Handler(m_context.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								item.callback.processResult(strResp);
							}
						});
					}
				} else {
					// The loop doesn't wait for the AsyncTask, so the next item is taken at once.
					new SendTask(item).execute();
				}
			} catch (Exception e) {
				// An InterruptedException from await lands here and is only logged; the loop goes
				// on.
				e.printStackTrace();
			} finally {
				if (m_lock.isHeldByCurrentThread())
					m_lock.unlock();
			}
		}
	}

	private class SendTask extends AsyncTask<Void, Void, String> {
		private QueueItem m_item;

		public SendTask(QueueItem item) {
			m_item = item;
		}

		@Override
		protected String doInBackground(Void... params) {
			return HTTPDo(m_item);
		}

		@Override
		protected void onPostExecute(String strResp) {
			if (null != m_item.callback) {
				m_item.callback.processResult(strResp);
			}
		}
	}

	// do http request in current thread
	private String HTTPDo(QueueItem item) {
		// Uses a new client per call, with the item's timeouts, and shuts it down afterward;
		// returns the response body, or an empty string when no response came.
		LgSdkUtils.d(TAG, "HTTPDo, item=" + item);
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParameters = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				item.connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, item.soTimeout);

		HttpUriRequest httpRequest = null;
		HttpResponse httpResponse = null;
		Boolean bPost = true;
		String strResp = "";
		try {
			// A method other than GET or POST leaves httpRequest null, which counts as a failure
			// and is retried.
			if (METHOD_POST.equalsIgnoreCase(item.method)) {
				bPost = true;
				httpRequest = new HttpPost(item.url);
			} else if (METHOD_GET.equalsIgnoreCase(item.method)) {
				bPost = false;
				httpRequest = new HttpGet(item.url);
			}
			if (null != httpRequest) {
				if (null != item.headers) {
					for (Map.Entry<String, String> entry : item.headers
							.entrySet()) {
						httpRequest.setHeader(entry.getKey(), entry.getValue());
					}
				}
				if (bPost) {
					// A non-empty bodyStr wins over bodyPairs; either is sent as UTF-8.
					if (!TextUtils.isEmpty(item.bodyStr)) {
						((HttpPost) httpRequest).setEntity(new StringEntity(
								item.bodyStr, "UTF-8"));
					} else if (null != item.bodyPairs
							&& item.bodyPairs.size() > 0) {
						((HttpPost) httpRequest)
								.setEntity(new UrlEncodedFormEntity(
										item.bodyPairs, "UTF-8"));
					}
				}
				httpResponse = httpclient.execute(httpRequest);
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any received response counts as delivered, whatever its status code, and its stored item
		// is removed.
		if (null != httpResponse) {
			try {
				strResp = EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			handleResponse(item, false);
		} else {
			handleResponse(item, true);
		}
		httpclient.getConnectionManager().shutdown();
		LgSdkUtils.d(TAG, "HTTPDo, strResp=" + strResp + ", item=" + item);
		return strResp;
	}

	/**
	 * On failure with retries left, decrements the counter, rewrites the stored JSON and appends
	 * the timestamp to the resend list; the item is re-queued only by the next checkResend. With
	 * MAX_RETRY 3 the counter goes 3, 2, 1, 0, so the fourth failure gives up after four attempts
	 * in all.
	 */
	private void handleResponse(QueueItem item, Boolean bResend) {
		if (bResend && item.leftRetry > 0) {
			item.leftRetry--;
			String sItemJson = "";
			try{
				sItemJson = item.marshal();
			} catch(Exception e){
				e.printStackTrace();
			}
			// One write lock covers both the item rewrite and the read-append-write of the resend
			// list.
			m_lockPref.writeLock().lock();
			if(!TextUtils.isEmpty(sItemJson)){
				getSharedPref().edit().putString(KEY_QUEUE_ITEM_PREFIX +
						item.timestamp, sItemJson).commit();
			}
			String strOldResends = getSharedPref().
					getString(KEY_QUEUE_RESEND, "");
			if (!TextUtils.isEmpty(strOldResends)) {
				strOldResends += ",";
			}
			strOldResends += item.timestamp;
			getSharedPref().edit().putString(KEY_QUEUE_RESEND, strOldResends).commit();
			m_lockPref.writeLock().unlock();
		} else {
			if (item.leftRetry <= 0) {
				LgSdkUtils.e(TAG, "reach max retry limit, give up");
			}
			// Removes the stored JSON whether the send succeeded or the retries ran out.
			m_lockPref.writeLock().lock();
			getSharedPref().edit().remove(KEY_QUEUE_ITEM_PREFIX +
					item.timestamp).commit();
			m_lockPref.writeLock().unlock();	
		}
	}
}
