// Stands in for xUtils 2's HttpException (com.lidroid.xutils, not served by any registry).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
