// Stand-in for xUtils 2's HttpUtils: real HTTP through java.net.HttpURLConnection on a worker thread, with the
// RequestCallBack called on the main looper. Covers the forms this app calls: send(method, url, params, callBack),
// send(method, url, callBack) and download(url, targetPath, callBack). Written from this app's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes each request once, with no retries. xUtils 2's HttpUtils retries a failed request, three
 * times by default.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private final int connectTimeout;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** @param connectTimeout connect timeout in milliseconds */
    public HttpUtils(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /** Query-string params go on the URL; body params go out as a form (or multipart, with a File) unless GET. */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        // Returns nothing, so a caller has no HttpHandler to cancel the request with, and onStart,
        // onLoading and onCancelled are never called. xUtils 2's send returns an HttpHandler and
        // reports start and progress to the callback.
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = open(withQueryString(url, params));
                connection.setRequestMethod(method.name());
                if (method != HttpRequest.HttpMethod.GET) {
                    writeBody(connection, params);
                }
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    failure(callBack, statusMessage(connection, code));
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    copy(in, body);
                }
                success(callBack, new String(body.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                failure(callBack, messageOf(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /** GETs url into the file at target (creating its folders); onSuccess gets that File. */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        // As in send, no HttpHandler comes back and onLoading never reports progress. xUtils 2's
        // download returns a handler and calls onLoading as bytes arrive.
        EXECUTOR.execute(() -> {
            File file = new File(target);
            boolean writing = false;
            HttpURLConnection connection = null;
            try {
                connection = open(url);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    failure(callBack, statusMessage(connection, code));
                    return;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                try (InputStream in = connection.getInputStream()) {
                    writing = true;
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                }
                success(callBack, file);
            } catch (Exception e) {
                if (writing) {
                    file.delete();
                }
                failure(callBack, messageOf(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(DEFAULT_TIMEOUT);
        return connection;
    }

    private static String withQueryString(String url, RequestParams params) {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + urlEncode(params.getQueryStringParams());
    }

    private static String urlEncode(List<? extends Map.Entry<String, ?>> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = param.getValue();
            sb.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static void writeBody(HttpURLConnection connection, RequestParams params) throws IOException {
        connection.setDoOutput(true);
        if (params == null || !params.isMultipart()) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            String form = params == null ? "" : urlEncode(params.getBodyParams());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String boundary = "----HttpUtils" + UUID.randomUUID().toString().replace("-", "");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Map.Entry<String, Object> param : params.getBodyParams()) {
                Object value = param.getValue();
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"";
                if (value instanceof File) {
                    File file = (File) value;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    write(out, head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                            + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                } else {
                    write(out, head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                            + (value == null ? "" : value));
                }
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String statusMessage(HttpURLConnection connection, int code) {
        String reason = null;
        try {
            reason = connection.getResponseMessage();
        } catch (IOException ignored) {
            // keep the bare code
        }
        return reason == null ? "HTTP " + code : "HTTP " + code + " " + reason;
    }

    private static String messageOf(Exception e) {
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    private static <T> void success(final RequestCallBack<T> callBack, final T result) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
    }

    private static void failure(final RequestCallBack<?> callBack, final String message) {
        // The HttpException is built from the message text only, so a status code appears just
        // inside that text, for example "HTTP 404 Not Found". xUtils 2 builds it with the
        // response's status code as its exception code.
        new Handler(Looper.getMainLooper()).post(() -> callBack.onFailure(new HttpException(message), message));
    }
}
