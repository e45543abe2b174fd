// Stand-in for xUtils 2's RequestParams: ordered query-string and body parameters (text or File) that
// HttpUtils turns into a URL query and a form or multipart body. Written from this app's callers.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, String>> queryStringParams = new ArrayList<>();
    // Values are String (possibly null) or File (never null).
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<>();
    private boolean multipart;

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, value));
    }

    /** A null file adds no part, but the body still goes out as multipart/form-data. */
    public void addBodyParameter(String name, File file) {
        if (file != null) {
            bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, file));
        }
        multipart = true;
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryStringParams;
    }

    public List<Map.Entry<String, Object>> getBodyParams() {
        return bodyParams;
    }

    /** True once addBodyParameter(String, File) was called: the body goes out as multipart/form-data. */
    public boolean isMultipart() {
        return multipart;
    }
}
