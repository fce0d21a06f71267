/*
 * Fetches a holiday application for the detail view and sends approve, reject or finish requests,
 * reporting results back through IHolidayApplyDetail. getDetail chooses getDetailLead or getDetail
 * by the view's type, while approval and finishApply both end in approvalSuccess. Each request
 * shows loading first, registers its disposable with addDisposable on subscribe, applies
 * RxScheduler.sync and routes failures to handleError. progressAdapter is created lazily and read
 * by the activity for the flow list.
 */
package com.torroria.smartpolice.mvp.holiday.detail

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.R
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.HolidayDetail
import com.torroria.smartpolice.beans.HolidayFlow
import com.torroria.smartpolice.beans.ResultData
import com.torroria.smartpolice.mvp.holiday.list.HolidayApplyListActivity

import kotlinx.android.synthetic.main.item_energy_work_progress.view.*

class HolidayApplyDetailPresenter(view: IHolidayApplyDetail) : AppBasePresenter<IHolidayApplyDetail>(view) {

    // Draws each HolidayFlow as a timeline step, hiding the upper connector on the first row and
    // the lower one on the last. With the two steps from showDetail, row 0 has only a lower line
    // and row 1 only an upper line.
    val progressAdapter: BaseQuickAdapter<HolidayFlow, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<HolidayFlow, BaseViewHolder>(R.layout.item_energy_work_progress) {
            override fun convert(helper: BaseViewHolder, item: HolidayFlow) {
                helper.itemView.apply {
                    tv_step_title.text = item.statusName
                    tv_step_date.text = item.createTime
                    tv_step_shr.text = item.name
                    step_line_top.visibility = if (helper.adapterPosition == 0) View.GONE else View.VISIBLE
                    step_line.visibility = if (helper.adapterPosition == data.lastIndex) View.GONE else View.VISIBLE
                }
            }
        }
    }

    fun getDetail() {
        mView.showLoading()
        // A type outside the three constants sends no request.
        when (mView.getType()) {
            HolidayApplyListActivity.STATUS_LEADER_APPROVAL -> {
                getApi().getDetailLead(mView.getId())
                    .doOnSubscribe { addDisposable(it) }
                    .compose(RxScheduler.sync())
                    .subscribe(object : AppCallback<HolidayDetail>() {
                        override fun onSuccess(data: HolidayDetail) {
                            mView.showDetail(data)
                        }

                        // Detail loads end through onLoadFinish, which gets the success flag,
                        // rather than through hideLoading.
                        override fun finished(success: Boolean) {
                            mView.onLoadFinish(success)
                        }

                        override fun onFail(e: ApiException) {
                            handleError(e)
                        }
                    })
            }
            // These two types share one endpoint; only the leader type uses getDetailLead.
            HolidayApplyListActivity.STATUS_WAIT_APPROVAL, HolidayApplyListActivity.STATUS_FINISHED -> {
                getApi().getDetail(mView.getId())
                    .doOnSubscribe { addDisposable(it) }
                    .compose(RxScheduler.sync())
                    .subscribe(object : AppCallback<HolidayDetail>() {
                        override fun onSuccess(data: HolidayDetail) {
                            mView.showDetail(data)
                        }

                        override fun finished(success: Boolean) {
                            mView.onLoadFinish(success)
                        }

                        override fun onFail(e: ApiException) {
                            handleError(e)
                        }
                    })
            }
        }
    }

    fun approval(allowed: Boolean, bbid: String) {
        mView.showLoading()
        // The second argument is "1" when allowed and "2" otherwise; the third is a fixed string.
        getApi().approvalApply(bbid, if (allowed) "1" else "2", "xx")
            .doOnSubscribe { addDisposable(it) }
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<ResultData>() {
                override fun onSuccess(data: ResultData?) {
                    mView.approvalSuccess()
                }

                override fun finished(success: Boolean) {
                    // Actions close loading here whatever the success flag is.
                    mView.hideLoading()
                }

                override fun onFail(e: ApiException) {
                    handleError(e)
                }
            })
    }

    fun finishApply(bbid: String) {
        mView.showLoading()
        getApi().finish(bbid)
            .doOnSubscribe { addDisposable(it) }
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<Any>() {
                override fun onSuccess(data: Any?) {
                    // Finishing reuses approvalSuccess, so it gives the same toast, refresh event
                    // and delayed close as an approval.
                    mView.approvalSuccess()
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
