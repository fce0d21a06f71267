package com.torroria.smartpolice.base.mvp;

import com.torroria.appcore.framework.mvp.IContract;
import com.torroria.rxpanda.RxPanda;
import com.torroria.rxpanda.exception.ApiException;
import com.torroria.smartpolice.api.ApiService;
import com.torroria.smartpolice.api.DrinkApiService;
import com.torroria.smartpolice.beans.DrinkUser;
import com.torroria.smartpolice.beans.LoginUser;
import com.torroria.smartpolice.utils.UserUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every presenter: its view, the two services and the requests it has started.
 */
public class AppBasePresenter<V extends IContract.IMvpView> {

    protected V mView;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public AppBasePresenter(V view) {
        mView = view;
    }

    /**
     * The main service, sending the stored user's token as it is now.
     */
    public ApiService getApi() {
        LoginUser user = UserUtils.Companion.getUser();
        return RxPanda.retrofit()
                .addHeader("token", user == null ? null : user.getToken())
                .create(ApiService.class);
    }

    /**
     * The drink service, sending the stored drink user's token as it is now.
     */
    public DrinkApiService getDrinkApi() {
        DrinkUser user = UserUtils.Companion.getDrinkUser();
        return RxPanda.retrofit()
                .addHeader("token", user == null ? null : user.getToken())
                .create(DrinkApiService.class);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * The view shows the failure's message.
     */
    public void handleError(ApiException e) {
        mView.onError(e.getCode(), e.getMessage());
    }

    /**
     * Drops the requests still running: their answers reach no view.
     */
    public void detach() {
        disposables.clear();
    }
}
