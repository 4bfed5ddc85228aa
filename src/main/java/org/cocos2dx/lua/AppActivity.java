/*
 * Hosts the Cocos2d-x Lua game and connects it to native Android services: platform SDK login,
 * logout and payment through SdkMgr, social login and web sharing through UMShareAPI, deep links
 * through MLink, and gallery or camera photos. Lua reaches Java through the static onSynEventMsg,
 * which answers at once, and onAsynEventMsg, which queues a String[] on mHandler whose first slot
 * names the command and whose later slots carry arguments. Results go back to the game through the
 * native reEventMsg(command, param), or for live-room buttons through the Lua global g_function on
 * the GL thread. The static mContext, set in onCreate, is the instance that every static entry
 * point works on, and the g_ fields hold the parameters of the last deep link.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lg.wolf48.R;
import com.lorlatia.lgsdk.base.ConstProp;
import com.lorlatia.lgsdk.base.OnContinueListener;
import com.lorlatia.lgsdk.base.OnExitListener;
import com.lorlatia.lgsdk.base.OnFinishInitListener;
import com.lorlatia.lgsdk.base.OnLoginDoneListener;
import com.lorlatia.lgsdk.base.OnLogoutDoneListener;
import com.lorlatia.lgsdk.base.OnOrderCheckListener;
import com.lorlatia.lgsdk.base.OrderInfo;
import com.lorlatia.lgsdk.base.SdkMgr;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.torlevel.androidtools.callback.OnPayListener;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.bean.PayInfo;
import com.youku.rrtoyewx.barragelibrary.BarrageView;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.Session;
import com.zxinsight.mlink.MLinkCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.View.LiveRoomControl;
import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.utils.InvokeHelper;
import org.cocos2dx.lua.utils.Utils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements OnContinueListener, OnExitListener, OnLoginDoneListener, OnLogoutDoneListener, OnOrderCheckListener{
	private static final String TAG = "Wolf";
	/**
	 * The running activity, assigned in onCreate after super.onCreate; static entry points called
	 * from native code read it, so they depend on onCreate having run first.
	 */
	public static AppActivity mContext = null;
	/**
	 * Created near the end of onCreate; onDestroy calls cleanup on it and sets it back to null.
	 */
	public static sw_live_module sw_live = null;
	/**
	 * Filled by the MLink callback from the "sRoomid" link parameter. It becomes null when a link
	 * arrives without that parameter, so readers of getRoomID must accept null as well as "".
	 */
	public static String	g_RoomId = "";
	public static String g_DatekillOwnerId = "";
	public static String g_ShareLiveId = "";
	/**
	 * Dispatches asynchronous Lua commands by str[0]. Unknown commands fall through and are
	 * dropped, and every message is reported as handled. Each command needs enough slots in the
	 * array: the share commands read str[1] to str[4], LoginSuccess reads str[1] and str[2], and
	 * Pay reads up to str[5].
	 */
	private static Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String[] str = (String[]) msg.obj;
			if (str[0].equals("OpenWeb")) {
				Utils.browserToJump(str[1], mContext);
			} else if (str[0].equals("GameLogin")) {

				// Debounces login: a request is accepted only after the previous one's 1500 ms
				// window has passed. Example: an accepted call at t=10000 sets mOpeTime to 11500,
				// so a call at 11200 is dropped and one at 11600 goes through.
				long time = System.currentTimeMillis();
				if (mContext.mOpeTime < time) {
					mContext.mOpeTime = 1500L + time;
					SdkMgr.getInst().lgLogin();
				}

			} else if (str[0].equals("GameLogout")) {
				// Logout uses its own timestamp, so a login and a logout in quick succession do
				// not block each other.
				long time = System.currentTimeMillis();
				if (mContext.mLogoutTime < time) {
					mContext.mLogoutTime = 1500L + time;
					SdkMgr.getInst().lgLogout();
				}
			} else if (str[0].equals("SubmitExtendData")) {
				// The payload is "#"-separated; limit 8 caps the split at eight pieces, and the
				// last piece keeps any further "#" characters. Only the first six pieces are read,
				// so the payload needs at least six fields, in the order uid, name, grade, host
				// id, host name, role creation time.
				String[] sourceStrArray = str[1].split("#", 8);

				SdkMgr.getInst().setUserInfo("USERINFO_UID", sourceStrArray[0]);
				SdkMgr.getInst().setUserInfo("USERINFO_NAME", sourceStrArray[1]);
				SdkMgr.getInst().setUserInfo("USERINFO_GRADE", sourceStrArray[2]);
				SdkMgr.getInst().setUserInfo("USERINFO_HOSTID", sourceStrArray[3]);
				SdkMgr.getInst().setUserInfo("USERINFO_HOSTNAME", sourceStrArray[4]);
				SdkMgr.getInst().setUserInfo("USERINFO_ROLE_CTIME", sourceStrArray[5]);

				// Runs after all six setUserInfo calls, so the upload carries the values that were
				// just set.
				SdkMgr.getInst().lgUpLoadUserInfo();
			} else if (str[0].equals("Toast")) {
				Toast.makeText(mContext, str[1], Toast.LENGTH_SHORT).show();
			} else if (str[0].equals("CheckPayOrders")) {
				SdkMgr.getInst().CheckPayOrders();
			} else if (str[0].equals("DelPayInfo")) {
				SdkMgr.getInst().DelNativeOrderID(str[1]);
			} else if (str[0].equals("LoginWX")) {
				if (mContext != null) {
					mContext.weChatLogin();
				}
			} else if (str[0].equals("LoginQQ")) {

				if (mContext != null) {
					mContext.qqLogin();
				}

			} else if (str[0].equals("QQShare")) {
				// sharetype 中标明要分享的渠道，具体参看sharetype的定义
				mContext.shareWeb(SHARE_MEDIA.QQ, str[1], str[2], str[3], str[4]);
			} else if (str[0].equals("WeChatShare")) {
				// Arguments go in the order target URL, title, description, thumbnail image URL,
				// matching shareWeb's parameters; only the platform differs between the four share
				// commands.
				mContext.shareWeb(SHARE_MEDIA.WEIXIN, str[1], str[2], str[3], str[4]);
			} else if (str[0].equals("WeChatZoneShare")) {
				mContext.shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, str[1], str[2], str[3], str[4]);
			} else if (str[0].equals("WeiboShare")) {
				mContext.shareWeb(SHARE_MEDIA.SINA, str[1], str[2], str[3], str[4]);
			} else if (str[0].equals("SelectImage")) {
				
				if (mContext != null) {
					AppActivity.mContext.selectImage();
				}
			} else if (str[0].equals("TakeImage")) {
				
				if (mContext != null) {
					AppActivity.mContext.takeImage();
				}
			} else if (str[0].equals("LoginWeibo")) {
				
				if (mContext != null) {
					mContext.weiboLogin();
				}
			} else if (str[0].equals("OpenLink")) {
				
				openLink(str[1]);
			} else if (str[0].equals("LoginSuccess")) {
				
				// str[1] is the user id and str[2] the user name; both are stored in preferences.
				loginSuccessJiuyouHandle(str[1], str[2]);
			} else if (str[0].equals("Pay")) {
				
				// Slots are remapped for jiuyouPay: str[5] becomes the server, str[4] the subject,
				// str[1] the body and str[3] the price.
				jiuyouPay(str[5], str[4], str[1], str[3]);
			} else if (str[0].equals("LogOut")) {
				// str[1] must be one of "QQ", "SINA" or "WEIXIN" for logOut to act.
				mContext.logOut(str[1]);
			} else if (str[0].equals("HideSystemUI")) {
				
				mContext.hideSystemUI();
			}
			return true;
		}
	});
	/**
	 * Request codes checked in onActivityResult; the same codes are also forwarded to SdkMgr and
	 * UMShareAPI, which see every result.
	 */
	private static final int SELECT_IMAGE_REQUEST_CODE = 1;
	private static final int TAKE_IMAGE_REQUEST_CODE = 2;

	/**
	 * Danmaku view whose visibility follows the shield flag toggled by the lucida button.
	 */
	private BarrageView barrage = null;

	private boolean started_live = false;

	private ChatListAdapter clAdapter = null;
	private EditText edittext = null;
	private List clList = null;
	private ListView listView = null;

	/**
	 * Millisecond timestamps before which a repeat logout or login is ignored; 0 lets the first
	 * call through.
	 */
	private long mLogoutTime = 0;
	private long mOpeTime = 0;

	private RelativeLayout live_image_view = null;
	private String keyWord = null;
	private View action_view = null;
	private View live_view = null;

	private LiveRoomControl mLiveRoomControl;

	ArrayList cmList = null;
	GridView commentGV = null;
	comment_grid_adapter comment_Adapter = null;

	int tx_game_room_id = 0;

	ArrayList vrList = null;
	ListView voteListView = null;
	vote_result_adapter vote_result_Adapter = null;

	Typeface typeface = null;

	FrameLayout edit_box_layout = null;
	FrameLayout input_help_layout = null;

	FrameLayout sw_frameLayout = null;

	PeriscopeLayout praise_layout = null;
	LinearLayout mGiftContainer = null;

	FrameLayout gift_layout = null;
	Gift_layout filpper = null;
	FrameLayout share_layout = null;

	/**
	 * Read by the gift send button, which indexes it with the flipper's selected tag and expects
	 * an int "ID" in each entry.
	 */
	JSONArray gift_goods = null;

	int diamond = 0;
	int gold = 0;
	
	/**
	 * Asset path prefix for the share button images.
	 */
	String Files = "res/ui_v3/idol_live/";

	/**
	 * Path of the picture being processed. createImageFile overwrites it with each new file it
	 * makes, and createThumbPic and saveImage rely on that to pass the original path in and the
	 * resized copy's path out.
	 */
	private String mCurrentPhotoPath;


	boolean bComment_init = false;
	boolean bResult_init = false;

	/**
	 * true means the barrage is shown; the lucida button flips it on every press.
	 */
	boolean	shield = true;

	/**
	 * Set in onCreate before the first hideSystemUI call, which does nothing while this is false.
	 */
	boolean hasBar = false;

	/**
	 * External storage root with a trailing separator, so getDirExist can append a folder name
	 * directly.
	 */
	String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	/**
	 * Assigned at the end of onCreate and used by jiuyouPay, so payments require onCreate to have
	 * completed.
	 */
	private static LoginImpl dao;

	private static String hostIPAddress = "0.0.0.0";
	/**
	 * Returns the room id of the last deep link, which may be "" before any link or null after a
	 * link without "sRoomid".
	 */
	public static String getRoomID()
	{
		Log.d(TAG, "getRoomID():" + g_RoomId);
		return g_RoomId;
	}

	public static String getShareLiveID()
	{
		Log.d(TAG, "getShareLiveID():" + g_ShareLiveId);
		return g_ShareLiveId;
	}
	/**
	 * The configuration must be built and passed to initSDK before the MLink callback is
	 * registered and before any routing in onCreate.
	 */
	private void initMW()
	{
		MWConfiguration config = new MWConfiguration(this);
		config.setDebugModel(true).setPageTrackWithFragment(true).setWebViewBroadcastOpen(true).setSharePlatform(0);

		MagicWindowSDK.initSDK(config);
		Session.setAutoSession(getApplication());

	}

	/**
	 * Registers the fallback handler for every incoming MLink. For each of the three keys Lua is
	 * first sent "" and then the new value when present, so a key missing from the link leaves Lua
	 * holding "". The parameter map takes precedence; the Uri query is read only when the map is
	 * null.
	 */
	private static void registerForMLinkCallback() {
		MLink mLink = MagicWindowSDK.getMLink();
		mLink.registerDefault(new MLinkCallback() {
			@Override
			public void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext) {
				/**
				 * paramMap 为通过Uri中携带的参数，存入Map ParmUri 为该Link的Uri，可通过getQueryParameter
				 * 方法取出需要的参数 paramContext 用于页面跳转的context，结合Uri使用
				 */
				if (paramMap != null) {

					// Clearing before assigning means a link that lacks a key does not leave Lua
					// with the previous link's value for it.
					reEventMsg("ShareRoomID", "");
					reEventMsg("DatekillOwnerId", "");
					reEventMsg("ShareLiveID", "");

					// Map.get returns null for an absent key, so the globals may become null and
					// the matching reEventMsg below is skipped.
					g_RoomId = paramMap.get("sRoomid");
					g_DatekillOwnerId = paramMap.get("ownerid");
					g_ShareLiveId = paramMap.get("liveid");
					
					Log.d(TAG, "paramMap.get:" + g_RoomId);
					Log.d(TAG, "paramMap.get:" + g_DatekillOwnerId);
					Log.d(TAG, "paramMap.get:" + g_ShareLiveId);
				

					if (g_RoomId != null) {
						reEventMsg("ShareRoomID", g_RoomId);
					} 

					if(g_DatekillOwnerId != null)
					{
						reEventMsg("DatekillOwnerId", g_DatekillOwnerId);
					}

					if(g_ShareLiveId != null)
					{
						reEventMsg("ShareLiveID",  g_ShareLiveId);
					}

				} else if (paramUri != null) {

					reEventMsg("ShareRoomID", "");
					reEventMsg("DatekillOwnerId", "");
					reEventMsg("ShareLiveID","");

					// Same reset-then-send sequence as above, but the values come from the link's
					// query string.
					g_RoomId = paramUri.getQueryParameter("sRoomid");
					g_DatekillOwnerId = paramUri.getQueryParameter("ownerid");
					g_ShareLiveId = paramUri.getQueryParameter("liveid");
					
					Log.d(TAG, "getQueryParameter Ok:" + g_RoomId);
					Log.d(TAG, "getQueryParameter Ok:" + g_DatekillOwnerId);
					Log.d(TAG, "paramMap.get:" + g_ShareLiveId);

					if (g_RoomId != null) {
						reEventMsg("ShareRoomID",g_RoomId);
					} 

					if (g_DatekillOwnerId != null) {
						reEventMsg("DatekillOwnerId", g_DatekillOwnerId);
					}

					if (g_ShareLiveId != null) {
						reEventMsg("ShareLiveID",  g_ShareLiveId);
					}
				}

				Log.d(TAG, "paramMap Ok:" + paramMap);
			}
		});
	}

	/**
	 * onCreate already builds mLiveRoomControl, so the null check only matters if it was never
	 * created; onPostCreate is forwarded either way.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (mLiveRoomControl == null) {
			mLiveRoomControl = new LiveRoomControl(this);
		}

		mLiveRoomControl.onPostCreate();
	}

	/**
	 * Window flags and the system UI visibility are applied before super.onCreate; the Cocos2d-x
	 * setup, EventBus registration and SDK initialisation follow in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// Must come before hideSystemUI, which reads hasBar and hides nothing while it is false.
		hasBar = checkDeviceHasNavigationBar(this);
		hideSystemUI();

		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// Pairs with the unregister in onDestroy; onEvent receives MsgEvent posts on the main
		// thread.
		EventBus.getDefault().register(this);
		// Set only after super.onCreate returns, so native callbacks made during the base class
		// setup cannot use mContext yet.
		this.mContext = this;

		mLiveRoomControl = new LiveRoomControl(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}

		initMW();

		registerForMLinkCallback();
		// deferredRouter runs on every launch; the launching intent's data, if any, is then
		// routed, otherwise checkYYB handles the no-link case.
		Uri paramUri = this.getIntent().getData();
		MLink.getInstance(mContext).deferredRouter();

		if (null != paramUri) {
			MLink.getInstance(this).router(paramUri);
		} else {
			MLink.getInstance(this).checkYYB();// 判断应用宝或者普通下载的情况下，SDK的操作
			Log.d(TAG, "应用宝跳转成功");
		}

		// The total from getTotalMemorySize is divided by 1024*1024; a total of 2147483648 gives
		// 2048, above the threshold. A result under 950, or an SDK level below ICE_CREAM_SANDWICH,
		// makes Lua receive DeviceMark "0".
		Long totalMemoryMB = InvokeHelper.getTotalMemorySize(mContext) / (1024 * 1024);
		int sysVersion = Integer.parseInt(Build.VERSION.SDK);
		if (totalMemoryMB < 950 || sysVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			reEventMsg("DeviceMark", "0");
			Log.d(TAG, "低配置设备");
		}

		// Orientation comes from the native side, and the sensor variants still allow flipping
		// within the chosen orientation.
		if (AppActivity.nativeIsLandScape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Debug builds check for Wi-Fi or Ethernet. Without it a dialog offers Wi-Fi settings, and
		// choosing OK opens them and ends the process; Cancel continues. The host IP is read
		// either way.
		if (AppActivity.nativeIsDebug()) {
			if (!isNetworkConnected()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Warning");
				builder.setMessage("Please open WIFI for debuging...");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						finish();
						System.exit(0);
					}
				});
				builder.setNegativeButton("Cancel", null);
				builder.setCancelable(true);
				builder.show();
			}

			hostIPAddress = getHostIpAddress();// 获取当前连接的WIFI对应的ip
		}
		// SdkMgr.init must run before any getInst call, including the lifecycle forwards below;
		// the SDK's own lgInit only starts later in initSdk, after the phone-state permission is
		// granted.
		SdkMgr.init(this);
		SdkMgr.getInst().setPropInt("FLOAT_BTN_POS", ConstProp.FLOAT_BTN_POS_LEFT_CENTER);
		SdkMgr.getInst().setPropStr("iscocos2d", "true");
		// Shared font used by the chat and vote adapters.
		mContext.typeface = Typeface.createFromAsset(mContext.getAssets(), "res/font/fangzhengcuyuan.TTF");

		// Activity.runOnUiThread runs the task immediately when called on the UI thread, as here
		// during onCreate.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLiveRoomControl != null) {
					mLiveRoomControl.onCreate();
				}
			}
		});

		TalkingDataGA.init(mContext, "YOUR_TALKINGDATA_APP_ID", "9you_official");

		sw_live = new sw_live_module(mContext);
		AndroidUtil.gameInit(this);
		dao = LoginImpl.getInstance(this);
	}

	/**
	 * Type 214 tears down the live room and removes its view from the frame layout. The field is
	 * not cleared, so the same event is still forwarded to the control below.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MsgEvent msgEvent) {
		int msgType = msgEvent.getMsgType();
		switch (msgType) {
		case 214:
			if (mLiveRoomControl != null)
			{
				mLiveRoomControl.doDestory();
				mContext.mFrameLayout.removeView(mLiveRoomControl.getRoomView());
			}
			break;
		}

		if (mLiveRoomControl != null) {
			mLiveRoomControl.onEvent(msgEvent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.d("Room", "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
		// Permissions are requested as a chain. Code 2 granted asks for the camera as 3. Code 3
		// granted asks for the phone state as 5 and pre-initialises live. Code 5 granted starts
		// initSdk and asks for storage as 4.
		// Any denial, or an empty result from a cancelled request, finishes the activity.
		switch (requestCode) {
		case 2: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (null != mLiveRoomControl) {
					mLiveRoomControl.checkSelfPermission(Manifest.permission.CAMERA, 3);
				}
				break;
			} else {
				finish();
			}
			break;
		}
		case 3: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (null != mLiveRoomControl) {
					mLiveRoomControl.checkSelfPermission(Manifest.permission.READ_PHONE_STATE, 5);
					mLiveRoomControl.onPreInitLive();
				}
				break;
			} else {
				finish();
			}
			break;
		}
		case 4: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {
				finish();
			}
			break;
		}

		case 5: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// initSdk is started only here, so SDK login, logout, order and exit listeners
				// exist only once the phone-state permission has been granted.
				initSdk();
				if (null != mLiveRoomControl) {
					mLiveRoomControl.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
				}
			} else {
				finish();
			}
			break;
		}
		}
	}

	/**
	 * setIntent makes later getIntent calls see the new intent; its data, if any, goes to MLink
	 * routing just as at launch.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Uri data = intent.getData();
		setIntent(intent);

		if (null != data) {
			MagicWindowSDK.getMLink().router(data);
		} else {
			MLink.getInstance(this).checkYYB();// 判断应用宝或者普通下载的情况下，SDK的操作
		}

	}

	/**
	 * Starts the SDK. On OK it registers this activity for login, logout, order and exit
	 * callbacks, delivered on the UI thread, then sends Lua LoginInitSdkRec. Any other code calls
	 * initSdk again, so initialisation repeats until it reports OK.
	 */
	public void initSdk() {
		SdkMgr.getInst().lgInit(new OnFinishInitListener() {

			@Override
			public void finishInit(int finishCode) {
				Log.i(TAG, "onfinishInit:" + finishCode);

				if (finishCode == OnFinishInitListener.OK) {
					// 初始化成功
					SdkMgr.getInst().setLoginListener(AppActivity.this, ConstProp.LISTENER_CB_UI);
					SdkMgr.getInst().setLogoutListener(AppActivity.this, ConstProp.LISTENER_CB_UI);

					SdkMgr.getInst().setOrderListener(AppActivity.this, ConstProp.LISTENER_CB_UI);

					// 设置退出面板回调地址
					SdkMgr.getInst().setExitListener(AppActivity.this, ConstProp.LISTENER_CB_UI);

					reEventMsg("LoginInitSdkRec", "");
				} else {
					// 初始化失败，重新初始化
					initSdk();
					Log.d(TAG, "init SDK fail!!!");
				}
			}
		});
	}

	/**
	 * Returns the instance stored by onCreate, or null before that.
	 */
	public static AppActivity getInstance() {
		return mContext;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "onSaveInstanceState");
		SdkMgr.getInst().handleOnSaveInstanceState(outState);
	}

	/**
	 * Returns the folder's absolute path with a trailing separator if it exists under SDCardRoot,
	 * otherwise "". Example: szPath "app.pkg" checks SDCardRoot + "app.pkg/" and, if present,
	 * returns that path ending in "/".
	 */
	public String getDirExist(String szPath) {
		File file = new File(SDCardRoot + szPath + File.separator);
		if (!file.exists()) {
			return "";
		}

		return file.getAbsolutePath() + File.separator;
	}

	/**
	 * Synchronous Lua queries: the returned string is the answer, and it is "" for unknown
	 * commands and for commands such as CloseGame that produce no value. GetSDPath and IsTestPatch
	 * report a directory named after the package, or the package plus ".test", and a non-empty
	 * result means the directory exists. GetAppChannel also tells Lua that the login type is "3".
	 */
	public static String onSynEventMsg(String[] str) {
		String strValue = "";
		if (str[0].equals("GetMacAddress")) {
			strValue = SdkMgr.getInst().getDeviceUuid(false);
		} else if (str[0].equals("CloseGame")) {
			SdkMgr.getInst().exit();
		} else if (str[0].equals("GetAppChannel")) {
			strValue = SdkMgr.getInst().getAppChannel();
			reEventMsg("SetLoginType", "3");

		} else if (str[0].equals("IsDebugForBugly")) {
			strValue = "true";
		} else if (str[0].equals("GetSDPath")) {
			Log.d(TAG, "===============SDPath:" + mContext.SDCardRoot);
			strValue = mContext.getDirExist(mContext.getPackageName());

		} else if (str[0].equals("IsTestPatch")) {
			strValue = mContext.getDirExist(mContext.getPackageName() + ".test");
		}
		return strValue;
	}

	/**
	 * Returns at once; mHandler processes the command later on its looper, in the order the
	 * messages were sent.
	 */
	public static void onAsynEventMsg(String[] str) {
		Message msg = new Message();
		msg.obj = str;
		mHandler.sendMessage(msg);
	}

	/**
	 * Every callback is empty, so the result of removing an authorisation is never reported to
	 * Lua.
	 */
	private UMAuthListener umDeleteAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}
	};

	/**
	 * Only "QQ", "SINA" and "WEIXIN" remove an authorisation; any other name does nothing.
	 */
	private void logOut(String platform) {
		switch (platform) {
		case "QQ":
			UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, umDeleteAuthListener);
			break;
		case "SINA":
			UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, umDeleteAuthListener);
			break;
		case "WEIXIN":
			UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, umDeleteAuthListener);
			break;
		}
	}

	/**
	 * Opens the URL with ACTION_VIEW from the Cocos2d-x context, leaving the choice of app to the
	 * system.
	 */
	private static void openLink(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		getContext().startActivity(intent);
	}

	/**
	 * Shows the SDK floating button, then sends Lua five values each followed by "$". Example: UIN
	 * "123", channel "a", app channel "b", platform "c" and session "s" give "123$a$b$c$s$".
	 */
	private void LoginRec() {
		Log.d(TAG, "LoginRec");
		SdkMgr.getInst().lgSetFloatBtnVisible(true);

		String strData = String.format("%s$%s$%s$%s$%s$",
				SdkMgr.getInst().getPropStr("UIN"),
				SdkMgr.getInst().getChannel(),
				SdkMgr.getInst().getAppChannel(),
				SdkMgr.getInst().getPlatform(),
				SdkMgr.getInst().getPropStr("SESSION"));

		reEventMsg("RespLoginSuccee", strData);

		Log.d(TAG, "login");
	}

	/**
	 * For the "russia_platform" app channel the order data replaces the product id. An id rejected
	 * by OrderInfo aborts the purchase; an unparsable price only leaves the price unset. The count
	 * is always 1, and the outcome arrives later in orderCheckDone.
	 */
	private void buyItem(String szOrderId, String szId, String szPrice, String szShopName, String szShopDesc, String szOrderData) {

		if (SdkMgr.getInst().getAppChannel().equals("russia_platform")) {
			szId = szOrderData;
		}
		OrderInfo order;
		try {
			order = new OrderInfo(szId);
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.d(TAG, "wrong product id");
			return;
		}

		order.setOrderId(szOrderId);
		order.setCount(1);
		try {
			order.setProductCurrentPrice(Float.parseFloat(szPrice));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		order.setOrderDesc(szShopDesc);

		Log.d(TAG, "try order");
		SdkMgr.getInst().lgCheckOrder(order);
	}

	/**
	 * Returns true only when the active network is Wi-Fi or Ethernet; mobile data counts as not
	 * connected. TYPE_ETHERNET is read by reflection, and if the field does not exist only Wi-Fi
	 * counts.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			ArrayList<Integer> networkTypes = new ArrayList<Integer>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);
			try {
				int TYPE_ETHERNET = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null);
				networkTypes.add(TYPE_ETHERNET);
			} catch (NoSuchFieldException nsfe) {
				// ignore
			} catch (IllegalAccessException iae) {
				throw new RuntimeException(iae);
			}
			if (networkInfo != null && networkTypes.contains(networkInfo.getType())) {
				return true;
			}
		}
		return false;
	}

	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) (getApplicationContext().getSystemService(WIFI_SERVICE));
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();
		return ((ip & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "." + ((ip >>>= 8) & 0xFF));
	}

	public static String getLocalIpAddress() {
		return hostIPAddress;
	}

	public void showMsg(String msg) {
		if (!TextUtils.isEmpty(msg))
			Log.i(TAG, msg);
	}

	/**
	 * Only success, cancel, code 12 and SDK_NOT_INIT lead to an action; success goes through
	 * LoginRec, cancel sends RespLoginFail, and SDK_NOT_INIT restarts initialisation. Codes 2 to 5
	 * and unknown codes only log, so Lua gets no reply for them.
	 */
	@Override
	public void loginDone(int statusCode) {

		Log.d(TAG, "loginDone>>code:" + statusCode);

		if (statusCode == OnLoginDoneListener.OK) {
			/**
			 * 登录成功
			 */
			LoginRec();

		} else if (statusCode == 12) {
			/**
			 * 当前无邮箱无验证，不允许登录， 须通知玩家进行邮箱操作
			 */
			Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
			// Code 12 means the account lacks mail verification, so the session that just logged
			// in is logged out again.
			SdkMgr.getInst().lgLogout();// 无邮箱认证不允许登陆调用logout
		} else if (statusCode == OnLoginDoneListener.CANCEL) {
			/**
			 * 取消登录
			 */
			reEventMsg("RespLoginFail", "");
			Log.v(TAG, "canel");
		} else if (statusCode == 2) {
			/**
			 * 登录失败
			 */

		} else if (statusCode == 3) {
			/**
			 * 账户被锁定
			 */
			Log.v(TAG, "");
		} else if (statusCode == 4) {
			/**
			 * 登陆异常
			 */
			Log.v(TAG, "");
		} else if (statusCode == 5) {
			/**
			 * 设备被锁定
			 */
			Log.v(TAG, "");
		}

		else if (statusCode == OnLoginDoneListener.SDK_NOT_INIT) {
			// 请重新进行init
			initSdk();
		} else {
			Log.v(TAG, "unknow");
		}

	}

	@Override
	public void onOpenExitViewFailed() {
	}

	@Override
	public void logoutDone(int statusCode) {
		Log.d(TAG, "logout code:" + statusCode);

	}

	@Override
	public void continueGame() {
		Log.d(TAG, "continue app, current thread:" + Thread.currentThread().getId());

	}

	/**
	 * SDK and analytics hooks run before super.onResume here and in onPause, but after the super
	 * call in onStart, onRestart and onStop.
	 */
	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		TalkingDataGA.onResume(mContext);
		SdkMgr.getInst().handleOnResume();
		super.onResume();
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart");
		super.onRestart();
		SdkMgr.getInst().handleOnRestart();
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
		SdkMgr.getInst().handleOnStart();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		TalkingDataGA.onPause(mContext);
		SdkMgr.getInst().handleOnPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
		SdkMgr.getInst().handleOnStop();
	}

	/**
	 * Without the SDK exit-view feature, back behaves normally and the SDK is only notified. With
	 * it, the activity is kept and the SDK shows its exit view, whose confirmation later arrives
	 * in exitApp.
	 */
	@Override
	public void onBackPressed() {
		if (!SdkMgr.getInst().hasFeature("FEATURE_EXIT_VIEW")) {
			super.onBackPressed();
		}
		SdkMgr.getInst().handleOnBackPressed();

		if (SdkMgr.getInst().hasFeature("FEATURE_EXIT_VIEW")) {
			SdkMgr.getInst().lgOpenExitView();
		}

	}

	@Override
	public void exitApp() {
		Log.d(TAG, "exitApp");
		SdkMgr.getInst().exit();
		finish();
	}

	/**
	 * When the activity is finishing the SDK instance is destroyed and System.exit ends the
	 * process, so the cleanup after this block only runs when it is destroyed without finishing,
	 * such as during recreation.
	 */
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		SdkMgr.getInst().exit();
		if (isFinishing()) {
			Log.i(TAG, "application onDestroy");
			SdkMgr.destroyInst();
			System.exit(0);
		}

		sw_live.cleanup();
		sw_live = null;
		EventBus.getDefault().unregister(this);

		super.onDestroy();

		LPAnimationManager.release();
		if (mLiveRoomControl != null) {
			mLiveRoomControl.onDestroy();
		}
	}

	/**
	 * Status 2 counts as paid and Lua receives "1,channel,signature,orderId", for example
	 * "1,ch,sig,A1" for order A1. Every other status is only logged, so Lua hears nothing about
	 * failed checks.
	 */
	@Override
	public void orderCheckDone(OrderInfo oi) {
		if (2 == oi.getOrderStatus()) {

			reEventMsg("PaySuccee",
					String.format("1,%s,%s,%s", oi.getOrderChannel(), oi.getSignature(), oi.getOrderId()).toString());

			Log.d(TAG, "PAY_SUCCESS  order:" + oi.getOrderId() + "  done:" + oi.getOrderStatus() + "  err:" + oi.getOrderErrReason());
		}

		else {
			Log.e(TAG, "PAY_FAIL" + " order:" + oi.getOrderId() + "  done:" + oi.getOrderStatus() + "  err:" + oi.getOrderErrReason());
		}
	}

	@Override
	public void orderConsumeDone(OrderInfo oi) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The SDK and share handlers receive every result first, whatever its code, so their login
		// and share flows complete here.
		SdkMgr.getInst().handleOnActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
			Uri targetUri = data.getData();
			// The content URI is resolved to a file path first, because createThumbPic reads
			// mCurrentPhotoPath. saveImage then moves mCurrentPhotoPath to the new resized copy,
			// so the path sent below is the copy's path ("" if undecodable), not the gallery original.
			mCurrentPhotoPath = getFilePathFromContentUri(targetUri, this.getContentResolver());
			createThumbPic(720, 1280);
			reEventMsg("SelectImagePath", mCurrentPhotoPath);
		}
		if (requestCode == TAKE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
			// createThumbPic reads the full-size photo the camera wrote to mCurrentPhotoPath and
			// re-points mCurrentPhotoPath at the resized copy (or ""), which is the path reported. It is
			// then cleared so a later result cannot reuse it.
			createThumbPic(720, 1280);
			reEventMsg("TakeImagePath", mCurrentPhotoPath);
			mCurrentPhotoPath = null;
		}
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees 90, 180 or 270. Normal, mirrored and
	 * transposed orientations, and files whose EXIF cannot be read, all give 0.
	 */
	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片纠正到正确方向
	 *
	 * @param bm
	 *            ： 需纠正方向的图片
	 * @param degree
	 *            ： 图片被系统旋转的角度
	 * @return 纠向后的图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// If rotation runs out of memory the original bitmap is returned unrotated. The original
		// is recycled only when a new bitmap was made; createBitmap can return the source itself,
		// for example with an identity matrix on an immutable bitmap, and recycling it then would
		// destroy the result.
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	/**
	 * Resolves a media content URI by reading the DATA column of the first row. The query must
	 * return a cursor with at least one row for this to yield a path.
	 */
	public static String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
		String filePath;
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };

		Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		filePath = cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}

	/**
	 * Forwards focus changes to the SDK and reapplies immersive mode whenever focus returns, since
	 * dialogs and the keyboard can bring the system bars back.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d(TAG, "onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		SdkMgr.getInst().handleOnWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideSystemUI();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);

		SdkMgr.getInst().handleOnConfigurationChanged(newConfig);
	}

	/**
	 * Converts a social login profile into one JSON string. QQ reads "unionid" for both ids, the
	 * other platforms read "uid". sex is "1" only when gender equals the male label and "2"
	 * otherwise, so a missing gender also gives "2". The result goes to the platform's own Lua
	 * event.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// 对返回的data进行赋值
			JSONObject jsonObj = new JSONObject();
			String jsonString = "";
			try {
				if (platform == SHARE_MEDIA.QQ) {
					jsonObj.put("open_id", data.get("unionid"));
					jsonObj.put("union_id", data.get("unionid"));
				} else {
					jsonObj.put("open_id", data.get("uid"));
					jsonObj.put("union_id", data.get("uid"));
				}
				jsonObj.put("nick_name", data.get("name"));
				if ("男".equals(data.get("gender"))) {
					jsonObj.put("sex", "1");
				} else {
					jsonObj.put("sex", "2");
				}
				jsonObj.put("head_url", data.get("iconurl"));
				// If building the JSON throws, jsonString stays "", and Lua receives the same
				// empty string as after an error or cancel.
				jsonString = jsonObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (platform == SHARE_MEDIA.QQ) {
				reEventMsg("QQLoginGetAccessToken", jsonString);
			} else if (platform == SHARE_MEDIA.SINA) {
				reEventMsg("WeiboLoginResult", jsonString);
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				reEventMsg("WeChatLoginRespInfo", jsonString);
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Error text containing "2008" gets a toast asking the user to install that platform's
			// client. In every case Lua then receives "" on the same event it would get on
			// success.
			if (platform == SHARE_MEDIA.WEIXIN && t.getMessage().contains("2008")) {
				Toast.makeText(getApplicationContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
			} else if (platform == SHARE_MEDIA.QQ && t.getMessage().contains("2008")) {
				Toast.makeText(getApplicationContext(), "请先安装QQ客户端", Toast.LENGTH_LONG).show();
			} else if (platform == SHARE_MEDIA.SINA && t.getMessage().contains("2008")) {
				Toast.makeText(getApplicationContext(), "请先安装新浪微博客户端", Toast.LENGTH_LONG).show();
			}
			if (platform == SHARE_MEDIA.QQ) {
				reEventMsg("QQLoginGetAccessToken", "");
			} else if (platform == SHARE_MEDIA.SINA) {
				reEventMsg("WeiboLoginResult", "");
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				reEventMsg("WeChatLoginRespInfo", "");
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

			if (platform == SHARE_MEDIA.QQ) {
				reEventMsg("QQLoginGetAccessToken", "");
			} else if (platform == SHARE_MEDIA.SINA) {
				reEventMsg("WeiboLoginResult", "");
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				reEventMsg("WeChatLoginRespInfo", "");
			}

		}
	};

	/**
	 * getPlatformInfo both authorises and fetches the profile; the result arrives in
	 * umAuthListener. weChatLogin and weiboLogin follow the same path.
	 */
	private void qqLogin() {
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
	}

	private void weChatLogin() {
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
	}

	public void onPlayEvent(int event, Bundle param) {
		Log.d("liteavsdk", "******get Event ******: " + event);
	}

	protected String getNetStatusString(Bundle bundle) {
		return "NULL";
	}

	public void onNetStatus(Bundle bundle) {
	}

	// 根据手机的分辨率从 dp 的单位 成 px(像素)
	public int dip2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}

	/**
	 * Tags 10000 to 10002 route the three share buttons through btn_callback. The panel background
	 * consumes all touches so taps on it do not reach share_layout, while a press on share_layout
	 * outside the background hides the panel.
	 */
	private void init_share_layout_widget() {
		ImageView share_bk = (ImageView) share_layout.findViewById(R.id.share_layout_bk);
		set_Image_View(share_bk, "res/ui_v3/idol_live/idol_status_bg.png", "");

		ImageButton share_wx = (ImageButton) share_layout.findViewById(R.id.share_btn_1);
		ImageButton share_pyq = (ImageButton) share_layout.findViewById(R.id.share_btn_2);
		ImageButton share_qq = (ImageButton) share_layout.findViewById(R.id.share_btn_3);

		set_btn_image(share_wx, Files + "share_wx.png", Files + "share_wx_1.png", 10000);
		set_btn_image(share_pyq, Files + "share_pyq.png", Files + "share_pyq_1.png", 10001);
		set_btn_image(share_qq, Files + "share_qq.png", Files + "share_qq_1.png", 10002);

		ImageView share_layout_bk = (ImageView) share_layout.findViewById(R.id.share_layout_bk);
		share_layout_bk.setOnTouchListener(new View.OnTouchListener() { // 拦截点击
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

		share_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					share_layout.setVisibility(View.INVISIBLE);
				}
				return true;
			}
		});
	}
	/**
	 * Tags 10000 to 10002 send share index 0 to 2 to Lua on the GL thread; for example, 10001
	 * sends index 1. Tag 10003 calls Tx_live_exit_live. Other tags do nothing.
	 */
	public void btn_callback(final int bTag) {
		if ((bTag >= 10000) && (bTag <= 10002)) {
			mContext.runOnGLThread(new Runnable() {
				public void run() {
					String lua_params = "";

					lua_params = String.format("{'module':'Tx_Live_Player_MSG' , 'data':{'msg':'TX_LIVE_PLAYER_SHARE', 'param':{'index':'%d'}}}", bTag - 10000);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("g_function", lua_params);
				}
			});
		} else if (bTag == 10003) {
			Tx_live_exit_live();
		}
	}
	/**
	 * Shows the normal image at once. On press it switches to the pressed image and fires
	 * btn_callback, so the action happens on press, not on release; release restores the normal
	 * image. Returning false lets the button's own touch handling continue.
	 */
	public void set_btn_image(final ImageButton btn, final String nFile, final String cFile, final int btnTag) {
		/*
		 * 设置常态图片
		 */
		try {
			InputStream is = mContext.getAssets().open(nFile);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			btn.setImageBitmap(bmp);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						InputStream is = mContext.getAssets().open(cFile);
						Bitmap bmp = BitmapFactory.decodeStream(is);
						btn.setImageBitmap(bmp);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mContext.btn_callback(btnTag);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					try {
						InputStream is = mContext.getAssets().open(nFile);
						Bitmap bmp = BitmapFactory.decodeStream(is);
						btn.setImageBitmap(bmp);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	/**
	 * An empty fallback becomes kuang.png. If ImgUrl cannot be opened from assets the fallback is
	 * shown instead; for example, init_share_layout_widget passes "" and so falls back to
	 * kuang.png.
	 */
	public void set_Image_View(final ImageView iView, String ImgUrl, String nImgUrl) {
		if (nImgUrl == "") {
			nImgUrl = "res/ui_v3/idol_live/kuang.png";
		}
		try {
			mContext.getAssets().open(ImgUrl).close();
		} catch (Exception ex) {
			ImgUrl = nImgUrl;
			Log.d(TAG, "警告,该文件不存在:" + ImgUrl);
			ex.printStackTrace();
		}
		try {
			InputStream is = mContext.getAssets().open(ImgUrl);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			iView.setImageBitmap(bmp);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Looks up the live room widgets in action_view, so that view must already be inflated. It
	 * sets the starting visibility, loads button images, installs the touch and editor listeners,
	 * and binds the three list adapters.
	 */
	private void init_tx_live_action_widget() {
		ImageButton return_btn = (ImageButton) mContext.action_view.findViewById(R.id.tx_live_return_btn);
		ImageButton lucida_btn = (ImageButton) mContext.action_view.findViewById(R.id.tx_live_lucida_info_btn);

		ImageButton gift_btn = (ImageButton) mContext.action_view.findViewById(R.id.tx_live_gift_btn);
		ImageButton praise_btn = (ImageButton) mContext.action_view.findViewById(R.id.tx_live_praise_btn);
		ImageButton chat_btn = (ImageButton) mContext.action_view.findViewById(R.id.tx_live_chat_btn);

		listView = (ListView) mContext.action_view.findViewById(R.id.tx_live_listview);


		barrage	= (BarrageView) mContext.action_view.findViewById(R.id.barrageView);


		edit_box_layout = (FrameLayout) mContext.action_view.findViewById(R.id.edit_box_layout);
		edittext = (EditText) edit_box_layout.findViewById(R.id.tx_live_edittext);

		praise_layout = (PeriscopeLayout) mContext.action_view.findViewById(R.id.praise_layout);

		share_layout = (FrameLayout) mContext.action_view.findViewById(R.id.share_layout);

		input_help_layout = (FrameLayout) mContext.action_view.findViewById(R.id.input_help_layout);

		sw_frameLayout = (FrameLayout) mContext.action_view.findViewById(R.id.sw_frameLayout);

		gift_layout = (FrameLayout) mContext.action_view.findViewById(R.id.gift_layout);
		filpper = (Gift_layout) gift_layout.findViewById(R.id.gift_item_layout);
		filpper.setPLayout(gift_layout);

		ImageView gift_image = (ImageView) gift_layout.findViewById(R.id.gift_item_backgroud);
		ImageButton gift_action_btns_3 = (ImageButton) gift_layout.findViewById(R.id.gift_action_btns_3);

		// Input panels start GONE and take no space; the gift and share panels start INVISIBLE,
		// keeping their layout.
		input_help_layout.setVisibility(View.GONE);
		edit_box_layout.setVisibility(View.GONE);

		gift_layout.setVisibility(View.INVISIBLE);

		share_layout.setVisibility(View.INVISIBLE);

		Tx_live_get_and_show_view(3, 0);
		init_share_layout_widget();

		// All seven images load in one try block, so a missing asset leaves that button and every
		// later one without an image.
		try {
			InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/ditu_1.png");
			Bitmap bmp = BitmapFactory.decodeStream(is);
			gift_image.setImageBitmap(bmp);
			is.close();

			is = mContext.getAssets().open("res/ui_v3/idol_live/anniu-1.png");
			bmp = BitmapFactory.decodeStream(is);
			gift_action_btns_3.setImageBitmap(bmp);
			is.close();

			is = mContext.getAssets().open("res/ui_v3/idol_live/tuichu_0.png");
			bmp = BitmapFactory.decodeStream(is);
			return_btn.setImageBitmap(bmp);
			is.close();

			is = mContext.getAssets().open("res/ui_v3/idol_live/dianzan_0.png");
			bmp = BitmapFactory.decodeStream(is);
			lucida_btn.setImageBitmap(bmp);
			is.close();

			is = mContext.getAssets().open("res/ui_v3/idol_live/songli_0.png");
			bmp = BitmapFactory.decodeStream(is);
			gift_btn.setImageBitmap(bmp);
			is.close();

			is = mContext.getAssets().open("res/ui_v3/idol_live/dianzan_0.png");
			bmp = BitmapFactory.decodeStream(is);
			praise_btn.setImageBitmap(bmp);
			is.close();

			is = mContext.getAssets().open("res/ui_v3/idol_live/liaotian_0.png");
			bmp = BitmapFactory.decodeStream(is);
			chat_btn.setImageBitmap(bmp);
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each press flips shield: true shows the barrage with dianzan_0, false hides it with
		// dianzan_1.
		lucida_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mContext.shield = mContext.shield ? false : true;

						String shield_url = "";

						if (mContext.shield) {
							shield_url = "dianzan_0.png";

							barrage.setVisibility(View.VISIBLE);
						} else {
							shield_url = "dianzan_1.png";

							barrage.setVisibility(View.INVISIBLE);
						}

						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/" + shield_url);
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		// Pressing shows the input panels, focuses the text field and toggles the soft keyboard;
		// release only restores the button image.
		chat_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/liaotian_1.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();

						Log.d(TAG, "chat_btn()");

						edit_box_layout.setVisibility(View.VISIBLE);
						input_help_layout.setVisibility(View.VISIBLE);

						edittext.requestFocus();
						InputMethodManager inputManager = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/liaotian_0.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		// Exit is triggered on press, before release.
		return_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/tuichu_1.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();
						;

						Log.d(TAG, "return_btn()");
						Tx_live_exit_live();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/tuichu_0.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		// Asks Lua for the gift data on the GL thread; the Lua side is expected to drive the gift
		// panel from there.
		gift_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/songli_1.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();
						;

						Log.d(TAG, "gift_btn()");

						mContext.runOnGLThread(new Runnable() {
							public void run() {
								String lua_params = "";

								lua_params = String.format("{'module':'Tx_Live_Player_MSG' , 'data':{'msg':'TX_LIVE_PLAYER_GIFT_GET_DATA', 'param':0}}");
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("g_function", lua_params);
							}
						});
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/songli_0.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});


		// Sends the gift at the flipper's selected index. Example: selected tag 2 with
		// gift_goods[2].ID 17 sends {'goodsID':'17'}. The ID is read on the GL thread, where a
		// failure is only logged.
		gift_action_btns_3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/anniu-2.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();
						;

						Log.d(TAG, "Now Select is " + filpper.get_select_tag());

						int gIndex = filpper.get_select_tag();
						final JSONObject gInfo = (JSONObject) mContext.gift_goods.get(gIndex);

						mContext.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								try {
									String lua_params = "";
									lua_params = String.format("{'module':'Tx_Live_Player_MSG', 'data':{'msg':'TX_LIVE_PLAYER_GIFT', 'param':{'goodsID':'%d'}}}", gInfo.getInt("ID"));
									Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("g_function", lua_params);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/anniu-1.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		praise_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/dianzan_1.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();
						;

						Log.d(TAG, "praise_btn()");

						mContext.runOnGLThread(new Runnable() {
							public void run() {
								String lua_params = "";

								lua_params = String.format("{'module':'Tx_Live_Player_MSG' , 'data':{'msg':'TX_LIVE_PLAYER_PRAISE', 'param':0}}");
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("g_function", lua_params);
							}
						});

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/dianzan_0.png");
						Bitmap bmp = BitmapFactory.decodeStream(is);
						((ImageButton) v).setImageBitmap(bmp);
						is.close();
						;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.d(TAG, "actionId: " + actionId);
				// Submits on the IME Done action, or on an Enter key-down from a hardware key
				// event, which carries a non-null KeyEvent.
				if (actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && (event.getAction() == KeyEvent.ACTION_DOWN))) {
					keyWord = v.getText().toString().trim();
					if (null == keyWord) {
						keyWord = "";
					} else {
						Log.d("*** EditText ***", "IME_ACTION_DONE: " + keyWord);
						mContext.runOnGLThread(new Runnable() {
							public void run() {
								String lua_params = "";

								// Backslashes are escaped before quotes so the quote escapes are
								// not doubled. Example: a\'b becomes a\\\'b; reversing the order
								// would produce a\\\\'b and end the quoted string early.
								lua_params = String.format("{'module':'Tx_Live_Player_MSG' , 'data':{'msg':'TX_LIVE_PLAYER_CHAT', 'param':'%s'}}", keyWord.replace("\\", "\\\\").replace("'", "\\'"));
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("g_function", lua_params);
							}
						});


						// Panels are hidden and the field cleared 100 ms after submission, on a
						// Handler tied to the UI thread's looper.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								Log.d("*** EditText ***", "postDelayed(): ");

								input_help_layout.setVisibility(View.GONE);
								edit_box_layout.setVisibility(View.GONE);

								edittext.clearFocus();
								edittext.setText("");

							}
						}, 100);
					}
				}
				// Returning false lets the IME's default action still run.
				return false;
			}
		});



		// A press anywhere on the gift panel's background closes it and resets the flipper; the
		// touch is consumed.
		gift_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d(TAG, "gift_layout onDown");
					gift_layout.setVisibility(View.INVISIBLE);
					filpper.unInitView();
				}
				return true;
			}
		});

		// 单击关闭输入界面
		input_help_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d(TAG, "input_help_layout.setOnTouchListener()");

				int action = MotionEventCompat.getActionMasked(event);
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					}

					new Handler().postDelayed(new Runnable() {
						public void run() {
							Log.d("*** EditText ***", "postDelayed(): ");

							edit_box_layout.setVisibility(View.GONE);
							input_help_layout.setVisibility(View.GONE);

							edittext.clearFocus();
							edittext.setText("");
						}
					}, 100);
				}
				return true;
			}
		});

		// Each adapter shares its list object, so later changes to clList, cmList or vrList show
		// up after a notifyDataSetChanged.
		clList = new ArrayList<String>();
		clAdapter = new ChatListAdapter(mContext, clList);
		listView.setAdapter(clAdapter);

		cmList = new ArrayList<String>();
		comment_Adapter = new comment_grid_adapter(mContext, cmList);
		commentGV = (GridView) mContext.action_view.findViewById(R.id.comment_message_grid);
		commentGV.setAdapter(comment_Adapter);

		vrList = new ArrayList<String>();
		vote_result_Adapter = new vote_result_adapter(mContext, vrList);
		voteListView = (ListView) mContext.action_view.findViewById(R.id.veto_result_listview);
		voteListView.setAdapter(vote_result_Adapter);

	}

	public static int Tx_live_open_gift_view(String JData) {
		return 0;
	}

	public static int Tx_live_gift_back_view(String JData) {
		return 0;
	}

	/**
	 * Returns 0 at once and posts the work to the UI thread. The JSON must parse and contain an
	 * int "ret"; otherwise the exception is logged and no heart animation is added.
	 */
	public static int Tx_live_like_back_msg(final String jData) {

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jo = new JSONObject(jData);
					int ret = jo.getInt("ret");

					mContext.praise_layout.addHeart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return 0;
	}

	public static int Tx_live_add_chat_item(String who, String chat, int barrage) {
		return 0;
	}

	public static int Tx_live_enter_room(String lucida_id, String chanel) {
		Log.d("liteavsdk", "Lucida ID : " + lucida_id);

		return 0;
	}

	public static int Tx_live_get_comment_message(int EndTime, int LiveID, String sData) {
		return 0;
	}

	public static int Tx_live_get_comment_result(int endTime, String sData) {
		return 0;
	}

	public static View Tx_live_get_and_show_view(int wID, int bVisible) {
		return null;
	}

	public static int Tx_live_start_summary(int eTime, int oTime) {
		return 0;
	}

	public static int Tx_live_end_summary(int oTime) {
		return 0;
	}

	public static int Tx_live_exit_live() {
		mContext.runOnGLThread(new Runnable() {
			public void run() {
			}
		});
		return 0;
	}

	public static int Tx_live_exit_room(String lucida_id) {
		Log.d("liteavsdk", "goBack Game!!!");
		mContext.runOnUiThread(new Runnable() {
			public void run() {


			}
		});
		return 0;
	}

	/**
	 * Builds a web share with a thumbnail loaded from imageUrl and starts it with umShareListener
	 * as callback.
	 */
	private void shareWeb(SHARE_MEDIA sharetype, String targetUrl, String title, String content, String imageUrl) {
		UMImage thumb = new UMImage(mContext, imageUrl); // 网络图片
		UMWeb web = new UMWeb(targetUrl);
		web.setThumb(thumb); // 缩略图
		web.setDescription(content);// 描述
		web.setTitle(title);// 标题

		new ShareAction(mContext).withMedia(web).setPlatform(sharetype).setCallback(umShareListener).share();
	}

	/**
	 * Share results are only logged, and errors containing "2008" show an install toast; Lua is
	 * never told whether a share succeeded.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (platform == SHARE_MEDIA.WEIXIN && t.getMessage().contains("2008")) {
				Toast.makeText(getApplicationContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
			} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE && t.getMessage().contains("2008")) {
				Toast.makeText(getApplicationContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
			} else if (platform == SHARE_MEDIA.QQ && t.getMessage().contains("2008")) {
				Toast.makeText(getApplicationContext(), "请先安装QQ客户端", Toast.LENGTH_LONG).show();
			} else if (platform == SHARE_MEDIA.SINA && t.getMessage().contains("2008")) {
				Toast.makeText(getApplicationContext(), "请先安装新浪微博客户端", Toast.LENGTH_LONG).show();
			}
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	private void selectImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
	}

	/**
	 * Only runs when some app handles image capture. createImageFile first sets mCurrentPhotoPath
	 * to the empty target file, which the camera fills before onActivityResult resizes it.
	 */
	private void takeImage() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// 保存成功-开启intent
			if (photoFile != null) {
				Uri photoURI = Uri.fromFile(photoFile);
				takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(takePictureIntent, TAKE_IMAGE_REQUEST_CODE);
			}
		}
	}

	/**
	 * Creates JPEG_<millis>_<random>.jpg in the app's external Pictures directory;
	 * File.createTempFile uses the system temp directory if that directory is null. Every call
	 * also repoints mCurrentPhotoPath at the new file.
	 */
	private File createImageFile() throws IOException {
		String imageFileName = "JPEG_" + new Date().getTime() + "_";

		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
		);

		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Decodes bounds only, then decodes subsampled. Example: a 3000x4000 photo with target
	 * 720x1280 gives min(4, 3) = 3. The decoder rounds inSampleSize down to a power of two, so it
	 * uses 2 and yields 1500x2000. A photo smaller than the target gives 0, which the decoder
	 * treats as 1. A picture that cannot be decoded leaves mCurrentPhotoPath empty ("" is reported).
	 */
	private void createThumbPic(int targetW, int targetH) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		if (bitmap == null) {
			mCurrentPhotoPath = "";
			return;
		}
		// The EXIF angle is read from mCurrentPhotoPath before saveImage repoints it at the copy,
		// so the rotation uses the original file's tag and the saved copy comes out upright.
		bitmap = rotateBitmapByDegree(bitmap, getBitmapDegree(mCurrentPhotoPath));
		saveImage(bitmap);
	}


	/**
	 * Writes the bitmap as JPEG at quality 100 into a fresh file from createImageFile, which moves
	 * mCurrentPhotoPath to that file. If creating the file fails the path is left unchanged; if
	 * only opening the stream fails it points at an empty file.
	 */
	public void saveImage(Bitmap bmp) {
		FileOutputStream fos;
		try {
			File file = createImageFile();
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void weiboLogin(){
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
	}

	/**
	 * Stores the user id and name as the saved login user through PreferencesUtil.
	 */
	private static void loginSuccessJiuyouHandle(String uid, String username) {
		PreferencesUtil preferencesUtil = new PreferencesUtil(mContext);
		User user = new User();
		user.setUsername(username);
		user.setId(uid);
		preferencesUtil.saveLoginUserNameForLrs(user);
	}

	/**
	 * Reports the outcome to Lua as JiuyouPayResult with "Success", "Failed" or "Cancel"; the
	 * waiting state is not reported. dao must be set, which happens at the end of onCreate.
	 */
	private static void jiuyouPay(String server, String name, String body, String price) {

		PayInfo payInfo = new PayInfo();
		payInfo.setServer(server);
		payInfo.setSubject(name);
		payInfo.setBody(body);
		payInfo.setPrice(price);
		dao.Pay(mContext, payInfo, new OnPayListener() {
			@Override
			public void onPayWaiting() {
			}

			@Override
			public void onPaySuccess(String outTradeNo) {
				reEventMsg("JiuyouPayResult", "Success");
			}

			@Override
			public void onPayFailed() {
				reEventMsg("JiuyouPayResult", "Failed");
			}

			@Override
			public void onPayCancel() {
				reEventMsg("JiuyouPayResult", "Cancel");
			}
		});
	}

	/**
	 * Applies immersive sticky full screen only when a navigation bar was detected and the API
	 * level is 19 or higher.
	 */
	private void hideSystemUI(){
        if(hasBar && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(
	            	 View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
	                | View.SYSTEM_UI_FLAG_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	            );
        }
	}
	   
    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the system property
     * qemu.hw.mainkeys override it: "1" means no bar and "0" means a bar. If the property cannot
     * be read by reflection, the resource value stands.
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
    	boolean hasNavigationBar = false;
    	
		 Resources rs = context.getResources();
		 int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		 if (id > 0) {
		 hasNavigationBar = rs.getBoolean(id);
		 }
		 try {
			 Class systemPropertiesClass =
			 Class.forName("android.os.SystemProperties");
			 Method m =
			 systemPropertiesClass.getMethod("get",String.class);
			 String navBarOverride =(String) m.invoke(systemPropertiesClass,"qemu.hw.mainkeys");
			 if ("1".equals(navBarOverride)) { hasNavigationBar = false; 
			 } else if ("0".equals(navBarOverride)) {
			 hasNavigationBar = true; }
		 } catch (Exception e) {
		 }
		 return hasNavigationBar;
	}
	
	private static native boolean nativeIsDebug();

	private static native boolean nativeIsLandScape();

	/**
	 * Implemented in native code; every result this activity reports to the game goes through it
	 * as a command name plus a string parameter.
	 */
	public static native boolean reEventMsg(String commandStr, String paramStr);

	/**
	 * getItem returns the position rather than the element, and getView only inflates the row
	 * layout and binds no data from the list.
	 */
	public class comment_grid_adapter extends BaseAdapter {

		private Context context;
		private List list;

		comment_grid_adapter(Context context, List list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.tx_live_comment_item, null);
			}
			return convertView;
		}

	}

	/**
	 * Each entry is shown as "name:text". The name label gets everything up to and including the
	 * first colon, and the title gets the whole string.
	 */
	public class ChatListAdapter extends BaseAdapter {
		private Context context;
		private List list;

		public ChatListAdapter(Context context, List lList) {
			this.context = context;
			list = lList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.tx_live_chat_item, null);
			}

			String s_Chat = list.get(position) + "";

			// Without a colon indexOf returns -1, so substring(0, 0) leaves the name label empty.
			// Example: "Ann:hi" gives the name "Ann:".
			int sIndex = s_Chat.indexOf(":");

			String s_Title = s_Chat;
			String s_Name = s_Chat.substring(0, sIndex + 1);

			TextView TName = (TextView) convertView.findViewById(R.id.chat_name);
			TName.setTypeface(mContext.typeface);
			TName.setText(s_Name);


			final TextView TTitle = (TextView) convertView.findViewById(R.id.chat_title);


			s_Title.getBytes();

			// Runs later from the view's queue, after the setText below, and sizes the title at 20
			// dp per line. Example: 3 lines at density 2.0 give a height of 120 px.
			TTitle.post(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "行数：" + TTitle.getLineCount());

					int lCount = TTitle.getLineCount();

					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(TTitle.getLayoutParams());

					textParams.height = dip2px(context, lCount * 20);
					TTitle.setLayoutParams(textParams);

				}
			});

			TTitle.setText(s_Title);

			return convertView;
		}
	}

	/**
	 * Reads rows from mContext.vrList, the same list it was built with in
	 * init_tx_live_action_widget. Any exception while binding a row is logged and leaves the rest
	 * of that row unfilled.
	 */
	public class vote_result_adapter extends BaseAdapter {
		private Context context;
		private List list;

		public vote_result_adapter(Context context, List lList) {
			this.context = context;
			list = lList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.tx_live_vote_result_item, null);
			}

			try {
				JSONObject column = (JSONObject) mContext.vrList.get(position);

				TextView sNum = (TextView) convertView.findViewById(R.id.textView01);
				// Ranks start at 2 because position 0 is shown as "第2名".
				sNum.setText("第" + (position + 2) + "名");
				sNum.setTypeface(mContext.typeface);

				String s_gender = "res/ui_v3/idol_live/nvv.png";

				// Gender 1 selects the male icon; any other value selects the female icon.
				if (column.getInt("Gender") == 1) {
					s_gender = "res/ui_v3/idol_live/nan.png";
				}
				ImageView gender_img = (ImageView) convertView.findViewById(R.id.imageView3);

				InputStream is = mContext.getAssets().open(s_gender);
				Bitmap bmp = BitmapFactory.decodeStream(is);
				gender_img.setImageBitmap(bmp);
				is.close();

				TextView sName = (TextView) convertView.findViewById(R.id.textView8);
				sName.setText(column.getString("Name"));
				sName.setTypeface(mContext.typeface);

				TextView sVote = (TextView) convertView.findViewById(R.id.textView9);
				sVote.setText("得票数:" + column.getInt("VoteNum"));
				sVote.setTypeface(mContext.typeface);
			} catch (Exception ee) {
				ee.printStackTrace();
			}

			return convertView;
		}
	}
}
