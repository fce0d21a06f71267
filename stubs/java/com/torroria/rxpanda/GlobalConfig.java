/* Stand-in for the maker's com.torroria.rxpanda (not served): the settings AppLifecycle chains. */
package com.torroria.rxpanda;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public final class GlobalConfig {
    private String baseUrl;
    private Long apiSuccessCode;
    private int retryCount;
    private boolean trustAllHost;
    private Class<?> apiDataClazz;
    private final List<Interceptor> netInterceptors = new ArrayList<>();
    private boolean debug;

    public GlobalConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public GlobalConfig apiSuccessCode(long code) {
        this.apiSuccessCode = code;
        return this;
    }

    public GlobalConfig retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public GlobalConfig trustAllHost(boolean trustAllHost) {
        this.trustAllHost = trustAllHost;
        return this;
    }

    public GlobalConfig apiDataClazz(Class<?> clazz) {
        this.apiDataClazz = clazz;
        return this;
    }

    public GlobalConfig netInterceptor(Interceptor interceptor) {
        netInterceptors.add(interceptor);
        return this;
    }

    public GlobalConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Null until set, so an envelope's code never equals it then. */
    public Long getApiSuccessCode() {
        return apiSuccessCode;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    int getRetryCount() {
        return retryCount;
    }

    boolean isTrustAllHost() {
        return trustAllHost;
    }

    Class<?> getApiDataClazz() {
        return apiDataClazz;
    }

    List<Interceptor> getNetInterceptors() {
        return netInterceptors;
    }

    public boolean isDebug() {
        return debug;
    }
}
