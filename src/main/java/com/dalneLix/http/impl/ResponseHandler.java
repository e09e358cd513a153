/*
 * Adapts async HTTP callbacks into typed results: onSuccess parses the body with GsonUtils into
 * the class passed to the constructor and gives the object to the listener, while a failed request
 * or an unparsable body goes to the listener's onFailure. The listener must be set before the
 * response arrives; without one both callbacks do nothing.
 */
package com.dalneLix.http.impl;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalneLix.Utility.GsonUtils;
import com.dalneLix.http.OnDataArrivedListener;

import org.apache.http.Header;

public class ResponseHandler<T> extends AsyncHttpResponseHandler
{
	private OnDataArrivedListener<T> mDataArrivedListener;
	private Class<T> mEntityClass;

	public ResponseHandler(Class<T> clz)
	{
		this.mEntityClass = clz;
	}

	/**
	 * 设置数据返回监听
	 * 
	 * @param dataArrivedListener
	 */
	public void setOnDataArrivedListener(OnDataArrivedListener<T> dataArrivedListener)
	{
		this.mDataArrivedListener = dataArrivedListener;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error)
	{
		if (mDataArrivedListener == null)
			return;
		// A failure can come without a body, so an empty string is passed in place of null.
		if (response != null)
			mDataArrivedListener.onFailure(error, new String(response));
		else
			mDataArrivedListener.onFailure(error, "");
	}

	/**
	 * gson解析时，默认调用T的无参构造，但如果T有参时，返回的对象中，T下的参数将全部为默认值传递的数据。
	 * 
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response)
	{
		if (mDataArrivedListener != null)
		{
			System.out.println(new String(response));
			Log.e("test", "onSuccess " + new String(response));
			T result = GsonUtils.parseJson(new String(response), mEntityClass);
			if (result != null)
			{
				mDataArrivedListener.onDataArrived(result);
			}
			else
				mDataArrivedListener.onFailure(null, new String(response));
		}
	}

}
