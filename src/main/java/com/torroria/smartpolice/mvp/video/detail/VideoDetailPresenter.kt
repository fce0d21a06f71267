/*
 * Shows a list of cameras and fetches a stream address for one of them. videoAdapter binds each
 * Camera to an item layout with its title, a cover image and an online or offline icon, and
 * reports taps on the card through the adapter's child-click mechanism. getRtsp asks the API for a
 * stream address and shows loading until the callback's finished step. Any url in the response is
 * passed to the view's setSource.
 */
package com.torroria.smartpolice.mvp.video.detail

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
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.beans.Camera
import com.torroria.smartpolice.beans.RtspData

class VideoDetailPresenter(view: IVideoDetailView) :
        AppBasePresenter<IVideoDetailView>(view) {

    /**
     * Built on first access, so one adapter instance serves this presenter for its whole life.
     */
    val videoAdapter by lazy {
        object : BaseQuickAdapter<Camera, BaseViewHolder>(R.layout.item_camera_video) {
            override fun convert(helper: BaseViewHolder, item: Camera) {
                val itemView = helper.itemView
                itemView.findViewById<TextView>(R.id.tv_title).text = item.cameraName
                // The viewshed value goes through a string template before loading, and the radius
                // argument is 8 passed through dp2px.
                PicLoader.with(itemView.context).load("${item.viewshed}").asCircle(DisplayUtils.dp2px(8f)).into(itemView.findViewById(R.id.iv_cover))
                // status "0" means the camera is offline
                if (item.status == "0") {
                    itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.icon_video_offline)
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.icon_video_online)
                }
                // Registers card_item as a child view whose taps reach the owner's item child
                // click listener, not the plain item click listener.
                helper.addOnClickListener(R.id.card_item)
            }
        }
    }

    fun getRtsp(id: String) {
        mView.showLoading()
        // The subscription is handed to addDisposable as soon as it starts, and the stream is then
        // composed with RxScheduler.sync() before the callback subscribes.
        getApi().getRtspUrl(id)
                .doOnSubscribe { addDisposable(it) }
                .compose(RxScheduler.sync())
                .subscribe(object : AppCallback<RtspData>() {
                    override fun onSuccess(data: RtspData?) {
                        // A response without a url leaves the current stream as it is.
                        data?.data?.url?.let { mView?.setSource(it) }
                    }

                    // Matches the showLoading call at the start of getRtsp.
                    override fun finished(success: Boolean) {
                        mView.hideLoading()
                    }

                    override fun onFail(e: ApiException) {
                        // Failures are passed to the base presenter's handleError.
                        handleError(e)
                    }

                })
    }
}
