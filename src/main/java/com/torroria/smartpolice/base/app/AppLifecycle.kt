/*
 * Runs one-time setup when the application is created. It initializes the video player library and
 * the image placeholder, then configures RxPanda's base URL, success code, retries and response
 * envelope, which every API call uses.
 */
package com.torroria.smartpolice.base.app

import android.app.Application
import android.content.Context

import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory
import com.torroria.appcore.framework.app.lifecycle.IAppLifeCycle
import com.torroria.appcore.imageloader.core.PicLoader
import com.torroria.rxpanda.RxPanda
import com.torroria.rxpanda.log.HttpLoggingInterceptor
import com.torroria.smartpolice.R
import com.torroria.smartpolice.api.ApiData

class AppLifecycle : IAppLifeCycle {

    override fun attachBaseContext(base: Context) {
    }

    override fun onCreate(application: Application) {
        // 初始化海康威视播放器
        HikVideoPlayerFactory.initLib(null, false)
        //初始化 ImageLoader
        PicLoader.PLACEHOLDER = R.color.holder_gray

        // The backend's address: the system property smartpolice.backend, else the fixed one
        RxPanda.globalConfig()
                .baseUrl(System.getProperty("smartpolice.backend", "http://203.0.113.10:8084/zhjy/mobile/app/"))
                .apiSuccessCode(0)
                .retryCount(3)
                .trustAllHost(false)
                .apiDataClazz(ApiData::class.java)
                .netInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .debug(false)
    }

    override fun onTerminate(application: Application) {

    }
}
