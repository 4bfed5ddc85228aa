/*
 * Declares the SDK's shared vocabulary: string keys under which configuration, user, payment and
 * feature values are stored or looked up, and int or string codes for the values some of those
 * keys hold. Every field of an interface is implicitly public, static and final, so any class can
 * read them as ConstProp.X or inherit them by implementing the interface. Most keys hold a string
 * equal to the field name, but several do not, so lookups depend on the string value and not on
 * the Java name. These are compile-time constants, which Java copies into every class that reads
 * them, so a changed value takes effect only in classes recompiled against it.
 */
package com.lorlatia.lgsdk.base;

public interface ConstProp {
	/**
	 * From here on most key values spell the same as their field names; renaming a field is
	 * harmless to stored data only while the string value is left unchanged, since entries are
	 * matched by the value.
	 */
	String GAME_VERSION				= "GAME_VERSION";
	String GAME_NAME				= "GAME_NAME";
	String ALLOW_CONTINUE_PAY		= "ALLOW_CONTINUE_PAY";
	String INNER_MODE_NO_PAY		= "INNER_MODE_NO_PAY";
	String APPID					= "APPID";
	String PF						= "PF";
	/**game engine type*/
	String GAME_ENGINE				= "GAME_ENGINE";
	/**
	 * Codes for the GAME_ENGINE key, numbered 0 to 2; adding an engine needs a number not already
	 * used in this group.
	 */
	int ENGINE_COCOS				= 0;
	int ENGINE_UNITY3D				= 1;
	int ENGINE_NEOX					= 2;
	String CC_PERFORMANCE			= "CC_PERFORMANCE"; 
	String PFKEY					= "PFKEY";
	String IS_ANTI_ADDICTION		= "IS_ANTI_ADDICTION";
	/** 游戏方key */
	String CP_KEY					= "CP_KEY";
	String GAMEID					= "GAMEID";
	String SERVER_ID				= "SERVER_ID";	
	String CPID						= "CPID";
	String USER_ID					= "USER_ID";
	String USER_KEY					= "USER_KEY";
	String USER_TYPE				= "USER_TYPE";
	String PACKET_ID				= "PACKET_ID";
	String CHANNEL_ID				= "CHANNEL_ID";
	String DOMAIN					= "DOMAIN";
	String CPCODE					= "CPCODE";
	String CMCC_PAYTYPE_URL			= "CMCC_PAYTYPE_URL";
	/**
	 * Four keys of the CCTYPE family; each value repeats its field name, the UNKNOW spelling
	 * included, so any caller must use that exact spelling to match.
	 */
	String CCTYPE_CMCC				= "CCTYPE_CMCC";
	String CCTYPE_CUCC				= "CCTYPE_CUCC";
	String CCTYPE_CTCC				= "CCTYPE_CTCC";
	String CCTYPE_UNKNOW			= "CCTYPE_UNKNOW";
	String DK_APPID					= "DK_APPID";
	String DK_APP_KEY				= "DK_APP_KEY";
	String JF_LOG_KEY				= "JF_LOG_KEY";
	String JF_GAMEID				= "JF_GAMEID";
	String JF_OPEN_LOG_URL			= "JF_OPEN_LOG_URL";
	String JF_PAY_LOG_URL			= "JF_PAY_LOG_URL";
	String LGSDK_CREATEORDER_URL	= "LGSDK_CREATEORDER_URL";
	String LGSDK_QUERYORDER_URL		= "LGSDK_QUERYORDER_URL";
	String LGSDK_SERVER_KEY			= "LGSDK_SERVER_KEY";
	String LGSDK_SERVER_URL			= "LGSDK_SERVER_URL";
	String MD5_KEY					= "MD5_KEY";
	String PAY_CB_URL				= "PAY_CB_URL";	
	String RSA_PRIVATE				= "RSA_PRIVATE";
	String RSA_PUBLIC				= "RSA_PUBLIC";
	String REFRESH_TOKEN			= "REFRESH_TOKEN";
	String PACKAGE_URL				= "PACKAGE_URL";
	String CREATE_ROLE				= "CREATE_ROLE";
	String USERINFO_DATATYPE		= "USERINFO_DATATYPE";
	/**
	 * Int codes for the USERINFO_DATATYPE key, 1 to 3; no 0 is defined, so a 0 matches none of
	 * them.
	 */
	int USERINFO_DATATYPE_ENTER_SERVER	= 1;
	int USERINFO_DATATYPE_CREATE_ROLE	= 2;
	int USERINFO_DATATYPE_LEVEL_UP		= 3;
	/**
	 * USERINFO_STAGE uses string stage values rather than the int codes above, and its set is
	 * larger, adding start, pay and exit to enter server, create role and level up.
	 */
	String USERINFO_STAGE			= "USERINFO_STAGE";
	String USERINFO_STAGE_ENTER_SERVER	= "USERINFO_STAGE_ENTER_SERVER";
	String USERINFO_STAGE_CREATE_ROLE	= "USERINFO_STAGE_CREATE_ROLE";
	String USERINFO_STAGE_LEVEL_UP		= "USERINFO_STAGE_LEVEL_UP";
	String USERINFO_STAGE_START			= "USERINFO_STAGE_START";
	String USERINFO_STAGE_PAY			= "USERINFO_STAGE_PAY";
	String USERINFO_STAGE_EXIT			= "USERINFO_STAGE_EXIT";
	String USERINFO_UID					= "USERINFO_UID";
	String USERINFO_NAME				= "USERINFO_NAME";
	String USERINFO_ROLE_TYPE_ID		= "USERINFO_ROLE_TYPE_ID";
	String USERINFO_ROLE_TYPE_NAME		= "USERINFO_ROLE_TYPE_NAME";
	String USERINFO_CAPABILITY			= "USERINFO_CAPABILITY";
	String USERINFO_GRADE				= "USERINFO_GRADE";
	String USERINFO_VIP					= "USERINFO_VIP";
	String USERINFO_MENPAI_ID			= "USERINFO_MENPAI_ID";
	String USERINFO_MENPAI_NAME			= "USERINFO_MENPAI_NAME";
	String USERINFO_GANG_ID				= "USERINFO_GANG_ID";
	String USERINFO_BALANCE				= "USERINFO_BALANCE";
	String USERINFO_ORG					= "USERINFO_ORG";
	String USERINFO_HOSTID				= "USERINFO_HOSTID";
	String USERINFO_HOSTNAME			= "USERINFO_HOSTNAME";
	String USERINFO_AID					= "USERINFO_AID";
	/**
	 * Unlike the USERINFO_ keys around them, the region id and name keys have lowercase snake_case
	 * values, so code that builds keys from the USERINFO_ prefix would not reach these two.
	 */
	String USERINFO_REGION_ID			= "region_id";
	String USERINFO_REGION_NAME			= "region_name";
	String USERINFO_ROLE_CTIME			= "USERINFO_ROLE_CTIME";
	String USERINFO_ROLE_LEVELMTIME		= "USERINFO_ROLE_LEVELMTIME";
	String SDK_NAME					= "SDK_NAME";
	String HAS_PAY_CB				= "HAS_PAY_CB";
	String PAYTYPE					= "PAYTYPE";
	String HAS_3N					= "HAS_3N";
	String LIANYUN					= "LIANYUN";
	String SHOW_VIEW_THREAD			= "SHOW_VIEW_THREAD";						
	String DERIVE_CHANNEL				= "DERIVE_CHANNEL";
	/**
	 * Codes for the PAYTYPE key; the third code sits at 6 beside 1 and 2, leaving 3 to 5
	 * unassigned in this group.
	 */
	int PAYTYPE_STANDALONE			= 1;
	int PAYTYPE_ONLINE				= 2;
	int PAY_COOLPAD					= 6;
	String 	SPLASH					= "SPLASH";
	/**
	 * SPLASH takes 0 or 1 as a flag, while the SPLASH_TYPE codes start at 1, so 0 is not a valid
	 * splash type.
	 */
	int NOT_HAS_SPLASH	= 0;
	int HAS_SPLASH 		= 1;
	String	SPLASH_TYPE				= "SPLASH_TYPE";	
	int SPLASH_TYPE_PNG = 1;
	int SPLASH_TYPE_MEDIA = 2;
	String SPLASH_TIME				= "SPLASH_TIME";	
	String SPLASH_COLOR				= "SPLASH_COLOR";	
	String LOGIN_CHANNEL			= "LOGIN_CHANNEL";	
	String LAUNCHER_NAME			= "LAUNCHER_NAME";
	String COUNTRY_CODE				= "COUNTRY_CODE";
	String GAME_REGION				= "GAME_REGION";
	/**
	 * GAME_REGION and LANGUAGE_CODE values are short lowercase strings, so comparisons must use
	 * equals and match case exactly; "EN" would not equal LANGUAGE_CODE_EN.
	 */
	String GAME_REGION_ASIA			= "asia";
	String GAME_REGION_SA			= "sa";
	String GAME_REGION_US			= "us";
	String LANGUAGE_CODE			= "LANGUAGE_CODE";
	String LANGUAGE_CODE_ZH_HANS	= "zh_hans";
	String LANGUAGE_CODE_ZH_HANT	= "zh_hant";
	String LANGUAGE_CODE_EN			= "en";
	String LANGUAGE_CODE_ES			= "es";
	String LANGUAGE_CODE_PT			= "pt";
	/**
	 * android default language
	 */
	String LANGUAGE_CODE_AUTO		= "auto";
	String CC_DEFAULT_FPS			= "CC_DEFAULT_FPS";
	String CC_SHOW_FPS_SETTING		= "CC_SHOW_FPS_SETTING";
	/**
	 * Login-state codes 0 to 2; the same small numbers recur in other groups here, such as AUTH_
	 * and ENGINE_, so an int alone does not show which group it belongs to.
	 */
	int E_LS_NOT_LOGIN				= 0;
	int E_LS_LOGIN_OK				= 1;
	int E_LS_NEED_GS_CONFIRM		= 2;
	String SHOULDSCCPAUSED			= "SHOULDSCCPAUSED";
	String CC_WINDOW_STATE			= "CC_WINDOW_STATE";
	/**
	 * This field and the next two are marker values for ids rather than keys; PSEUDO_UID is the
	 * string "0", so it must be compared with equals, as the int 0 and the string "0" are
	 * different values.
	 */
	String INVALID_DEVICE_ID		= "unknown_device";
	String INVALID_UID				= "";
	String PSEUDO_UID				= "0";
	String DEVICE_ID				= "DEVICE_ID";
	/**
	 * The UID key's value is "UIN", not "UID", and FULL_UID below likewise maps to "FULL_UIN";
	 * code that writes the key as a literal must use the value, not the field name.
	 */
	String UID						= "UIN";
	String ORIGIN_GUEST_UID			= "ORIGIN_GUEST_UID";
	String UDID						= "UDID";
	String SESSION					= "SESSION";
	String ORIGIN_GUEST_SESSION		= "ORIGIN_GUEST_SESSION";
	String APP_KEY					= "APP_KEY";
	String APP_SECRET				= "APP_SECRET";
	String APP_NAME					= "APP_NAME";
	String FULL_UID					= "FULL_UIN";
	String DEVICE_IP				= "DEVICE_IP";
	String PLATFORM_KEY				= "PLATFORM_KEY";	
	String UEMAIL					= "UEMAIL";
	String ADVERTISER_APPID			= "ADVERTISER_APPID";
	String PRODUCT_NAME_PREFIX		= "PRODUCT_NAME_PREFIX";
	String PAYCODE					= "PAYCODE";
	String FORUM_TITLE				= "FORUM_TITLE";
	String FORUM_URL				= "FORUM_URL";
	String QQ_APP_KEY				= "QQ_APP_KEY";
	String QQ_APPID					= "QQ_APPID";
	/**
	 * Feature switches are named MODE_ in Java, but their values start with FEATURE_; for example,
	 * MODE_HAS_CC_RECORD maps to FEATURE_HAS_CCRECORD without the middle underscore, so keys
	 * supplied from outside must follow the value.
	 */
	String MODE_HAS_ANNOUNCEMENT	= "FEATURE_HAS_ANNOUNCEMENT";	
	String MODE_HAS_CONVERSATION	= "FEATURE_HAS_CONVERSATION";	
	String MODE_HAS_FAQS			= "FEATURE_HAS_FAQS";
	String MODE_HAS_ACHIEVEMENT		= "FEATURE_HAS_ACHIEVEMENT";	
	String MODE_HAS_RANK			= "FEATURE_HAS_RANK";	
	String MODE_HAS_SHARE			= "FEATURE_HAS_SHARE";
	String MODE_HAS_CC_RECORD		= "FEATURE_HAS_CCRECORD";
	String MODE_HAS_HELPSHIFT		= "FEATURE_HAS_HELPSHIFT";
	String MODE_HAS_MANAGER			= "FEATURE_HAS_MANAGER";
	String MODE_HAS_PAUSE_VIEW		= "FEATURE_HAS_PAUSE_VIEW";
	String MODE_HAS_FEEDBACK		= "FEATURE_HAS_FEEDBACK";
	String MODE_HAS_NEARBY			= "FEATURE_HAS_NEARBY";
	String MODE_HAS_FRIEND			= "FEATURE_HAS_FRIEND";
	String MODE_HAS_GUEST			= "FEATURE_HAS_GUEST";
	String MODE_HAS_GUEST_BIND		= "FEATURE_HAS_GUEST_BIND";
	String MODE_HAS_GOOGLEGAMESERVICE	= "FEATURE_HAS_GOOGLEGAMESERVICE";
	String MODE_HAS_GOOGLEPLAYPURCHASESERVICES	= "FEATURE_HAS_GOOGLEPLAYPURCHASESERVICES";
	String MODE_HAS_QUERYSKUDETAILS	= "FEATURE_HAS_QUERYSKUDETAILS";
	String MODE_HAS_LOGOUT			= "FEATURE_HAS_LOGOUT";
	String MODE_EXIT_VIEW			= "FEATURE_EXIT_VIEW";
	String MODE_NEED_UNITED_LOGIN	= "FEATURE_NEED_UNITED_LOGIN";
	/**是否显示更多游戏按钮*/
	String MODE_HAS_MOREGAME_BTN	= "FEATURE_HAS_MOREGAME_BTN";
	String MODE_HAS_SHOWVIEW		= "FEATURE_HAS_SHOWVIEW";
	/**
	 * SDK_UPDATE_CHECK_STRICT breaks the pattern of this block, because its value has no FEATURE_
	 * prefix.
	 */
	String SDK_UPDATE_CHECK_STRICT	= "SDK_UPDATE_CHECK_STRICT";
	String MODE_HAS_SWRVE			= "FEATURE_HAS_SWRVE";
	String OFFER_ID					= "OFFER_ID";
	String NT_OAUTH_ACCESS_TOKEN	= "NT_OAUTH_ACCESS_TOKEN";
	/**
	 * Paging keys for friend queries come in two parallel sets, all friends and friends in game,
	 * each with a total, a count and a start index.
	 */
	String NT_QUERY_FRIENDS_TOTAL		= "NT_QUERY_FRIENDS_TOTAL";
	String NT_QUERY_FRIENDS_COUNT		= "NT_QUERY_FRIENDS_COUNT";
	String NT_QUERY_FRIENDS_START_INDEX	= "NT_QUERY_FRIENDS_START_INDEX";
	String NT_QUERY_FRIENDS_IN_GAME_COUNT		= "NT_QUERY_FRIENDS_IN_GAME_COUNT";
	String NT_QUERY_FRIENDS_IN_GAME_TOTAL		= "NT_QUERY_FRIENDS_IN_GAME_TOTAL";
	String NT_QUERY_FRIENDS_IN_GAME_START_INDEX	= "NT_QUERY_FRIENDS_IN_GAME_START_INDEX";	
	String SHARE_QQ_API				= "SHARE_QQ_API";
	String SHARE_WEIBO_API			= "SHARE_WEIBO_API";
	String SHARE_WEIXIN_API			= "SHARE_WEIXIN_API";
	String SHARE_YIXIN_API			= "SHARE_YIXIN_API";
	/**
	 * Share target codes run from 100 to 109, away from the small numbers used by the other groups
	 * in this interface.
	 */
	int NT_SHARE_TYPE_WEIBO				= 100;
	int NT_SHARE_TYPE_WEIXIN_FRIEND		= 101;
	int NT_SHARE_TYPE_WEIXIN_TIMELINE	= 102;
	int NT_SHARE_TYPE_YIXIN_FRIEND		= 103;
	int NT_SHARE_TYPE_YIXIN_TIMELINE	= 104;
	int NT_SHARE_TYPE_QQ				= 105;
	int NT_SHARE_TYPE_QZONE				= 106;
	int NT_SHARE_TYPE_PLUS				= 107;
	int NT_SHARE_TYPE_FACEBOOK			= 108;
	int NT_SHARE_TYPE_GARENA			= 109;
	String WEIBO_SSO_APP_KEY		= "WEIBO_SSO_APP_KEY";
	String WX_APPID					= "WX_APPID";
	String WX_APP_KEY				= "WX_APP_KEY";	
	String WEIBO_SSO_URL			= "WEIBO_SSO_URL";
	String SUCCESS_ACTIVITY_CALSSS	= "SUCCESS_ACTIVITY_CALSSS";
	String FAIL_ACTIVITY_CALSSS		= "FAIL_ACTIVITY_CALSSS";	
	String DATA_REPORT_MODE			= "DATA_REPORT_MODE";
	/** 默认数据上报方式 */
	int DATA_REPORT_MODE_DEFAULT	= 1;
	/** 延迟到登录成功后的数据上报方式 */
	int DATA_REPORT_MODE_AFTER_LOGIN	= 2;	
	String NEED_PLAY_GAME_SERVICE	= "NEED_PLAY_GAME_SERVICE";
	String	APPSFLYER_DEV_KEY		= "APPSFLYER_DEV_KEY";
	String GOOGLEPLAY_BASE64ENCODEDPUBLICKEY = "GOOGLEPLAY_BASE64ENCODEDPUBLICKEY";
	String GOOGLEPLAY_PAYLOAD		= "GOOGLEPLAY_PAYLOAD";
	String TIMELINE_KEY				= "TIMELINE_KEY";
	/**for swrve*/
	String SWRVE_RESOURCE			= "SWRVE_RESOURCE";
	String SWRVE_IAP_PRODUCTID		= "SWRVE_IAP_PRODUCTID";
	String SWRVE_IAP_CURRENCY		= "SWRVE_IAP_CURRENCY";
	String SWRVE_IAP_PRODUCTPRICE	= "SWRVE_IAP_PRODUCTPRICE";
	String SWRVE_IAP_QUANTITY		= "SWRVE_IAP_QUANTITY";
	String SWRVE_IAP_REWARDS		= "SWRVE_IAP_REWARDS";
	String SWRVE_EVENT_NAME			= "SWRVE_EVENT_NAME";
	String SWRVE_EVENT_PAYLOAD		= "SWRVE_EVENT_PAYLOAD";
	/** purchase */
	String SWRVE_PURCHASE_ITEM		= "SWRVE_PURCHASE_ITEM";
	String SWRVE_PURCHASE_CURRENCY	= "SWRVE_PURCHASE_CURRENCY";
	String SWRVE_PURCHASE_COST		= "SWRVE_PURCHASE_COST";
	String SWRVE_PURCHASE_QUANTITY	= "SWRVE_PURCHASE_QUANTITY";
	/** currency given*/
	String SWRVE_CURRENCYGIVEN_AMOUNT	= "SWRVE_CURRENCYGIVEN_AMOUNT";
	String SWRVE_CURRENCYGIVEN_CURRENCY	= "SWRVE_CURRENCYGIVEN_CURRENCY";
	/** userupdate*/
	String SWRVE_USERUPDATE_ATTRIBUTES	= "SWRVE_USERUPDATE_ATTRIBUTES";
	
	/**
	 * SWRVE_FUNC pairs with the five SWRVE_FUNC_ strings below, which match the five groups of
	 * SWRVE_ keys above: IAP, purchase, currency given, event and user update.
	 */
	String SWRVE_FUNC				= "SWRVE_FUNC";
	String SWRVE_FUNC_IAP			= "SWRVE_FUNC_IAP";
	String SWRVE_FUNC_PURCHASE		= "SWRVE_FUNC_PURCHASE";
	String SWRVE_FUNC_CURRENCYGIVEN	= "SWRVE_FUNC_CURRENCYGIVEN";
	String SWRVE_FUNC_EVENT			= "SWRVE_FUNC_EVENT";
	String SWRVE_FUNC_USERUPDATE	= "SWRVE_FUNC_USERUPDATE";
	
	String EXTERNAL_CHANNEL			= "EXTERNAL_CHANNEL";
	String PAY_TOKEN				= "PAY_TOKEN";
	String RETRIEVE_USER			= "RETRIEVE_USER";
	/**
	 * RETRIEVE_USER uses 1 for true and 0 for false, the same pairing as DEBUG_MODE further down.
	 */
	int RETRIEVE_USER_TRUE			= 1;
	int RETRIEVE_USER_FALSE			= 0;	
	String SINGLE_CB				= "SINGLE_CB";
	String MODE_HAS_SWITCH_ACCOUNT	= "FEATURE_HAS_SWITCH_ACCOUNT";
	String STORE_TYPE				= "STORE_TYPE";
	/** 兑换率 */
	String EXCHANGE_RATE			= "EXCHANGE_RATE";	
	String EXCHANGE_UNIT			= "EXCHANGE_UNIT";	
	String SCR_ORIENTATION  = "SCR_ORIENTATION";
	String REQUEST_CMCC_PAYTYPE     = "REQUEST_CMCC_PAYTYPE";
	String REQUEST_LGSDK_SERVER	        = "REQUEST_LGSDK_SERVER";	
	String PROXYSERVER_ADDRESS     = "PROXYSERVER_ADDRESS";
	/**
	 * APP_DATA, and RATE and CURRENCY further down, have lowercase values, unlike the keys around
	 * them.
	 */
	String APP_DATA					= "app_data";
	String APP_CHANNEL				= "APP_CHANNEL";
	String CHANNEL_UID				= "CHANNEL_UID";
	String VERIFY_TYPE				= "VERIFY_TYPE";
	String VERIFY_MODE				= "VERIFY_MODE";	
	String PUSH_CALLER_THREAD		= "PUSH_CALLER_THREAD";
	String SHARE_CALLER_THREAD		= "SHARE_CALLER_THREAD";
	String QUEST_CALLER_THREAD		= "QUEST_CALLER_THREAD";
	String ORDER_CALLER_THREAD		= "ORDER_CALLER_THREAD";
	String RANK_CALLER_THREAD		= "RANK_CALLER_THREAD";
	String LOGIN_CALLER_THREAD		= "LOGIN_CALLER_THREAD";
	String LOGOUT_CALLER_THREAD		= "LOGOUT_CALLER_THREAD";
	String LEAVE_SDK_CALLER_THREAD	= "LEAVE_SDK_CALLER_THREAD";
	String EXIT_CALLER_THREAD		= "EXIT_CALLER_THREAD";
	String FRIEND_CALLER_THREAD		= "FRIEND_CALLER_THREAD";
	String CONTINUE_CALLER_THREAD	= "CONTINUE_CALLER_THREAD";
	String CONTROLLER_CALLER_THREAD	= "CONTROLLER_CALLER_THREAD";
	String QUERYSKUDETAILS_CALLER_THREAD	= "QUERYSKUDETAILS_CALLER_THREAD";
	String SHARE_ERR_CODE			= "SHARE_ERR_CODE";
	String TIMESTAMP				= "TIMESTAMP";
	String RATE						= "rate";
	String CURRENCY					= "currency";
	String FLOATBTN_CLOSED			= "FLOATBTN_CLOSED";
	String FLOAT_BTN_POS			= "FLOAT_BTN_POS";
	/**
	 * Float button positions 1 to 8 cover three spots on each side plus top centre and bottom
	 * centre; there is no 0 and no middle-centre position.
	 */
	int FLOAT_BTN_POS_LEFT_TOP		= 1;
	int FLOAT_BTN_POS_LEFT_CENTER	= 2;
	int FLOAT_BTN_POS_LEFT_BOTTOM	= 3;
	int FLOAT_BTN_POS_RIGHT_TOP		= 4;
	int FLOAT_BTN_POS_RIGHT_CENTER	= 5;
	int FLOAT_BTN_POS_RIGHT_BOTTOM	= 6;
	int FLOAT_BTN_POS_CENTER_TOP	= 7;
	int FLOAT_BTN_POS_CENTER_BOTTOM	= 8;
    String PURCHASE_REG_SERVER			= "PURCHASE_REG_SERVER";
    String	UPLOAD_DATA_TYPE			= "UPLOAD_DATA_TYPE";

    /**
     * CHANNEL_UNKNOW keeps the same UNKNOW spelling as CCTYPE_UNKNOW.
     */
    String	CHANNEL_UNKNOW			= "CHANNEL_UNKNOW";
    /**
     * Web page keys for notices, review, promotion, customer support and coupons; each value again
     * equals its field name.
     */
    String	NT_WEB_NOTICE_INTRO			= "NT_WEB_NOTICE_INTRO";
    String	NT_WEB_NOTICE_INGAME		= "NT_WEB_NOTICE_INGAME";
    String	NT_WEB_GAME_REVIEW			= "NT_WEB_GAME_REVIEW";
    String	NT_WEB_FREE_CHARGEVIEW		= "NT_WEB_FREE_CHARGEVIEW";
    String	NT_WEB_PROMOTION_MAIN		= "NT_WEB_PROMOTION_MAIN";
    String	NT_WEB_PROMOTION_EVENT		= "NT_WEB_PROMOTION_EVENT";
    String	NT_WEB_PROMOTION_ETC		= "NT_WEB_PROMOTION_ETC";
    String	NT_WEB_CUSTOMER_SUPPORT_HOME		= "NT_WEB_CUSTOMER_SUPPORT_HOME";
    String	NT_WEB_CUSTOMER_SUPPORT_FAQ			= "NT_WEB_CUSTOMER_SUPPORT_FAQ";
    String	NT_WEB_CUSTOMER_SUPPORT_HISTORY		= "NT_WEB_CUSTOMER_SUPPORT_HISTORY";
    String	NT_WEB_CUSTOMER_SUPPORT_GUIDE		= "NT_WEB_CUSTOMER_SUPPORT_GUIDE";
    String	NT_WEB_CUSTOMER_SUPPORT_INQUIRY		= "NT_WEB_CUSTOMER_SUPPORT_INQUIRY";
    String	NT_WEB_COUPON			= "NT_WEB_COUPON";
    
    String	GAME_UID			= "GAME_UID";
    
    String	LOGIN_STAT			= "LOGIN_STAT";
    /**
     * Login-type codes 0 to 11. Each has a matching name string among the NT_AUTH_NAME_ values
     * below, and one name is spelled differently from its code's field name; the last three names
     * have no int code here.
     */
    int AUTH_UNLOGIN			= 0;
    int AUTH_NATIVE				= 1;
    int AUTH_GUEST				= 2;
    int AUTH_WEIBO				= 3;
    int AUTH_FACEBOOK			= 4;
    int AUTH_GOOGLE				= 5;
    int AUTH_MOBILE				= 6;
    int AUTH_QQ					= 7;
    int AUTH_WEIXIN				= 8;
    int AUTH_DUOKU				= 9;
    int AUTH_91					= 10;
    int AUTH_BEETALK			= 11;
    
    String	APP_LOCATION		= "APP_LOCATION";
    /**
     * The auth name strings are lowercase and are not in code order (unlogin comes after beetalk),
     * so any mapping between code and name has to pair fields explicitly rather than by position.
     */
    String	NT_AUTH_NAME_NATIVE	= "native";
    String	NT_AUTH_NAME_GUEST	= "guest";
    String	NT_AUTH_NAME_WEIBO	= "weibo";
    String	NT_AUTH_NAME_FACEBOOK	= "facebook";
    String	NT_AUTH_NAME_GOOGLE	= "google";
    String	NT_AUTH_NAME_MOBILE	= "mobile";
    String	NT_AUTH_NAME_QQ		= "qq";
    String	NT_AUTH_NAME_WECHAT	= "wechat";
    String	NT_AUTH_NAME_DUOKU	= "duoku";
	String	NT_AUTH_NAME_91		= "91";
	String	NT_AUTH_NAME_BEETALK	= "beetalk";
    String	NT_AUTH_NAME_UNLOGIN	= "unlogin";
    String	NT_AUTH_NAME_GARENA	= "garena";
    String	NT_AUTH_NAME_JOYBOMB	= "joybomb";
    String	NT_AUTH_NAME_GameCenter	= "gamecenter";
    
    String	ENABLE_LGSDK_GUEST_UI	= "ENABLE_LGSDK_GUEST_UI";
    String	ENABLE_LGSDK_GUEST_DISCONNECT	= "ENABLE_LGSDK_GUEST_DISCONNECT";
    String	ENABLE_EXLOGIN_GUEST	= "ENABLE_EXLOGIN_GUEST";
    String	ENABLE_EXLOGIN_WEIBO	= "ENABLE_EXLOGIN_WEIBO";
    String	ENABLE_EXLOGIN_MOBILE	= "ENABLE_EXLOGIN_MOBILE";
    
    /**
     * Screen orientation codes 1 to 6 start at 1, so 0 is not a valid orientation.
     */
    int E_SO_PORTRAIT			=1;
    int E_SO_LANDSCAPE		    =2;
    int E_SO_LANDSCAPE_REVERSE	=3;
    int E_SO_AUTO				= 4;
    int E_SO_LANDSCAPE_SENSOR	= 5;
    int E_SO_PORTRAIT_SENSOR	= 6;
    
    // for CC engine only
    int CC_PERFORMANCE_GOOD = 0;
    /**
     * Together with CC_PERFORMANCE_GOOD above, this forms the code set for CC_PERFORMANCE: 0 and 1
     * grade performance and -1 marks no support, so a test of value >= 0 separates supported from
     * unsupported.
     */
    int CC_PERFORMANCE_SOSO = 1;
    int CC_PERFORMANCE_NOT_SUPPORT = -1;
    
    /**
     * Callback target codes 0 to 2, for caller, UI and GL.
     */
    int LISTENER_CB_CALLER = 0;
    int LISTENER_CB_UI = 1;
    int LISTENER_CB_GL = 2;
    
    String USR_NAME				= "USR_NAME";
    String MONTHTYPE			= "MONTHTYPE";
    String DEBUG_MODE			= "DEBUG_MODE";
    int DEBUG_MODE_FALSE 		= 0;
    int DEBUG_MODE_TRUE 		= 1;
    
    /**
     * MONTHTYPE values are strings holding digits, not ints like the other code groups; compare
     * them with equals, since the int 1 and the string "1" never match.
     */
    String MONTHTYPE_SUBMONTH	= "1";//包月
    String MONTHTYPE_UNSUBMONTH	= "2";//非包月
    String MONTHTYPE_OTHER		= "0";//待定
    /**
     * A session value rather than a key, standing for a session that has not logged in.
     */
    String S_NOT_LOGIN_SESSION	= "not_login";

    String NT_LINE_ERROR_CODE = "NT_LINE_ERROR_CODE";
    String NT_CALLBACK_MESSAGE = "NT_CALLBACK_MESSAGE";
    
    String NT_CDN_SERVER ="NT_CDN_SERVER";
    
    /**
     * Declared float through the F suffix; comparing it with a double widens it first, and because
     * 10000.0F is exactly representable the widened value stays 10000.0.
     */
    float C_MAX_PRICE = 10000.0F;
    
    String	BUOY_PRIVATEKEY				= "BUOY_PRIVATEKEY";
    String	LOGIN_TYPE				= "LOGIN_TYPE";
    //是否启动游戏中切换用户功能
    String GAME_INNER_SWITCH_USER = "GAME_INNER_SWITCH_USER";

}
