/*
 * Converters between string maps, JSON text, NameValuePair lists and query strings. The
 * map-building helpers return HashMaps, so key order is lost; only createLinkString can sort.
 */
package com.lorlatia.lgsdk.base.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// string and map conversions of the http queue
public class StrUtil {

	public static String mapToJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}

	/**
	 * Reads only top-level keys, each through getString; malformed JSON, or a value that getString
	 * rejects, throws JSONException.
	 */
	public static Map<String, String> jsonToStrMap(String json) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jobj = new JSONObject(json);
		for (Iterator<String> keys = jobj.keys(); keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, jobj.getString(key));
		}
		return map;
	}

	public static Map<String, String> nameValuePairsToMap(List<NameValuePair> pairs) {
		Map<String, String> map = new HashMap<String, String>();
		// When a name repeats, the last pair's value is the one kept.
		for (NameValuePair pair : pairs) {
			map.put(pair.getName(), pair.getValue());
		}
		return map;
	}

	public static List<NameValuePair> mapToNameValuePairs(Map<String, String> map) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}

	/**
	 * "k1=v1&k2=v2", keys sorted if bSort, values URL-encoded if bEncode.
	 */
	public static String createLinkString(Map<String, String> params, boolean bSort, boolean bEncode) {
		// TreeMap orders the keys by natural string order; for example, {b=2, a=x y} with both
		// flags set gives "a=x%20y&b=2".
		Map<String, String> map = bSort ? new TreeMap<String, String>(params) : params;
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// The separator goes before every entry except the first, so the result never ends
			// with a trailing &.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=')
					.append(bEncode ? Uri.encode(entry.getValue()) : entry.getValue());
		}
		return sb.toString();
	}
}
