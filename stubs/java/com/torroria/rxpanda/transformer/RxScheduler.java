/* Stand-in for the maker's com.torroria.rxpanda (not served): work on io, results on the main thread. */
package com.torroria.rxpanda.transformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxScheduler {
    private RxScheduler() {
    }

    public static <T> ObservableTransformer<T, T> sync() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
