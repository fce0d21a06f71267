/*
 * Plays one live stream, whose address comes from the launching intent, full screen on a
 * TextureView and lets the user digitally zoom into it. Playback starts either from
 * onSurfaceTextureAvailable while the status is STOPPING or from loadData once the texture is
 * available. The player's start call runs on a worker thread, and every outcome comes back through
 * onPlayerStatus, which updates the views on the UI thread. mPlayerStatus is the shared state that
 * gates restarts, stopping on surface loss and whether zoom may be opened.
 */
package com.torroria.smartpolice.mvp.video

import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.hikvision.open.hikvideoplayer.CustomRect
import com.hikvision.open.hikvideoplayer.HikVideoPlayer
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.mvp.video.detail.PlayerStatus
import com.torroria.smartpolice.widget.PlayWindowContainer

import java.text.DecimalFormat
import java.text.MessageFormat

/**
 * <des>显示预览的 videoView 全屏播放视频的 activity
 */
class FullScreenActivity : AppBaseActivity<AppBasePresenter<*>>(), TextureView.SurfaceTextureListener, HikVideoPlayerCallback {

    /**
     * Set to true once the surface is ready; loadData starts playback only when it is set,
     * otherwise the surface callback does it.
     */
    private var textureAvailable: Boolean = false
    /**
     * True while digital zoom is on; it decides whether executeDigitalZoom opens or closes zoom.
     */
    private var mDigitalZooming: Boolean = false

    private var mPlayer: HikVideoPlayer? = null
    private var url = ""
    /**
     * Starts as STOPPING so that the first available surface triggers playback.
     */
    private var mPlayerStatus = PlayerStatus.STOPPING

    /**
     * One decimal place for the zoom label, e.g. a scale of 2 shows as 2.0X.
     */
    private var decimalFormat = DecimalFormat("0.0")

    override fun initVariable() {
        url = intent.getStringExtra("url")
    }

    override fun initView() {
        val textureView = findViewById<TextureView>(R.id.texture_view)
        textureView.surfaceTextureListener = this
        initPlayWindowContainer()
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer()
        mPlayer?.setHardDecodePlay(true)
        mPlayer?.setSmartDetect(true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    override fun injectPresenter(): AppBasePresenter<*>? {
        return null
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_video_full
    }

    private fun initPlayWindowContainer() {
        findViewById<PlayWindowContainer>(R.id.frame_layout).setOnDigitalListener(object : PlayWindowContainer.OnDigitalZoomListener {
            override fun onDigitalZoomOpen() {
                executeDigitalZoom()
            }
        })
    }

    /**
     * 切换电子放大状态，开启时把窗口的缩放区域变化交给播放器做数字放大。
     */

    private fun executeDigitalZoom() {
        // Only opening zoom needs a playing stream; when zoom is already on this check passes, so
        // zoom can be closed in any state.
        if (mPlayerStatus != PlayerStatus.SUCCESS && !mDigitalZooming) {
            ToastUtils.showShort("没有视频在播放")
            return
        }
        if (!mDigitalZooming) {
            findViewById<PlayWindowContainer>(R.id.frame_layout).setOnScaleChangeListener(object : PlayWindowContainer.OnDigitalScaleChangeListener {
                override fun onDigitalScaleChange(scale: Float) {
                    // Toggling here runs the close branch, which also removes this listener and
                    // calls closeDigitalZoom.
                    if (scale < 1 && mDigitalZooming) {
                        //缩小到 1 倍以下时关闭电子放大
                        executeDigitalZoom()
                    }
                    // E.g. a scale of 1.46 is written as 1.5X; values below 1 never reach the
                    // label.
                    if (scale >= 1) {
                        findViewById<TextView>(R.id.digital_scale_text).text = MessageFormat.format("{0}X", decimalFormat.format(scale.toDouble()))
                    }
                }

                override fun onDigitalRectChange(oRect: CustomRect, curRect: CustomRect) {
                    // Rect changes reach the player only while this listener is installed, that
                    // is, only while zoom is on.
                    mPlayer!!.openDigitalZoom(oRect, curRect)
                }
            })
            ToastUtils.showShort("电子放大开启")
            mDigitalZooming = true
            findViewById<TextView>(R.id.digital_scale_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.digital_scale_text).text = MessageFormat.format("{0}X", decimalFormat.format(1.0))
        } else {
            ToastUtils.showShort("电子放大关闭")
            mDigitalZooming = false
            findViewById<TextView>(R.id.digital_scale_text).visibility = View.GONE
            // Removing the listener stops later scale and rect changes from reaching the player
            // once zoom is off.
            findViewById<PlayWindowContainer>(R.id.frame_layout).setOnScaleChangeListener(null)
            mPlayer!!.closeDigitalZoom()
        }
    }

    override fun loadData() {
        // A playing, loading or failed stream is stopped first, so loadData also works as a
        // restart.
        if (mPlayerStatus != PlayerStatus.STOPPING) {
            mPlayer?.stopPlay()
            mPlayerStatus = PlayerStatus.STOPPING
        }
        // Without a ready surface nothing starts here; onSurfaceTextureAvailable starts playback
        // later because the status is now STOPPING.
        if (textureAvailable) {
            startRealPlay(findViewById<TextureView>(R.id.texture_view).surfaceTexture, url)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // A stream playing or still loading is stopped when the surface goes away. The status
        // returns to STOPPING so a new surface can restart playback; the system releases the
        // texture.
        if (mPlayerStatus == PlayerStatus.SUCCESS || mPlayerStatus == PlayerStatus.LOADING) {
            mPlayerStatus = PlayerStatus.STOPPING
            mPlayer?.stopPlay()
        }
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        // Only a stopped player is started, so after FAILED or EXCEPTION a new surface does not
        // retry; loadData does.
        if (mPlayerStatus == PlayerStatus.STOPPING) {
            startRealPlay(findViewById<TextureView>(R.id.texture_view).surfaceTexture, url)
        }
        textureAvailable = true
    }

    /**
     * 开始取流预览。
     *
     * @param surfaceTexture 用于显示预览视频
     * @param uri            预览视频地址
     */
    private fun startRealPlay(surfaceTexture: SurfaceTexture, uri: String) {
        // LOADING is set on the UI thread before the worker starts, so the surface callbacks
        // already see a play in progress.
        mPlayerStatus = PlayerStatus.LOADING
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.result_hint_text).visibility = View.GONE
        mPlayer?.setSurfaceTexture(surfaceTexture)
        Thread {
            if (mPlayer != null) {
                val started = mPlayer!!.startRealPlay(uri, this@FullScreenActivity)
                // A refused start is reported as FAILED with the player's last error, so both
                // failure paths share one handler.
                if (!started) {
                    onPlayerStatus(HikVideoPlayerCallback.Status.FAILED, mPlayer!!.lastError)
                }
            }
        }.start()
    }

    override fun onPlayerStatus(status: HikVideoPlayerCallback.Status, errorCode: Int) {
        // The callback can arrive from the worker thread, so every view and state change is posted
        // to the UI thread.
        runOnUiThread {
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            // Zoom may be opened only after SUCCESS; any other status disallows it.
            findViewById<PlayWindowContainer>(R.id.frame_layout).setAllowOpenDigitalZoom(status == HikVideoPlayerCallback.Status.SUCCESS)
            when (status) {
                HikVideoPlayerCallback.Status.SUCCESS -> {
                    mPlayerStatus = PlayerStatus.SUCCESS
                    findViewById<TextView>(R.id.result_hint_text).visibility = View.GONE
                    findViewById<TextureView>(R.id.texture_view).keepScreenOn = true
                }
                HikVideoPlayerCallback.Status.FAILED -> {
                    mPlayerStatus = PlayerStatus.FAILED
                    findViewById<TextView>(R.id.result_hint_text).visibility = View.VISIBLE
                    // The code is shown in hex, e.g. 255 as ff and -1 as ffffffff.
                    findViewById<TextView>(R.id.result_hint_text).text = MessageFormat.format("预览失败，错误码：{0}", Integer.toHexString(errorCode))
                }
                HikVideoPlayerCallback.Status.EXCEPTION -> {
                    mPlayerStatus = PlayerStatus.EXCEPTION
                    // Unlike FAILED, EXCEPTION stops the player here; the status stays EXCEPTION,
                    // so only loadData restarts playback.
                    mPlayer!!.stopPlay()
                    findViewById<TextView>(R.id.result_hint_text).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.result_hint_text).text = MessageFormat.format("取流发生异常，错误码：{0}", Integer.toHexString(errorCode))
                }
                else -> Unit
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPlayer != null) {
            mPlayer!!.stopPlay()
        }
    }
}
