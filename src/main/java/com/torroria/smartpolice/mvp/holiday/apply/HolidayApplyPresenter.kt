/*
 * Presenter for the leave form: it loads leave types into the view and submits an application
 * built from the view's current fields. Both requests show loading first and register their
 * subscription through addDisposable. Each reports completion to the view through onLoadFinish
 * with the success flag.
 */
package com.torroria.smartpolice.mvp.holiday.apply

import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.HolidayType
import com.torroria.uires.msgwindow.Toaster

class HolidayApplyPresenter(view: IHolidayApplyView) : AppBasePresenter<IHolidayApplyView>(view) {

    fun getApplyTypes() {
        mView.showLoading()
        getApi().getHolidayTypes()
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<List<HolidayType>>() {
                    override fun onSuccess(data: List<HolidayType>?) {
                        // A null payload is skipped, leaving the view's type list unchanged.
                        data?.let {
                            mView.setHolidayTypes(it)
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
        // The four values are read from the view at submit time, already as text. The day count
        // from getDays is not sent.
        getApi().applyHoliday(mView.getStartDate(), mView.getEndDate(), mView.getType(), mView.getNote())
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<Any>() {
                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }

                    override fun onSuccess(data: Any?) {
                        Toaster.msg("提交成功！").showSuccess()
                        // Success closes the form after the toast. A failure goes to handleError
                        // and leaves the form open.
                        mView.applySuccess()
                    }

                    override fun finished(success: Boolean) {
                        mView.onLoadFinish(success)
                    }

                })
    }

}
