/*
 * View contract exposing the list type and an approval-success callback.
 */
package com.torroria.smartpolice.mvp.drink.list

import com.torroria.appcore.framework.mvp.IContract

interface IDrinkApplyList :IContract.IMvpView{

    val type:String

    fun approvalSuccess()
}
