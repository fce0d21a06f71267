package com.torroria.smartpolice

import com.torroria.smartpolice.mvp.login.LoginActivity
import org.junit.Test

class StartTest : AppTestBase() {

    @Test
    fun launcherWithoutStoredUserReachesLogin() {
        open<android.app.Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        started(LoginActivity::class.java)
    }
}
