/*
 * Drives a paged camera list in which the refresh/load-more listener, the adapter and loadVideos
 * all share one page counter. loadVideos requests 50 cameras per page, replaces the adapter's data
 * on page 1 and appends on later pages. After each response the counter advances while the adapter
 * holds fewer items than the reported total; otherwise the view is told there is no more data.
 * Page 1 results are also copied into the shared Constants.cameras list.
 */
package com.torroria.smartpolice.mvp.video

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.appcore.imageloader.core.PicLoader
import com.torroria.appcore.utils.system.DisplayUtils
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.transformer.RxScheduler
import com.torroria.smartpolice.R
import com.torroria.smartpolice.api.AppCallback
import com.torroria.smartpolice.base.Constants
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.Camera
import com.torroria.smartpolice.beans.CameraData
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class VideoIndexPresenter(view: IVideoIndexView) : AppBasePresenter<IVideoIndexView>(view) {

    /**
     * Next page to request. Only onRefresh resets it to 1, and only onSuccess advances it.
     */
    private var pageNum = 1
    val refreshLoadListener by lazy {
        object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the current pageNum, which the previous successful load already
                // advanced.
                loadVideos(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting the counter first sends onSuccess down the replace branch instead of
                // appending.
                pageNum = 1
                loadVideos(false)
            }
        }
    }
    val videoAdapter by lazy {
        object : BaseQuickAdapter<Camera, BaseViewHolder>(R.layout.item_camera_video) {
            override fun convert(helper: BaseViewHolder, item: Camera) {
                val itemView = helper.itemView
                itemView.findViewById<TextView>(R.id.tv_title).text = item.cameraName
                PicLoader.with(itemView.context)
                        .load(item.viewshed.toString())
                        .asCircle(DisplayUtils.dp2px(8f))
                        .into(itemView.findViewById(R.id.iv_cover))
                // Any status other than "0", including null, shows the online icon.
                if (item.status == "0") {
                    itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.icon_video_offline)
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.icon_video_online)
                }
                // Clicks on card_item go to the adapter's child-click listener, not handled here.
                helper.addOnClickListener(R.id.card_item)
            }

        }
    }

    /**
     * The listener passes false, so refresh and load-more calls never show the loading view.
     */
    fun loadVideos(showLoading: Boolean = true) {
        if (showLoading) {
            mView.showLoading()
        }
        api.getCameras(pageNum, 50, "0")
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<CameraData>() {
                    override fun onFail(e: ApiException) {
                        handleError(e)
                    }

                    override fun onSuccess(data: CameraData) {
                        if (pageNum == 1) {
                            videoAdapter.setNewData(data.data.list)
                            Constants.cameras.clear()
                            Constants.cameras.addAll(data.data.list)
                        } else {
                            videoAdapter.addData(data.data.list)
                        }
                        // With a total of 120, pages 1 and 2 bring 100 items and pageNum becomes
                        // 3; page 3 brings 120 items and noMoreData is called.
                        if (videoAdapter.data.size < data.data.total) {
                            ++pageNum
                        } else {
                            mView.noMoreData()
                        }
                    }

                    // Called with the outcome after either onSuccess or onFail.
                    override fun finished(success: Boolean) {
                        mView.onLoadFinish(success)
                    }
                })
    }
}
