/*
 * Sends the view's account and password to the bind API, stores the returned user, then tells the
 * view to move on. A loading indicator covers the request, and the subscription is registered with
 * addDisposable so the base presenter can dispose of it.
 */
package com.torroria.smartpolice.mvp.login.bind

import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.DrinkUser
import com.torroria.smartpolice.utils.UserUtils

class BindPresenter(view: IBindView) : AppBasePresenter<IBindView>(view) {

    fun login() {
        mView.showLoading("绑定中···")
        getApi().bind(mView.account, mView.pwd)
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .map {
                    // Storing inside the stream means the user is saved before onSuccess, so
                    // loginSuccess runs with the stored user already updated.
                    UserUtils.updateDrinkUser(it)
                    it
                }
                .subscribe(object : AppCallback<DrinkUser>() {
                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }

                    override fun onSuccess(data: DrinkUser?) {
                        mView.loginSuccess()
                    }

                    override fun finished(success: Boolean) {
                        mView?.hideLoading()
                    }
                })
    }
}
