package com.dalneLix.http;

/**
 * 描述 定义Http异步请求的回调方法。
 */
public interface RequestTaskInterface {

	/**
	 * 返回请求结果。
	 * 
	 * @param result
	 */
	public void postExecute(String result, int status);
}
