/* Stand-in for the maker's com.torroria.rxpanda (not served): an Observer that reports ApiExceptions. */
package com.torroria.rxpanda.observer;

import com.torroria.rxpanda.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /** Any failure reaches onError(ApiException), then finished(false). */
    @Override
    public void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : new ApiException(ApiException.UNKNOWN, e.getMessage()));
        finished(false);
    }

    @Override
    public void onComplete() {
        finished(true);
    }

    protected abstract void onSuccess(T data);

    protected abstract void onError(ApiException e);

    protected abstract void finished(boolean success);
}
