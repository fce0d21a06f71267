/*
 * Checks how a report opens. A report chosen in ExcelIndexActivity should open in
 * ExcelDetailActivity's WebView, with the signed-in user's token sent as a header. The first test
 * follows the report's URL from the list row, through the started intent, to the WebView. It then
 * fetches the same URL directly with OkHttp, with and without the token, to show that the token
 * decides whether the page is served. The second test opens a report with no user signed in and
 * expects nothing to load.
 */
package com.torroria.smartpolice

import android.webkit.WebView
import com.allen.library.SuperTextView
import com.torroria.smartpolice.mvp.excel.ExcelDetailActivity
import com.torroria.smartpolice.mvp.excel.index.ExcelIndexActivity
import com.torroria.smartpolice.utils.UserUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The report list and a report's page. */
class ReportTest : AppTestBase() {

    /**
     * Makes a blocking GET and returns only the status code. The token header is added only when a
     * token is given, and use closes the response.
     */
    private fun status(url: String, token: String?) = OkHttpClient().newCall(Request.Builder().url(url)
            .apply { token?.let { header("token", it) } }.build()).execute().use { it.code }

    @Test
    fun reportOpensItsPageWithTheUsersToken() {
        signIn("zhangsan")
        val index = open(ExcelIndexActivity::class.java)
        val rows = index.view<androidx.recyclerview.widget.RecyclerView>(R.id.rv_data)
        waitFor("the reports") { rows.findViewHolderForAdapterPosition(1) != null }
        assertEquals("请假统计", rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SuperTextView>(R.id.stv_url).leftString)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SuperTextView>(R.id.stv_url).performClick()
        val opened = started(ExcelDetailActivity::class.java)
        assertEquals("请假统计", opened.getStringExtra("title"))

        val report = open<ExcelDetailActivity>(opened)
        assertEquals("请假统计", report.title)
        var web: WebView? = null
        waitFor("the page") { web = find(report.window.decorView, WebView::class.java); web != null }
        val url = opened.getStringExtra("url")!!
        val token = UserUtils.getUser()!!.token
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The WebView must send the token as its only extra header.
        assertEquals(mapOf("token" to token), shadowOf(web).lastAdditionalHttpHeaders)
        // The page answers 200 with the token and 401 without it, so the page can be seen only
        // because the WebView sends the header.
        assertEquals(listOf(200, 401), listOf(status(url, token), status(url, null)))
    }

    @Test
    fun withoutATokenNothingIsLoaded() {
        // There is no signIn here, so no user is stored when the report opens.
        val report = open(ExcelDetailActivity::class.java) { putExtra("title", "请假统计"); putExtra("url", backend.baseUrl + "report/page/1") }
        settle()
        assertEquals("请重新登录", toast())
        // Either outcome passes: no WebView at all, or one that never loaded a URL.
        assertTrue(find(report.window.decorView, WebView::class.java).let { it == null || shadowOf(it).lastLoadedUrl == null })
        assertNull(UserUtils.getUser())
    }
}
