/*
 * Runs one HTTP request off the UI thread through HttpEngine, choosing requestPost or requestGet
 * by an exact, case-sensitive match on the method string, then passes the response string with the
 * caller's type code to the RequestTaskInterface on the UI thread.
 */
package com.dalneLix.update;

import android.content.Context;
import android.os.AsyncTask;

import com.dalneLix.http.RequestTaskInterface;

public class RequestTask extends AsyncTask<String, Integer, String>
{

	private RequestTaskInterface mTaskObserver;

	private String requestType;

	private Context mContext;

	private String mUrl;

	private String postContent;
	private int requType;

	public RequestTask(RequestTaskInterface pRequestTaskInterface, String pUrl, String pSendParam, String pRequestType, Context pContext, int pType)
	{
		this.mContext = pContext;
		this.mUrl = pUrl;
		this.mTaskObserver = pRequestTaskInterface;
		this.requestType = pRequestType;
		this.postContent = pSendParam;
		requType = pType;
	}

	@Override
	protected String doInBackground(String... params)
	{
		if (requestType.equals("POST"))
		{
			HttpEngine httpEngine = new HttpEngine(requestType, mUrl, postContent);
			return httpEngine.requestPost();
		}
		else if (requestType.equals("GET"))
		{
			HttpEngine httpEngine = new HttpEngine(requestType, mUrl, postContent);
			return httpEngine.requestGet();
		}
		// Any other method string, such as lowercase "get", sends no request and reports an empty
		// string.
		return "";
	}

	@Override
	protected void onPostExecute(String result)
	{

		mTaskObserver.postExecute(result, requType);
	}
}
