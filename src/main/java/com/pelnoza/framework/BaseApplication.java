/*
 * Keeps a static reference to the running application and stores login state in the private
 * SharedPreferences file named by Constants.APPLICATION. setCookie and setSession save two cookies
 * field by field under separate key sets, getCookie and getSession rebuild them, isLogin checks
 * the first, and logout removes its keys. The same file also holds two message display flags and
 * the last saved location, which falls back to fixed default coordinates.
 */
package com.pelnoza.framework;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelnoza.framework.constants.Constants;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class BaseApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null until the application object has been
	 * created.
	 */
	private static BaseApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static BaseApplication getInstance() {
		return instance;
	}
	
	/**
	 * 用户注销
	 */
	public void logout(){
		
		// All removals go into one editor and one commit, so they are written together; afterwards
		// isLogin returns false because the cookie name and value are gone.
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		
		settings.edit()
		 .remove(Constants.PREFERENCE_COOKIE_NAME)
		 .remove(Constants.PREFERENCE_COOKIE_VALUE)
		 .remove(Constants.PREFERENCE_COOKIE_PATH)
		 .remove(Constants.PREFERENCE_COOKIE_DOMAIN)
		 .remove(Constants.PREFERENCE_COOKIE_VERSION)
		 
		 .remove(Constants.PREFERENCE_SESSION_VALUE)
		 .remove(Constants.PREFERENCE_SESSION_PATH)
		 .remove(Constants.PREFERENCE_SESSION_DOMAIN)
		 .remove(Constants.PREFERENCE_SESSION_VERSION)
		 
		 .remove(Constants.PREFERENCE_SHOW_NEW_FRIEND_NOTIFI)
		 .remove(Constants.PREFERENCE_CLIENT_ID)
		 .commit();
		
	}
	
	/**
	 * True only when both the stored cookie name and value are non-null; path, domain and version
	 * play no part in the result.
	 */
	public boolean isLogin(){
		BasicCookieStore cookieState = new BasicCookieStore();
		
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		
		String name = settings.getString(Constants.PREFERENCE_COOKIE_NAME, null);
		String value = settings.getString(Constants.PREFERENCE_COOKIE_VALUE,  null);
		String path = settings.getString(Constants.PREFERENCE_COOKIE_PATH, null);
		String domain = settings.getString(Constants.PREFERENCE_COOKIE_DOMAIN, null);
		Integer version = settings.getInt(Constants.PREFERENCE_COOKIE_VERSION, 0);
		boolean result = false;
		if(name != null && value != null){
			result = true;
			Log.d("cookie", "true" + name);
		}else{
			Log.d("cookie", "false");
		}
		
		return result;
	}

	
	/**
	 * Returns null unless name and value are both stored. Path and domain are set only when
	 * present; version is a boxed int that is never null, so it is always set, with 0 when nothing
	 * was saved.
	 */
	public BasicClientCookie getCookie(){
		
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		
		String name = settings.getString(Constants.PREFERENCE_COOKIE_NAME, null);
		String value = settings.getString(Constants.PREFERENCE_COOKIE_VALUE,  null);
		String path = settings.getString(Constants.PREFERENCE_COOKIE_PATH, null);
		String domain = settings.getString(Constants.PREFERENCE_COOKIE_DOMAIN, null);
		Integer version = settings.getInt(Constants.PREFERENCE_COOKIE_VERSION, 0);
		BasicClientCookie mycookie = null;
		if(name != null && value != null){
			mycookie = new BasicClientCookie(name, value);
			 if(path != null){
				 mycookie.setPath(path);
			 }
			 if(domain != null){
				 mycookie.setDomain(domain);
			}
			 if(version != null){
				 mycookie.setVersion(version);
			}
		}
		return mycookie;
	}
	
	/**
	 * Same rebuild as getCookie but from the session_ keys, which setSession writes.
	 */
	public BasicClientCookie getSession(){
		
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		
		String name = settings.getString(Constants.PREFERENCE_SESSION_NAME, null);
		String value = settings.getString(Constants.PREFERENCE_SESSION_VALUE,  null);
		String path = settings.getString(Constants.PREFERENCE_SESSION_PATH, null);
		String domain = settings.getString(Constants.PREFERENCE_SESSION_DOMAIN, null);
		Integer version = settings.getInt(Constants.PREFERENCE_SESSION_VERSION, 0);
		BasicClientCookie mycookie = null;
		if(name != null && value != null){
			mycookie = new BasicClientCookie(name, value);
			 if(path != null){
				 mycookie.setPath(path);
			 }
			 if(domain != null){
				 mycookie.setDomain(domain);
			}
			 if(version != null){
				 mycookie.setVersion(version);
			}
		}
		return mycookie;
	}
	
	/**
	 * Writes the cookie in one commit. The path is not taken from the cookie but fixed to "/" +
	 * APP_NAME + "/", so with APP_NAME "ycsg" it is "/ycsg/". A null cookie throws
	 * NullPointerException before anything is written.
	 */
	public void setCookie(Cookie cookie){
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		settings.edit()
		.putString(Constants.PREFERENCE_COOKIE_NAME, cookie.getName())
		.putString(Constants.PREFERENCE_COOKIE_VALUE, cookie.getValue())
		.putString(Constants.PREFERENCE_COOKIE_PATH, "/" + Constants.APP_NAME + "/")
		.putString(Constants.PREFERENCE_COOKIE_DOMAIN, cookie.getDomain())
		.putInt(Constants.PREFERENCE_COOKIE_VERSION, cookie.getVersion())
		.commit();
	}
	
	public void setSession(Cookie cookie){
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		settings.edit()
		.putString(Constants.PREFERENCE_SESSION_NAME, cookie.getName())
		.putString(Constants.PREFERENCE_SESSION_VALUE, cookie.getValue())
		.putString(Constants.PREFERENCE_SESSION_PATH, "/" + Constants.APP_NAME + "/")
		.putString(Constants.PREFERENCE_SESSION_DOMAIN, cookie.getDomain())
		.putInt(Constants.PREFERENCE_SESSION_VERSION, cookie.getVersion())
		.commit();
	}
	
	/**
	 * Inner class, so an instance can only be created through a BaseApplication instance, as
	 * getLocation does.
	 */
	public class LastLocation {
		private double latitude;
		private double longitude;
		
		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public LastLocation(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
		
	}
	
	/**
	 * Each flag is written with its own commit; isShowSystem and isShowSelles read them back.
	 */
	public void setShowSystemMessage(boolean isShow){
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		settings.edit().putBoolean(Constants.IS_SHOW_SYSTEM_MESSAGE, isShow).commit();
	}

	public void setShowSellesMessage(boolean isShow){
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		settings.edit().putBoolean(Constants.IS_SHOW_SELLES_MESSAGE, isShow).commit();
	}
	
	/**
	 * Both flags default to false when never set; the boxed Boolean return is never null.
	 */
	public Boolean isShowSystem(){
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		return settings.getBoolean(Constants.IS_SHOW_SYSTEM_MESSAGE, false);
	}
	
	public Boolean isShowSelles(){
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		return settings.getBoolean(Constants.IS_SHOW_SELLES_MESSAGE, false);
	}
	
	
	// 最后保存的位置，没有时使用默认坐标
	public LastLocation getLocation(){
		// Coordinates are kept as strings and parsed with Double.valueOf, so a stored value that
		// is not a number throws NumberFormatException.
		SharedPreferences settings = this.getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
		String latStr = settings.getString(Constants.PREFERENCE_LOCATION_LAT, "31.21131548");
		String lonStr = settings.getString(Constants.PREFERENCE_LOCATION_LON, "121.4099515");
		return new LastLocation(Double.valueOf(latStr), Double.valueOf(lonStr));
	}
}
