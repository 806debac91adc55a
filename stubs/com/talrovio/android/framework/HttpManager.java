// Stand-in for the vendor's utility library (com.talrovio.android.framework): HTTP GET/POST on a worker thread with HttpURLConnection.
package com.talrovio.android.framework;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.annotation.HttpResponse;
import com.talrovio.android.framework.http.app.ParamsBuilder;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class HttpManager {

    private static final int TIMEOUT_MS = 10000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "framework-http");
        thread.setDaemon(true);
        return thread;
    });

    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        EXECUTOR.execute(() -> run("GET", params, callback));
    }

    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        EXECUTOR.execute(() -> run("POST", params, callback));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> void run(String method, RequestParams params, Callback.CommonCallback<T> callback) {
        try {
            Object result;
            HttpURLConnection connection = null;
            try {
                HttpRequest httpRequest = params.getClass().getAnnotation(HttpRequest.class);
                if (httpRequest != null) {
                    ParamsBuilder builder = httpRequest.builder().getDeclaredConstructor().newInstance();
                    params.setUri(builder.buildUri(params, httpRequest));
                    builder.buildParams(params);
                }
                Type resultType = resultType(callback);
                Class<?> resultClass = resultType instanceof ParameterizedType
                        ? (Class<?>) ((ParameterizedType) resultType).getRawType()
                        : resultType instanceof Class ? (Class<?>) resultType : Object.class;
                HttpResponse httpResponse = resultClass.getAnnotation(HttpResponse.class);
                ResponseParser parser = httpResponse == null ? null
                        : httpResponse.parser().getDeclaredConstructor().newInstance();

                connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod(method);
                boolean gzip = false;
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                    if ("Content-Encoding".equalsIgnoreCase(header.getKey()) && "gzip".equalsIgnoreCase(header.getValue())) {
                        gzip = true;
                    }
                }
                UriRequest request = new UriRequest(params, connection);
                if (parser != null) {
                    parser.beforeRequest(request);
                }
                if ("POST".equals(method)) {
                    connection.setDoOutput(true);
                    byte[] body = params.getBodyContent() == null ? new byte[0]
                            : params.getBodyContent().getBytes(StandardCharsets.UTF_8);
                    try (OutputStream out = gzip ? new GZIPOutputStream(connection.getOutputStream())
                            : connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                if (parser != null) {
                    parser.afterRequest(request);
                }
                if (code >= 300) {
                    throw new HttpException(code, connection.getResponseMessage());
                }
                String text = read(connection.getInputStream());
                result = parser != null ? parser.parse(resultType, resultClass, text) : text;
            } catch (Throwable e) {
                callback.onError(e, false);
                return;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            try {
                callback.onSuccess((T) result);
            } catch (Throwable e) {
                callback.onError(e, true);
            }
        } finally {
            callback.onFinished();
        }
    }

    private static Type resultType(Object callback) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>();
            types.add(c.getGenericSuperclass());
            types.addAll(List.of(c.getGenericInterfaces()));
            for (Type type : types) {
                if (type instanceof ParameterizedType) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
        }
        return String.class;
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
