/*
 * Tests HTTPQueue against the EchoServer stub. Each named queue sends GET and POST requests on its
 * own send thread and hands each response to the callback, which collects them in results. A
 * failed request is kept in the queue's HTTPQ preferences and sent again when a queue of that name
 * starts or onNetworkConnected is called, until its retries run out. close ends the send thread,
 * and requests made after it are not sent.
 */
package com.lorlatia.lgsdk.base.utils;

import static com.lorlatia.lgsdk.base.SdkMgrTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.lgsdk.EchoServer;

@RunWith(RobolectricTestRunner.class)
public class HTTPQueueTest {
	/**
	 * Copy-on-write because the callback runs on the send thread while the test thread reads the
	 * list.
	 */
	private final List<String> results = new CopyOnWriteArrayList<String>();
	private final HTTPCallback callback = new HTTPCallback() {
		@Override
		public void processResult(String result) {
			results.add(result);
		}
	};
	private Activity activity;
	// the echo server's address: the app itself sends nothing through the queue
	private final String url = "http://127.0.0.1:18302/queue";

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Scans every live thread's stack for a frame in HTTPQueue.send; it returns true while any
	 * thread is inside it.
	 */
	private static boolean sendThreadRuns() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(HTTPQueue.class.getName()) && frame.getMethodName().equals("send")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void sendsEachRequestAndCallsBack() throws Exception {
		EchoServer server = new EchoServer(url);
		HTTPQueue queue = HTTPQueue.getInstance("send");
		queue.init(activity.getApplication());
		// A TreeMap sorts the keys, so the query comes out as a=1&b=x%20y, with the space
		// percent-encoded.
		Map<String, String> pairs = new TreeMap<String, String>();
		pairs.put("b", "x y");
		pairs.put("a", "1");
		queue.get(url, pairs, true, null, callback);
		queue.post(url, "{\"k\":\"狼\"}", false, null, callback);
		// The form body encodes the space as +, unlike the %20 in the query string.
		queue.post(url, Collections.singletonMap("k", "v w"), false, null, callback);
		waitFor(() -> results.size() == 3);
		// Compared as sets, because the three responses can arrive in any order.
		assertEquals(new HashSet<String>(Arrays.asList("GET a=1&b=x%20y ", "POST  {\"k\":\"狼\"}", "POST  k=v+w")),
				new HashSet<String>(results));
		queue.close();
		server.stop();
	}

	@Test
	public void failedRequestIsResentUntilItsRetriesRunOut() throws Exception {
		// No server is running yet, so the request fails and the callback receives an empty
		// string.
		HTTPQueue queue = HTTPQueue.getInstance("resend");
		queue.init(activity);
		queue.get(url + "?n=1", true, null, callback);
		waitFor(() -> results.size() == 1);
		assertEquals("", results.get(0));

		// the next start of the app sends it again
		EchoServer server = new EchoServer(url);
		// A second queue of the same name, built directly instead of through getInstance, finds
		// the stored request at init and sends it once.
		HTTPQueue restarted = new HTTPQueue("resend", 0);
		restarted.init(activity);
		waitFor(() -> server.requests() == 1);
		restarted.close();
		server.stop();

		// with no server, it is given up after MAX_RETRY more tries
		final SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_HTTPQ", Context.MODE_PRIVATE);
		queue.get(url + "?n=2", true, null, callback);
		// Each round waits until the failed request is stored again, then triggers a resend. After
		// three rounds its retries are spent.
		for (int i = 0; i < 3; i++) {
			waitFor(() -> !prefs.getString("HTTPQ_resend_resend", "").isEmpty());
			queue.onNetworkConnected();
		}
		// Done when the queue's key is the only one left and it holds an empty string.
		waitFor(() -> prefs.getAll().keySet().equals(Collections.singleton("HTTPQ_resend_resend")));
		assertEquals("", prefs.getString("HTTPQ_resend_resend", ""));
		queue.close();
	}

	@Test
	public void closeEndsTheSendThreadAndRefusesNewRequests() throws Exception {
		EchoServer server = new EchoServer(url);
		HTTPQueue queue = HTTPQueue.getInstance("close");
		queue.init(activity);
		waitFor(() -> sendThreadRuns());
		queue.close();
		waitFor(() -> !sendThreadRuns());
		queue.get(url, true, null, callback);
		// A fixed sleep, because no event signals a request that must not happen.
		Thread.sleep(200);
		assertEquals(0, server.requests());
		assertTrue(results.isEmpty());
		server.stop();
	}
}
