/*
 * Loads the drink type choices and submits a drink application for a view that implements
 * IDrinkApplyView. Both methods follow the same path. They call showLoading, build an Rx request
 * on drinkApi, pass the subscription to addDisposable, apply RxScheduler.sync(), and handle the
 * outcome in an AppCallback. On success the view is updated, failures go to the shared
 * handleError, and finished(success) is passed on to onLoadFinish.
 */
package com.torroria.smartpolice.mvp.drink.apply

import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.DrinkType
import com.torroria.smartpolice.beans.ResultData
import com.torroria.uires.msgwindow.Toaster

class DrinkApplyPresenter(view: IDrinkApplyView) : AppBasePresenter<IDrinkApplyView>(view) {
    fun getApplyTypes() {
        mView.showLoading()
        drinkApi.getDrinkTypes("2")
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<DrinkType>() {
                    override fun onSuccess(data: DrinkType?) {
                        // A null response body skips setDrinkTypes, so the view keeps whatever
                        // type list it already had.
                        data?.let {
                            mView.setDrinkTypes(it.concreteTypeList)
                        }
                    }

                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }

                    override fun finished(success: Boolean) {
                        mView?.onLoadFinish(success)
                    }
                })
    }

    fun commitApply() {
        mView.showLoading()
        // Every form value is read from the view when commitApply runs, so edits made after this
        // call do not change the request.
        drinkApi.apply("2"
                , mView.getDate()
                , mView.getDate()
                , "1"
                , mView.getType()
                , mView.getNote()
                , mView.getAddress()
                , mView.getContact()
                , mView.getPhone()
                , mView.getIsDrive()
        ).doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<ResultData>() {
                    override fun onSuccess(data: ResultData) {
                        // Only a saveResult of 1 counts as saved, which shows the success toast
                        // and calls applySuccess. Any other value shows an error toast and never
                        // calls applySuccess.
                        if (data.saveResult == 1) {
                            Toaster.msg("提交成功！").showSuccess()
                            mView.applySuccess()
                        } else {
                            Toaster.msg("提交失败！").showError()
                        }
                    }

                    // Errors are not toasted here; they go to the base presenter's handleError.
                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }

                    override fun finished(success: Boolean) {
                        mView.onLoadFinish(success)
                    }

                })
    }
}
