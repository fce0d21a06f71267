/*
 * Tests the drink module across two accounts. signIn switches which drink user is stored, and so
 * which token both the screens and drinkApi send. Data is prepared through the app's own drink
 * service. Then the screens are driven, and results are checked by reading lists back from the
 * service. A list's tab ("audit", "carry" or "ended") travels as the "type" extra.
 */
package com.torroria.smartpolice

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.allen.library.SuperTextView
import com.torroria.rxpanda.RxPanda
import com.torroria.smartpolice.api.DrinkApiService
import com.torroria.smartpolice.beans.ApplyItem
import com.torroria.smartpolice.mvp.drink.DrinkIndexActivity
import com.torroria.smartpolice.mvp.drink.apply.DrinkApplyActivity
import com.torroria.smartpolice.mvp.drink.detail.DrinkApplyDetailActivity
import com.torroria.smartpolice.mvp.drink.list.DrinkApplyListActivity
import com.torroria.smartpolice.utils.UserUtils
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Filing a drink report, the three lists with batch approval, the detail. */
class DrinkTest : AppTestBase() {

    /**
     * The service is built anew on each call from the stored drink user's token, so after signIn
     * it acts as the new user. It throws if no drink user is stored.
     */
    private fun drinkApi() = RxPanda.retrofit().addHeader("token", UserUtils.getDrinkUser()!!.token).create(DrinkApiService::class.java)

    /** zhangsan files count reports through the app's own service. */
    private fun fileReports(count: Int) {
        // The reports are filed as this account; other tests then sign in as an approver to see
        // them in "audit".
        signIn("zhangsan")
        repeat(count) {
            // Each address carries the report's index, so the rows can be told apart later.
            drinkApi().apply("2", "2026-12-01 19:00", "2026-12-01 19:00", "1", "2", "", "地址$it", "张母", "13800000001", "否").blockingFirst()
        }
    }

    /** The first two pages of a list, as the signed-in drink user sees them. */
    private fun rows(tab: String): List<ApplyItem> = (0..1).flatMap { drinkApi().getApplyList("2", tab, it).blockingFirst().bbInfoList.orEmpty() }

    private fun input(text: String) {
        // The latest dialog must be the MaterialDialog that the clicked row opened for text input.
        // Its positive button hands the text back to the form.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.inputEditText!!.setText(text)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
    }

    private fun listScreen(tab: String): RecyclerView {
        val list = open(DrinkApplyListActivity::class.java) { putExtra("type", tab) }
        // The RecyclerView sits inside RefreshRecyclerView with no id of its own, so it is found
        // by class.
        return find(list.view<RefreshRecyclerView>(R.id.rrv_data), RecyclerView::class.java)!!
    }

    @Test
    fun reportIsFiledOnceTheSixFieldsAreSet() {
        signIn("zhangsan")
        val signedIn = UserUtils.getDrinkUser()!!
        // Clearing the stored contact and phone shows both rows empty. Restoring them shows the
        // phone in the second form, which shows the form fills these rows from the stored drink
        // user when it opens.
        UserUtils.updateDrinkUser(signedIn.copy(jjLxrName = null, jjLxrPhone = null))
        val blank = open(DrinkApplyActivity::class.java)
        assertEquals(listOf("", ""), listOf(R.id.stv_contact, R.id.stv_phone).map { blank.view<SuperTextView>(it).rightString })
        UserUtils.updateDrinkUser(signedIn)
        val form = open(DrinkApplyActivity::class.java)
        val commit = form.view<TextView>(R.id.tv_commit)
        assertEquals("13800000001", form.view<SuperTextView>(R.id.stv_phone).rightString)

        form.view<SuperTextView>(R.id.stv_date).performClick()
        val time = ShadowDialog.getLatestDialog() as AlertDialog
        // DatePicker months count from zero, so 11 shows as month 12 in the expected text.
        find(time.window!!.decorView, DatePicker::class.java)!!.updateDate(2026, 11, 16)
        find(time.window!!.decorView, TimePicker::class.java)!!.apply { hour = 20; minute = 30 }
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the date") { form.view<SuperTextView>(R.id.stv_date).rightString == "2026-12-16 20:30" }

        form.view<SuperTextView>(R.id.stv_address).performClick()
        input("人民路1号")
        // The row is clicked on every try until a picker with three values appears, so a click
        // made before the types arrive is retried.
        waitFor("the drink types") { form.view<SuperTextView>(R.id.stv_type).performClick(); ShadowDialog.getLatestDialog() is AlertDialog && find(ShadowDialog.getLatestDialog().window!!.decorView, NumberPicker::class.java)!!.displayedValues.size == 3 }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Index 1 picks the second type, which the filed report later reads back as concrete_type
        // "2".
        find(picker.window!!.decorView, NumberPicker::class.java)!!.value = 1
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("亲友聚会", form.view<SuperTextView>(R.id.stv_type).rightString)
        // Five of the six required fields are set: contact and phone came prefilled, and the drive
        // answer is still missing.
        assertFalse(commit.isEnabled)

        form.view<SuperTextView>(R.id.stv_has_drive).performClick()
        input("否")
        assertTrue(commit.isEnabled)
        // The note is optional, since the button was already enabled.
        form.view<EditText>(R.id.et_note).setText("同学聚会")
        commit.performClick()
        waitFor("the form to close") { form.isFinishing }
        assertEquals("提交成功！", toast())
        // single() fails unless exactly one report was filed, so a double submit would be caught.
        val filed = rows("carry").single()
        assertEquals(listOf("人民路1号", "2", "2026-12-16 20:30", "同学聚会", "待审批"),
                listOf(filed.address, filed.concrete_type, filed.start_date, filed.info_remark, filed.bb_state_name))
    }

    @Test
    fun indexOpensTheThreeLists() {
        val index = open(DrinkIndexActivity::class.java)
        mapOf(R.id.stv_leader_approval to "audit", R.id.wait_approval to "carry", R.id.stv_finished to "ended").forEach { (id, tab) ->
            index.view<SuperTextView>(id).performClick()
            assertEquals(tab, started(DrinkApplyListActivity::class.java).getStringExtra("type"))
        }
    }

    @Test
    fun auditListPagesAndApprovesEveryLoadedRow() {
        listScreen("audit")
        // The list is opened before any sign-in and must not leave its loading dialog up.
        assertFalse("no drink user: loading still shown", ShadowDialog.getLatestDialog().isShowing)
        fileReports(12)
        signIn("lisi")
        val rows = listScreen("audit")
        // With twelve reports at ten per page, the first load shows 10 rows. Scrolling to the end
        // loads page 1 with the last 2, and pages count from 0 as in rows().
        waitFor("the first page") { rows.adapter!!.itemCount == 10 }
        rows.scrollBy(0, 100_000)
        waitFor("the second page") { rows.adapter!!.itemCount == 12 }
        (rows.parent as RefreshRecyclerView).autoRefresh()
        // A refresh starts again from page 0 and replaces the rows, so the count drops back to 10.
        waitFor("the refresh") { rows.adapter!!.itemCount == 10 }
        // Load-more fires only on a downward scroll that reaches the end, so the list is first
        // scrolled back up.
        rows.scrollBy(0, -100_000)
        rows.scrollBy(0, 100_000)
        waitFor("the second page again") { rows.adapter!!.itemCount == 12 }

        val list = rows.context as DrinkApplyListActivity
        assertEquals("领导审批", list.title)
        // The toolbar menu is batch approval; the positive button of its confirm dialog sends it.
        list.view<TextView>(R.id.toolbar).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitFor("the list to close") { list.isFinishing }
        assertEquals("批量通过成功", toast())
        // The audit list is empty and the filer sees all twelve approved, so rows from both pages
        // were sent, not only the first.
        assertTrue(rows("audit").isEmpty())
        signIn("zhangsan")
        assertEquals(List(12) { "审批通过" }, rows("carry").map { it.bb_state_name })
    }

    @Test
    fun rowOpensItsDetailAndApprovalRefreshesTheList() {
        fileReports(2)
        signIn("lisi")
        val rows = listScreen("audit")
        waitFor("the rows") { rows.adapter!!.itemCount == 2 }
        val id = rows("audit").first().id
        // Clicking a row starts the detail with the tab, the report id and its status name as
        // extras.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = started(DrinkApplyDetailActivity::class.java)
        assertEquals(listOf("audit", id, "待审批"), listOf("type", "bbid", "status").map { opened.getStringExtra(it) })

        val detail = open<DrinkApplyDetailActivity>(opened)
        waitFor("the detail") { detail.view<TextView>(R.id.tv_title).text == "张三" }
        // The first row is the report filed second, address 1, so the list shows the newest report
        // first.
        assertEquals("饮酒地址: 地址1", detail.view<TextView>(R.id.tv_address).text)
        detail.view<TextView>(R.id.btn_right).performClick()
        // The list screen still open behind the detail reloads after the approval and drops to one
        // row.
        waitFor("the list to refresh") { rows.adapter!!.itemCount == 1 }
        waitFor("the detail to close") { detail.isFinishing }
        assertEquals("操作成功", toast())

        // The detail is opened with extras directly, without the status extra.
        val second = open(DrinkApplyDetailActivity::class.java) { putExtra("type", "audit"); putExtra("bbid", rows("audit").single().id) }
        second.view<TextView>(R.id.btn_left).performClick()
        waitFor("the rejection") { second.isFinishing }
        signIn("zhangsan")
        // Rejecting moves the report to the filer's ended list.
        assertEquals(listOf("已驳回"), rows("ended").map { it.bb_state_name })
    }

    @Test
    fun carryOffersGoHomeOnlyOnceTheFlowIsComplete() {
        fileReports(2)
        // Both reports start in the filer's carry list; the first is the one that gets approved.
        val (approved, pending) = rows("carry").map { it.id!! }
        signIn("lisi")
        // The approval is made through the service as the approving account, not through a screen.
        drinkApi().approvalApply("2", approved, "1", "同意").blockingFirst()
        signIn("zhangsan")

        val waiting = open(DrinkApplyDetailActivity::class.java) { putExtra("type", "carry"); putExtra("bbid", pending) }
        waitFor("the pending detail") { waiting.view<TextView>(R.id.tv_title).text == "张三" }
        // While its report is still pending, the bottom bar with the action buttons stays hidden.
        assertEquals(View.GONE, waiting.view<View>(R.id.ll_bottom).visibility)

        val done = open(DrinkApplyDetailActivity::class.java) { putExtra("type", "carry"); putExtra("bbid", approved) }
        waitFor("the approved detail") { done.view<View>(R.id.ll_bottom).visibility == View.VISIBLE }
        assertEquals(View.GONE, done.view<View>(R.id.btn_left).visibility)
        assertEquals("立即归家", done.view<TextView>(R.id.btn_right).text)
        // The approved report lists one approval step.
        assertEquals(1, done.view<RecyclerView>(R.id.rv_flow).adapter!!.itemCount)
        done.view<TextView>(R.id.btn_right).performClick()
        waitFor("going home") { done.isFinishing }
        assertEquals(listOf("已归家"), rows("ended").map { it.bb_state_name })
        // Going home moves only this report to ended; the pending one stays in carry.
        assertEquals(listOf(pending), rows("carry").map { it.id })
    }
}
