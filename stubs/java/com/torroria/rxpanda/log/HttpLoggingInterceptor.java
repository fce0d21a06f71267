/* Stand-in for the maker's com.torroria.rxpanda (not served): hands on to OkHttp's logging interceptor,
 * writing to the log only while the global config is in debug. */
package com.torroria.rxpanda.log;

import java.io.IOException;

import android.util.Log;

import com.torroria.rxpanda.RxPanda;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { BODY }

    private final okhttp3.logging.HttpLoggingInterceptor delegate = new okhttp3.logging.HttpLoggingInterceptor(message -> {
        if (RxPanda.globalConfig().isDebug()) Log.d("RxPanda", message);
    });

    public HttpLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
