/*
 * Stand-in for the maker's networking library com.torroria.rxpanda, which no registry serves: the members
 * this app calls, on Retrofit + OkHttp + Gson + RxJava 2. Answers are unwrapped from the envelope of the
 * configured apiDataClazz into its data, or fail with an ApiException carrying the envelope's code and message.
 */
package com.torroria.rxpanda;

public final class RxPanda {
    private static final GlobalConfig CONFIG = new GlobalConfig();

    private RxPanda() {
    }

    public static GlobalConfig globalConfig() {
        return CONFIG;
    }

    /** A fresh builder: the headers it is given go with every request of the services it creates. */
    public static RetrofitBuilder retrofit() {
        return new RetrofitBuilder(CONFIG);
    }
}
