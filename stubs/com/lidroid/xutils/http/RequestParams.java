// Stands in for xUtils 2's RequestParams (com.lidroid.xutils, not served by any registry).
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    final Map<String, String> strings = new LinkedHashMap<String, String>();
    final Map<String, File> files = new LinkedHashMap<String, File>();
    HttpEntity bodyEntity;

    public void addBodyParameter(String name, String value) {
        // A repeated name overwrites its earlier value in this stub, while xUtils keeps both.
        strings.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public void setBodyEntity(HttpEntity entity) {
        bodyEntity = entity;
    }
}
