/*
 * Shows a live camera stream in a TextureView through HikVideoPlayer, with a two-column grid of
 * cameras that switches the stream. A url given to setSource starts playback only once the surface
 * texture is also available, so whichever of the two arrives second triggers startRealPlay. The
 * player start runs on a worker thread, and its result comes back through onPlayerStatus on the UI
 * thread, where mPlayerStatus and the hint views are updated. Digital zoom is toggled by gestures
 * on frame_layout and is allowed only while the status is SUCCESS.
 */
package com.torroria.smartpolice.mvp.video.detail

import android.content.Intent
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.hikvision.open.hikvideoplayer.CustomRect
import com.hikvision.open.hikvideoplayer.HikVideoPlayer
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.Constants
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.beans.Camera
import com.torroria.smartpolice.mvp.video.FullScreenActivity
import com.torroria.smartpolice.widget.PlayWindowContainer

import kotlinx.android.synthetic.main.activity_video_detail.*

import java.text.DecimalFormat
import java.text.MessageFormat

/**
 * 视频播放详情界面
 */
class VideoDetailActivity : AppBaseActivity<VideoDetailPresenter>(), IVideoDetailView, TextureView.SurfaceTextureListener, HikVideoPlayerCallback {

    /**
     * Null when the factory returns no player; the start, stop and destroy paths then skip
     * playback calls.
     */
    private var mPlayer: HikVideoPlayer? = null
    private var url: String? = null
    /**
     * Set true in onSurfaceTextureAvailable and false in onSurfaceTextureDestroyed; setSource
     * starts playback only while it is true.
     */
    private var textureAvailable: Boolean = false
    /**
     * Starts as STOPPING so that the first url or surface can start playback; other states block a
     * restart from onSurfaceTextureAvailable.
     */
    private var mPlayerStatus = PlayerStatus.STOPPING
    private var mDigitalZooming: Boolean = false
    /**
     * Formats the zoom label to one decimal, e.g. a scale of 2 shows "2.0X" and 1.5 shows "1.5X".
     */
    private var decimalFormat = DecimalFormat("0.0")

    override fun injectPresenter(): VideoDetailPresenter {
        return VideoDetailPresenter(this)
    }

    override fun initVariable() {
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun initView() {
        texture_view.surfaceTextureListener = this
        initPlayWindowContainer()
        // Hardware decoding and smart detection are set once, before any stream is started.
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer()?.apply {
            setHardDecodePlay(true)
            setSmartDetect(true)
        }

        rrv_data.layoutManager = GridLayoutManager(this, 2)
        rrv_data.adapter = mPresenter.videoAdapter
        // A child click in a grid cell asks for that camera's RTSP url; setSource then stops the
        // current stream before starting the new one.
        mPresenter.videoAdapter.setOnItemChildClickListener { adapter, view, i ->
            val camera = adapter.getItem(i) as Camera
            mPresenter.getRtsp(camera.cameraIndexCode.toString())
        }
    }

    override fun loadData() {
        mPresenter.getRtsp(intent?.getStringExtra("cameraId").toString())
        mPresenter.videoAdapter.setNewData(Constants.cameras)
    }

    /**
     * 初始化播放窗口,包括单击和双指捏合放大
     */
    private fun initPlayWindowContainer() {
        frame_layout.setOnClickListener(object : PlayWindowContainer.OnClickListener {
            override fun onSingleClick() {
                //点击显示隐藏控制按钮
                if (auto_hide_view.isVisible()) {
                    auto_hide_view.hide()
                } else {
                    auto_hide_view.show()
                }
            }
        })


        // Opens full screen with the current url; taps do nothing until setSource has stored one.
        auto_hide_view.setOnClickListener {
            url?.let {
                val intent = Intent(this, FullScreenActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            }
        }

        frame_layout.setOnDigitalListener(object : PlayWindowContainer.OnDigitalZoomListener {
            override fun onDigitalZoomOpen() {
                executeDigitalZoom()
            }
        })
    }

    /**
     * 打开或者关闭电子放大功能，开启后监听播放窗口的缩放事件并显示
     */
    private fun executeDigitalZoom() {
        // Opening needs a playing stream, but closing is always allowed because mDigitalZooming is
        // true then.
        if (mPlayerStatus != PlayerStatus.SUCCESS && !mDigitalZooming) {
            ToastUtils.showShort("没有视频在播放")
            return
        }
        if (mDigitalZooming.not()) {
            frame_layout.setOnScaleChangeListener(object : PlayWindowContainer.OnDigitalScaleChangeListener {
                override fun onDigitalScaleChange(scale: Float) {
                    // Pinching below 1x while zoomed re-enters executeDigitalZoom, which takes the
                    // closing branch; at 1x or more the label shows the scale, e.g. 2.5 gives
                    // "2.5X".
                    if (scale < 1f && mDigitalZooming) {
                        executeDigitalZoom()
                    }
                    if (scale >= 1f) {
                        digital_scale_text.text = MessageFormat.format("{0}X", decimalFormat.format(scale))
                    }
                }

                override fun onDigitalRectChange(oRect: CustomRect, curRect: CustomRect) {
                    // Passes the original and current rectangles to the player so it can render
                    // the zoomed region.
                    mPlayer!!.openDigitalZoom(oRect, curRect)
                }

            })
            ToastUtils.showShort("电子放大开启")
            mDigitalZooming = true
            digital_scale_text.visibility = View.VISIBLE
            digital_scale_text.text = (MessageFormat.format("{0}X", decimalFormat.format(1.0)))
        } else {
            ToastUtils.showShort("电子放大关闭")
            mDigitalZooming = false
            digital_scale_text.visibility = View.GONE
            // The scale listener is removed first, so no more rectangle changes reach the player
            // after the zoom is closed.
            frame_layout.setOnScaleChangeListener(null)
            mPlayer!!.closeDigitalZoom()
        }
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_video_detail
    }

    override fun setSource(url: String) {
        this.url = url
        // LOADING, SUCCESS, FAILED and EXCEPTION all stop the player first, so a new url replaces
        // the old stream.
        if (mPlayerStatus != PlayerStatus.STOPPING) {
            mPlayer?.stopPlay()
            mPlayerStatus = PlayerStatus.STOPPING
        }
        // Without a surface the url is only stored, and onSurfaceTextureAvailable starts it later.
        if (textureAvailable) {
            startRealPlay(texture_view.surfaceTexture, url)
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // A stream playing or still loading is stopped here, and a url that arrives before a new
        // surface waits for onSurfaceTextureAvailable. Returning true lets the system release the
        // texture.
        textureAvailable = false
        // After FAILED or EXCEPTION the status is kept, so a new surface alone does not restart
        // playback; a later setSource call does.
        if (mPlayerStatus == PlayerStatus.SUCCESS || mPlayerStatus == PlayerStatus.LOADING) {
            mPlayerStatus = PlayerStatus.STOPPING
            mPlayer?.stopPlay()
        }
        //如果返回false，需要自己手动释放纹理，返回true则会由系统自动释放
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        //已获取到播放地址且当前未在播放时，开始预览
        if (url != null && mPlayerStatus == PlayerStatus.STOPPING) {
            startRealPlay(texture_view.surfaceTexture, url!!)
        }
        //标记纹理可用，之后 setSource 可直接开始播放
        textureAvailable = true
    }

    private fun startRealPlay(surface: SurfaceTexture, uri: String) {
        // LOADING is set before the worker thread starts, so a surface callback in the meantime
        // does not start a second stream.
        mPlayerStatus = PlayerStatus.LOADING
        progress_bar.visibility = View.VISIBLE
        result_hint_text.visibility = View.GONE
        mPlayer?.setSurfaceTexture(surface)
        // startRealPlay runs off the main thread; a false result is reported as FAILED with the
        // player's last error, the same path that player callbacks take.
        Thread(Runnable {
            if (mPlayer != null) {
                val started = mPlayer!!.startRealPlay(uri, this@VideoDetailActivity)
                if (!started) {
                    onPlayerStatus(HikVideoPlayerCallback.Status.FAILED, mPlayer!!.lastError)
                }
            }
        }).start()
    }

    override fun onPlayerStatus(status: HikVideoPlayerCallback.Status, errorCode: Int) {
        // Status can arrive from the worker thread, so view and state updates are posted to the UI
        // thread.
        runOnUiThread {
            // 更新播放状态
            progress_bar.visibility = View.GONE
            // Pinch zoom is enabled only for SUCCESS and is disabled by every other status.
            frame_layout.setAllowOpenDigitalZoom(status === HikVideoPlayerCallback.Status.SUCCESS)
            when (status) {
                HikVideoPlayerCallback.Status.SUCCESS -> {
                    mPlayerStatus = PlayerStatus.SUCCESS
                    result_hint_text.visibility = View.GONE
                    texture_view.keepScreenOn = true
                }
                HikVideoPlayerCallback.Status.FAILED -> {
                    mPlayerStatus = PlayerStatus.FAILED
                    result_hint_text.visibility = View.VISIBLE
                    // The error code is shown in hex, e.g. 255 appears as "ff".
                    result_hint_text.text = MessageFormat.format("预览失败，错误码：{0}",
                            Integer.toHexString(errorCode))
                }
                HikVideoPlayerCallback.Status.EXCEPTION -> {
                    mPlayerStatus = PlayerStatus.EXCEPTION
                    // Only EXCEPTION stops the player here; FAILED leaves the stop to the next
                    // setSource call.
                    mPlayer!!.stopPlay()
                    result_hint_text.visibility = View.VISIBLE
                    result_hint_text.text = MessageFormat.format("取流发生异常，错误码：{0}",
                            Integer.toHexString(errorCode))
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any stream still running when the activity is destroyed.
        mPlayer?.stopPlay()
    }

}
