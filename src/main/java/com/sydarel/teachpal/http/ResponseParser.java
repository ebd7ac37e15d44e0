/*
 * Static helpers that turn server JSON strings into bean objects with fastjson. Some parse the
 * whole string directly. The others first read it with org.json, check the boolean flag, then take
 * one named field out as a string and parse only that. These wrapped parsers return null when the
 * flag is false or when the envelope is malformed or lacks the field. In those cases they log the
 * org.json JSONException instead of throwing.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.JSON;
import com.sydarel.teachpal.domain.Country;
import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.http.bean.ArticleCommunityPage;
import com.sydarel.teachpal.http.bean.CategoryAndChannelParse;
import com.sydarel.teachpal.http.bean.CollectPage;
import com.sydarel.teachpal.http.bean.CommunityPage;
import com.sydarel.teachpal.http.bean.FinancialPage;
import com.sydarel.teachpal.http.bean.MessagePage;
import com.sydarel.teachpal.http.bean.OrderDetailsPage;
import com.sydarel.teachpal.http.bean.ServerInfo;
import com.sydarel.teachpal.http.bean.TaskInfo;
import com.sydarel.teachpal.http.bean.TenderMessagePage;
import com.sydarel.teachpal.http.bean.TopicAboutPage;
import com.sydarel.teachpal.http.bean.TopicPage;
import com.sydarel.teachpal.http.bean.UploadFileUser;
import com.sydarel.teachpal.http.bean.UserParse;
import com.sydarel.teachpal.http.bean.UserUpdateParse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	
	/**
	 * Parses the whole response into a UserParse with no flag check; null input yields null.
	 */
	public static UserParse parseUser(String jsonStr)
	{
		return JSON.parseObject(jsonStr, new UserParseTypeRef());
	}
	
	public static CategoryAndChannelParse parseCategoryAndChannel(String jsonStr){
		return JSON.parseObject(jsonStr, new CategoryAndChannelParseTypeReference());
	}
	
	/**
	 * Reads countriesRegionsList only when flag is true. For example, {"flag":false} returns null,
	 * and {"flag":true} without the list logs a JSONException and also returns null.
	 */
	public static List<Country> parseCountries(String jsonStr)
	{
		List<Country> list = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing flag throws JSONException, which is caught below. The strings "true" and
			// "false" are accepted as well as JSON booleans.
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				// getString returns the field's JSON text even when the value is an array, and
				// fastjson then parses that text into the list.
				String value = jsonObject.getString("countriesRegionsList");
				// Only org.json errors are caught here. A failure inside fastjson throws
				// com.alibaba.fastjson.JSONException, which propagates to the caller; the same
				// holds for every wrapped parser below.
				list = JSON.parseObject(value, new CountryListTypeReference());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static UserUpdateParse parseUserUpdate(String jsonStr)
	{
		return JSON.parseObject(jsonStr, new UserUpdateParseTypeReference());
	}
	
	public static TopicAboutPage parseTopicAbout(String jsonStr){
		return JSON.parseObject(jsonStr, new TopicAboutPageTypeReference());
	}
	
	/**
	 * Same envelope as parseCountries; the key is matched exactly as written, langageDicList.
	 */
	public static List<LanguageDic> parseLanguageDics(String jsonStr)
	{
		List<LanguageDic> list = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("langageDicList");
				list = JSON.parseObject(value, new LanguageDicListTypeReference());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Direct parse into an UploadFileUser, with no flag check.
	 */
	public static UploadFileUser parseUploadFile(String jsonStr){
		return JSON.parseObject(jsonStr, new UploadFileUserTypeReference());
	}
	
	/**
	 * Unwraps the communityPage field into a CommunityPage when flag is true, otherwise returns
	 * null.
	 */
	public static CommunityPage parseCommunityPage(String jsonStr){
		
		CommunityPage page = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("communityPage");
				page = JSON.parseObject(value, new CommunityPageTypeReference());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return page;
	}
	
	/**
	 * Unwraps the articleCommunityPage field into an ArticleCommunityPage when flag is true.
	 */
	public static ArticleCommunityPage parseArticleCommunityPage(String jsonStr){
				
		ArticleCommunityPage page = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("articleCommunityPage");
				page = JSON.parseObject(value, new ArticleCommunityPageTypeRef());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return page;
	}
	
	/**
	 * Unwraps the taskFavPage field into a CollectPage; the key name differs from the bean name.
	 */
	public static CollectPage parseCollectPage(String jsonStr){
				
		CollectPage page = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("taskFavPage");
				page = JSON.parseObject(value, new CollectPageTypeRef());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return page;
	}
	
	/**
	 * Unwraps the commentPage field into a TopicPage.
	 */
	public static TopicPage parseTopicPage(String jsonStr){
		TopicPage page = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("commentPage");
				page = JSON.parseObject(value, new TopicPageTypeRef());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return page;
	}
	
	/**
	 * Reads tenderUserPage, while parseUserTenderPage below reads userTenderPage; both yield a
	 * TenderMessagePage through separate type tokens.
	 */
	public static TenderMessagePage parseTenderUserPage(String jsonStr){
		TenderMessagePage page = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("tenderUserPage");
				page = JSON.parseObject(value, new TenderUserPageTypeRef());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return page;
	}
	
	public static TenderMessagePage parseUserTenderPage(String jsonStr){
		TenderMessagePage page = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("userTenderPage");
				page = JSON.parseObject(value, new UserTenderPageTypeRef());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return page;
	}
	
	/**
	 * Unwraps orderDetailsPage. PlaceholderFragment.onOrderPageLoaded treats the null result of a
	 * false flag or a caught error as "no new rows".
	 */
	public static OrderDetailsPage parseOrderDetailsPage(String jsonStr){
		
		OrderDetailsPage page = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("orderDetailsPage");
				page = JSON.parseObject(value, new OrderDetailsPageTypeRef());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return page;
	}
	
	/**
	 * Unwraps the orderDetail field into a single Order.
	 */
	public static Order parseOrder(String jsonStr){
		
		Order order = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("orderDetail");
				order = JSON.parseObject(value, new OrderTypeRef());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return order;
	}
	
	/**
	 * Unwraps the financialPage field into a FinancialPage.
	 */
	public static FinancialPage parseFinancialPage(String jsonStr){
		
		FinancialPage page = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			boolean success = jsonObject.getBoolean("flag");
			if(success)
			{
				String value = jsonObject.getString("financialPage");
				page = JSON.parseObject(value, new FinancialPageTypeReference());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return page;
	}
	
	/**
	 * This and the two parsers below parse the whole string directly, with no flag check.
	 */
	public static TaskInfo parseTaskInfo(String jsonStr){
		return JSON.parseObject(jsonStr, new TaskInfoTypeReference());
	}
	
	public static ServerInfo parseServerInfo(String jsonStr){
		return JSON.parseObject(jsonStr, new ServerInfoTypeReference());
	}
	
	public static MessagePage parseMessagePage(String jsonStr){
		return JSON.parseObject(jsonStr, new MessagePageTypeReference());
	}
}
