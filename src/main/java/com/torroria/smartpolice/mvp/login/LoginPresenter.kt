/*
 * Logs a user in with two requests, one after the other. The first sends the account and password.
 * The second fetches the drink user info, using the token that the first request stored. Each
 * response is saved through UserUtils inside map, before its callback runs, and each subscription
 * is registered with addDisposable. The view is told loginSuccess only after both requests
 * succeed. A failure in the first request means the second one is never started.
 */
package com.torroria.smartpolice.mvp.login

import com.torroria.rxpanda.RxPanda
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.api.ApiService
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.DrinkUser
import com.torroria.smartpolice.beans.LoginUser
import com.torroria.smartpolice.utils.UserUtils

import io.reactivex.disposables.Disposable

/**
 * 登录页面
 */
class LoginPresenter(view: ILoginView) : AppBasePresenter<ILoginView>(view) {

    fun login() {
        mView.showLoading("登陆中···")
        getApi().login(mView.account, mView.pwd)
                .doOnSubscribe { disposable: Disposable -> addDisposable(disposable) }
                .compose(RxScheduler.sync())
                .map { user ->
                    UserUtils.updateUser(user)
                    // Returns the user unchanged, so onSuccess still receives it after it has been
                    // stored.
                    user
                }.subscribe(object : AppCallback<LoginUser>() {
                    override fun onSuccess(data: LoginUser) {
                        // Starts only after a successful login, so updateUser has already stored
                        // the token that loginDrink reads.
                        loginDrink()
                    }

                    override fun onFail(e: ApiException) {
                        // Login failures are passed to the base presenter's handleError.
                        handleError(e)
                    }

                    override fun finished(success: Boolean) {
                        // Runs whether the request succeeded or failed. The success flag is not
                        // read.
                        mView?.hideLoading()
                    }
                })

    }

    /**
     * Builds its own Retrofit client with a token header instead of calling getApi(). If no user
     * is stored, the header value is null.
     */
    private fun loginDrink() {
        // the drink user info request needs the token of the logged in user
        RxPanda.retrofit()
                .addHeader("token", UserUtils.getUser()?.token)
                .create(ApiService::class.java)
                .getDrinkUserInfo()
                .doOnSubscribe { disposable: Disposable -> addDisposable(disposable) }
                .compose(RxScheduler.sync())
                .map { user ->
                    UserUtils.updateDrinkUser(user)
                    user
                }.subscribe(object : AppCallback<DrinkUser>() {
                    override fun onSuccess(data: DrinkUser) {
                        // This is the only place that tells the view to navigate, so it happens
                        // only after both requests have succeeded.
                        mView?.loginSuccess()
                    }

                    override fun onFail(e: ApiException) {
                        // A failure here goes straight to the view's onError rather than through
                        // handleError.
                        mView?.onError(e.code,e.message)
                    }

                    override fun finished(success: Boolean) {
                        // Hides the loading indicator whether this request succeeded or failed.
                        mView?.hideLoading()
                    }
                })
    }
}
