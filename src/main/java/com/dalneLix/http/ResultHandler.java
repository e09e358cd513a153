/*
 * Single-method callback that receives a finished request's Result object.
 */
package com.dalneLix.http;

import com.dalneLix.bean.Result;

public interface ResultHandler {
	void onReturnResult(Result result);
}
