/*
 * Sends one blocking HTTP request with HttpURLConnection and returns the whole response body
 * decoded as UTF-8. The method string is set as given, and only requestPost writes the body. Any
 * status other than 200, or any exception, yields an empty string.
 */
package com.dalneLix.update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 简单的HTTP请求: 发送文本, 返回应答文本; 失败返回"" */
public class HttpEngine {
    private String mMethod;
    private String mUrl;
    private String mBody;

    public HttpEngine(String method, String url, String body) {
        mMethod = method;
        mUrl = url;
        mBody = body;
    }

    public String requestPost() {
        return request(true);
    }

    public String requestGet() {
        return request(false);
    }

    private String request(boolean post) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(mMethod);
            // requestGet never writes the body even when one was given, and a null body on POST
            // sends no content.
            if (post && mBody != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(mBody.getBytes("UTF-8"));
                out.close();
            }
            // Every code other than 200, including other 2xx codes, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Reads in 4 KB chunks until end of stream, so the whole body is held in memory before
            // it is decoded.
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return bos.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
