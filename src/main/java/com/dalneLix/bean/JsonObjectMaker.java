/*
 * Builds one JSON object from flat key/value pairs and from pairs grouped under an outer key. The
 * nested objects wait in a map and are merged into the root object each time getJSONString runs.
 */
package com.dalneLix.bean;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectMaker {
	private String TAG = "";
	private HashMap<String, JSONObject> jHashMap;
	private JSONObject jsonObject;
	private JSONArray jsonArray;

	public JsonObjectMaker() {
		TAG = getClass().getName();
		jHashMap = new HashMap<String, JSONObject>();
		jsonObject = new JSONObject();
		jsonArray = new JSONArray();
	}

	public void addParams(String key, String value){
		try {
			// A null value removes the key instead of storing null, and a repeated key replaces
			// its earlier value.
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "addParams1 error = " + e);
		}
	}
	
	/**
	 * Repeated calls with the same key1 add to one nested object: ("a","b","1") then ("a","c","2")
	 * yields {"a":{"b":"1","c":"2"}}.
	 */
	public void addParams(String key1, String key2, String value) {
		if (jHashMap.containsKey(key1)) {
			try {
				jHashMap.get(key1).put(key2, value);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "addParams2.1 error = " + e);
			}
		} else {
			JSONObject object = new JSONObject();
			try {
				object.put(key2, value);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "addParams2.2 error = " + e);
			}
			jHashMap.put(key1, object);
		}
	}

	public void addParams(String key, HashMap<String, String> hashMap) {

	}

	public String getJSONString() {
		// makeJSONObject runs twice here; putting the same keys again replaces them, so the output
		// does not change.
		Log.d(TAG, "jsonObjectString = " + makeJSONObject().toString());
		return makeJSONObject().toString();
	}

	private JSONObject makeJSONObject() {
		Iterator<Map.Entry<String, JSONObject>> it = jHashMap.entrySet().iterator();
	    while(it.hasNext()) {
	        Map.Entry<String, JSONObject> pairs = it.next();
	        try {
				// A nested object overwrites any flat value that was set with the same key.
				jsonObject.put(pairs.getKey(), pairs.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "makeJSONObject error = " + e);
			}
	    }
		return jsonObject;
	}
}
