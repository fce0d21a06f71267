/*
 * Contract through which the presenter reads credentials and reports login success.
 */
package com.torroria.smartpolice.mvp.login

import com.torroria.appcore.framework.mvp.IContract

/**
 * 登录界面
 */
interface ILoginView : IContract.IMvpView {

    val pwd: String

    val account: String

    fun loginSuccess()
}
