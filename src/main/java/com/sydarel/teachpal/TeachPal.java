/*
 * Holds app-wide state as static fields: the Application instance, login and user data, lookup
 * lists with SparseArray maps, a drawable cache and the ringtone and vibration switches. onCreate
 * sets app and sessionId and creates the shared Volley queue. The load methods send their fetches
 * through that queue, each only while its field is still null. getUserLevel grades the current
 * user from 0 to 3 by combining two completeness checks over currentUser and userExtraInfo.
 */
package com.sydarel.teachpal;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.Country;
import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.domain.UserExtraInfo;
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.http.VolleyRequestManager;

import java.util.List;
import java.util.UUID;

public class TeachPal extends Application
{
    /**
     * Set to this instance in onCreate; null before the Application has been created.
     */
    public static Application app = null;
    public static boolean loggedIn = false;
    public static boolean channelIconsLoaded = false;
    public static boolean openedFromNotification = false;
    public static int finishedIconCount = 0;
    public static User currentUser = null;
    public static UserExtraInfo userExtraInfo = null;
    /**
     * A fresh random UUID on every process start, not kept across restarts.
     */
    public static String sessionId = null;
	public static List<Country> countryList = null;
	public static List<Category> categoryList = null;
	public static SparseArray<Category> categoryMap = null;
	public static List<VideoChannel> videoChannelList = null;
	public static SparseArray<VideoChannel> videoChannelMap = null;
	public static List<LanguageDic> languageDicList = null;
	public static SparseArray<LanguageDic> languageDicMap = null;
	public static SparseArray<Drawable> drawableCache = null;
	/**
	 * Read by Utils.vibrate and Utils.playNotificationRingtone, which do nothing while their
	 * switch is false.
	 */
	public static boolean vibrateEnabled = true;
	public static boolean ringtoneEnabled = true;

	/**
	 * Returns 0 without user or extra info, 3 when profile and identity are both complete, 2 when
	 * only the profile is, and 1 otherwise, including a complete identity with an incomplete
	 * profile. The null check keeps the two helpers, which read currentUser unchecked, from
	 * failing.
	 */
	public static int getUserLevel()
	{
		if (currentUser == null || userExtraInfo == null)
			return 0;
		else if (isProfileComplete() && !isIdentityComplete())
			return 2;
		else if (isIdentityComplete() && isProfileComplete())
			return 3;
		else
			return 1;
	}
	
    public static void loadVideoChannels(Context context){ 
    	// One request serves both maps and is sent when either is still null. Nothing here marks a
    	// request as pending, so a second call before the field is set queues another request; the
    	// other loaders share this pattern.
    	if(categoryMap==null || videoChannelMap==null){    		
    		String url = "http://api.teachpal.com/videoChannel/getVideoChannelList"; 
    		Response.Listener<String> listener = new CategoryResponseListener(); 
    		StringRequest request = new StringRequest(url, listener, new SilentErrorListener()); 
    		VolleyRequestManager.getInstance(context).addToRequestQueue(request);
    	}
    } 

	public static void log(String text)
	{
		System.out.println(text);
	}

	public static void loadCountries(Context context){
		if(countryList==null){
			String url = "http://api.teachpal.com/countriesRegions/getCountriesRegionsList"; 
			Response.Listener<String> listener = new CountryListResponseListener(); 
	    	StringRequest request = new StringRequest(url, listener,new SilentErrorListener()); 
	    	VolleyRequestManager.getInstance(context).addToRequestQueue(request);	    	
		}
	}
	
	public static void loadLanguageDics(Context context){
		if(languageDicList==null){
			String url = "http://api.teachpal.com/langageDic/getLangageDicList"; 
			Response.Listener<String> listener = new LanguageDicResponseListener(); 
	    	StringRequest request = new StringRequest(url, listener,new SilentErrorListener()); 
	    	VolleyRequestManager.getInstance(context).addToRequestQueue(request);	    	
		}
	}
	
	/**
	 * All five fields must be non-null and non-empty; currentUser must not be null.
	 */
	private static boolean isProfileComplete(){
		String country = currentUser.getCountry();
		String language = currentUser.getLanguage();
		String imageUrl = currentUser.getImageUrl();
		String nickname = currentUser.getNickname();
		String birthday = currentUser.getBirthday();
		return !TextUtils.isEmpty(country) && !TextUtils.isEmpty(language) && !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(birthday);
	}
	
	/**
	 * Needs a nonzero sex on currentUser, a non-empty ID card number, full name, bank card number
	 * and ID picture, and state equal to 3.
	 */
	private static boolean isIdentityComplete(){
		if(userExtraInfo!=null){
			String idCardNo = userExtraInfo.getIdCardNo();
			String fullName = userExtraInfo.getFullName();
			int sex = currentUser.getSex();
			String idCardPicture = userExtraInfo.getIdCardPicture();
			String bankCardNo = userExtraInfo.getBankCardNo();
			int state = userExtraInfo.getState();
			if(sex == 0 || TextUtils.isEmpty(idCardNo) || TextUtils.isEmpty(fullName) || TextUtils.isEmpty(bankCardNo) || TextUtils.isEmpty(idCardPicture)
					|| state != 3)
				return false;
			else 
				return true;
		}
		return false;	
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Set first, so code running after onCreate can reach the Application through
		// TeachPal.app.
		app = this;

		sessionId = UUID.randomUUID().toString();

		// Create the shared request queue early
		VolleyRequestManager.getInstance(getApplicationContext()); 
	}
}
