/*
 * Fetches the report list and feeds it into a lazily built adapter that the activity also
 * attaches. loadReports shows the loading indicator and hands the subscription to addDisposable.
 * On success it replaces the adapter's data, and failures go to handleError. finished receives a
 * success flag, but it hides the indicator in either case.
 */
package com.torroria.smartpolice.mvp.excel.index

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.R
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.ReportUrl

class ExcelIndexPresenter(view: IExcelIndexView) : AppBasePresenter<IExcelIndexView>(view) {

    val adapter: BaseQuickAdapter<ReportUrl, BaseViewHolder> by lazy {
        ReportAdapter(R.layout.item_report)
    }

    fun loadReports() {
        mView.showLoading()
        api.getReports()
                .doOnSubscribe {
                    addDisposable(it)
                }
                .compose(RxScheduler.sync<List<ReportUrl>>())
                .subscribe(object : AppCallback<List<ReportUrl>>() {
                    override fun onSuccess(data: List<ReportUrl>) {
                        adapter.setNewData(data)
                    }

                    override fun finished(success: Boolean) {
                        mView.hideLoading()
                    }

                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }
                })
    }

}
