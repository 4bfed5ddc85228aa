/*
 * Wraps several SharedPreferences files. The main file holds the remember flag, a JSON list of
 * remembered User accounts and the last SMS send time, while separate files hold the last login
 * name and password. Edits to the account list read the whole list, change it in memory and write
 * the whole JSON back, matching entries by username. Every write uses commit(), so it is finished
 * when the method returns. saveLoginUserNameForLrs also stores the user in the BaseDevice
 * singleton that MobileMarketService reads.
 */
package com.torlevel.androidtools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.bean.BaseDevice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Preferences工具类
 * 
 */
public class PreferencesUtil {

	private SharedPreferences pref;
	private final String PREFERENCES_NAME = "com_9you_login_preferences";
	private Gson gson;
	private Context mContext;

	public PreferencesUtil(Context context) {
		pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		gson = new Gson();
		mContext = context;
	}
	
	public boolean isRememberAccount(){
		boolean remember = pref.getBoolean("remember_account", false);
		return remember;
	}
	
	public void setRememberAccount(boolean remember){
		pref.edit().putBoolean("remember_account", remember).commit();
	}
	
	/**
	 * Returns a new empty, mutable list when nothing is saved yet, so callers can add to it
	 * directly. Otherwise Gson rebuilds the list from the stored JSON.
	 */
	public List<User> getAccounts(){
		String sUsers = pref.getString("remember_accounts", null);
		List<User> list;
		if(sUsers == null){
			list = new ArrayList<User>();
		}else{	
			Type type = new TypeToken<List<User>>(){}.getType();			 
			list = gson.fromJson(sUsers, type);
		}
		return list;
	}
	
	/**
	 * First removes any entry with the same username, so the list holds at most one entry per name
	 * and the newest ends up last. For example, saving "a" into [a, b] gives [b, a]. Stored users
	 * need a non-null username, because equals is called on them.
	 */
	public void saveAccounts(User u){
		List<User> users = getAccounts();
		//移除已有的用户名
		Iterator<User> iterator = users.iterator();
		while(iterator.hasNext()){
			User user = iterator.next();
			if(user.getUsername().equals(u.getUsername())){
				iterator.remove();
			}	
		}
		users.add(u);
		pref.edit().putString("remember_accounts", gson.toJson(users)).commit();
	}
	
	/**
	 * Returns the list as saved, so the caller can refresh without reading again. Removing a name
	 * that is not present rewrites the same list.
	 */
	public List<User> removeAccount(User u){
		List<User> users = getAccounts();
		Iterator<User> iterator = users.iterator();
		while(iterator.hasNext()){
			User user = iterator.next();
			if(user.getUsername().equals(u.getUsername())){
				iterator.remove();
			}	
		}
		pref.edit().putString("remember_accounts", gson.toJson(users)).commit();
		return users;
	}
	
	public void saveSMSSendTime(long time){
		pref.edit().putLong("sms_send_time", time).commit();
	}
	
	public long getSMSSendTime(){
		// 0 means no send time has been saved yet.
		return pref.getLong("sms_send_time", 0);
	}
	
	public void saveLoginUserName(String userName) {
		// Uses its own "loginUserName" file, apart from PREFERENCES_NAME, so delLoginUserName can
		// clear it without touching the account list.
		SharedPreferences preferences = mContext.getSharedPreferences("loginUserName", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("username", userName);
		editor.commit();
	}

	public String loadLoginUserName() {
		SharedPreferences preferences = mContext.getSharedPreferences("loginUserName", Context.MODE_PRIVATE);
		return preferences.getString("username", "");
	}
	
	public void saveLoginUserPassword(String userPassword) {
		// Kept in a separate "loginUserPassword" file that delLoginUserName does not clear.
		SharedPreferences preferences = mContext.getSharedPreferences("loginUserPassword", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("userpassword", userPassword);
		editor.commit();
	}
	
	public String loadLoginUserPassWard() {
		SharedPreferences preferences = mContext.getSharedPreferences("loginUserPassword", Context.MODE_PRIVATE);
		return preferences.getString("userpassword", "");
	}
	
	/**
	 * 保存登陆的用户名
	 * @param user
	 */
	public void saveLoginUserNameForLrs(User user) {
		//写入到baseDevice
		BaseDevice baseDevice = BaseDevice.getInstance();
		// Sets the in-memory user before persisting the name, so recordOrderInfo sends this user's
		// name as uid.
		baseDevice.setUser(user);
		SharedPreferences preferences = mContext.getSharedPreferences("loginUserName", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("username", user.getUsername());
		editor.commit();
	}

	/**
	 * 清除存储的玩家登陆过的号码
	 */
	public void delLoginUserName() {
		SharedPreferences preferences = mContext.getSharedPreferences("loginUserName", Context.MODE_APPEND);
		Editor editor = preferences.edit();
		// clear() removes every key in this file, which the methods here only ever fill with
		// "username".
		editor.clear();
		editor.commit();
	}
}
