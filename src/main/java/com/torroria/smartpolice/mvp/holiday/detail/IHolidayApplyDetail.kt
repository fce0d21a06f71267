/*
 * Contract through which the detail presenter reads the record id and type and pushes results to
 * the screen.
 */
package com.torroria.smartpolice.mvp.holiday.detail

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.smartpolice.beans.HolidayDetail

interface IHolidayApplyDetail : IContract.IMvpView {

    fun showDetail(data: HolidayDetail)

    fun getId(): String

    fun getType(): Int

    fun approvalSuccess()

}
