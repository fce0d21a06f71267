/*
 * View contract used by the detail presenter: it supplies the application id and receives the
 * loaded details and approval success.
 */
package com.torroria.smartpolice.mvp.drink.detail

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.smartpolice.beans.ApplyDetail

interface IDrinkApplyDetail : IContract.IMvpView {

    val id:String

    /**
     * 显示申请详情
     */
    fun showDetail(data: ApplyDetail)

    /**
     * 审批通过
     */
    fun approvalSuccess()

}
