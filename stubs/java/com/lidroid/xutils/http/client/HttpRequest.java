// Stand-in for xUtils 2's HttpRequest: only its nested HttpMethod enum, which this app's callers pass to
// HttpUtils.send. Written from this app's callers.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
