/*
 * A menu screen with four tappable rows: one opens the drink application form, and the other three
 * open the application list for a chosen status. Only initView does work here.
 */
package com.torroria.smartpolice.mvp.drink

import android.content.Intent
import com.allen.library.SuperTextView
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.mvp.drink.apply.DrinkApplyActivity
import com.torroria.smartpolice.mvp.drink.list.DrinkApplyListActivity

class DrinkIndexActivity : AppBaseActivity<AppBasePresenter<*>>() {

    override fun bindContentRes() = R.layout.activity_apply_index

    /**
     * Returning null gives this screen no presenter, so initVariable and loadData have nothing to
     * do.
     */
    override fun injectPresenter(): AppBasePresenter<*>? = null

    override fun initVariable() {
    }

    override fun initView() {
        // This row starts the form with a plain intent and no extras, unlike the list rows.
        findViewById<SuperTextView>(R.id.stv_drink_apply).setOnClickListener {
            val intent = Intent(this@DrinkIndexActivity, DrinkApplyActivity::class.java)
            startActivity(intent)
        }
        // The three list rows open the same list screen and differ only in the status constant
        // passed to start.
        findViewById<SuperTextView>(R.id.stv_leader_approval).setOnClickListener {
            DrinkApplyListActivity.start(this@DrinkIndexActivity, DrinkApplyListActivity.STATUS_LEADER_APPROVAL)
        }
        findViewById<SuperTextView>(R.id.wait_approval).setOnClickListener {
            DrinkApplyListActivity.start(this@DrinkIndexActivity, DrinkApplyListActivity.STATUS_WAIT_APPROVAL)
        }
        findViewById<SuperTextView>(R.id.stv_finished).setOnClickListener {
            DrinkApplyListActivity.start(this@DrinkIndexActivity, DrinkApplyListActivity.STATUS_FINISHED)
        }
    }

    override fun loadData() {
    }

}
