/*
 * Exposes the chosen list kind and an approval-success callback to the presenter.
 */
package com.torroria.smartpolice.mvp.holiday.list

import com.torroria.appcore.framework.mvp.IContract

interface IHolidayApplyList : IContract.IMvpView {

    fun getListType(): Int
    fun approvalSuccess()
}
