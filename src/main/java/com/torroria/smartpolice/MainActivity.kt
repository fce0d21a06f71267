/*
 * Builds the main menu from a layout of four SuperTextView rows and starts one module's index
 * screen per row when it is clicked. Setup, variable and data hooks stay empty, and no presenter
 * is made.
 */
package com.torroria.smartpolice

import android.content.Intent
import com.allen.library.SuperTextView
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.mvp.drink.DrinkIndexActivity
import com.torroria.smartpolice.mvp.excel.index.ExcelIndexActivity
import com.torroria.smartpolice.mvp.holiday.HolidayIndexActivity
import com.torroria.smartpolice.mvp.video.VideoIndexActivity

/**
 * The main menu: each row opens one module.
 */
class MainActivity : AppBaseActivity<AppBasePresenter<*>>() {

    override fun bindContentRes() = R.layout.activity_main

    /**
     * Returning null is allowed: the base class then holds no presenter and has none to detach on
     * destroy.
     */
    override fun injectPresenter(): AppBasePresenter<*>? = null

    override fun initVariable() {
    }

    /**
     * The base onCreate calls this after setContentView, so findViewById finds the rows here.
     */
    override fun initView() {
        findViewById<SuperTextView>(R.id.stv_drink).setOnClickListener {
            startActivity(Intent(this, DrinkIndexActivity::class.java))
        }
        findViewById<SuperTextView>(R.id.stv_holiday).setOnClickListener {
            startActivity(Intent(this, HolidayIndexActivity::class.java))
        }
        findViewById<SuperTextView>(R.id.stv_video).setOnClickListener {
            startActivity(Intent(this, VideoIndexActivity::class.java))
        }
        findViewById<SuperTextView>(R.id.stv_excel).setOnClickListener {
            startActivity(Intent(this, ExcelIndexActivity::class.java))
        }
    }

    override fun loadData() {
    }
}
