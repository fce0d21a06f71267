/*
 * Checks three library calls: UserUtils' stored login data, the sharing of UiConfigs' configs, and
 * PickerUtils' options picker. The user test stores two user objects and two account/password
 * pairs. It reads them back before and after clearUser to see what that call removes. The picker
 * test uses an opened MainActivity as the picker's host, turns its wheel, and checks what the
 * picker shows and what it reports.
 */
package com.torroria.smartpolice

import android.view.View
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.torroria.smartpolice.beans.DrinkUser
import com.torroria.smartpolice.beans.LoginUser
import com.torroria.smartpolice.utils.UserUtils
import com.torroria.uires.configs.UiConfigs
import com.torroria.uires.utils.picker.PickerItem
import com.torroria.uires.utils.picker.PickerUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The stored user data and the UI library calls. */
class LibraryTest : AppTestBase() {

    @Test
    fun userDataIsKeptAndClearUserRemovesTheUsersAndPasswords() {
        // The tokens t1 and t2 tell the two stored users apart in the first read-back.
        UserUtils.updateUser(LoginUser(null, "1", "刑侦大队", "zhangsan", null, null, "t1", "张三"))
        UserUtils.updateDrinkUser(DrinkUser(null, null, null, null, "张三", "zs_yj", null, null, null, null, "t2", null))
        UserUtils.saveAccount("zhangsan")
        UserUtils.savePwd("123456")
        UserUtils.saveJyAccount("zs_yj")
        UserUtils.saveJyPwd("111111")
        assertEquals(listOf("t1", "t2", "zhangsan", "123456", "zs_yj", "111111"), listOf(UserUtils.getUser()?.token,
                UserUtils.getDrinkUser()?.token, UserUtils.getAccount(), UserUtils.getPassword(), UserUtils.getJyAccount(), UserUtils.getJyPassword()))

        UserUtils.clearUser()
        assertNull(UserUtils.getUser())
        assertNull(UserUtils.getDrinkUser())
        // The account names survive clearUser; only the passwords are gone.
        assertEquals(listOf("zhangsan", null, "zs_yj", null),
                listOf(UserUtils.getAccount(), UserUtils.getPassword(), UserUtils.getJyAccount(), UserUtils.getJyPassword()))
    }

    @Test
    fun uiConfigsGiveTheirOneSharedConfig() {
        // Each getter must hand back the same instance on repeated calls.
        assertSame(UiConfigs.toast(), UiConfigs.toast())
        assertSame(UiConfigs.snackbar(), UiConfigs.snackbar())
        assertSame(UiConfigs.imageLoader(), UiConfigs.imageLoader())
        assertSame(UiConfigs.stateLayout(), UiConfigs.stateLayout())
    }

    @Test
    fun pickerShowsItemValuesNotIds() {
        // -1 is an index the picker never reports, so a callback that never fires fails the last
        // assertion.
        var chosen = -1
        val picker = PickerUtils.makePicker(open(MainActivity::class.java), listOf(PickerItem("7", "事假"), PickerItem("8", "病假")),
                OnOptionsSelectListener { options1, _, _, _ -> chosen = options1 }, object : PickerUtils.OptionsPickerListener {
            override fun confirm(v: View) = Unit
            override fun cancel() = Unit
        })
        picker.show()
        val wheel = find(ShadowDialog.getLatestDialog().window!!.decorView, NumberPicker::class.java)!!
        // The wheel shows the values 事假 and 病假, never the ids 7 and 8.
        assertArrayEquals(arrayOf("事假", "病假"), wheel.displayedValues)
        wheel.value = 1
        picker.returnData()
        // The listener gets the position, 1, not the id 8 of the chosen item.
        assertEquals(1, chosen)
    }
}
