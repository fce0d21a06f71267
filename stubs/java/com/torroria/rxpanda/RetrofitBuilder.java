/* Stand-in for the maker's com.torroria.rxpanda (not served): builds Retrofit services with given headers. */
package com.torroria.rxpanda;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.torroria.rxpanda.entity.IApiData;
import com.torroria.rxpanda.exception.ApiException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitBuilder {
    private static final Gson GSON = new Gson();
    /** Every service's client derives from it, sharing its connections and threads. */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private final GlobalConfig config;
    private final Map<String, String> headers = new LinkedHashMap<>();

    RetrofitBuilder(GlobalConfig config) {
        this.config = config;
    }

    /** A null value sends no header. */
    public RetrofitBuilder addHeader(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public <T> T create(Class<T> service) {
        OkHttpClient.Builder client = BASE_CLIENT.newBuilder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    headers.forEach(request::header);
                    return chain.proceed(request.build());
                })
                .addInterceptor(chain -> {
                    // retryCount more tries after a failed connection
                    for (int tries = 0; ; tries++) {
                        try {
                            return chain.proceed(chain.request());
                        } catch (IOException e) {
                            if (tries >= config.getRetryCount()) throw e;
                        }
                    }
                });
        for (Interceptor interceptor : config.getNetInterceptors()) {
            client.addNetworkInterceptor(interceptor);
        }
        if (config.isTrustAllHost()) {
            client.hostnameVerifier((host, session) -> true);
        }
        return new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(client.build())
                .addConverterFactory(new EnvelopeConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /** Reads the answer as apiDataClazz&lt;type&gt; and hands on its data, or throws its code and message. */
    private final class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = GSON.getAdapter(TypeToken.getParameterized(config.getApiDataClazz(), type));
            return body -> {
                try {
                    IApiData<?> envelope = (IApiData<?>) adapter.fromJson(body.charStream());
                    if (!envelope.isSuccess()) {
                        throw new ApiException(envelope.getCode() == null ? -1 : envelope.getCode(), envelope.getMsg());
                    }
                    return envelope.getData();
                } finally {
                    body.close();
                }
            };
        }
    }
}
