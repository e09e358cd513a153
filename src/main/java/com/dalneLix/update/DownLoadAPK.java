/*
 * Downloads a file over HTTP GET in the background and reports its local path. doInBackground
 * picks external storage when it is mounted, otherwise an app directory, and both branches stream
 * the body into Const.iAPKName in that folder while publishing percentages to the
 * UpdateProcessInterface. onPostExecute hands the saved path, or null after a non-200 status or
 * any exception, to the RequestTaskInterface along with the type code given to the constructor.
 */
package com.dalneLix.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.dalneLix.Const;
import com.dalneLix.http.RequestTaskInterface;
import com.dalneLix.http.UpdateProcessInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadAPK extends AsyncTask<String, Integer, String>
{
	private RequestTaskInterface mTaskObserver;
	private UpdateProcessInterface mProcessObserver;
	private String TAG = "DownLoadAPK";
	private Context mContext;
	private String mUrl;
	/**
	 * Caller-chosen code passed back unchanged with the result, so one observer can tell requests
	 * apart.
	 */
	private int requTypeInt;

	public DownLoadAPK(RequestTaskInterface pRequestTaskInterface, String pUrl, UpdateProcessInterface pUpdateProcessInterface, Context pContext, int pType)
	{
		this.mUrl = pUrl;
		this.mTaskObserver = pRequestTaskInterface;
		this.mProcessObserver = pUpdateProcessInterface;
		this.mContext = pContext;
		requTypeInt = pType;
	}

	@Override
	protected String doInBackground(String... params)
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return updateForSD();
		}
		else
		{
			return updateForCache();
		}
	}

	private String updateForSD()
	{
		String filePath = Environment.getExternalStorageDirectory() + "/" + Const.iAPKName;
		try
		{
			URL url = new URL(mUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// 5 * 1000 * 12 is 60000 ms, one minute to establish the connection.
			con.setConnectTimeout(5 * 1000 * 12); // 1分钟
			con.setRequestMethod("GET");
			if (con.getResponseCode() == 200)
			{
				Log.i(TAG, "连接成功");
				int length = con.getContentLength();
				InputStream in = con.getInputStream();
				File fileOut = new File(filePath);
				FileOutputStream out = new FileOutputStream(fileOut);
				byte[] bytes = new byte[1024];
				int c;
				int count = 0;
				while ((c = in.read(bytes)) != -1)
				{
					out.write(bytes, 0, c);
					count += c;
					// Percent of bytes read so far: 512 of 2048 bytes gives 25. When the server
					// sends no length, getContentLength returns -1 and progress stays 0.
					int progress = length > 0 ? (int) ((float) count / length * 100) : 0;
					publishProgress(progress);
				}
				in.close();
				out.close();
			}
			else
			{
				// null tells the observer the download failed; no file is opened for a non-200
				// response.
				filePath = null;
			}
			con.disconnect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			filePath = null;
		}
		return filePath;
	}

	private String updateForCache()
	{

		// Reached only when external storage is not mounted; the file goes into a directory
		// obtained from getDir.
		File file = mContext.getDir("aaa", Context.MODE_WORLD_READABLE);
		String filePath = file.getPath() + "/" + Const.iAPKName;
		try
		{
			URL url = new URL(mUrl);

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5 * 1000 * 12); // 1分钟
			con.setRequestMethod("GET");
			if (con.getResponseCode() == 200)
			{
				Log.i(TAG, "连接成功");
				int length = con.getContentLength();
				InputStream is = con.getInputStream();
				File fileOut = new File(filePath);
				FileOutputStream fileOutputStream = new FileOutputStream(fileOut);
				byte[] b = new byte[1024];
				int c;
				int count = 0;
				while ((c = is.read(b)) != -1)
				{
					fileOutputStream.write(b, 0, c);
					count += c;
					int progress = length > 0 ? (int) ((float) count / length * 100) : 0;
					publishProgress(progress);
				}
				is.close();
				fileOutputStream.close();
			}
			else
			{
				filePath = null;
			}
			con.disconnect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			filePath = null;
		}
		return filePath;

	}

	@Override
	protected void onPostExecute(String result)
	{
		mTaskObserver.postExecute(result, requTypeInt);
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		// Runs on the UI thread with the single value published per chunk, from 0 to 100.
		mProcessObserver.processUpdate(values[0]);
	}

}
