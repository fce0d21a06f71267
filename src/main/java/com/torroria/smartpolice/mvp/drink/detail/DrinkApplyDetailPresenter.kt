/*
 * Loads one drink application's detail and sends approve, reject or finish requests for it, all
 * through drinkApi with one chain: show loading, register the subscription via addDisposable,
 * apply RxScheduler.sync(), then route the result to the view. Failures in all three go to
 * handleError. The view supplies the application id for loading and receives detail or success
 * callbacks. A lazily built adapter renders the approval flow steps.
 */
package com.torroria.smartpolice.mvp.drink.detail

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.R
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.ApplyDetail
import com.torroria.smartpolice.beans.ResultData
import com.torroria.smartpolice.beans.Shlc

class DrinkApplyDetailPresenter(view: IDrinkApplyDetail) : AppBasePresenter<IDrinkApplyDetail>(view) {

    /**
     * 获取申请的详情
     */
    fun getDetail() {
        mView.showLoading()
        // The id is read from the view when the call is made, so the view must be able to supply
        // it by then.
        drinkApi.getApplyDetail(mView.id, "2")
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<ApplyDetail>() {
                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }

                    override fun onSuccess(data: ApplyDetail) {
                        mView.showDetail(data)
                    }

                    // Hands the success flag to the view through onLoadFinish to end loading; the
                    // other two requests call hideLoading instead.
                    override fun finished(success: Boolean) {
                        mView.onLoadFinish(success)
                    }
                })
    }

    /**
     * 审批申请
     * @param allowed 是否通过
     * @param bbid 申请的id
     */
    fun approval(allowed: Boolean, bbid: String) {
        mView.showLoading()
        // allowed is sent as "1" when true and "0" when false; the other two arguments are fixed
        // values.
        drinkApi.approvalApply("2", bbid, if (allowed) "1" else "0", "xx")
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<ResultData>() {
                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }

                    // The response body may be null and is not read; reaching onSuccess is enough
                    // to notify the view.
                    override fun onSuccess(data: ResultData?) {
                        mView.approvalSuccess()
                    }

                    override fun finished(success: Boolean) {
                        mView.hideLoading()
                    }
                })
    }

    /**
     * Sends the finish request for bbid; on success it calls approvalSuccess, so the view reacts
     * as it does after an approval.
     */
    fun finishApply(bbid: String) {
        mView.showLoading()
        drinkApi.finishApply(bbid)
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<ResultData>() {
                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }

                    override fun onSuccess(data: ResultData?) {
                        mView.approvalSuccess()
                    }

                    override fun finished(success: Boolean) {
                        mView.hideLoading()
                    }
                })
    }

    /**
     * 申请流程适配器
     */
    val progressAdapter by lazy {
        // Built on first access and then kept for the presenter's lifetime; each row shows a
        // Shlc's sh_lc_name, sh_date and shr_name.
        object : BaseQuickAdapter<Shlc, BaseViewHolder>(R.layout.item_energy_work_progress) {
            override fun convert(helper: BaseViewHolder, item: Shlc) {
                helper.itemView.apply {
                    findViewById<TextView>(R.id.tv_step_title).text = item.sh_lc_name
                    findViewById<TextView>(R.id.tv_step_date).text = item.sh_date
                    findViewById<TextView>(R.id.tv_step_shr).text = item.shr_name
                    // Hides the top connector on the first row and the bottom one on the last.
                    // With three steps, row 0 has no top line, row 2 has no bottom line, and row 1
                    // shows both. A single step shows neither.
                    findViewById<View>(R.id.step_line_top).visibility = if (helper.adapterPosition == 0) View.GONE else View.VISIBLE
                    findViewById<View>(R.id.step_line).visibility = if (helper.adapterPosition == data.lastIndex) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
