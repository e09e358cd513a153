package com.dalneLix.Utility;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/*
 * Gson工具类 作用：json与对象之间转换；初始化json错误或者拼写错误，容易引起缺失属性Exception 解决：需要给容易出错的地方进行异常处理
 */
public class GsonUtils {
	/**
	 * @param jsonStr
	 *            Json格式的字符串
	 * @param typeToken
	 *            要转换成的对象的类
	 * @return 实体类
	 */
	public static <T extends Object> T parseJson(String jsonStr, TypeToken<T> typeToken) {
		if (null == jsonStr) {
			return null;
		}
		// Every "" in the text (not an escaped quote closing a string) becomes null before parsing,
		// so a field sent as {"a":""} arrives as null, not as an empty string.
		jsonStr = jsonStr.replaceAll("(?<!\\\\)\"\"", "null");
		T t = null;
		Gson gson = new GsonBuilder().serializeNulls().create();
		try {
			t = gson.fromJson(jsonStr, typeToken.getType());
			return t;
		} catch (JsonSyntaxException e) {
			Log.e(GsonUtils.class.getSimpleName(), e.getMessage());
		}
		return t;
	}

	/**
	 * @param jsonStr
	 *            Json格式的字符串
	 * @param token
	 *            要转换成的对象的类
	 * @return 实体类
	 */
	public static <T extends Object> T parseJson(String jsonStr, Class<T> token) {
		if (null == jsonStr)
			return null;
		jsonStr = jsonStr.replaceAll("(?<!\\\\)\"\"", "null");
		T t = null;

		Gson gson = new GsonBuilder().serializeNulls().create();
		try {
			t = gson.fromJson(jsonStr, token);
			return t;
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * 将对象转成Json字符串
	 * 
	 * @param obj
	 * @return Json字符串
	 */
	public static String objectToJson(Object obj) {
		// Only fields marked @Expose are written. Null values are kept as explicit nulls rather
		// than dropped.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.serializeNulls().create();
		return gson.toJson(obj);
	}
}
