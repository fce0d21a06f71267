/*
 * Shows a form for a drinking application and passes its values to DrinkApplyPresenter. Each row
 * opens a time picker, an options picker or a text dialog, stores the result in a String field,
 * shows it on the row and then recomputes whether the commit button is enabled. Drink types come
 * from the presenter through setDrinkTypes after loadData asks for them. On commit the presenter
 * reads the values back through the getters, and applySuccess closes the screen.
 */
package com.torroria.smartpolice.mvp.drink.apply

import android.text.InputType
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.torroria.appcore.utils.format.FormatFactory
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.beans.ConcreteType
import com.torroria.smartpolice.utils.UserUtils
import com.torroria.uires.utils.compileSize
import com.torroria.uires.utils.picker.PickerUtils
import kotlinx.android.synthetic.main.activity_drink_apply.*
import java.util.Date

class DrinkApplyActivity : AppBaseActivity<DrinkApplyPresenter>(), IDrinkApplyView {

    /**
     * Held in a field so the confirm and cancel callbacks passed to makePicker can reach the
     * picker built in the same call; a new picker is made on every tap.
     */
    private var typePicker: OptionsPickerView<Any>? = null
    /**
     * An empty string means the value is not set yet, and checkEnable treats it as missing.
     */
    private var startDate: String = ""
    private var address: String = ""
    private var type: String = ""
    private var hasDrive: String = ""
    private var contact: String = ""
    private var phone: String = ""

    /**
     * Filled by setDrinkTypes. The picker is built from this list on each tap, so a tap before the
     * types arrive offers no choices.
     */
    private var drinkTypes: MutableList<IPickerViewData> = mutableListOf()

    override fun injectPresenter(): DrinkApplyPresenter {
        return DrinkApplyPresenter(this)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_drink_apply
    }

    override fun initVariable() {
    }

    override fun initView() {
        stv_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PickerUtils.getTime(this@DrinkApplyActivity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        // A null date leaves the earlier choice and the button state unchanged.
                        date?.run {
                            // The pattern keeps minute precision on a 24-hour clock, and the same
                            // string is both shown and submitted.
                            startDate = FormatFactory.DATE.formatTime(date.time, "yyyy-MM-dd HH:mm")
                            stv_date.setRightString(startDate)
                            tv_commit.isEnabled = checkEnable()
                        }
                    }
                }).show()
            }
        })
        stv_address.setOnClickListener {
            MaterialDialog.Builder(this@DrinkApplyActivity)
                    .title("饮酒地址")
                    .input("输入饮酒地址", "", false) { dialog, input ->
                        dialog.dismiss()
                        stv_address.setRightString(input)
                        address = input.toString()
                        tv_commit.isEnabled = checkEnable()
                    }
                    .widgetColor(resources.getColor(R.color.res_colorTextEmpty))
                    .positiveColor(resources.getColor(R.color.colorAccent))
                    .build()
                    .compileSize()
                    .show()
        }
        stv_type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                typePicker = PickerUtils.makePicker(this@DrinkApplyActivity, drinkTypes, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        (drinkTypes[options1] as? ConcreteType)?.let { item ->
                            type = item.type_code.toString()
                            stv_type.setRightString(item.type_name)
                            tv_commit.isEnabled = checkEnable()
                        }
                    }
                }, object : PickerUtils.OptionsPickerListener {
                    override fun confirm(v: View?) {
                        // returnData reports the picker's current selection to the select listener
                        // above, so type is set before the picker closes.
                        typePicker?.returnData()
                        typePicker?.dismiss()
                    }

                    override fun cancel() {
                        // Cancelling closes the picker without touching type.
                        typePicker?.dismiss()
                    }
                })
                typePicker?.show()
            }
        })
        stv_has_drive.setOnClickListener {
            MaterialDialog.Builder(this@DrinkApplyActivity)
                    .title("是否开车")
                    .input("开车请输入车牌号，未开车输入否", "", false) { dialog, input ->
                        dialog.dismiss()
                        stv_has_drive.setRightString(input)
                        hasDrive = input.toString()
                        tv_commit.isEnabled = checkEnable()
                    }
                    .widgetColor(resources.getColor(R.color.res_colorTextEmpty))
                    .positiveColor(resources.getColor(R.color.colorAccent))
                    .build()
                    .compileSize()
                    .show()
        }

        // Prefilled from the stored drink user. A missing user or name gives an empty string,
        // which keeps commit disabled until a contact is entered.
        contact = UserUtils.getDrinkUser()?.jjLxrName.orEmpty()
        stv_contact.setRightString(contact)
        stv_contact.setOnClickListener {
            MaterialDialog.Builder(this@DrinkApplyActivity)
                    .title("紧急联系人")
                    .input("输入紧急联系人", stv_contact.rightString, false) { dialog, input ->
                        dialog.dismiss()
                        stv_contact.setRightString(input)
                        contact = input.toString()
                        tv_commit.isEnabled = checkEnable()
                    }
                    .inputMaxLength(11)
                    .inputType(InputType.TYPE_CLASS_PHONE)
                    .widgetColor(resources.getColor(R.color.res_colorTextEmpty))
                    .positiveColor(resources.getColor(R.color.colorAccent))
                    .build()
                    .compileSize()
                    .show()
        }
        phone = UserUtils.getDrinkUser()?.jjLxrPhone.orEmpty()
        stv_phone.setRightString(phone)
        stv_phone.setOnClickListener {
            MaterialDialog.Builder(this@DrinkApplyActivity)
                    .title("紧急联系电话")
                    .input("输入紧急联系人电话", stv_phone.rightString, false) { dialog, input ->
                        dialog.dismiss()
                        stv_phone.setRightString(input)
                        phone = input.toString()
                        tv_commit.isEnabled = checkEnable()
                    }
                    .inputMaxLength(11)
                    .inputType(InputType.TYPE_CLASS_PHONE)
                    .widgetColor(resources.getColor(R.color.res_colorTextEmpty))
                    .positiveColor(resources.getColor(R.color.colorAccent))
                    .build()
                    .compileSize()
                    .show()
        }

        tv_commit.setOnClickListener {
            // No check happens here; the button can only be tapped once checkEnable has enabled
            // it.
            mPresenter.commitApply()
        }
    }

    override fun loadData() {
        // The types are requested once per load, and the list stays empty until the presenter
        // answers.
        mPresenter.getApplyTypes()
    }

    override fun getDate(): String {
        return startDate
    }

    override fun getAddress(): String {
        return address
    }

    override fun getType(): String {
        return type
    }

    override fun getIsDrive(): String {
        return hasDrive
    }

    override fun getContact(): String {
        return contact
    }

    override fun getPhone(): String {
        return phone
    }

    /**
     * Read live from the text field and optional, because checkEnable does not look at it.
     */
    override fun getNote(): String {
        return et_note.text.toString()
    }

    override fun setDrinkTypes(list: List<ConcreteType>) {
        // The list is cleared first, so a repeated load replaces the entries instead of adding
        // duplicates.
        drinkTypes.clear()
        drinkTypes.addAll(list)
    }

    override fun applySuccess() {
        // Closing the screen drops all of the entered values.
        finish()
    }

    /**
     * Every required field must be non-empty. For example, with only the date and address set,
     * this returns false at the type check. A prefilled contact and phone still need the other
     * four fields.
     */
    fun checkEnable(): Boolean {
        if (getDate().isEmpty()) return false
        if (getAddress().isEmpty()) return false
        if (getType().isEmpty()) return false
        if (getIsDrive().isEmpty()) return false
        if (getContact().isEmpty()) return false
        if (getPhone().isEmpty()) return false
        return true
    }
}
