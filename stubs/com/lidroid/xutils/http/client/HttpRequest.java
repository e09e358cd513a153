// Stands in for xUtils 2's HttpRequest (com.lidroid.xutils, not served by any registry): only the method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only POST; xUtils also defines GET, PUT, DELETE and others.
     */
    public enum HttpMethod {
        POST
    }
}
