// Stands in for xUtils 2's ResponseInfo (com.lidroid.xutils, not served by any registry).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
