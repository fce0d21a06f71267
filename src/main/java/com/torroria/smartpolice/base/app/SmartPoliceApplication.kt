/*
 * Sets up the app process. AppLifecycle sees the base context first, then onCreate runs once
 * appcore's utilities and activity tracking are in place, and onTerminate runs before the
 * platform's own.
 */
package com.torroria.smartpolice.base.app

import android.app.Application
import android.content.Context
import com.torroria.appcore.framework.app.ActivityTask
import com.torroria.appcore.utils.system.AppUtils

/**
 * Gives appcore its context and activity tracking, and runs AppLifecycle.
 */
class SmartPoliceApplication : Application() {

    private val lifecycle = AppLifecycle()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The call comes after super, so the context is attached before AppLifecycle receives it.
        lifecycle.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        AppUtils.init(this)
        registerActivityLifecycleCallbacks(ActivityTask.getInstance())
        lifecycle.onCreate(this)
    }

    override fun onTerminate() {
        lifecycle.onTerminate(this)
        super.onTerminate()
    }
}
