/*
 * Reports carrier billing orders to a server by HTTP POST. recordOrderInfo logs an order's details
 * when it is placed, and recordOrderResult reports the payment outcome afterwards. recordOrderInfo
 * reads everything from the BaseDevice singleton and the static fields of SMSStatusBean, so those
 * must be filled before it runs. Both methods build a parameter map and add a field "s", which is
 * the MD5 of the values joined in a fixed order plus a constant suffix. Each returns the response
 * body.
 */
package com.torlevel.androidtools.mobilemarket;

import android.util.Log;

import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.EncryptUtil;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.SMSStatusBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 移动MM计费
 * 
 */
public class MobileMarketService {
	
	private static String TAG = "MobileMarketService";
	private static BaseDevice baseDevice = BaseDevice.getInstance();
	private static SMSStatusBean statusBean = SMSStatusBean.getInstance();

	/**
	 * 记录移动MM订单信息
	 * @return
	 * String 返回结果
	 */
	public static String recordOrderInfo(){
		String resultMsg = "";
		try{
			Map<String, Object> map = new HashMap<String ,Object>();
			String channel = baseDevice.getChannelNo();
			String clientId = baseDevice.getClientId();
			String server = SMSStatusBean.getServer();
			String order_id = SMSStatusBean.getOrderId();
			String imei = baseDevice.getiMei();
			String iccid = baseDevice.getIccid();
			String pay_type = "china_mobile";
			String subject = SMSStatusBean.getSubject();
			String body = SMSStatusBean.getBody();
			// uid stays empty when no user is set, so the "uid" parameter and the signed string
			// still agree.
			String uid = "";
			int price = SMSStatusBean.getOrderAmount();
			User user = baseDevice.getUser();
			if(user != null){
				uid = user.getUsername();
			}
			
			map.put("game", clientId);
			map.put("channel", channel);
			map.put("server", server);
			map.put("order_id", order_id);
			map.put("imei", imei);
			map.put("iccid", iccid);
			map.put("uid", uid);
			map.put("pay_type", pay_type);
			map.put("subject", subject);
			map.put("body", body);
			map.put("price", price);
			// The join order must match the receiver's check, because reordering changes the
			// digest. The int price is appended as decimal text, so 600 becomes "600", and a null
			// field becomes the text "null".
			String s = channel + clientId + server + order_id + imei + iccid + uid + pay_type + subject + body + price + "SIGN_SALT_PLACEHOLDER";
			s = EncryptUtil.getMD5(s);
			map.put("s", s);
			String url = Constants.SAVE_PAYMENT_LOG_URL;
			String params = AndroidUtil.generateParam(map);
			resultMsg = AndroidUtil.sendPost(url, params, 10000);		
		}catch(Exception e){
			// Any failure, including a network error, is only logged and leaves resultMsg empty,
			// so callers cannot tell it apart from an empty response.
			Log.e(TAG , "记录移动MM订单信息出错",e);
		}
		
		return resultMsg;
	}
	
	
	public static String recordOrderResult(String order_id,String price,String paySats){
		String resultMsg = "";
		
		try{
			Map<String, Object> map = new HashMap<String ,Object>();
			
			map.put("order_id", order_id);
			map.put("price", price);	// 订单金额
			map.put("success", paySats);	// 是否成功支付
			// Uses the same signing scheme as recordOrderInfo, but over only the three arguments
			// in this order. Here price arrives already as text.
			String s = order_id + price + paySats + "SIGN_SALT_PLACEHOLDER";
			s = EncryptUtil.getMD5(s);
			map.put("s", s);
			String url = Constants.CLIENT_PAYMENT_NOTIFY_URL;
			String params = AndroidUtil.generateParam(map);
			resultMsg = AndroidUtil.sendPost(url, params, 10000);		
		}catch(Exception e){
			Log.e(TAG , "移动MM支付完成后，更新订单状态出错",e);
		}		
		return resultMsg;
	}
}
