/*
 * Downloads a file from one URL on a background thread into a local folder under a caller-given
 * name, then passes the local path to a callback on the UI thread. doInBackground uses external
 * storage when it is mounted and an app-private directory otherwise. Both branches follow the same
 * steps: reuse an existing file with that name, or else stream a GET response into a ".tmp" file
 * while publishing percent progress, then rename it to the final name.
 */
package com.dalneLix.Utility;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadImageTask extends AsyncTask<String, Integer, String>{
	
	/**
	 * Set once in the constructor; doInBackground ignores the params passed to execute and reads
	 * these fields instead.
	 */
	private String mUrl;
	private Context mContext;
	private CallBackForDownload mCallBack;
	private String mImageName;
	
	public DownLoadImageTask(CallBackForDownload callBack, String pUrl, String imageName, Context pContext) {
		this.mUrl = pUrl;
		this.mContext = pContext;
		this.mCallBack = callBack;
		this.mImageName = imageName;
	}
	
	/**
	 * Runs off the UI thread, and its return value goes to onPostExecute. The path is returned
	 * even when the request throws or answers with a status other than 200, so the file it names
	 * may not exist.
	 */
	@Override
	protected String doInBackground(String... params) {
		String filePath = "";
		// Only the exact MEDIA_MOUNTED state counts; read-only or removed storage falls back to
		// the private directory.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			filePath = updateForSD();
		}else{
			filePath = updateForCache();
		}
		return filePath;
	}
	
	private String updateForSD(){
		String fileDir = Environment.getExternalStorageDirectory() + "/mimicall/upLoad";
		File mFileDir = new File(fileDir);
		if(!mFileDir.exists()){
			mFileDir.mkdirs();
		}
		
		String file  = fileDir + "/" + mImageName;
		String fileTmp  = fileDir + "/" + mImageName + ".tmp";
		File mFile = new File(file);
		// An existing file with this name ends the method without any network request, so a second
		// download to the same name reuses the first result.
		if(!mFile.exists()){
			try {
				URL url = new URL(mUrl);  
		        HttpURLConnection con = (HttpURLConnection) url.openConnection();  
		        // The connect timeout is 1000 * 60 = 60000 ms; no read timeout is set.
		        con.setConnectTimeout(1000 * 60);  
		        con.setRequestMethod("GET");  
		        Log.e("test", "code" + con.getResponseCode());
		        if (con.getResponseCode() == 200) {
		        	Log.e("test", "连接成功");
		            int length = con.getContentLength();// 获取文件大小  
		            InputStream in = con.getInputStream();  
		            File fileOut = new File(fileTmp);  
		            FileOutputStream out = new FileOutputStream(fileOut);  
		            byte[] bytes = new byte[1024];  
		            int c;  
		            int count = 0;
		            while ((c = in.read(bytes)) != -1) {  
		                out.write(bytes, 0, c);  
		                count += c;  
		                // Percent is bytes read so far over Content-Length: with a length of 4096,
		                // after two 1024-byte reads count is 2048 and progress is (int)(0.5 * 100)
		                // = 50.
		                int progress = (int) ((count/(float)length)*100);
		                Log.e("test", "progress = " + progress);
		                publishProgress(progress);
		            }

		        	String savedPath = fileTmp.replace(".tmp", "");
		        	File tmpFile = new File(fileTmp);
		        	File saveFile = new File(savedPath);
		        	// The rename happens only when no final file exists yet and the temp file is
		        	// present.
		        	if (!saveFile.exists() && tmpFile.exists()) { 
		        		tmpFile.renameTo(saveFile); 
		        	} 
		        	
		            in.close();  
		            out.close();  
		        }  
		        con.disconnect();  
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	private String updateForCache(){
		File fileDirCache = mContext.getDir("aaa", Context.MODE_PRIVATE);
		String fileDir = fileDirCache.getPath() + "/mimicall/upLoad";
		File mFileDir = new File(fileDir);
		if(!mFileDir.exists()){
			mFileDir.mkdirs();
		}
		
		String file  = fileDir + "/" + mImageName;
		String fileTmp  = fileDir + "/" + mImageName + ".tmp";
		File mFile = new File(file);
		if(!mFile.exists()){
			try {
				URL url = new URL(mUrl);  
		        HttpURLConnection con = (HttpURLConnection) url.openConnection();  
		        con.setConnectTimeout(1000 * 60);  
		        con.setRequestMethod("GET");  
		        Log.e("test", "code" + con.getResponseCode());
		        if (con.getResponseCode() == 200) {
		        	Log.e("test", "连接成功");
		            int length = con.getContentLength();// 获取文件大小  
		            InputStream in = con.getInputStream();  
		            File fileOut = new File(fileTmp);  
		            FileOutputStream out = new FileOutputStream(fileOut);  
		            byte[] bytes = new byte[1024];  
		            int c;  
		            int count = 0;
		            while ((c = in.read(bytes)) != -1) {  
		                out.write(bytes, 0, c);  
		                count += c;  
		                int progress = (int) ((count/(float)length)*100);
		                Log.e("test", "progress = " + progress);
		                publishProgress(progress);
		            }
		            
		        	String savedPath = fileTmp.replace(".tmp", "");
		        	File tmpFile = new File(fileTmp);
		        	File saveFile = new File(savedPath);
		        	if (!saveFile.exists() && tmpFile.exists()) { 
		        		tmpFile.renameTo(saveFile); 
		        	} 
		        	
		            in.close();  
		            out.close();
		        }  
		        con.disconnect();  
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	
	/**
	 * Runs on the UI thread with doInBackground's path; mCallBack is used without a null check, so
	 * the constructor needs a non-null callback.
	 */
	@Override
	protected void onPostExecute(String result) {
		mCallBack.postExecute(result);
	}
	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}
	
	
	public interface CallBackForDownload{
		public void postExecute(String filePath);
	}
}
