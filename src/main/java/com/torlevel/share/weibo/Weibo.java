/*
 * Shared flow for the weibo platforms. share either starts the authorization activity or, once a
 * subclass has stored an access token, opens the compose dialog. sendRequest then runs the
 * subclass's publish on a background thread and toasts the outcome. post is the common HTTP helper
 * that both subclasses use for token exchange and publishing. It builds the whole body in memory
 * and turns non-2xx replies into an IOException.
 */
package com.torlevel.share.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torlevel.share.AuthActivity;
import com.torlevel.share.assets.AssetsFactory;
import com.torlevel.share.dialog.ContentDialog;
import com.torlevel.share.panel.ShareContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 新浪微博和腾讯微博共有的部分: 没有 token 时打开授权页, 有 token 时打开编辑发送对话框, 在后台发微博.
 */
public abstract class Weibo {

	/**
	 * Set by the subclasses' getInstance(Activity) and used to launch activities, show the dialog
	 * and toast. It must be set before share or sendRequest is called.
	 */
	protected Activity parent ;
	/**
	 * null means not yet authorized. Subclasses fill it from the authorization result, which
	 * switches share from the authorize page to the dialog.
	 */
	protected String accessToken ;
	private int platform ;

	protected Weibo(int platform){
		this.platform = platform ;
	}

	/** 授权页地址, 带上应用和跳转地址 **/
	protected abstract String authorizeUrl();

	/** 发微博, 在后台线程调用; 成功时返回 true **/
	protected abstract boolean publish(ShareContent shareContent) throws Exception;

	/**
	 * 授权结果 (1598) 回到 parent 的 onActivityResult, 请求码是平台号.
	 */
	public void share(ShareContent shareContent){
		if(accessToken == null){
			Intent intent = new Intent(parent, AuthActivity.class);
			intent.putExtra("itemId", platform);
			intent.putExtra("url", authorizeUrl());
			// platform doubles as the request code, so the parent's onActivityResult can tell
			// which weibo the result belongs to.
			parent.startActivityForResult(intent, platform);
		}else{
			new ContentDialog(parent, shareContent).show();
		}
	}

	/** 结果用 toast 提示 **/
	public void sendRequest(final ShareContent shareContent){
		new AsyncTask<Void, Void, Boolean>(){
			@Override
			protected Boolean doInBackground(Void... v) {
				try{
					// Any exception from publish becomes false, so network, HTTP status and JSON
					// errors all show the failure toast.
					return publish(shareContent) ;
				}catch(Exception e){
					e.printStackTrace();
					return false ;
				}
			}
			@Override
			protected void onPostExecute(Boolean ok) {
				// onPostExecute runs on the UI thread, so the toast can be shown here. The keys
				// share.success and share.fail must exist in strings.properties, or the text is
				// null.
				Toast.makeText(parent, AssetsFactory.getInstance(parent).stringAssets
						.load(ok ? "share.success" : "share.fail"), Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}

	/**
	 * 没有图片时是表单, 有图片时是 multipart (图片放在 pic 字段). 返回响应正文; 状态码不是 2xx 时
	 * 抛出 IOException, 消息是响应正文.
	 */
	protected static String post(String url, Map<String, String> params, String picPath) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if(picPath == null){
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			for(Map.Entry<String, String> e : params.entrySet()){
				// The first pair gets no '&' because body is still empty. Keys and values are
				// URL-encoded, so {a=x y, b=1} gives a=x+y&b=1, in HashMap iteration order.
				body.write(((body.size() == 0 ? "" : "&") + URLEncoder.encode(e.getKey(), "UTF-8") + "="
						+ URLEncoder.encode(e.getValue(), "UTF-8")).getBytes("UTF-8"));
			}
		}else{
			String boundary = "----share" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for(Map.Entry<String, String> e : params.entrySet()){
				// Text parts are written raw in UTF-8, not URL-encoded.
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
					+ new File(picPath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// copy closes the file stream when it finishes.
			copy(new FileInputStream(picPath), body);
			// The leading CRLF ends the file bytes, and the trailing -- marks the last part.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		// The body is built in full before the output stream is opened, so a picture is held in
		// memory while it is sent.
		OutputStream out = conn.getOutputStream();
		out.write(body.toByteArray());
		out.close();

		int status = conn.getResponseCode();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// Below 400 the normal stream holds the body. From 400 up getErrorStream holds it and may
		// return null, in which case text stays empty.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		if(in != null){
			copy(in, text);
		}
		conn.disconnect();
		// Integer division picks the status class: 201 / 100 = 2 passes, while 302 or 404 give 3
		// or 4 and throw with the body text.
		if(status / 100 != 2){
			throw new IOException(text.toString("UTF-8"));
		}
		return text.toString("UTF-8");
	}

	/**
	 * Reads until read returns -1 and closes the input even on failure; the output stays open for
	 * the caller.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try{
			byte[] buf = new byte[4096];
			for(int n; (n = in.read(buf)) > 0; ){
				out.write(buf, 0, n);
			}
		}finally{
			in.close();
		}
	}
}
