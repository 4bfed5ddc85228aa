/*
 * Shared helpers for the SDK: start-up and the login hand-off, network checks, form POSTs to the
 * payment server, and device facts read from the system. Every server call goes through
 * generateParam and then sendPost, which returns "" on any failure instead of throwing, so callers
 * must check for an empty reply. Several methods read the shared BaseDevice and SMSStatusBean
 * singletons, which must be filled before those methods are called.
 */
package com.torlevel.androidtools.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;

import com.torlevel.androidtools.NineYouSDK;
import com.torlevel.androidtools.config.ConstantsConfig;
import com.torlevel.androidtools.config.GlobeConfig;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.CertificationDialog;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.SMSStatusBean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AndroidUtil {

	/**
	 * SDK 初始化: 读取配置, 记录设备信息
	 */
	public static void gameInit(Activity activity) {
		// Builds GlobeConfig if needed, which also fills the Constants URLs before any request is
		// sent.
		ConstantsConfig constants = GlobeConfig.getInstance(activity).getGlobe().getConstants();
		NineYouSDK.init(constants.getClient_id(), constants.getChannel_no(), activity);
	}

	/**
	 * 登录成功: 记下用户, 未实名认证的先弹实名认证框(提交或取消后回调), 否则直接回调游戏
	 */
	public static void gameLogin(Context context, User user) {
		// Saved before the certification check, so an uncertified user is recorded too.
		new PreferencesUtil(context).saveLoginUserNameForLrs(user);
		if (!user.isCertified()) {
			// Prefers the Activity stored in LoginImpl.mContext; otherwise context itself must be
			// an Activity, or the cast throws ClassCastException.
			Activity activity = LoginImpl.mContext instanceof Activity ? (Activity) LoginImpl.mContext : (Activity) context;
			// The dialog receives the game's login listener, so it can finish the login after
			// certification.
			new CertificationDialog(activity, user, LoginImpl.onLoginSuccessListener).show();
		} else if (LoginImpl.onLoginSuccessListener != null) {
			LoginImpl.onLoginSuccessListener.onLoginSuccess(user);
		}
	}

	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when the active network is connected; null means no network is active.
		return info != null && info.isConnected();
	}

	public static boolean IsHaveInternet(Context context) {
		return checkNet(context);
	}

	public static boolean isBlankOrNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 11 位手机号, 1 开头
	 */
	public static boolean isMobileNO(String mobile) {
		// A 1 followed by exactly ten more digits; a leading + or country code, or any separator,
		// fails.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	public static void showWarnDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(context.getString(ResourceUtil.getStringId(context, "jy_app_confirm")),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 服务器开放的支付方式.
	 * 请求 PAY_TYPE_URL: game, channel; 返回 {"records":[{"pay_type":"zfb",...},...]}, 失败为 ""
	 */
	public static String getPayType() {
		BaseDevice device = BaseDevice.getInstance();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game", device.getClientId());
		map.put("channel", device.getChannelNo());
		return sendPost(Constants.PAY_TYPE_URL, generateParam(map), 10000);
	}

	/**
	 * 客户端支持的支付方式, 顺序即支付列表按钮的序号: 支付宝, 新短信, 银联, 信用卡, 久游卡, 久游币,
	 * 联通话费, 移动MM, 联通wo币, 微信, 微信公房
	 */
	public static ArrayList<String> getCurrentPayType() {
		// Returns a new list each time, so callers may change it.
		return new ArrayList<String>(Arrays.asList("zfb", "smshc", "yl", "zfb_c", "jyk", "jyb",
				"china_unicom", "china_mobile", "lt_wo", "wx", "wxgf"));
	}

	/**
	 * 记录订单(下单).
	 * 请求 SAVE_PAYMENT_LOG_URL: game, channel, server, order_id, imei, iccid, uid, pay_type, subject,
	 * body, price(分), s = MD5(channel+game+server+order_id+imei+iccid+uid+pay_type+subject+body+price+盐);
	 * 返回 "0" 为成功
	 */
	public static String savePaymentLog(String orderId, String amount, String subject, String body, String payType) {
		BaseDevice device = BaseDevice.getInstance();
		// Without a logged-in user, uid is "", and that empty value also goes into the signature.
		String uid = device.getUser() == null ? "" : device.getUser().getUsername();
		String server = SMSStatusBean.getServer();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game", device.getClientId());
		map.put("channel", device.getChannelNo());
		map.put("server", server);
		map.put("order_id", orderId);
		map.put("imei", device.getiMei());
		map.put("iccid", device.getIccid());
		map.put("uid", uid);
		map.put("pay_type", payType);
		map.put("subject", subject);
		map.put("body", body);
		map.put("price", amount);
		// The signature order is fixed by the format, not by the map: channel comes before game,
		// and SIGN_SALT is appended last.
		map.put("s", EncryptUtil.getMD5(device.getChannelNo() + device.getClientId() + server + orderId
				+ device.getiMei() + device.getIccid() + uid + payType + subject + body + amount + Constants.SIGN_SALT));
		// trim() removes whitespace around the reply so it can be compared exactly with "0"; on
		// failure the result is "".
		return sendPost(Constants.SAVE_PAYMENT_LOG_URL, generateParam(map), 10000).trim();
	}

	/**
	 * 已支付未到账的订单(补单).
	 * 请求 QUERY_PRICE_URL: game, uid; 返回 {"ret":0,"price":分,"detail":[{"order_id","order_time","subject","price"}]}
	 */
	public static String getQueryPrice() {
		BaseDevice device = BaseDevice.getInstance();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game", device.getClientId());
		// uid is "" when nobody is logged in.
		map.put("uid", device.getUser() == null ? "" : device.getUser().getUsername());
		return sendPost(Constants.QUERY_PRICE_URL, generateParam(map), 10000);
	}

	/**
	 * k1=v1&k2=v2, 值经 URL 编码, null 为空串
	 */
	public static String generateParam(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		try {
			// Fields follow the map's iteration order, which is arbitrary for HashMap and
			// insertion order for LinkedHashMap. Keys are not encoded, so they must already be
			// URL-safe.
			for (Map.Entry<String, Object> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (Exception e) {
			// Only wraps UnsupportedEncodingException, and UTF-8 is always available on the JVM.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * POST 表单, 返回响应正文, 出错为 "". 在主线程调用时在工作线程访问网络并等待其结束
	 */
	public static String sendPost(final String url, final String params, final int timeout) {
		// Off the main thread the request runs directly on the calling thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return post(url, params, timeout);
		}
		// A one-element array lets the worker hand back its result; it starts as "" so an
		// interrupted wait returns empty.
		final String[] result = {""};
		Thread worker = new Thread(new Runnable() {
			public void run() {
				result[0] = post(url, params, timeout);
			}
		});
		worker.start();
		try {
			// The main thread waits here for the whole request, up to the timeouts, while the
			// network access itself runs on the worker, because Android does not allow network
			// access on the main thread.
			worker.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the worker keeps running, and whatever it produces is
			// not returned.
			Thread.currentThread().interrupt();
		}
		return result[0];
	}

	private static String post(String url, String params, int timeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The body is written first; getResponseCode then completes the request and reads the
			// status.
			out.write(params.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives "" and the body is left unread.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			// Timeouts, bad URLs and I/O errors all give "", the same as a status other than 200.
			return "";
		} finally {
			if (conn != null) {
				// Runs on every path, including the early returns above.
				conn.disconnect();
			}
		}
	}

	/**
	 * CPU 名称(/proc/cpuinfo 的 Hardware 或 model name)
	 */
	public static String getCpuName() {
		String name = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
			for (String line; (line = br.readLine()) != null;) {
				// A Hardware line always wins, and a later one replaces an earlier one; model name
				// is used only while nothing has been found. For example, "model name : X"
				// followed by "Hardware : Y" gives "Y".
				if (line.startsWith("Hardware") || (name.length() == 0 && line.startsWith("model name"))) {
					// Takes the text after the first colon, trimmed.
					name = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			br.close();
		} catch (Exception e) {
			// 无法读取
		}
		return name;
	}

	/**
	 * CPU 最大频率(kHz)
	 */
	public static String getMaxCpuFreq() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String freq = br.readLine();
			br.close();
			// Reads only the first line of cpu0's file; an empty or unreadable file gives "".
			return freq == null ? "" : freq.trim();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 内存总量(字节)
	 */
	public static long getTotalMemory() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"));
			String line = br.readLine();
			br.close();
			// Removes every non-digit from the first line and converts kB to bytes: "MemTotal:
			// 2048 kB" gives 2048 * 1024 = 2097152. Any failure returns 0.
			return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 内部存储总量(字节)
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Block size times block count of the data partition; these long-returning StatFs methods
		// need API 18.
		return stat.getBlockSizeLong() * stat.getBlockCountLong();
	}

	/**
	 * 字节数转为 "1.50GB" 形式
	 */
	public static String formatSize(long size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double value = size;
		int i = 0;
		// Divides by 1024 until the value is below 1024 or the unit reaches TB: 1610612736 gives
		// 1536 MB, then 1.5, which prints as 1.50GB, while 500 prints as 500.00B.
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		// String.format uses the default locale, so some locales print a decimal comma, such as
		// "1,50GB".
		return String.format("%.2f%s", value, units[i]);
	}

	/**
	 * 是否已 root(系统中有 su)
	 */
	public static boolean getRootAhth() {
		// Only checks whether an su file exists in these three directories; it never runs it.
		for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/"}) {
			if (new File(dir + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}
