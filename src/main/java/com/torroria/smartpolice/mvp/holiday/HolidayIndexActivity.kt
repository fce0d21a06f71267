/*
 * Menu screen for leave requests with no presenter of its own. Each row starts another screen,
 * either the leave application form or the application list, which is opened with one of three
 * status constants: leader approval, waiting approval or finished.
 */
package com.torroria.smartpolice.mvp.holiday

import android.content.Intent
import com.allen.library.SuperTextView
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.mvp.holiday.apply.HolidayApplyActivity
import com.torroria.smartpolice.mvp.holiday.list.HolidayApplyListActivity

class HolidayIndexActivity : AppBaseActivity<AppBasePresenter<*>>() {

    override fun bindContentRes() = R.layout.activity_apply_index

    override fun initView() {
        // Only this row and the finished row get their left label in code; the other two rows keep
        // whatever the layout sets.
        findViewById<SuperTextView>(R.id.stv_drink_apply).apply {
            leftString = "请假报备"
            setOnClickListener {
                val intent = Intent(this@HolidayIndexActivity, HolidayApplyActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<SuperTextView>(R.id.stv_leader_approval).setOnClickListener {
            HolidayApplyListActivity.start(this, HolidayApplyListActivity.STATUS_LEADER_APPROVAL)
        }
        findViewById<SuperTextView>(R.id.wait_approval).setOnClickListener {
            HolidayApplyListActivity.start(this, HolidayApplyListActivity.STATUS_WAIT_APPROVAL)
        }
        findViewById<SuperTextView>(R.id.stv_finished).apply {
            leftString = "结束归队"
            setOnClickListener {
                HolidayApplyListActivity.start(this@HolidayIndexActivity, HolidayApplyListActivity.STATUS_FINISHED)
            }
        }
    }

    override fun loadData() {

    }

    override fun initVariable() {

    }

    /**
     * Returning null leaves this screen with no presenter, so loadData and initVariable have
     * nothing to drive.
     */
    override fun injectPresenter(): AppBasePresenter<*>? = null

}
