/*
 * Parses the page's order JSON once in the constructor and reads fields on demand. A missing key
 * gives an empty string or 0 rather than an error.
 */
package com.lanrodex.comm;

import org.json.JSONException;
import org.json.JSONObject;

/** The page's order, read from its JSON. */
public class GameOrderInfo {

	private final JSONObject order;

	public GameOrderInfo(String json) throws JSONException {
		order = new JSONObject(json);
	}

	public String getPrice(){
		return order.optString("price");
	}

	public String getRoleId(){
		return order.optString("roleId");
	}

	public String getRoleName(){
		return order.optString("roleName");
	}

	public int getRoleLevel(){
		// A numeric string such as "12" also reads as 12; an absent or unparseable value gives 0.
		return order.optInt("roleLevel");
	}

	public String getExtInfo(String defaultValue){
		return order.optString("extInfo", defaultValue);
	}
}
