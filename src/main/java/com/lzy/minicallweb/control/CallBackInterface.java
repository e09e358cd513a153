/*
 * Callback contract that hands one CommonResult.News item to whoever implements setCallBack.
 */
package com.lzy.minicallweb.control;

import com.dalneLix.bean.CommonResult;

public interface CallBackInterface {
	
	/**
	 * 设置jscallback回调
	 * @param news
	 */
	void setCallBack(CommonResult.News news);
}
