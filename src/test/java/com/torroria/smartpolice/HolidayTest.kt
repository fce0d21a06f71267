/*
 * Tests the leave feature end to end: the request form, the index, the leader's list and the
 * detail screen. Each test creates data through api() while signed in as one account, then signs
 * in as another and works the screens by clicking views and pressing dialog buttons. Results are
 * checked on screen and also by reading the lists back through api(). api() reads the token of
 * whoever signed in last, so each api() call has to come after the signIn of the account it should
 * act as. pick sets either date field of the form, and the tests call it in order to test the
 * start/end checks.
 */
package com.torroria.smartpolice

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.DatePicker
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.allen.library.SuperTextView
import com.torroria.rxpanda.RxPanda
import com.torroria.smartpolice.api.ApiService
import com.torroria.smartpolice.beans.HolidayItem
import com.torroria.smartpolice.mvp.holiday.HolidayIndexActivity
import com.torroria.smartpolice.mvp.holiday.apply.HolidayApplyActivity
import com.torroria.smartpolice.mvp.holiday.detail.HolidayApplyDetailActivity
import com.torroria.smartpolice.mvp.holiday.list.HolidayApplyListActivity
import com.torroria.smartpolice.utils.UserUtils
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The leave request, the three lists with batch approval, the detail. */
class HolidayTest : AppTestBase() {

    /**
     * The token is read again on every call, so a call after a later signIn acts as that account.
     * With no one signed in, the !! throws before any request is made.
     */
    private fun api() = RxPanda.retrofit().addHeader("token", UserUtils.getUser()!!.token).create(ApiService::class.java)

    /** zhangsan asks for count leaves through the app's own service. */
    private fun askLeave(count: Int) {
        signIn("zhangsan")
        // Dates cycle with it % 9 + 1. Request 0 runs from 2026-12-01 08:00:00 to 2026-12-11
        // 18:00:00, and request 9 repeats those dates. So every end comes after its start, and 22
        // requests reuse nine date pairs. blockingFirst makes each request finish before the next
        // one is sent.
        repeat(count) { api().applyHoliday("2026-12-0${it % 9 + 1} 08:00:00", "2026-12-1${it % 9 + 1} 18:00:00", "1", "事由$it").blockingFirst() }
    }

    /**
     * The tests treat this as the rows still waiting for the signed-in leader. The batch test
     * expects it to be empty after approval, and the detail tests take their first two ids from
     * it. It must therefore be called after the leader's signIn.
     */
    private fun leaderRows(): List<HolidayItem> = api().getHolidayDealList("0", 50, 0).blockingFirst()

    /** Picks a day and time in the picker that field opens. */
    private fun HolidayApplyActivity.pick(field: Int, day: Int, hour: Int, minute: Int = 0) {
        view<SuperTextView>(field).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // DatePicker months start at 0, so 11 is December, matching the 2026-12 strings the
        // assertions expect; only the day varies between calls.
        find(dialog.window!!.decorView, DatePicker::class.java)!!.updateDate(2026, 11, day)
        // minute defaults to 0, so most picks land on the full hour.
        find(dialog.window!!.decorView, TimePicker::class.java)!!.apply { this.hour = hour; this.minute = minute }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the chosen time has been accepted and the dialog dismissed, before the
        // caller reads the field or opens the next picker.
        waitFor("the picked time") { !dialog.isShowing }
    }

    @Test
    fun requestIsSavedOnceTheFourFieldsAreSet() {
        signIn("zhangsan")
        val form = open(HolidayApplyActivity::class.java)
        val commit = form.view<TextView>(R.id.tv_commit)
        form.pick(R.id.stv_start_date, 16, 8)
        // An end equal to the start (both 16 Dec 08:00) is refused with a toast, and the end field
        // stays empty, so a refused pick is not kept.
        form.pick(R.id.stv_end_date, 16, 8)
        assertEquals("结束时间必须晚于开始时间", toast())
        assertEquals("", form.view<SuperTextView>(R.id.stv_end_date).rightString)
        // 18 Dec 18:00 is later and is accepted, shown in the yyyy-MM-dd HH:mm:ss form.
        form.pick(R.id.stv_end_date, 18, 18)
        assertEquals("2026-12-18 18:00:00", form.view<SuperTextView>(R.id.stv_end_date).rightString)
        // Moving the start past the end that is already set is refused the other way round, and
        // the start keeps its earlier 16 Dec value.
        form.pick(R.id.stv_start_date, 19, 8)
        assertEquals("开始时间必须早于结束时间", toast())
        assertEquals("2026-12-16 08:00:00", form.view<SuperTextView>(R.id.stv_start_date).rightString)

        // The click sits inside the repeated check. If the types have not arrived yet, the type
        // picker is opened again until its wheel lists three entries.
        waitFor("the leave types") { form.view<SuperTextView>(R.id.stv_type).performClick(); find(ShadowDialog.getLatestDialog().window!!.decorView, NumberPicker::class.java)?.displayedValues?.size == 3 }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Index 1 is the second type, which the next assertion expects to read 病假 (sick leave).
        find(picker.window!!.decorView, NumberPicker::class.java)!!.value = 1
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("病假", form.view<SuperTextView>(R.id.stv_type).rightString)
        // With start, end and type set, the commit button is still disabled; only the note, the
        // fourth field, enables it.
        assertFalse(commit.isEnabled)
        form.view<AppCompatEditText>(R.id.et_note).setText("发烧")
        assertTrue(commit.isEnabled)

        commit.performClick()
        waitFor("the form to close") { form.isFinishing }
        assertEquals("提交成功！", toast())
        // single() fails on zero or several rows, so this also checks that the request was stored
        // exactly once, pending as 待审批.
        val saved = api().getHolidayDealingList(20, 0).blockingFirst().single()
        assertEquals(listOf("2026-12-16 08:00:00", "2026-12-18 18:00:00", "病假", "发烧", "待审批"),
                listOf(saved.begin_time, saved.end_time, saved.type_name, saved.reason, saved.deal_status_name))
    }

    @Test
    fun daysRoundUpToTheNextHalfDay() {
        signIn("zhangsan")
        val form = open(HolidayApplyActivity::class.java)
        form.pick(R.id.stv_start_date, 16, 8)
        // From 16 Dec 08:00, an end of 17 Dec 15:12 is 31.2 hours, or 1.3 days, shown as 1.5. An
        // end of 20:48 is 36.8 hours, about 1.53 days, shown as 2. An end of 18 Dec 08:00 is
        // exactly 48 hours, shown as 2.0. A span rounded up to a whole day and an exact whole day
        // are thus expected in different text forms.
        form.pick(R.id.stv_end_date, 17, 15, 12)
        assertEquals("1.5", form.getDays())
        form.pick(R.id.stv_end_date, 17, 20, 48)
        assertEquals("2", form.getDays())
        form.pick(R.id.stv_end_date, 18, 8)
        assertEquals("2.0", form.getDays())
    }

    @Test
    fun indexOpensTheThreeLists() {
        val index = open(HolidayIndexActivity::class.java)
        assertEquals("请假报备", index.view<SuperTextView>(R.id.stv_drink_apply).leftString)
        assertEquals("结束归队", index.view<SuperTextView>(R.id.stv_finished).leftString)
        // Each entry pairs an index row with the type extra the list must be started with. The -1
        // default makes a missing extra fail the assertion.
        mapOf(R.id.stv_leader_approval to 0, R.id.wait_approval to 1, R.id.stv_finished to 2).forEach { (id, type) ->
            index.view<SuperTextView>(id).performClick()
            assertEquals(type, started(HolidayApplyListActivity::class.java).getIntExtra("type", -1))
        }
    }

    @Test
    fun leaderListPagesByTwentyAndApprovesEveryLoadedRow() {
        // zhangsan files 22 requests, so with pages of 20 the leader's list needs a second page
        // for the last two.
        askLeave(22)
        signIn("lisi")
        val list = open(HolidayApplyListActivity::class.java) { putExtra("type", 0) }
        val rows = find(list.view<RefreshRecyclerView>(R.id.rrv_data), RecyclerView::class.java)!!
        waitFor("the first page") { rows.adapter!!.itemCount == 20 }
        // Scrolling far past the end brings in the next page, which adds the remaining 2 rows.
        rows.scrollBy(0, 100_000)
        waitFor("the second page") { rows.adapter!!.itemCount == 22 }

        // The toolbar click opens a confirmation dialog, and its positive button approves every
        // row loaded in the list.
        list.view<TextView>(R.id.toolbar).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitFor("the list to close") { list.isFinishing }
        assertEquals("批量通过成功", toast())
        // An empty result means rows from both pages were approved, not just the first 20.
        assertTrue(leaderRows().isEmpty())
    }

    @Test
    fun leaderApprovesOrRejectsFromTheDetail() {
        askLeave(2)
        signIn("lisi")
        // Destructuring needs at least two ids. The first row clicked must carry the first of
        // them, so the list and the API must give the rows in the same order.
        val (first, second) = leaderRows().map { it.qjbb_id!! }
        val list = open(HolidayApplyListActivity::class.java) { putExtra("type", 0) }
        val rows = find(list.view<RefreshRecyclerView>(R.id.rrv_data), RecyclerView::class.java)!!
        waitFor("the rows") { rows.adapter!!.itemCount == 2 }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = started(HolidayApplyDetailActivity::class.java)
        assertEquals(listOf(0, first), listOf(opened.getIntExtra("type", -1), opened.getStringExtra("bbid")))

        val detail = open<HolidayApplyDetailActivity>(opened)
        // The title shows the requester's name once the detail has loaded.
        waitFor("the detail") { detail.view<TextView>(R.id.tv_title).text == "张三" }
        assertEquals(View.VISIBLE, detail.view<View>(R.id.ll_bottom).visibility)
        // The right button approves: this request later shows in zhangsan's ongoing list as 请假中
        // (on leave).
        detail.view<TextView>(R.id.btn_right).performClick()
        waitFor("the list to refresh") { rows.adapter!!.itemCount == 1 }
        waitFor("the detail to close") { detail.isFinishing }

        val other = open(HolidayApplyDetailActivity::class.java) { putExtra("type", 0); putExtra("bbid", second) }
        // The left button rejects; this request later shows in zhangsan's finished list as 已驳回.
        other.view<TextView>(R.id.btn_left).performClick()
        waitFor("the rejection") { other.isFinishing }
        signIn("zhangsan")
        assertEquals(listOf("请假中"), api().getHolidayDealingList(20, 0).blockingFirst().map { it.status_name })
        assertEquals(listOf("已驳回"), api().getHolidayFinishList(20, 0).blockingFirst().map { it.status_name })
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    fun approvedLeaveOffersBackOnDutyAndShowsItsFlow() {
        askLeave(2)
        signIn("lisi")
        val (approved, pending) = leaderRows().map { it.qjbb_id!! }
        // Of the two requests, the leader approves the first directly through the API with "1" and
        // a remark, leaving the second pending. The requester then views both.
        api().approvalApply(approved, "1", "同意").blockingFirst()
        signIn("zhangsan")

        val waiting = open(HolidayApplyDetailActivity::class.java) { putExtra("type", 1); putExtra("bbid", pending) }
        waitFor("the pending detail") { waiting.view<TextView>(R.id.tv_title).text == "张三" }
        // A request still waiting for approval gives the requester no action bar.
        assertEquals(View.GONE, waiting.view<View>(R.id.ll_bottom).visibility)

        val onLeave = open(HolidayApplyDetailActivity::class.java) { putExtra("type", 1); putExtra("bbid", approved) }
        waitFor("the approved detail") { onLeave.view<View>(R.id.ll_bottom).visibility == View.VISIBLE }
        // An approved request offers 立即归队 (back on duty now) on the right button.
        assertEquals("立即归队", onLeave.view<TextView>(R.id.btn_right).text)
        val flow = onLeave.view<RecyclerView>(R.id.rv_flow)
        waitFor("the flow") { flow.findViewHolderForAdapterPosition(1) != null }
        // The first two flow rows are read as title then person: the request (发起申请) by 张三, then
        // the approval (已同意) by 李四.
        assertEquals(listOf("发起申请", "张三", "已同意", "李四"), (0..1).flatMap {
            val row = flow.findViewHolderForAdapterPosition(it)!!.itemView
            listOf(row.findViewById<TextView>(R.id.tv_step_title).text.toString(), row.findViewById<TextView>(R.id.tv_step_shr).text.toString())
        })
        onLeave.view<TextView>(R.id.btn_right).performClick()
        waitFor("back on duty") { onLeave.isFinishing }
        // Only the returned request is finished, as 已归队; the pending one does not appear in this
        // list.
        assertEquals(listOf("已归队"), api().getHolidayFinishList(20, 0).blockingFirst().map { it.status_name })
    }
}
