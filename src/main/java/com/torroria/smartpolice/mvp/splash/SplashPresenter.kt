/*
 * Fetches the current user's info and reports the result to the splash view; the subscription is
 * registered with addDisposable before it runs.
 */
package com.torroria.smartpolice.mvp.splash

import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.DrinkUser
import com.torroria.smartpolice.utils.UserUtils

class SplashPresenter(view: ISplashView) : AppBasePresenter<ISplashView>(view) {

    fun getDrinkUserInfo() {
        getApi().getDrinkUserInfo()
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<DrinkUser?>() {
                    override fun onSuccess(data: DrinkUser?) {
                        // Any success leads to the main screen, even with null data; the stored
                        // user is updated afterwards, and only when the data is non-null.
                        mView?.autoLoginSuccess()
                        data?.let {
                            UserUtils.updateDrinkUser(it)
                        }
                    }

                    override fun onFail(e: ApiException) {
                        mView?.getDrinkInfoFail()
                    }

                    override fun finished(success: Boolean) {

                    }
                })
    }
}
