/*
 * Shows the payment-method screen for one order and sends the user into the chosen payment flow.
 * onCreate stores the order's fields in SMSStatusBean's static setters. If the network is up,
 * PayListTask fetches the server's method list off the main thread and shows only the buttons
 * whose types the device also supports. Most button listeners open a dedicated payment activity
 * and finish this one. The ydmm and wxgf listeners run their flows in place, and the wxgf result
 * returns through onActivityResult with request code 101. Outcomes are reported to
 * LoginImpl.onPayListener as success (with the order id), failure or cancel; if the wxgf handler
 * package is missing, a bundled APK is copied from assets and handed to the system installer.
 */
package com.torlevel.androidtools.activity;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.torlevel.androidtools.config.Goods;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.mobilemarket.MMIAPListener;
import com.torlevel.androidtools.mobilemarket.MobileMarket;
import com.torlevel.androidtools.mobilemarket.MobileMarketService;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.OrderUtil;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.androidtools.util.Utils;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.PayInfo;
import com.torlevel.bean.SMSStatusBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 界面：支付列表
 * 功能：加载支付方式列表，点击不同支付按钮跳转到对应支付界面
 *
 */
public class PayListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OnClickListener {

	/**
	 * Declared and never assigned here; the loading and order-making dialogs all go through
	 * progressBar instead.
	 */
	private ProgressDialog mProgress = null;
	/**
	 * When checked, the method panel is shown; when unchecked, the lookup panel is shown (see
	 * onCheckedChanged).
	 */
	private RadioButton mMethodRadio;
	
	private Button mLookupButton;
	private Button mSurplusButton;
	
	private LinearLayout mMethodLinear;
	private LinearLayout mLookupLinear;
	
	private PayInfo payInfo;
	
	/**
	 * Each payment button starts in whatever visibility the layout gives it; PayListTask makes a
	 * button VISIBLE only when both the server and the device list its type.
	 */
	private Button smspayButton;
	private Button alipayButton;
	private Button newSmspayButton;
	private Button bankcardButton;
	private Button visaButton;
	private Button nineyoucardButton;
	private Button nineyoucoinButton;
	private Button prepaidcardButton;
	private Button unicomButton;
	private Button ydmmButton;
	private Button spWebButton; //联通wo币支付
	private Button wxButton; //微信支付
	private Button wxgfButton; //微信公房支付
	/**
	 * Shared by the listeners that open payment activities; each overwrites it with a fresh Intent
	 * before starting its target.
	 */
	Intent intent;
	
	BaseDevice baseDevice;
	/**
	 * Order data is read through SMSStatusBean's static getters, so this instance reference is not
	 * what later flows read.
	 */
	SMSStatusBean statusBean;
	/**
	 * Shared by PayListTask and both ydmm order-making paths; each assignment replaces the
	 * previous dialog.
	 */
	private ProgressDialog progressBar;
	
	/**
	 * Static reference to the most recently created instance; the wxgf listener reads its package
	 * name from it.
	 */
	public static Context context;
	
	/**
	 * Request code that ties the storage-permission request in getPermission to its answer in
	 * onRequestPermissionsResult.
	 */
	private final int WRITE_STORAGE_REQUEST = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The device singleton is read later to check the carrier name before the unicom button
		// may be shown.
		baseDevice = BaseDevice.getInstance();
		context = this;
		// 设置主界面样式单
		this.setContentView(ResourceUtil.getLayoutId(context, "jy_activity_pay"));
		// 支付信息
		payInfo = new PayInfo();
		// The caller must pass a PayInfo under the "payInfo" extra; later lines dereference it
		// without a null check.
		payInfo = (PayInfo) this.getIntent().getSerializableExtra("payInfo");
		// 充值查询
		mLookupButton = (Button) findViewById(ResourceUtil.getId(context, "btn_pay_lookup"));
		// 账户余额
		mSurplusButton = (Button) findViewById(ResourceUtil.getId(context, "btn_pay_surplus"));
		
		mLookupButton.setOnClickListener(this);
		mSurplusButton.setOnClickListener(this);
		
		mMethodRadio = (RadioButton)findViewById(ResourceUtil.getId(context, "rd_pay_method"));
		
		mMethodLinear = (LinearLayout)findViewById(ResourceUtil.getId(context, "pay_method"));
		mLookupLinear = (LinearLayout)findViewById(ResourceUtil.getId(context, "pay_lookup"));
		
		mMethodRadio.setOnCheckedChangeListener(this);

		smspayButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_smspay_imageview"));
		alipayButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_alipay_imageview"));
		newSmspayButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_sms_imageview"));
		bankcardButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_bankcard_imageview"));
		visaButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_visa_imageview"));
		nineyoucardButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_9youcard_imageview"));
		nineyoucoinButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_9youcoin_imageview"));
		prepaidcardButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_prepaidcard_imageview"));
		unicomButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_unicom_imageview"));
		ydmmButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_ydmm_imageview"));
		spWebButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_sp_sms_web_imageview"));
		wxButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_wx_imageview"));
		wxgfButton = (Button)findViewById(ResourceUtil.getId(context, "pay_list_wx_gf_imageview"));

		smspayButton.setOnClickListener(new smspayImageViewClickLister());
		alipayButton.setOnClickListener(new alipayImageViewClickLister());
		newSmspayButton.setOnClickListener(new newSmspayImageViewClickLister());
		bankcardButton.setOnClickListener(new bankcardImageViewClickLister());
		visaButton.setOnClickListener(new visaImageViewClickLister());
		nineyoucardButton.setOnClickListener(new nineyoucardImageViewClickLister());
		nineyoucoinButton.setOnClickListener(new nineyoucoinImageViewClickLister());
		prepaidcardButton.setOnClickListener(new prepaidcardImageViewClickLister());

		unicomButton.setOnClickListener(new UnicomViewClickListener());
		ydmmButton.setOnClickListener(new YDMMClickLister());
		spWebButton.setOnClickListener(new spWebImageViewClickLister());
		wxButton.setOnClickListener(new wxImageViewClickListener());
		wxgfButton.setOnClickListener(new wxgfImageViewClickListener());
		
		statusBean = SMSStatusBean.getInstance();
		// Order fields are stored statically so the ydmm runnable, the wxgf listener and
		// onActivityResult can read the same order. A fresh 20-character id is generated each time
		// the screen opens.
		SMSStatusBean.setOrderId(OrderUtil.getOrderId_20());
		SMSStatusBean.setServer(payInfo.getServer());
		SMSStatusBean.setSubject(payInfo.getSubject());
		SMSStatusBean.setBody(payInfo.getBody());
		// The price must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException otherwise. For example "600" is stored as 600 and compared later
		// as the string "600" against each entry of goodsList.
		SMSStatusBean.setOrderAmount(Integer.parseInt(payInfo.getPrice()));
		
		// Without a network, the method list is never requested. Confirming the dialog reports a
		// failed payment and closes the screen.
		if(!AndroidUtil.checkNet(PayListActivity.this)){
			new AlertDialog.Builder(PayListActivity.this).setTitle(this.getString(ResourceUtil.getStringId(this, "jy_pay_list_activity_message_title")))
			.setMessage(this.getString(ResourceUtil.getStringId(this, "jy_pay_list_activity_message_content"))).setPositiveButton(this.getString(ResourceUtil.getStringId(this, "jy_app_confirm")), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					LoginImpl.onPayListener.onPayFailed();
					finishActivity();
				}
			}).show();
		} else {
			// The list request runs only when the network check passes; PayListTask shows its own
			// loading dialog.
			new PayListTask().execute(new Void[]{null});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The screen is kept in portrait by resetting the requested orientation whenever the
		// activity resumes.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){  
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request 100 retries the method-list load after returning, with a toast instead of a
    	// dialog if the network is still down.
    	if (requestCode == 100) {
	    	if(!AndroidUtil.checkNet(this)) {
	    		Toast.makeText(this, this.getString(ResourceUtil.getStringId(this, "jy_pay_list_activity_message_content")), Toast.LENGTH_SHORT).show();
	    	} else {
	    		new PayListTask().execute(new Void[]{null});
	    	}
    	}
    	if (requestCode == 101) {
    		// 支付结果
    		int result = -2;
    		if (data != null) {
    			result = data.getExtras().getInt("result");
    		}
    		switch(result) {
	    		case -1:
	    			// 支付失败
	    			LoginImpl.onPayListener.onPayFailed();
	    			this.finish();
	    			break;
	    		case 0:
	    			// 支付成功
	    			LoginImpl.onPayListener.onPaySuccess(SMSStatusBean.getOrderId());
	    			this.finish();
	    			break;
	    		case -2:
	    			// 支付取消
	    			LoginImpl.onPayListener.onPayCancel();
	    			this.finish();
	    			break;
	    		// Any other code closes the screen without notifying the pay listener.
	    		default:
	    			this.finish();
	    			break;
    		}
    	}
    }
    
    //移动mm支付
	private Handler ydmmHandler = new Handler();
	/**
	 * Holds the latest polling timer, so a repeated click or onDestroy can cancel it.
	 */
	private Timer timer;

	/**
	 * Starts the ydmm flow: the SDK singleton is created with this context, then a daemon Timer
	 * polls MMIAPListener.getInitState() every 100 ms starting at once. On the first true poll it
	 * posts ydmmRunnable to the main-thread handler and stops, so the purchase UI is only touched
	 * on the main thread.
	 */
	private void ydmmPay() {
		// 需要提前调用一次getInstance来保证获得了context
		MobileMarket.getInstance(this);
		// 再次点击时只保留最新一次的检查
		if (this.timer != null) {
			this.timer.cancel();
		}
		// The local final copy lets the TimerTask cancel its own timer even after this.timer has
		// been replaced by a newer click.
		final Timer timer = new Timer(true);
		this.timer = timer;
		// 每100毫秒检查一次SDK初始化状态，初始化完成后在主线程发起支付
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (MMIAPListener.getInitState()) {
					ydmmHandler.post(ydmmRunnable);
					timer.cancel();
				}
			}
		}, 0, 100);
	}

	/**
	 * Runs on the main thread once the SDK is ready. It needs a goodsList entry whose price string
	 * and name both match the stored order, e.g. amount 600 with the same subject. It then records
	 * the order and, if recording returns "0", starts the purchase; otherwise it offers a retry
	 * dialog.
	 */
	private Runnable ydmmRunnable = new Runnable() {
		public void run() {
			int price = SMSStatusBean.getOrderAmount();
			String subject = SMSStatusBean.getSubject();
			// 根据价格和商品名查找支付代码
			String paycode = "";
			// Only the first matching Goods entry is used; if none matches, paycode stays empty
			// and a toast is shown instead of an order.
			for (Goods g : MobileMarket.goodsList) {
				if (g.getPrice().equals(String.valueOf(price)) && g.getName().equals(subject)) {
					paycode = g.getId();
					break;
				}
			}
			//支付代码为空
			if(paycode == null||paycode.trim().equals("")){
				Toast toast = Toast.makeText(getApplicationContext(), PayListActivity.this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_mm")), Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			
			progressBar = ProgressDialog.show(PayListActivity.this, PayListActivity.this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_wait")), PayListActivity.this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_make_order")));
			//生成订单
			SMSStatusBean.setOrderId(OrderUtil.getOrderId_20());
			String code = MobileMarketService.recordOrderInfo();
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			if("0".equals(code)){
				//开始进行移动MM支付
				MMIAPListener.setContext(PayListActivity.this);
				MobileMarket.purchase.order(PayListActivity.this, paycode, MobileMarket.mListener);
			}else{
				//重新生成订单
				dialog(paycode);
			}
		}
	};
	
	/**
	 * Retry dialog for a failed order record. Confirm makes a new order id and records again; a
	 * non-"0" code reopens this dialog, so the user can retry until it succeeds or they cancel.
	 * Cancel reports onPayCancel and closes the screen.
	 */
	protected void dialog(final String paycode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_app_tips")));
		builder.setMessage(this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_make_order_fail")));
		builder.setPositiveButton(this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_app_confirm"))
				, new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						progressBar = ProgressDialog.show(PayListActivity.this, PayListActivity.this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_wait")), PayListActivity.this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_make_order")));
						//生成订单
						SMSStatusBean.setOrderId(OrderUtil.getOrderId_20());
						String code = MobileMarketService.recordOrderInfo();
						if (progressBar.isShowing()) {
							progressBar.dismiss();
						}
						if("0".equals(code)){
							//开始进行移动MM支付
							MMIAPListener.setContext(PayListActivity.this);
							MobileMarket.purchase.order(PayListActivity.this, paycode, MobileMarket.mListener);
						}else{
							//重新生成订单
							dialog(paycode);
						}
					}
		    	}
			);
		builder.setNegativeButton(this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_app_cancle"))
				, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LoginImpl.onPayListener.onPayCancel();
						finish();
					}
				}
		);
		builder.create().show();
	}
    
	/**
	 * Copies the named asset into the app's private files directory and opens it with ACTION_VIEW
	 * as an APK. The copy name gets the current millisecond count as a prefix, e.g.
	 * 1234WXPay_JY.apk, so every copy is a new file. IOExceptions are only printed, and no
	 * installer is started.
	 */
	private void copyAssets(Context context, String filename) {
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;

		try {
				in = assetManager.open(filename);
				String outDir = context.getFilesDir().getAbsolutePath();
				String copyName = System.currentTimeMillis()+"WXPay_JY.apk";
				File outFile = new File(outDir, copyName);
				out = new FileOutputStream(outFile);
				copyFile(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
				File file = new File(outDir, copyName);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(outDir, copyName));
					intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
				} else {
					file.setReadable(true, false);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				}
				context.startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; it neither flushes nor closes, so the
	 * caller owns both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * The asset copy and install run only once WRITE_EXTERNAL_STORAGE is granted. Otherwise the
	 * permission is requested and the copy continues in onRequestPermissionsResult.
	 */
	public void getPermission() {
		if (ContextCompat.checkSelfPermission(PayListActivity.this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(PayListActivity.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_REQUEST);
		} else {
			copyAssets(this, "WXPay_JY.apk");
		}
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults){
		// Other request codes go to the superclass, so only this activity's storage request is
		// handled here.
		if (requestCode == WRITE_STORAGE_REQUEST) {
			// 请求被中断时grantResults为空
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				copyAssets(this, "WXPay_JY.apk");
			} else {
				Toast.makeText(PayListActivity.this, "请同意相关权限后再进行安装久游插件", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving with back is reported as a cancel before the activity finishes.
		LoginImpl.onPayListener.onPayCancel();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Stops ydmm polling, so no runnable is posted after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO)  
        {  
			int hardKeyboardHidden = newConfig.hardKeyboardHidden;
        }
	}
	
	/**
	 * Exactly one of the two panels is visible at a time, chosen by the radio button's checked
	 * state.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			mMethodLinear.setVisibility(LinearLayout.VISIBLE);
			mLookupLinear.setVisibility(LinearLayout.GONE);
		}else{
			mMethodLinear.setVisibility(LinearLayout.GONE);
			mLookupLinear.setVisibility(LinearLayout.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Lookup and balance screens open on top of this one, which stays open, unlike the payment
		// buttons.
		if(v.equals(mLookupButton)){
			startActivity(new Intent(PayListActivity.this, PayLookupActivity.class));
		}else if(v.equals(mSurplusButton)){
			startActivity(new Intent(PayListActivity.this, PaySurplusActivity.class));
		}
	}
	
	/**
     * 销毁Activity
     */
    private void finishActivity() {
    	this.finish();
	}
    
	/**
	 * Loads the method list: shows a loading dialog, calls AndroidUtil.getPayType() on a worker
	 * thread, and on the main thread parses the result and reveals buttons.
	 */
	class PayListTask extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			progressBar = ProgressDialog.show(PayListActivity.this, PayListActivity.this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_wait")), PayListActivity.this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_loading")));
		}

		@Override
		protected String doInBackground(Void... params) {
			return AndroidUtil.getPayType();
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressBar.dismiss();
			
			// 返回结果为空
			if(AndroidUtil.isBlankOrNull(result)){
				Toast toast = Toast.makeText(PayListActivity.this, PayListActivity.this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_request_fail")), Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			// 服务器返回支付方式集合
			ArrayList<String> paytypes = new ArrayList<String>();
			try {
				JSONObject rootObj = new JSONObject(result);
				// Expects {"records":[{"pay_type":...},...]}. A record with pay_type "wxgf" is
				// kept whole as JSON in wxInfo, and the last such record wins.
				JSONArray arrays = rootObj.getJSONArray("records");
				for(int i = 0; i < arrays.length(); i++){
					JSONObject jo = arrays.getJSONObject(i);
					String type = jo.getString("pay_type");
					if (type.equals("wxgf")) {
						wxInfo = jo.toString();
					}
					paytypes.add(type);
				}
			} catch (JSONException e) {
				// 解析失败时只显示已解析出的支付方式
			}
			// 当前设备支持的支付方式
			ArrayList<String> payType = AndroidUtil.getCurrentPayType();
			// 匹配设备支持的支付方式
			for(int i = 0; i < paytypes.size(); i++){
				for(int j = 0; j < payType.size(); j++){
					if(paytypes.get(i).equals(payType.get(j))){
						switch(j){
						case 0:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							// 支付宝
							alipayButton.setVisibility(View.VISIBLE);
							break;
						case 1:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							// 新短信支付，同神州短信
							newSmspayButton.setVisibility(View.VISIBLE);
							break;
						case 2:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							// 银联
							bankcardButton.setVisibility(View.VISIBLE);
							break;
						case 3:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							// 信用卡 Visa
							visaButton.setVisibility(View.VISIBLE);
							break;
						case 4:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							// 久游卡
							nineyoucardButton.setVisibility(View.VISIBLE);
							break;
						case 5:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							// 久游币支付
							nineyoucoinButton.setVisibility(View.VISIBLE);
							break;
						case 6:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							//联通话费支付
							if(getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_liantong")).equals(baseDevice.getProvidersName())){
								unicomButton.setVisibility(View.VISIBLE);
							}
							break;
						case 7:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							//移动M-MM支付
							ydmmButton.setVisibility(View.VISIBLE);
							break;
						case 8:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							// 联通wo币SP发送短信支付
							spWebButton.setVisibility(View.VISIBLE);
							break;
						case 9:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							// 微信
							wxButton.setVisibility(View.VISIBLE);
							break;
						case 10:
							if (progressBar.isShowing()) {
								progressBar.dismiss();
							}
							// 微信公房
							wxgfButton.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
						break;
					}
				}
			}
		}
		
	}
	/**
	 * 联通wo币SP发送短信支付处理逻辑
	 *
	 */
	class spWebImageViewClickLister implements OnClickListener{

		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(PayListActivity.this, LianTongPayActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * 支付宝支付
	 *
	 */
	class alipayImageViewClickLister implements OnClickListener{

		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(PayListActivity.this, AlipayActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	class UnicomViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(PayListActivity.this, UnicomActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * Does not finish this screen; the ydmm flow runs in place through ydmmPay.
	 */
	class YDMMClickLister implements OnClickListener{
		public void onClick(View v) {
			ydmmPay();
		}
	}
	
	/**
	 * 神州短信支付
	 *
	 */
	class smspayImageViewClickLister implements OnClickListener{

		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(PayListActivity.this, GDSMSPay.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 银联支付
	 *
	 */
	class bankcardImageViewClickLister implements OnClickListener{
		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(PayListActivity.this, BankCardPayment.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 信用卡 Visa
	 *
	 */
	class visaImageViewClickLister implements OnClickListener{
		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(PayListActivity.this, VisaPayment.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 新短信支付，同神州短信
	 *
	 */
	class newSmspayImageViewClickLister implements OnClickListener{
		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(PayListActivity.this, SmsPayValueActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 久游卡
	 *
	 */
	class nineyoucardImageViewClickLister implements OnClickListener{

		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(PayListActivity.this, NineYouCardPayment.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * 久游币支付
	 *
	 */
	class nineyoucoinImageViewClickLister implements OnClickListener{

		@Override
		public void onClick(View v) {
			intent = new Intent();
			intent.setClass(PayListActivity.this, NineYouCoinPayment.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * 充值卡支付
	 *
	 */
	class prepaidcardImageViewClickLister implements OnClickListener{

		/**
		 * Shows a tip toast and opens no payment screen.
		 */
		@Override
		public void onClick(View v) {
			Toast toast = Toast.makeText(PayListActivity.this, PayListActivity.this.getString(ResourceUtil.getStringId(PayListActivity.this, "jy_pay_list_activity_tips")), Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		
	}

	/**
	 * 微信支付
	 *
	 */
	class wxImageViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Payment starts only when the package com.tencent.mm is installed; otherwise
					// a toast asks the user to install it.
					if (Utils.isAppAvilible(PayListActivity.this, "com.tencent.mm")) {
						intent = new Intent();
						intent.setClass(PayListActivity.this, WXPayment.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(PayListActivity.this, "请先安装微信后再继续支付", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

	}

	/**
	 * 微信公房支付
	 *
	 */
	private String wxInfo;
	/**
	 * Needs both com.tencent.mm and com.torlevel.sdk installed. It logs the payment with type
	 * "wxgf", and only a "0" result starts the explicit component with the order extras and wxInfo
	 * for request 101. The outcome then goes through onActivityResult.
	 */
	class wxgfImageViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (Utils.isAppAvilible(PayListActivity.this, "com.tencent.mm")) {
				if (Utils.isAppAvilible(PayListActivity.this, "com.torlevel.sdk")) {
					String result = AndroidUtil.savePaymentLog(SMSStatusBean.getOrderId()
							, String.valueOf(SMSStatusBean.getOrderAmount())
							, SMSStatusBean.getSubject()
							, SMSStatusBean.getBody()
							, "wxgf");
					if("0".equals(result)){
						ComponentName component = new ComponentName("com.torlevel.sdk", "com.torlevel.sdk.activity.DetailsPageActivity");
						String action = "com.torlevel.sdk.payAction";
						Intent payIntent = new Intent(action);
						payIntent.putExtra("orderId", SMSStatusBean.getOrderId());
						payIntent.putExtra("orderAmount", String.valueOf(SMSStatusBean.getOrderAmount()));
						payIntent.putExtra("subject", SMSStatusBean.getSubject());
						payIntent.putExtra("body", SMSStatusBean.getBody());
						payIntent.putExtra("gameName", Constants.Game_Name);
						payIntent.putExtra("kfTel", Constants.Service_Phone);
						payIntent.putExtra("packageName", context.getPackageName());
						// wxInfo is the JSON of the server's wxgf record, or null if PayListTask
						// never saw one.
						payIntent.putExtra("wxInfo", wxInfo);
						payIntent.setComponent(component);
						PayListActivity.this.startActivityForResult(payIntent, 101);
					}else{
						Toast.makeText(PayListActivity.this, "创建订单失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PayListActivity.this, "请先安装久游控件再进行支付", Toast.LENGTH_SHORT).show();
					// With the handler package missing, the bundled APK is copied and sent to the
					// installer, after the storage permission check.
					getPermission();
				}
			} else {
				Toast.makeText(PayListActivity.this, "请先安装微信后再继续支付", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
}
