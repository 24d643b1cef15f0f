/*
 * Stand-in for the game SDK's network library (not served): turns an API interface into requests
 * from its annotations, sends them with OkHttp and parses JSON answers with Gson (an app.main
 * ResponseInput body is kept as it came). A method answers a Call, or what an added CallAdapter
 * makes of one.
 */
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import app.main.ResponseInput;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttnet.http.RequestContext;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class Retrofit {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final HttpUrl baseUrl;
    private final List<CallAdapter> adapters = new ArrayList<>();

    public Retrofit(String baseUrl) {
        this.baseUrl = HttpUrl.get(baseUrl);
    }

    public Retrofit addCallAdapter(CallAdapter adapter) {
        adapters.add(adapter);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        // Every call on the proxy becomes a request through newCall, including toString, hashCode
        // and equals declared by Object; Retrofit instead answers the methods declared by Object
        // itself.
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                (proxy, method, args) -> newCall(method, args));
    }

    private Object newCall(Method method, Object[] args) {
        // A method with neither @POST nor @GET is sent here as a GET to the base URL, because an
        // empty path resolves to the base itself; Retrofit instead throws IllegalArgumentException
        // for a method without an HTTP method annotation.
        String verb = method.isAnnotationPresent(POST.class) ? "POST" : "GET";
        String path = verb.equals("POST") ? method.getAnnotation(POST.class).value()
                : method.isAnnotationPresent(GET.class) ? method.getAnnotation(GET.class).value() : "";
        List<String[]> queries = new ArrayList<>();
        FormBody.Builder form = new FormBody.Builder();
        OkHttpClient.Builder client = CLIENT.newBuilder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    path = (String) args[i];
                } else if (annotation instanceof Query && args[i] != null) {
                    queries.add(new String[]{((Query) annotation).value(), String.valueOf(args[i])});
                } else if (annotation instanceof FieldMap) {
                    // A null value in the map is sent here as the text null, because
                    // String.valueOf turns it into that; Retrofit instead throws
                    // IllegalArgumentException for a null field value.
                    for (Map.Entry<?, ?> field : ((Map<?, ?>) args[i]).entrySet()) {
                        form.add(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
                    }
                } else if (annotation instanceof ExtraInfo && args[i] != null) {
                    RequestContext context = (RequestContext) args[i];
                    client.connectTimeout(context.timeout_connect, TimeUnit.MILLISECONDS)
                            .readTimeout(context.timeout_read, TimeUnit.MILLISECONDS)
                            .writeTimeout(context.timeout_write, TimeUnit.MILLISECONDS);
                }
            }
        }
        HttpUrl.Builder url = baseUrl.resolve(path).newBuilder();
        for (String[] query : queries) {
            url.addQueryParameter(query[0], query[1]);
        }
        Request.Builder request = new Request.Builder().url(url.build());
        if (verb.equals("POST")) {
            request.post(method.isAnnotationPresent(FormUrlEncoded.class) ? form.build() : RequestBody.create(new byte[0]));
        }
        okhttp3.Call call = client.build().newCall(request.build());
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType && ((ParameterizedType) returnType).getRawType() == Call.class) {
            return new OkCall<>(call, ((ParameterizedType) returnType).getActualTypeArguments()[0]);
        }
        for (CallAdapter adapter : adapters) {
            Type bodyType = adapter.responseType(returnType);
            if (bodyType != null) {
                return adapter.adapt(new OkCall<>(call, bodyType));
            }
        }
        throw new IllegalArgumentException("no call adapter for " + returnType);
    }

    private static final class OkCall<T> implements Call<T> {
        private final okhttp3.Call call;
        private final Type bodyType;

        OkCall(okhttp3.Call call, Type bodyType) {
            this.call = call;
            this.bodyType = bodyType;
        }

        @Override
        public SsResponse<T> execute() throws IOException {
            try (Response response = call.execute()) {
                return parse(response);
            } catch (IOException e) {
                throw cronet(e);
            }
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    IOException error = cronet(e);
                    MAIN.post(() -> callback.onFailure(OkCall.this, error));
                }

                @Override
                public void onResponse(okhttp3.Call c, Response response) {
                    try (Response r = response) {
                        SsResponse<T> answer = parse(r);
                        MAIN.post(() -> callback.onResponse(OkCall.this, answer));
                    } catch (Exception e) {
                        MAIN.post(() -> callback.onFailure(OkCall.this, e));
                    }
                }
            });
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @SuppressWarnings("unchecked")
        private SsResponse<T> parse(Response response) throws IOException {
            if (bodyType == ResponseInput.class && response.isSuccessful()) {
                return new SsResponse<>(response.code(), response.message(), (T) new ResponseInput(response.body().bytes()));
            }
            String text = response.body() == null ? "" : response.body().string();
            T body = response.isSuccessful() && !text.isEmpty() ? GSON.<T>fromJson(text, bodyType) : null;
            return new SsResponse<>(response.code(), response.message(), body);
        }

        private static IOException cronet(IOException e) {
            return e instanceof CronetIOException ? e
                    : new CronetIOException(e, 0, "{\"net_error\":" + (e instanceof SocketTimeoutException ? -7 : -2) + "}");
        }
    }
}
