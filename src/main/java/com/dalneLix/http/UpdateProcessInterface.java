package com.dalneLix.http;

/**
 * 接口：接收进度更新
 *
 */
public interface UpdateProcessInterface {

	/**
	 * 进度刷新
	 * 
	 * @param res
	 */
	public void processUpdate(int res);
}
