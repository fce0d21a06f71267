/*
 * Shows cameras in a two-column refreshable grid whose adapter and refresh/load-more listener come
 * from VideoIndexPresenter, which gets this activity as its view. Tapping a child view of an item
 * opens VideoDetailActivity for that camera, and loadData asks the presenter for the list.
 */
package com.torroria.smartpolice.mvp.video

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseRefreshActivity
import com.torroria.smartpolice.beans.Camera
import com.torroria.smartpolice.mvp.video.detail.VideoDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView

class VideoIndexActivity : AppBaseRefreshActivity<VideoIndexPresenter>(), IVideoIndexView {

    override fun bindRefresh(): RefreshRecyclerView {
        return findViewById(R.id.rrv_data)
    }

    override fun injectPresenter(): VideoIndexPresenter {
        return VideoIndexPresenter(this)
    }

    override fun initVariable() {}

    override fun initView() {

        // The presenter must already exist here, since its listener and adapter are wired to the
        // list directly.
        findViewById<RefreshRecyclerView>(R.id.rrv_data).setOnRefreshLoadMoreListener(mPresenter.refreshLoadListener)
        findViewById<RefreshRecyclerView>(R.id.rrv_data).setLayoutManager(GridLayoutManager(this, 2))
        findViewById<RefreshRecyclerView>(R.id.rrv_data).setAdapter(mPresenter.videoAdapter)
        // Only clicks on an item's child views fire this; the camera's index code is the only
        // value passed on, under the "cameraId" key.
        mPresenter.videoAdapter.setOnItemChildClickListener { adapter, _, position ->
            val camera = adapter.getItem(position) as Camera
            startActivity(Intent(this@VideoIndexActivity,VideoDetailActivity::class.java).apply {
                putExtra("cameraId",camera.cameraIndexCode)
            })
        }
    }

    override fun loadData() {
        mPresenter.loadVideos()
    }

    /**
     * 表示没有更多数据了，停止加载更多
     */
    override fun noMoreData() {
        findViewById<RefreshRecyclerView>(R.id.rrv_data).finishLoadMore(true)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_video_index
    }
}
