// Stands in for xUtils 2's HttpHandler (com.lidroid.xutils, not served by any registry): runs one POST through Apache httpclient.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * No cancel, retry or redirect handling in this stub, and onStart runs from the worker thread's
 * post; xUtils's HttpHandler can be cancelled and retries failed requests.
 */
public class HttpHandler<T> implements Runnable {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int timeout;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;

    public HttpHandler(int timeout, String url, RequestParams params, RequestCallBack<T> callBack) {
        this.timeout = timeout;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build();
        // Only http is registered, so an https URL fails and reaches onFailure, whereas xUtils
        // also sends https requests.
        try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config)
                // http only: android-all's older org.apache.http.conn.ssl classes break httpclient's SSL factory
                .setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build()) {
            HttpPost post = new HttpPost(url);
            post.setEntity(entity());
            HttpResponse response = client.execute(post);
            final int status = response.getStatusLine().getStatusCode();
            final String body = EntityUtils.toString(response.getEntity(), Consts.UTF_8);
            main.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    if (status < 300) {
                        callBack.onSuccess(new ResponseInfo<T>((T) body));
                    } else {
                        callBack.onFailure(new HttpException("HTTP " + status), body);
                    }
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                }
            });
        }
    }

    private HttpEntity entity() throws Exception {
        if (params.bodyEntity != null) {
            return params.bodyEntity;
        }
        if (!params.files.isEmpty()) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Consts.UTF_8);
            for (Map.Entry<String, File> e : params.files.entrySet()) {
                builder.addBinaryBody(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : params.strings.entrySet()) {
                builder.addTextBody(e.getKey(), e.getValue(), ContentType.create("text/plain", Consts.UTF_8));
            }
            return builder.build();
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> e : params.strings.entrySet()) {
            pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return new UrlEncodedFormEntity(pairs, Consts.UTF_8);
    }
}
