/*
 * Base observer for API calls that catches session and binding errors before subclasses see them.
 * Codes 11004 and -3 send the user back to LoginActivity, and codes 12002 and 12003 send them to
 * BindActivity. In both cases every other activity tracked by ActivityTask is closed, and any
 * other failure is passed to onFail.
 */
package com.torroria.smartpolice.api

import android.content.Intent
import com.torroria.appcore.framework.app.ActivityTask
import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.observer.ApiObserver
import com.torroria.smartpolice.mvp.login.LoginActivity
import com.torroria.smartpolice.mvp.login.bind.BindActivity

/**
 * 全局的 Api 回调处理超类
 */
abstract class AppCallback<T> : ApiObserver<T>() {

    override fun onError(e: ApiException?) {
        // A null exception is dropped silently, so onFail is not called for it.
        e?.let {
            when (it.code) {
                //登录失效，重新登录
                11004L, -3L -> {
                    val activity = ActivityTask.getInstance().currentActivity()
                    val intent = Intent(activity, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    // Closes the other activities held by ActivityTask, keeping the login screen
                    // just started.
                    ActivityTask.getInstance().killOthersActivity(LoginActivity::class.java)
                }
                //未绑定经侦，跳转到绑定页面
                12002L, 12003L -> {
                    val activity = ActivityTask.getInstance().currentActivity()
                    val intent = Intent(activity, BindActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    ActivityTask.getInstance().killOthersActivity(BindActivity::class.java)
                }
                else -> {
                    onFail(it)
                }
            }
        }
    }

    /**
     * Receives only errors whose code is not one of the four handled above.
     */
    abstract fun onFail(e: ApiException)

}
