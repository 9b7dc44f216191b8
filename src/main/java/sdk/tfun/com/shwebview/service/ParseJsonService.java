/*
 * Unwraps server replies of the form {"ret": ..., "msg": ...}. parseMsg accepts a reply only when
 * ret is "0" and parses the msg string as a second JSON object, which getGameUrl then reads.
 * getSuccessList and getFailList read fields from an object that is already parsed, and
 * getRequestSuccess checks ret alone. Parse failures are logged and become "", null or false
 * instead of being thrown.
 */
package sdk.tfun.com.shwebview.service;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.tfun.com.shwebview.utils.LogUtils;

public class ParseJsonService {

	public String getGameUrl(String json){
		String url = "";
		JSONObject parsedObject = parseMsg(json);
		if (parsedObject == null) {
			return url;
		}
		try {
			url = parsedObject.getString("game_url");
		} catch (JSONException e) {
			LogUtils.logE("parse game_url error : " + e.getMessage(), ParseJsonService.class);
			e.printStackTrace();
		}
		return url;
	}

	public String getSuccessList(JSONObject jsonObject){
		String succList = "";
		try {
			succList = jsonObject.getString("succList");
		} catch (JSONException e) {
			LogUtils.logE("parse succList error : " + e.getMessage(), ParseJsonService.class);
			e.printStackTrace();
		}
		return succList;

	}

	public String getFailList(JSONObject jsonObject){
		String failList = "";
		try {
			failList = jsonObject.getString("failList");
		} catch (JSONException e) {
			LogUtils.logE("parse failList error : " + e.getMessage(), ParseJsonService.class);
			e.printStackTrace();
		}
		return failList;

	}

	/**
	 * msg must itself hold JSON text: {"ret":"0","msg":"{\"game_url\":\"u\"}"} yields
	 * {"game_url":"u"}, while any ret other than "0" returns null without writing a log line.
	 */
	public JSONObject parseMsg(String json){
		try {
			JSONObject rootJsonObject = new JSONObject(json);
			String ret = rootJsonObject.getString("ret");
			if (ret.equals("0")){
				String msg = rootJsonObject.getString("msg");
				return new JSONObject(msg);
			}
		} catch (JSONException e) {
			LogUtils.logE("parse json error : " + e.getMessage(), ParseJsonService.class);
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Checks only ret, so a reply with ret "0" counts as a success even when msg is missing or is
	 * not JSON.
	 */
	public boolean getRequestSuccess(String json){
		if (json == null){
			return false;
		}else{
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("ret").equals("0")){
					return true;
				}
			} catch (JSONException e) {
				LogUtils.logE("parse json error : " + e.getMessage(), ParseJsonService.class);
				e.printStackTrace();
			}
		}
		return false;
	}



}
