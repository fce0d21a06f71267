/*
 * Leave application form where the user picks a leave type, a start time and an end time, and
 * types a note. The submit button is enabled only while all four are non-empty. Leave types reach
 * the form from the presenter through setHolidayTypes after loadData. The formatted time strings,
 * type code and note are what the presenter reads back on submit, while the Date fields serve only
 * the ordering checks and the day count.
 */
package com.torroria.smartpolice.mvp.holiday.apply

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.allen.library.SuperTextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.torroria.appcore.utils.format.FormatFactory
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.beans.HolidayType
import com.torroria.uires.msgwindow.Toaster
import com.torroria.uires.utils.picker.PickerUtils
import java.util.Date

class HolidayApplyActivity : AppBaseActivity<HolidayApplyPresenter>(), IHolidayApplyView, TextWatcher {

    override fun injectPresenter() = HolidayApplyPresenter(this)

    private var typePicker: OptionsPickerView<Any>? = null

    private var startTime = ""
    private var endTime = ""
    private var type = ""
    private var dateStart = Date()
    private var dateEnd = Date()

    private var holidayTypes: MutableList<IPickerViewData> = ArrayList()

    override fun bindContentRes() = R.layout.activity_holiday_apply

    override fun initView() {
        findViewById<SuperTextView>(R.id.stv_type).setOnClickListener {
            // The picker is rebuilt on every tap from whatever holidayTypes holds at that moment,
            // so a tap before the types load sees that list as it is.
            typePicker = PickerUtils.makePicker(this, holidayTypes,
                    OnOptionsSelectListener { options1, option2, options3, v ->
                        holidayTypes[options1].let {
                            // Only HolidayType entries carry a code and a name: the stored type is
                            // the code as text, and the row shows the name.
                            if (it is HolidayType) {
                                type = it.type.toString()
                                findViewById<SuperTextView>(R.id.stv_type).setRightString(it.type_name)
                                findViewById<TextView>(R.id.tv_commit).setEnabled(checkEnable())
                            }
                        }
                    }, object : PickerUtils.OptionsPickerListener {
                override fun confirm(v: View) {
                    // returnData hands the picker's current selection to the select listener
                    // above, which is what records the type.
                    typePicker?.returnData()
                    typePicker?.dismiss()
                }

                override fun cancel() {
                    typePicker?.dismiss()
                }

            })
            typePicker?.show()
        }
        findViewById<SuperTextView>(R.id.stv_start_date).setOnClickListener {
            PickerUtils.getTime(this, OnTimeSelectListener { date, v ->
                if (date != null) {
                    // Once an end time is chosen, the start must be strictly earlier than it.
                    if (endTime.isNotEmpty() && date.time >= dateEnd.time) {
                        Toaster.msg("开始时间必须早于结束时间").showWarning()
                    } else {
                        startTime = FormatFactory.DATE.formatTime(date.time, "yyyy-MM-dd HH:mm:ss")
                        findViewById<SuperTextView>(R.id.stv_start_date).setRightString(startTime)
                        findViewById<TextView>(R.id.tv_commit).setEnabled(checkEnable())
                        dateStart = date
                    }
                }
            }).show()
        }
        findViewById<SuperTextView>(R.id.stv_end_date).setOnClickListener {
            PickerUtils.getTime(this, OnTimeSelectListener { date, v ->
                if (date != null) {
                    // Start is not checked to have been picked. Until it is, dateStart is still
                    // the activity's creation time, so if the screen opened at 09:00, an end of
                    // 08:30 that day is refused.
                    if (date.time <= dateStart.time) {
                        Toaster.msg("结束时间必须晚于开始时间").showWarning()
                    } else {
                        endTime = FormatFactory.DATE.formatTime(date.time, "yyyy-MM-dd HH:mm:ss")
                        findViewById<SuperTextView>(R.id.stv_end_date).setRightString(endTime)
                        findViewById<TextView>(R.id.tv_commit).setEnabled(checkEnable())
                        dateEnd = date
                    }
                }
            }).show()
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            mPresenter.commitApply()
        }
        findViewById<AppCompatEditText>(R.id.et_note).addTextChangedListener(this)
    }

    override fun loadData() {
        mPresenter.getApplyTypes()
    }

    override fun initVariable() {
    }

    /**
     * Reads the same getters the presenter submits, so the button state matches what would be
     * sent. A note of only spaces is not empty and passes.
     */
    private fun checkEnable(): Boolean {
        if (getStartDate().isEmpty()) {
            return false
        }
        if (getEndDate().isEmpty()) {
            return false
        }
        if (getType().isEmpty()) {
            return false
        }
        if (getNote().isEmpty()) {
            return false
        }
        return true
    }

    override fun getStartDate() = startTime

    override fun getEndDate() = endTime

    override fun getType() = type

    override fun getNote(): String {
        return findViewById<AppCompatEditText>(R.id.et_note).text.toString()
    }

    override fun setHolidayTypes(list: List<HolidayType>) {
        holidayTypes.clear()
        holidayTypes.addAll(list)
    }

    override fun applySuccess() {
        finish()
    }

    override fun getDays(): String {
        // Both times are cut to whole seconds before subtracting, then the gap is turned into days
        // as a Float.
        val days = (dateEnd.time / 1000 - dateStart.time / 1000).toFloat() / 60 / 60 / 24
        val day = days.toInt()
        val fraction = days - day
        // A partial day rounds up to the next half or whole day. 30 hours is 1.25 days and gives
        // "1.5", and 42 hours is 1.75 and gives "2". Exactly 48 hours has no fraction and gives
        // the Float text "2.0".
        return if (fraction > 0) {
            if (fraction > 0.5) {
                (day + 1).toString()
            } else {
                (day + 0.5).toString()
            }
        } else {
            days.toString()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Of the TextWatcher callbacks only this one acts: each edit of the note re-checks the
        // submit button.
        findViewById<TextView>(R.id.tv_commit).setEnabled(checkEnable())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
