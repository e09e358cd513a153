/*
 * Callback for asynchronous requests: typed data on success, a throwable and message on failure.
 */
package com.dalneLix.http;

public interface OnDataArrivedListener<T>{
	
	public void onDataArrived(T data);
	public void onFailure(Throwable arg0,String arg1);

}
