/*
 * Collects app-wide constants: error codes with messages, server address, SharedPreferences keys,
 * intent extra keys, type and status codes, and one static fragment map. Many fields are public
 * static but not final, so any code can reassign them at run time, and values computed from them
 * at class initialisation do not follow later changes.
 */
package com.pelnoza.framework.constants;

import android.app.Fragment;

import java.util.HashMap;

public class Constants {
	

	//错误码
	public interface ERROR_JSON{
		/**
		 * Each ERROR_ interface pairs a numeric CODE with the MSG shown for it; interface fields
		 * are implicitly public static final.
		 */
		public static final int CODE = 3;
		public static final String MSG = "json解析错误";
	}
	
	public interface ERROR_SERVER{
		public static final int CODE = 1;
		public static final String MSG = "服务器连接错误";
	}
	
	public interface ERROR_SERVER_SESSION{
		public static final int CODE = 21000;
		public static final String MSG = "需要登陆";
	}
	
	public static final int RESULT_CODE_FINISH = 1000;
	

	/**
	 * APPLICATION names the preferences file BaseApplication reads and writes; APP_NAME is used
	 * both in the API base URL and as the stored cookie path.
	 */
	public static String APPLICATION = "ycsg";
	public static String APP_NAME = "ycsg";
	public static String APP_HOST = "http://203.0.113.10:8080/";
	/**
	 * Computed once when the class loads: APP_HOST followed by "ycsg/".
	 */
	public static String APP_API_HOST = APP_HOST + APP_NAME + "/";
	
	public static String UPLOAD_TYPE_IMAGE = "image";
	public static String UPLOAD_TYPE_AUDIO = "audio";
	
	public static int LANGUAGE_CN = 1;
	public static int LANGUAGE_EN = 2;
	
	
	public static int TASK_TYPE_WECHART = 0;
	public static int TASK_TYPE_APP = 1;
	/**
	 * TASK_TYPE_INCOME_COMM has the same value 1 as TASK_TYPE_APP, so comparing a value alone
	 * cannot tell them apart.
	 */
	public static int TASK_TYPE_INCOME_COMM = 1; //佣金
	public static int TASK_TYPE_INCOME_ADVANCED = 2; //预收款
	/**
	 * Page size shared by the load-more base classes, for their start offsets, and by the
	 * adapter's scroll trigger.
	 */
	public static int LIST_LIMIT = 10;
	
	public interface MenuItem{
		public String NAME = "name";
		public String ICON = "icon";
		public String CLASS_NAME = "className";
	}
	/**
	 * Keys of the two message display flags, read with default false by BaseApplication.
	 */
	public static final String IS_SHOW_SYSTEM_MESSAGE = "isShowSystemMessage";
	public static final String IS_SHOW_SELLES_MESSAGE = "isShowSellesMessage";
	
	public final static String PREFERENCE_LOGININFO_PASSWORD = "login_password"; //保存登陆用的密码
	public final static String PREFERENCE_LOGININFO_MOBILE = "login_mobile"; //登陆用手机号
	public final static String PREFERENCE_CLIENT_ID = "client_id";
	
	/**
	 * PREFERENCE_COOKIE_NAME and PREFERENCE_USERINFO_NAME are both "name", so within one
	 * preferences file they address the same entry, and logout's removal of the cookie name
	 * removes that entry too.
	 */
	public final static String PREFERENCE_COOKIE_NAME = "name";
	public final static String PREFERENCE_COOKIE_VALUE = "value";
	public final static String PREFERENCE_COOKIE_PATH = "path";
	public final static String PREFERENCE_COOKIE_DOMAIN = "domain";
	public final static String PREFERENCE_COOKIE_VERSION = "version";
	
	/**
	 * The session_ prefix keeps these apart from the cookie keys in the same file.
	 */
	public final static String PREFERENCE_SESSION_NAME = "session_name";
	public final static String PREFERENCE_SESSION_VALUE = "session_value";
	public final static String PREFERENCE_SESSION_PATH = "session_path";
	public final static String PREFERENCE_SESSION_DOMAIN = "session_domain";
	public final static String PREFERENCE_SESSION_VERSION = "session_version";
	
	public final static String PREFERENCE_SHOW_NEW_FRIEND_NOTIFI = "show_new_friend_notifi";
	public final static String PREFERENCE_REFLASH_CARDS = "reflash_cards";
	public final static String PREFERENCE_REFLASH_WEBVIEW = "reflash_webview";
	
	/**
	 * Stored as strings; getLocation parses them and has its own defaults when they are missing.
	 */
	public final static String PREFERENCE_LOCATION_LAT = "lat";
	public final static String PREFERENCE_LOCATION_LON = "lon";

	public final static String PREFERENCE_USERINFO_USER_ID = "userId";
	public final static String PREFERENCE_USERINFO_NAME = "name";
	public final static String PREFERENCE_USERINFO_CARD_NAME = "cardName";
	public final static String PREFERENCE_USERINFO_MOBILE = "mobile";
	public final static String PREFERENCE_USERINFO_CARDNUMBER = "cardNumber";
	public final static String PREFERENCE_USERINFO_OPENING_BANK = "openingBank";
	public final static String PREFERENCE_USERINFO_CITY_NAME = "cityName";
	public final static String PREFERENCE_USERINFO_CITY_ID = "cityId";
	public final static String PREFERENCE_USERINFO_MY_INVITE_CODE = "myInviteCode";
	public final static String PREFERENCE_USERINFO_FROM_INVITE_CODE = "fromInviteCode";
	public final static String PREFERENCE_USERINFO_MY_INVITE_QR_CODE_URL = "myInviteQRCodeUrl";
	
	/**
	 * These two type codes are strings, unlike the int order types further down.
	 */
	public static final String TYPE_PROJECT = "1";
	public static final String TYPE_PORMOTE = "2";
	
	/**
	 * Tags in the form {$...}; nothing here replaces them with values.
	 */
	public static String TAG_PRIVATE_NAME = "{$private_name}";
	public static String TAG_PRIVATE_PHONE = "{$private_phone}";
	public static String TAG_PRIVATE_EMAIL = "{$private_email}";
	public static String TAG_PRIVATE_TITLE = "{$private_title}";
	public static String TAG_PRIVATE_COMPANY_NAME = "{$private_company_name}";
	public static String TAG_PRIVATE_COMPANY_PHONE = "{$private_company_phone}";
	public static String TAG_PRIVATE_COMPANY_FAX = "{$private_company_fax}";
	public static String TAG_PRIVATE_COMPANY_SITE = "{$private_company_site}";
	public static String TAG_PRIVATE_COMPANY_ADDRESS = "{$private_company_address}";
	
	public static final String EXTRA_PHONE = "phone";
	public static final String EXTRA_FROM_ACTIVITY = "from_activity";
	public static final String EXTRA_ALBUM_NEWVERSION = "albumnewversion";
	public static final String EXTRA_ABOUT_VALBUM = "about";
	public static final String EXTRA_ABOUT_DESCRIPTION = "aboutdescription"; 
	public static final String EXTRA_SHARE_MESSAGE = "sharemessage";
	public static final String EXTRA_SHARE_URL = "shareurl";
	public static final String EXTRA_ALLOW_CANCEL = "allowcancel";
	public static final String EXTRA_BUSINESSADVISORYPHONE="businessadvisoryphone"; 
	public static final String EXTRA_WEB_URL = "weburl";
	public static final String EXTRA_CUSTOMERSERVICEPHONE="customerservicephone"; 
	public static final String EXTRA_FUNCTION_INTRODUCE = "functionintroduce";
	public static final String EXTRA_COMMONQUESTION = "commonquestion";
	public static final String EXTRA_HAS_COLLECTED = "hascollected";
	public static final String EXTRA_COUPON = "coupon";
	public static final String EXTRA_PHOTO = "photo";
	public static final String EXTRA_PHOTO_URL = "photo_url";
	public static final String EXTRA_PHOTO_LOCAL_PATH = "photo_local_path";
	public static final String EXTRA_SHARE_PHOTO_LOCAL_PATH = "share_photo_local_path";
	public static final String EXTRA_CAPTCHA = "captcha";
	
	/**
	 * Order types start at 1, while the payment, image and amount status codes below start at 0.
	 */
	public static final int TYPE_ORDER_PRICENUMBER = 1;
	public static final int TYPE_ORDER_NUMBER = 2;
	public static final int TYPE_ORDER_TIME = 3;

	public final static String PREFERENCE_STORE_ID = "preference_store_id";
	public final static String PREFERENCE_STORE_NAME = "preference_store_name";

	public final static String PREFERENCE_PASSWORD = "preference_password";//设置密码
	public final static String PREFERENCE_PHONE = "preference_phone";//验证通过后手机号
	
	public static final int PAYMENT_TYPE_BANK = 0;
	public static final int PAYMENT_TYPE_MOBILE = 1;
	
	public final static int IMAGE_STATUS_VERIFY = 0;
	public final static int IMAGE_STATUS_VERIFIED = 1;
	public final static int IMAGE_STATUS_REJECTED = 2;
	
	public final static int AMOUNT_STATUS_DEPOSITED = 0;
	public final static int AMOUNT_STATUS_AVAILABLE = 1;
	public final static int AMOUNT_STATUS_UNAVAILABLE = 2;
	
	
	//File relation
	public final static String IMAGE_FOLDER_CAMERA = "camera";
	/**
	 * Empty until some code assigns a path; not final.
	 */
	public static String IMAGE_PATH_CAMERA = "";


	/**
	 * One process-wide map holding android.app.Fragment instances, not the support-library
	 * Fragment the base classes extend; entries stay reachable until removed.
	 */
	public static HashMap<String, Fragment> mapFragments = new HashMap<String, Fragment>();
	
	public final static String ADD_EVENT_FRAGMENT = "add_event_fragment";
	public final static String UPDATE_EVENT_FRAGMENT = "update_event_fragment";
	public final static String CALENDAR_FRAGMENT ="calendar_fragment";
	public final static String EVENT_SAVE_TO_LOCAL_FRAGMENT = "event_save_to_local_fragment";
	public final static String EVENT_SEND_TO_CHAT_FRAGMENT = "event_send_to_chat_fragment";
	
}
