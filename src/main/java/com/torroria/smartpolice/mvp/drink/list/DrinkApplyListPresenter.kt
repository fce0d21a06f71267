/*
 * Drives a paged list of drink-apply entries for an IDrinkApplyList view and a bulk approval of
 * every loaded entry. The refresh/load-more listener calls loadData, which requests the page index
 * held in page. On success it replaces the adapter data when page is 0 and appends otherwise, then
 * advances page only when entries came back. allowAll sends the ids of the rows currently in the
 * adapter, so it covers only what has been loaded so far.
 */
package com.torroria.smartpolice.mvp.drink.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.R
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.ApplyItem
import com.torroria.smartpolice.beans.DrinkApplyList
import com.torroria.smartpolice.beans.ResultData
import com.torroria.smartpolice.utils.UserUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.item_apply.view.*

class DrinkApplyListPresenter(view: IDrinkApplyList) : AppBasePresenter<IDrinkApplyList>(view) {

     // Both callbacks pass false, so no loading dialog is shown; the view learns the load has
     // ended through onLoadFinish.
     val refreshLoadMoreListener: OnRefreshLoadMoreListener by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting page before loading makes the success path replace the adapter data
                // instead of appending to it.
                page = 0
                loadData(false)
            }
        }
    }

    // Index of the next page to request; only onRefresh and loadData's success path change it.
    var page = 0

    fun loadData(showDialog: Boolean = true) {
        if (showDialog) mView?.showLoading()
        // With no drinkUser, no request is made and the load ends at once, unsuccessful.
        UserUtils.getDrinkUser()?.let {
            getDrinkApi().getApplyList("2", mView.type, page)
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<DrinkApplyList>() {
                    override fun onSuccess(data: DrinkApplyList) {
                        if (page == 0) {
                            adapter.setNewData(data.bbInfoList)
                        } else {
                            data.bbInfoList?.let { adapter.addData(it) }
                        }
                        // An empty or null page leaves page unchanged, so the next load-more asks
                        // for the same index again; e.g. after pages 0 and 1 succeed, page is 2,
                        // and an empty page 2 keeps it at 2.
                        if (!data.bbInfoList.isNullOrEmpty()) {
                            page++
                        }
                    }

                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }

                    override fun finished(success: Boolean) {
                        // Forwards the callback's success flag so the view can end its refresh or
                        // load-more state.
                        mView.onLoadFinish(success)
                    }
                })
        } ?: mView.onLoadFinish(false)
    }

    val adapter: BaseQuickAdapter<ApplyItem, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<ApplyItem, BaseViewHolder>(R.layout.item_apply) {
            override fun convert(helper: BaseViewHolder, item: ApplyItem?) {
                helper.itemView.apply {
                    tv_title.text = (item?.bbr_name + "发起的饮酒报备")
                    tv_date.text = ("饮酒时间: " + item?.start_date)
                    tv_address.text = ("饮酒地址: " + item?.address)
                    tv_drink_type.text = ("饮酒类型: " + item?.concrete_type_name)
                    tv_drive.text = ("是否驾车: " + item?.cp_num)
                    tv_urgent_contact.text = ("紧急联系人: " + item?.jj_lxr_phone)
                    tv_status.text = item?.bb_state_name
                    // end_flag "1" colors the status green and any other value uses the error
                    // color; a null item leaves the color unchanged.
                    if (item != null) {
                        if (item.end_flag == "1") {
                            tv_status.setTextColor(resources.getColor(R.color.green))
                        } else {
                            tv_status.setTextColor(resources.getColor(R.color.res_colorTextError))
                        }
                    }
                }
                // Registers cl_content as a child-click target, so taps on the row reach the
                // adapter's item-child-click listener.
                helper.addOnClickListener(R.id.cl_content)
            }
        }
    }

    private fun getAllBbid(): String {
        val list = mutableListOf<String>()
        adapter.data.forEach { list.add(it.id.toString()) }
        // joinToString uses its default ", " separator, so ids 3 and 7 become "3, 7".
        return list.joinToString()
    }

    fun allowAll() {
        mView.showLoading()
        getDrinkApi().approvalAll("2",getAllBbid())
            .doOnSubscribe { addDisposable(it) }
            .compose(RxScheduler.sync())
            .subscribe(object : AppCallback<ResultData>() {
                override fun onSuccess(data: ResultData?) {
                    mView.approvalSuccess()
                }

                override fun onFail(e: ApiException) {
                    handleError(e)
                }

                override fun finished(success: Boolean) {
                    // Hides the dialog shown at the start of allowAll, whether the request
                    // succeeded or failed.
                    mView.hideLoading()
                }
            })
    }
}
