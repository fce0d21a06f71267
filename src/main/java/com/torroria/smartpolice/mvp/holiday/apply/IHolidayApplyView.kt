/*
 * Contract the leave presenter uses to read the form's fields, push leave types in and report a
 * successful submission.
 */
package com.torroria.smartpolice.mvp.holiday.apply

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.smartpolice.beans.HolidayType

interface IHolidayApplyView : IContract.IMvpView {
    fun getStartDate(): String
    fun getEndDate(): String
    fun getType(): String
    fun getNote(): String
    fun setHolidayTypes(list: List<HolidayType>)
    fun applySuccess()
    fun getDays(): String
}
