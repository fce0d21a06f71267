/*
 * The getters supply the form values that DrinkApplyPresenter sends in commitApply, and the other
 * two callbacks receive the type list and a confirmed save.
 */
package com.torroria.smartpolice.mvp.drink.apply

import com.torroria.appcore.framework.mvp.IContract
import com.torroria.smartpolice.beans.ConcreteType

interface IDrinkApplyView : IContract.IMvpView {
    fun getDate(): String
    fun getType(): String
    fun getNote(): String
    fun getContact(): String
    fun getAddress(): String
    fun getPhone(): String
    fun getIsDrive(): String

    fun setDrinkTypes(type: List<ConcreteType>)

    fun applySuccess()
}
