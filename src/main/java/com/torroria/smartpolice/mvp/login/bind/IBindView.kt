/*
 * Defines what the bind screen exposes: the typed credentials and a success hook.
 */
package com.torroria.smartpolice.mvp.login.bind

import com.torroria.appcore.framework.mvp.IContract

interface IBindView : IContract.IMvpView {
    val pwd: String
    val account: String
    fun loginSuccess()
}
