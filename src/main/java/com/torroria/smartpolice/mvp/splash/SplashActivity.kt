/*
 * Fades the logo in, then routes. With no stored user it goes straight to LoginActivity; otherwise
 * SplashPresenter fetches the user's info and calls back autoLoginSuccess, which opens
 * MainActivity, or getDrinkInfoFail, which opens LoginActivity. Before that, initVariable closes a
 * duplicate launcher instance, so resuming the app from the launcher does not restart the splash.
 * Each route finishes this screen.
 */
package com.torroria.smartpolice.mvp.splash

import android.content.Intent
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.torroria.smartpolice.MainActivity
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.mvp.login.LoginActivity
import com.torroria.smartpolice.utils.UserUtils

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : AppBaseActivity<SplashPresenter>(), ISplashView {

    override fun injectPresenter(): SplashPresenter? {
        return SplashPresenter(this)
    }

    override fun initVariable() {
        avoidLauncherAgain()
    }

    override fun initView() {
        // Starts at 30% opacity and reaches full opacity over 300 ms; routing waits until the fade
        // ends.
        val alp = AlphaAnimation(0.3f, 1f)
        alp.setDuration(300)
        alp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                //判断是否去登录page
                //还是自动登录，失败后再去登录
                if (UserUtils.getUser() == null) {
                    val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    mPresenter.getDrinkUserInfo()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        iv_logo.startAnimation(alp)
    }

    /**
     * 防止从后台恢复的时候重复启动
     */
    private fun avoidLauncherAgain() {
        // Only a launcher-started copy sitting on top of an existing task is closed; a fresh
        // launch is the task root and goes on normally.
        if (!isTaskRoot && intent != null) {
            val mainIntent = intent
            val action = mainIntent.action
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN == action) {
                finish()
            }
        }
    }

    override fun getDrinkInfoFail() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun autoLoginSuccess() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun loadData() {

    }

    override fun bindContentRes(): Int {
        return R.layout.activity_splash
    }
}
