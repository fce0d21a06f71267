/*
 * Drives the account screens under Robolectric through AppTestBase, with the backend reset before
 * each test. A test opens a screen, acts on its views, then reads the next activity the app asked
 * to start with started(). Stored state is checked through UserUtils. signIn and updateUser set
 * that state directly, so a test can begin already logged in or with a token the backend rejects.
 */
package com.torroria.smartpolice

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.allen.library.SuperTextView
import com.torroria.smartpolice.beans.LoginUser
import com.torroria.smartpolice.mvp.drink.DrinkIndexActivity
import com.torroria.smartpolice.mvp.excel.index.ExcelIndexActivity
import com.torroria.smartpolice.mvp.holiday.HolidayIndexActivity
import com.torroria.smartpolice.mvp.login.LoginActivity
import com.torroria.smartpolice.mvp.login.bind.BindActivity
import com.torroria.smartpolice.mvp.protocol.ProtocolActivity
import com.torroria.smartpolice.mvp.video.VideoIndexActivity
import com.torroria.smartpolice.utils.UserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Start, login, agreement, bind, session expiry and the main menu. */
class AccountTest : AppTestBase() {

    /**
     * The launcher intent from the manifest is used, so the routing of the real entry screen is
     * what gets tested.
     */
    private fun launch() = open<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun fillLogin(login: LoginActivity, account: String, password: String) {
        login.view<EditText>(R.id.et_account).setText(account)
        login.view<EditText>(R.id.et_pwd).setText(password)
        login.view<CheckBox>(R.id.cb_check).isChecked = true
    }

    @Test
    fun startRoutesByTheStoredUser() {
        launch()
        // With no user stored, the entry screen routes to login.
        started(LoginActivity::class.java)

        // signIn stores both the login user and the drink user, so the next launch goes straight
        // to the main menu.
        signIn("zhangsan")
        launch()
        started(MainActivity::class.java)
        assertEquals("zs_yj", UserUtils.getDrinkUser()?.operatorId)

        // A stored user whose token is "stale" still routes back to login, so the stored user
        // alone is not enough.
        UserUtils.updateUser(LoginUser(null, null, null, "zhangsan", null, null, "stale", "张三"))
        launch()
        started(LoginActivity::class.java)
    }

    @Test
    fun loginNeedsAllThreeThenStoresUsersAndOpensMain() {
        val login = open(LoginActivity::class.java)
        val button = login.view<Button>(R.id.btn_login)
        login.view<EditText>(R.id.et_account).setText("zhangsan")
        login.view<EditText>(R.id.et_pwd).setText("123456")
        // The button stays disabled until the account, the password and the agreement box are all
        // set; clearing the password disables it again.
        assertFalse(button.isEnabled)
        login.view<CheckBox>(R.id.cb_check).isChecked = true
        assertTrue(button.isEnabled)
        login.view<EditText>(R.id.et_pwd).setText("")
        assertFalse(button.isEnabled)

        login.view<EditText>(R.id.et_pwd).setText("123456")
        button.performClick()
        started(MainActivity::class.java)
        // Login finishes itself once the main menu starts.
        assertTrue(login.isFinishing)
        assertEquals("张三", UserUtils.getUser()?.userName)
        // Login also fetches and stores the account's drink user.
        assertEquals("zs_yj", UserUtils.getDrinkUser()?.operatorId)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        val login = open(LoginActivity::class.java)
        fillLogin(login, "zhangsan", "wrong")
        login.view<Button>(R.id.btn_login).performClick()
        // The toast shows the server's own message; no user is stored and the login screen stays
        // open.
        waitFor("the error toast") { toast() == "账号或密码错误" }
        assertFalse(login.isFinishing)
        assertNull(UserUtils.getUser())
    }

    @Test
    fun agreementLinkOpensProtocol() {
        open(LoginActivity::class.java).view<TextView>(R.id.tv_deal).performClick()
        val protocol = open<ProtocolActivity>(started(ProtocolActivity::class.java))
        assertTrue(texts(protocol.window.decorView).any { it.startsWith("用户协议") })
    }

    @Test
    fun unboundOfficerBindsHisDrinkAccount() {
        val login = open(LoginActivity::class.java)
        // This account has no drink user bound, so login opens the bind screen instead of the main
        // menu.
        fillLogin(login, "wangwu", "123456")
        login.view<Button>(R.id.btn_login).performClick()
        val bind = open<BindActivity>(started(BindActivity::class.java))
        assertTrue(login.isFinishing)

        val button = bind.view<Button>(R.id.btn_login)
        bind.view<EditText>(R.id.et_account).setText("ww_yj")
        // The bind button needs both fields.
        assertFalse(button.isEnabled)
        bind.view<EditText>(R.id.et_pwd).setText("000000")
        button.performClick()
        waitFor("the error toast") { toast() == "饮酒报备账号或密码错误" }
        // A wrong drink password leaves the bind screen open for another try.
        assertFalse(bind.isFinishing)

        bind.view<EditText>(R.id.et_pwd).setText("333333")
        button.performClick()
        started(MainActivity::class.java)
        assertEquals("ww_yj", UserUtils.getDrinkUser()?.operatorId)
    }

    @Test
    fun expiredSessionOpensLoginAndClosesTheOtherScreens() {
        // A token the backend rejects makes opening these screens start login and finish both of
        // them, not just the newest.
        UserUtils.updateUser(LoginUser(null, null, null, "zhangsan", null, null, "unknown", "张三"))
        val main = open(MainActivity::class.java)
        val reports = open(ExcelIndexActivity::class.java)
        started(LoginActivity::class.java)
        assertTrue(main.isFinishing)
        assertTrue(reports.isFinishing)
    }

    @Test
    fun mainMenuOpensTheFourModules() {
        val main = open(MainActivity::class.java)
        // started() takes the next started intent, so each click must start its own module before
        // the next click is made.
        mapOf(R.id.stv_drink to DrinkIndexActivity::class.java, R.id.stv_holiday to HolidayIndexActivity::class.java,
                R.id.stv_video to VideoIndexActivity::class.java, R.id.stv_excel to ExcelIndexActivity::class.java).forEach { (id, screen) ->
            main.view<SuperTextView>(id).performClick()
            started(screen)
        }
    }
}
