/*
 * Links this install to a server-side device record, so that the player can later be sent to a
 * binding page. requestRetrieveUser4Device asks the server for a device id and key and stores them
 * in private SharedPreferences. requestRetrieveUser4Config asks whether binding is enabled and,
 * when both stored values exist, opens the returned URL. requestRetrieveUser4Login encrypts role
 * info with the stored key and reports it. All three are gated by the RETRIEVE_USER property, and
 * the config and login steps do nothing until the device step has stored both values.
 */
package com.lorlatia.lgsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlatia.lgsdk.base.utils.WgetDoneCallback;

import org.cocos2dx.lua.utils.NetUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RetrieveUser {
    private static final String TAG = "LGSDK RetrieveUser";
    private static final String LGSdk_SP = "LGSdk_SP";
    private static final String LGSdkDeviceId_key = "LGSdkDeviceId_key";
    private static final String LGSdkDeviceKey_key = "LGSdkDeviceKey_key";

    private SdkBase mSdkBase;
    private Context myCtx;
    private SharedPreferences sp;
    /**
     * The endpoint names are appended with no separator, so this setting must already end where
     * "config", "device" or "login" can follow directly.
     */
    private final String USER_URL; // from settings.json

    RetrieveUser(SdkBase sdk, Context context)
    {
        mSdkBase = sdk;
        myCtx = context;
        USER_URL = LgSdkUtils.setting(context, "retrieve");
        // One preferences file holds both values, so they persist across launches and are shared
        // by all three requests.
        sp = myCtx.getSharedPreferences(LGSdk_SP, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the values are on disk before the network callback returns.
     * Empty strings are stored as given.
     */
    private void setLGSdkSp(String key, String str)
    {
        sp
                .edit()
                .putString(key, str)
                .commit();

    }

    /**
     * A missing key comes back as "" rather than null, which is why every caller tests with
     * TextUtils.isEmpty.
     */
    private String getLGSdkSp(String key)
    {
        return sp
                .getString(key, "");
    }

    /******************************************************
     联网查询归流配置，可归流且已有设备号时打开绑定url
     *******************************************************/
    void requestRetrieveUser4Config() {
        // The default is RETRIEVE_USER_FALSE, so the feature stays off unless the property is
        // explicitly RETRIEVE_USER_TRUE.
        boolean retrieveUserEnable = mSdkBase.getPropInt("RETRIEVE_USER", ConstProp.RETRIEVE_USER_FALSE) == ConstProp.RETRIEVE_USER_TRUE;

        if(!retrieveUserEnable) {
            return;
        }

        // For example, channel c, gameid g and platform p give USER_URL +
        // "config?channel=c&gameid=g&platform=p".
        String url = USER_URL  + String.format("config?channel=%s&gameid=%s&platform=%s",
                mSdkBase.getChannel(),
                mSdkBase.getPropStr("GAMEID"),
                mSdkBase.getPlatform());
        LgSdkUtils.d(TAG, "requestRetrieveUser4Config url:" + url);
        NetUtil.wget(url, new WgetDoneCallback() {
            @Override
            public void ProcessResult(String result) {

                // A null result is dropped without any log line.
                if(result == null) {
                    return;
                }
                LgSdkUtils.d(TAG, "requestRetrieveUser4Config result:" + result);
                JSONObject jsonObj;
                JSONTokener jsonParser = new JSONTokener(result);
                try {
                    jsonObj = new JSONObject(jsonParser);
                    // optBoolean returns false when the field is absent, so a reply without
                    // enable_bind opens nothing.
                    boolean enableBind = jsonObj.optBoolean("enable_bind");
                    if(enableBind) // 可归流
                    {
                        String deviceId = getLGSdkSp(LGSdkDeviceId_key);
                        String deviceKey = getLGSdkSp(LGSdkDeviceKey_key);
                        // The full URL is built before the empty check, but only the base URL is
                        // logged, so the device key never reaches the log here.
                        final String bindUrl = jsonObj.optString("url") +
                                String.format("?device_id=%s&device_key=%s", deviceId, deviceKey);
                        LgSdkUtils.d(TAG, "bindUrl:" + jsonObj.optString("url"));
                        // If the device step has not stored both values yet, nothing opens; a
                        // later call after requestRetrieveUser4Device finishes would open the
                        // page.
                        if(TextUtils.isEmpty(deviceId)|| TextUtils.isEmpty(deviceKey)) {
                            LgSdkUtils.d(TAG, "RetrieveUser not bind");
                            return;
                        }
                        ((Activity) myCtx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(bindUrl);
                                intent.setData(content_url);
                                // The URL is handed to whichever app handles ACTION_VIEW, in its
                                // own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                myCtx.startActivity(intent);
                            }
                        });
                    }

                } catch (JSONException e) {
                    LgSdkUtils.d(TAG, "requestRetrieveUser4Config:" + e.getMessage());
                }
            }
        });
    }

    /******************************************************
     联网获取设备号，本地已保存设备号时不再查询
     *******************************************************/
    void requestRetrieveUser4Device()
    {
        boolean retrieveUserEnable = mSdkBase.getPropInt("RETRIEVE_USER", ConstProp.RETRIEVE_USER_FALSE) == ConstProp.RETRIEVE_USER_TRUE;

        String deviceId = getLGSdkSp(LGSdkDeviceId_key);
        String deviceKey = getLGSdkSp(LGSdkDeviceKey_key);

        // A request is made only when the feature is on and at least one stored value is empty,
        // for example when an id is stored but the key is "".
        if(!retrieveUserEnable || !(TextUtils.isEmpty(deviceId)|| TextUtils.isEmpty(deviceKey))) {
            return;
        }

        // Sends the IMSI, MAC address and phone model from LgSdkUtils along with the channel, game
        // and platform.
        String url = USER_URL  + String.format("device?channel=%s&gameid=%s&platform=%s&imsi=%s&mac=%s&mobilemodel=%s",
                mSdkBase.getChannel(),
                mSdkBase.getPropStr("GAMEID"),
                mSdkBase.getPlatform(),
                LgSdkUtils.getMobileIMSI(myCtx),
                LgSdkUtils.getMacAddress(myCtx),
                LgSdkUtils.getMobileModel());
        LgSdkUtils.d(TAG, "requestRetrieveUser4Device url:" + url);
        NetUtil.wget(url, new WgetDoneCallback() {
            @Override
            public void ProcessResult(String result) {

                if(result == null) {
                    return;
                }
                // Unlike the config reply, this result is not logged, because it carries the
                // device key.
                LgSdkUtils.d(TAG, "requestRetrieveUser4Device result received");
                JSONObject jsonObj;
                JSONTokener jsonParser = new JSONTokener(result);
                try {
                    jsonObj = new JSONObject(jsonParser);
                    // optString yields "" for a missing field. That empty value is saved, and the
                    // next call to this method will ask the server again.
                    String deviceId = jsonObj.optString("device_id");
                    String deviceKey = jsonObj.optString("device_key");

                    setLGSdkSp(LGSdkDeviceId_key, deviceId);
                    setLGSdkSp(LGSdkDeviceKey_key, deviceKey);

                } catch (JSONException e) {
                    LgSdkUtils.d(TAG, "requestRetrieveUser4Device:" + e.getMessage());
                }
            }
        });
    }

    /******************************************************
     上报用设备密钥加密的角色信息
     *******************************************************/
    void requestRetrieveUser4Login() {
        boolean retrieveUserEnable = mSdkBase.getPropInt("RETRIEVE_USER", ConstProp.RETRIEVE_USER_FALSE) == ConstProp.RETRIEVE_USER_TRUE;
        String deviceId = getLGSdkSp(LGSdkDeviceId_key);
        String deviceKey = getLGSdkSp(LGSdkDeviceKey_key);

        String aid = mSdkBase.getPropStr("USERINFO_AID");
        String roleName = mSdkBase.getPropStr("USERINFO_NAME");
        String roleGrade = mSdkBase.getPropStr("USERINFO_GRADE");

        // The request goes out only with the feature on and both stored values present. Role
        // fields may still be null; JSONObject.put with null leaves that key out.
        if(!(retrieveUserEnable
                && !TextUtils.isEmpty(deviceId)
                && !TextUtils.isEmpty(deviceKey)
        )) {
            LgSdkUtils.d(TAG, "RetrieveUser not open");
            return;
        }

        JSONObject postJsonObject = new JSONObject();

        try {
            postJsonObject.put("aid", aid);
            postJsonObject.put("nickname", roleName);
            postJsonObject.put("grade", roleGrade);

            String postData = postJsonObject.toString();
            // encrypt returns "" on any failure, and the request is still sent with an empty data
            // parameter.
            String data = encrypt(deviceKey, postData);

            // The data value is hex, so it needs no URL escaping, for example
            // login?device_id=abc&data=3fa0….
            String url = USER_URL  + String.format("login?device_id=%s&data=%s",
                    deviceId, data);
            LgSdkUtils.d(TAG, "requestRetrieveUser4Login:" + url);

            // The response is only logged; nothing is stored or retried.
            NetUtil.wget(url, new WgetDoneCallback() {
                @Override
                public void ProcessResult(String result) {
                    LgSdkUtils.d(TAG, "requestRetrieveUser4Login:" + result);
                }
            });

        } catch (JSONException e) {
            LgSdkUtils.d(TAG, "requestRetrieveUser4Login:" + e.getMessage());
        }

    }

    /**
     * The first 16 characters of the key become the AES-128 key and the rest becomes the CBC IV. A
     * 32-character key splits into characters 0–15 and 16–31. A key shorter than 16 characters, or
     * any exception such as an IV that is not 16 bytes, gives "".
     */
    private String encrypt(String deviceKey, String postData) {
        String result = "";
        if(deviceKey.length() < 16) {
            LgSdkUtils.d(TAG, "encrypt deviceKey error");
            return result;
        }

        try {
            // 密钥
            String keypart = deviceKey.substring(0,16);
            // iv
            String ivstr = deviceKey.substring(16);

            SecretKeySpec keyspec = new SecretKeySpec(keypart.getBytes(), "AES");// Key转换AES
            IvParameterSpec ivspec = new IvParameterSpec(ivstr.getBytes());

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 创建密码器

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);// 初始化

            // PKCS5 padding rounds the output up to the next 16-byte block, adding a full block
            // when the input is already aligned. A 20-byte JSON becomes 32 bytes, or 64 hex
            // characters.
            byte[] encrypted = cipher.doFinal(postData.getBytes());

            result = parseByte2HexStr(encrypted);

        } catch (Exception e) {
            LgSdkUtils.d(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Masking with 0xFF turns negative bytes into 0–255, and single digits are zero-padded. For
     * example, -1 gives "ff" and 10 gives "0a", always as two lowercase characters per byte.
     */
    private String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

}
