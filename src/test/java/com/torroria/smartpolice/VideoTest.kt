/*
 * Works the camera grid, the live view and the full-screen player. Touches are fed straight to
 * PlayWindowContainer, and a TextureView surface is announced by hand. surfaceReady must run after
 * an activity opens and before the test waits for playback, and again after the texture view is
 * put back. pinch places its fingers about (160, 110), the centre of the 320 by 220 surface that
 * surfaceReady reports, while tap presses and lifts at one point. The grid tests page in 50s up to
 * 60 cameras, and check that paging stops at the total and asks again after a failed page.
 */
package com.torroria.smartpolice

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torroria.smartpolice.mvp.video.FullScreenActivity
import com.torroria.smartpolice.mvp.video.VideoIndexActivity
import com.torroria.smartpolice.mvp.video.detail.VideoDetailActivity
import com.torroria.smartpolice.widget.PlayWindowContainer
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The camera grid, the live view and full screen. */
class VideoTest : AppTestBase() {

    /** The device gives the play window its surface, as a drawn TextureView would. */
    private fun Activity.surfaceReady() {
        val texture = view<TextureView>(R.id.texture_view)
        val surface = SurfaceTexture(false)
        texture.setSurfaceTexture(surface)
        // The !! requires the activity to have set its surface listener before this runs.
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, 320, 220)
    }

    private fun PlayWindowContainer.touch(action: Int, vararg points: Pair<Float, Float>) {
        val time = SystemClock.uptimeMillis()
        // One pointer per point, with ids 0, 1 and so on in order, all marked as fingers.
        val ids = points.indices.map { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = points.map { (x, y) -> MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f } }
        // Down time and event time are the same instant, and the event goes straight to the
        // container rather than through the activity's window.
        dispatchTouchEvent(MotionEvent.obtain(time, time, action, points.size, ids.toTypedArray(), coords.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    /** Two fingers moving from distance from to distance to, about the window's centre. */
    private fun PlayWindowContainer.pinch(from: Float, to: Float) {
        // The start distance, then five even steps to the end: pinch(200, 300) moves through 200,
        // 220, 240, 260, 280 and 300.
        val steps = listOf(from) + (1..5).map { from + (to - from) * it / 5 }
        // Both fingers sit on y = 110, d apart and centred on x = 160: for example, d = 200 puts
        // them at x = 60 and x = 260.
        fun at(d: Float) = arrayOf(160f - d / 2 to 110f, 160f + d / 2 to 110f)
        touch(MotionEvent.ACTION_DOWN, at(from)[0])
        // Pointer index 1, shifted into the action, marks the second finger as the one going down.
        // It is lifted the same way before the first finger's final up.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), *at(from))
        steps.forEach { touch(MotionEvent.ACTION_MOVE, *at(it)) }
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), *at(to))
        touch(MotionEvent.ACTION_UP, at(to)[0])
    }

    private fun PlayWindowContainer.tap() {
        touch(MotionEvent.ACTION_DOWN, 100f to 100f)
        touch(MotionEvent.ACTION_UP, 100f to 100f)
    }

    /** Opens the camera grid and waits for its first page of 50. */
    private fun cameraGrid(): RecyclerView {
        val index = open(VideoIndexActivity::class.java)
        val grid = find(index.view<RefreshRecyclerView>(R.id.rrv_data), RecyclerView::class.java)!!
        // The first page holds 50 cameras.
        waitFor("the first page") { grid.adapter!!.itemCount == 50 }
        return grid
    }

    @Test
    fun gridShowsCamerasTwoToARowFiftyAPageUntilTheTotal() {
        signIn("zhangsan")
        val grid = cameraGrid()
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        waitFor("the rows") { grid.findViewHolderForAdapterPosition(4) != null }
        // Position i is camera i + 1, so positions 3 and 4 are the fourth and fifth cameras,
        // expected to show online and offline.
        val icon = { i: Int -> shadowOf(grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<ImageView>(R.id.iv_icon).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.icon_video_online, R.drawable.icon_video_offline), listOf(icon(3), icon(4)))

        grid.scrollBy(0, 100_000)
        waitFor("the last page") { grid.adapter!!.itemCount == 60 }
        // After the last page brings the count to 60, scrolling up and down again must add
        // nothing: no page past the total is appended.
        grid.scrollBy(0, -100_000)
        grid.scrollBy(0, 100_000)
        settle()
        assertEquals(60, grid.adapter!!.itemCount)

        grid.scrollToPosition(0)
        waitFor("the first camera") { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("cam001", started(VideoDetailActivity::class.java).getStringExtra("cameraId"))
    }

    @Test
    fun gridAsksAgainForAPageThatFailed() {
        signIn("zhangsan")
        val grid = cameraGrid()
        // Only the next cameras request fails; the retry below gets a normal answer.
        backend.failNext("haikang/cameras")
        grid.scrollBy(0, 100_000)
        waitFor("the error") { toast() == "服务器错误" }
        // The failed page adds nothing, so the 50 cameras already shown stay.
        assertEquals(50, grid.adapter!!.itemCount)

        // Scrolling away and back asks for the same page again, which now brings the last 10.
        grid.scrollBy(0, -100_000)
        grid.scrollBy(0, 100_000)
        waitFor("the second page") { grid.adapter!!.itemCount == 60 }
    }

    @Test
    fun liveViewPlaysSwitchesZoomsAndGoesFullScreen() {
        signIn("zhangsan")
        cameraGrid()
        val live = open(VideoDetailActivity::class.java) { putExtra("cameraId", "cam002") }
        val window = live.view<PlayWindowContainer>(R.id.frame_layout)
        val controls = live.view<View>(R.id.auto_hide_view)
        settle()
        live.surfaceReady()
        waitFor("the stream to play") { live.view<View>(R.id.progress_bar).visibility == View.GONE }
        assertEquals(View.GONE, live.view<View>(R.id.result_hint_text).visibility)

        // Taps toggle the auto-hide controls: the first shows them, the second hides them.
        window.tap()
        assertEquals(View.VISIBLE, controls.visibility)
        window.tap()
        assertEquals(View.GONE, controls.visibility)

        val scale = live.view<TextView>(R.id.digital_scale_text)
        // Widening the fingers from 200 to 300 zooms in. The scale label shows a value from 1.1X
        // to 1.9X, and the controls stay hidden, so the pinch was not taken as a tap.
        window.pinch(200f, 300f)
        assertEquals(View.GONE, controls.visibility)
        assertEquals(View.VISIBLE, scale.visibility)
        assertTrue(Regex("""1\.[1-9]X""").matches(scale.text))
        // Closing the fingers to 150 zooms back out and hides the label.
        window.pinch(300f, 150f)
        assertEquals(View.GONE, controls.visibility)
        assertEquals(View.GONE, scale.visibility)

        val grid = live.view<RecyclerView>(R.id.rrv_data)
        waitFor("the cameras to switch to") { grid.findViewHolderForAdapterPosition(2) != null }
        assertEquals(50, grid.adapter!!.itemCount)
        val texture = live.view<TextureView>(R.id.texture_view)
        val parent = texture.parent as ViewGroup
        val at = parent.indexOfChild(texture)
        // With the texture view removed, the switch to the third camera happens with no surface.
        // The switch must not leave a dialog showing, and the view is put back at its old index
        // afterwards.
        parent.removeView(texture)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle()
        assertFalse("the switch broke off without its surface", ShadowDialog.getLatestDialog().isShowing)
        parent.addView(texture, at)
        live.surfaceReady()
        controls.performClick()
        // cam003 is the camera at position 2, the one switched to, so full screen must start with
        // that camera's stream.
        assertEquals("rtsp://127.0.0.1:554/openUrl/cam003", started(FullScreenActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun fullScreenPlaysItsStreamOrShowsTheErrorAndGoesBack() {
        val full = open(FullScreenActivity::class.java) { putExtra("url", "rtsp://127.0.0.1:554/openUrl/cam001") }
        full.surfaceReady()
        waitFor("the stream to play") { full.view<View>(R.id.progress_bar).visibility == View.GONE }
        assertEquals(View.GONE, full.view<View>(R.id.result_hint_text).visibility)
        full.view<PlayWindowContainer>(R.id.frame_layout).pinch(200f, 400f)
        assertTrue(Regex("""1\.[1-9]X""").matches(full.view<TextView>(R.id.digital_scale_text).text))
        full.view<View>(R.id.iv_back).performClick()
        assertTrue(full.isFinishing)

        // The string "null" as the URL gives a failed preview, which shows its error text.
        val broken = open(FullScreenActivity::class.java) { putExtra("url", "null") }
        broken.surfaceReady()
        waitFor("the failure") { broken.view<View>(R.id.result_hint_text).visibility == View.VISIBLE }
        assertEquals("预览失败，错误码：11", broken.view<TextView>(R.id.result_hint_text).text)
        // Pinching a failed stream shows no scale label.
        broken.view<PlayWindowContainer>(R.id.frame_layout).pinch(200f, 400f)
        assertEquals(View.GONE, broken.view<View>(R.id.digital_scale_text).visibility)
    }
}
