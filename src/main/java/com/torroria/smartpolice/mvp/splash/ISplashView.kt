/*
 * Defines the callbacks the splash presenter uses to send the user to the main screen or the login
 * screen.
 */
package com.torroria.smartpolice.mvp.splash

import com.torroria.appcore.framework.mvp.IContract

interface ISplashView : IContract.IMvpView {
    fun autoLoginSuccess()
    fun getDrinkInfoFail()
}
