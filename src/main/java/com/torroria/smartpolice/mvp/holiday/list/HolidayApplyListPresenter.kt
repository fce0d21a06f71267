/*
 * Drives a paged list of leave requests for a screen that picks one of three list kinds through
 * getListType, and can approve every loaded entry at once. A shared page counter ties paging
 * together: refresh resets it to 0 so the next result replaces the adapter's data, load-more keeps
 * it so results are appended, and each non-empty result advances it. Each list kind calls its own
 * api endpoint with a page size of 20 and reports completion to the view through onLoadFinish.
 * allowAll gathers the ids of every item currently held by the adapter and sends them in one
 * approval request.
 */
package com.torroria.smartpolice.mvp.holiday.list

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.R
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.HolidayItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class HolidayApplyListPresenter(view: IHolidayApplyList) : AppBasePresenter<IHolidayApplyList>(view) {

    /**
     * Zero-based index of the next page to request; it only moves after a non-empty result, so an
     * empty page leaves it unchanged for the next load-more.
     */
    var page = 0

    /**
     * Both callbacks call loadData(false), so swipe-driven loads skip showLoading.
     */
    val refreshLoadMoreListener by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting before the call makes onSuccess take the setNewData branch, replacing
                // the list instead of appending to it.
                page = 0
                loadData(false)
            }
        }
    }

    val adapter by lazy {
        object : BaseQuickAdapter<HolidayItem, BaseViewHolder>(R.layout.item_apply_holiday) {
            /**
             * item is nullable and every field is read with ?., so a null item still binds, and
             * Kotlin's string templates insert the text "null".
             */
            override fun convert(helper: BaseViewHolder, item: HolidayItem?) {
                with(helper.itemView) {
                    findViewById<TextView>(R.id.tv_title).text = "${item?.create_name}发起的请假报备"
                    findViewById<TextView>(R.id.tv_start_time).text = "开始时间: ${item?.begin_time}"
                    findViewById<TextView>(R.id.tv_end_time).text = "结束时间: ${item?.end_time}"
                    findViewById<TextView>(R.id.tv_holiday_type).text = "请假类型: ${item?.type_name}"
                    findViewById<TextView>(R.id.tv_note).text = "请假事由: ${item?.reason}"
                    // The finished list shows status_name; the other two kinds show
                    // deal_status_name.
                    if (mView.getListType() == HolidayApplyListActivity.STATUS_FINISHED) {
                        findViewById<TextView>(R.id.tv_status).text = item?.status_name
                    } else {
                        findViewById<TextView>(R.id.tv_status).text = item?.deal_status_name
                    }
                }
                // Taps on cl_content go to the adapter's item-child click listener, not its item
                // click listener.
                helper.addOnClickListener(R.id.cl_content)
            }

        }
    }

    /**
     * showDialog defaults to true, so a bare loadData() shows loading; a list type matching none
     * of the three branches sends no request.
     */
    fun loadData(showDialog: Boolean = true) {
        if (showDialog) mView?.showLoading()
        when (mView.getListType()) {
            HolidayApplyListActivity.STATUS_LEADER_APPROVAL -> {
                // This branch is the only one that sends the extra "0" argument before the page
                // size and page.
                api.getHolidayDealList("0", 20, page)
                        .doOnSubscribe(this::addDisposable)
                        .compose(RxScheduler.sync())
                        .subscribe(object : AppCallback<List<HolidayItem>>() {
                            override fun onSuccess(data: List<HolidayItem>) {
                                // Example: the first load on page 0 calls setNewData, and page
                                // becomes 1; later loads on pages 1 and 2 append, leaving page at
                                // 3.
                                if (page == 0) adapter.setNewData(data) else adapter.addData(data)
                                if (data.isNotEmpty()) page++
                            }

                            override fun finished(success: Boolean) {
                                // The view gets the success flag and decides how to end its
                                // refresh or load-more state.
                                mView.onLoadFinish(success)
                            }

                            override fun onFail(e: ApiException) {
                                handleError(e)
                            }
                        })
            }
            HolidayApplyListActivity.STATUS_WAIT_APPROVAL -> {
                api.getHolidayDealingList(20, page)
                        .doOnSubscribe(this::addDisposable)
                        .compose(RxScheduler.sync())
                        .subscribe(object : AppCallback<List<HolidayItem>>() {
                            override fun onSuccess(data: List<HolidayItem>) {
                                if (page == 0) adapter.setNewData(data) else adapter.addData(data)
                                if (data.isNotEmpty()) page++
                            }

                            override fun finished(success: Boolean) {
                                mView.onLoadFinish(success)
                            }

                            override fun onFail(e: ApiException) {
                                handleError(e)
                            }
                        })
            }
            HolidayApplyListActivity.STATUS_FINISHED -> {
                api.getHolidayFinishList(20, page)
                        .doOnSubscribe(this::addDisposable)
                        .compose(RxScheduler.sync())
                        .subscribe(object : AppCallback<List<HolidayItem>>() {
                            override fun onSuccess(data: List<HolidayItem>) {
                                if (page == 0) adapter.setNewData(data) else adapter.addData(data)
                                if (data.isNotEmpty()) page++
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


    /**
     * Shows loading, asks approvalSuccess on success, and hides loading in finished whatever the
     * outcome.
     */
    fun allowAll() {
        mView.showLoading()
        api.approvalAll(getAllBbid())
                .doOnSubscribe(this::addDisposable)
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<Any>() {
                    override fun onSuccess(data: Any) {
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

    /**
     * Covers only pages already loaded into the adapter; joinToString's default separator gives
     * ids 5 and 8 as "5, 8".
     */
    private fun getAllBbid(): String {
        val ids = mutableListOf<String>()
        adapter.data.forEach {
            ids.add(it.qjbb_id.toString())
        }
        return ids.joinToString()
    }

}
