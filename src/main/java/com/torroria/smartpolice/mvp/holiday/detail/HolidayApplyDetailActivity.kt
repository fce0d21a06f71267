/*
 * Shows one holiday application's details and handling flow and, depending on the type extra,
 * offers approve and reject buttons or a finish action. start packs type, bbid and status into the
 * Intent. initVariable reads them back with defaults. initView wires the buttons and the
 * presenter's adapter, and loadData asks the presenter to fetch. The presenter then calls
 * showDetail with the record, and calls approvalSuccess after an action, which toasts, posts
 * RefreshList on EventBus and closes the screen after 800 ms.
 */
package com.torroria.smartpolice.mvp.holiday.detail

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.beans.HolidayDetail
import com.torroria.smartpolice.beans.HolidayFlow
import com.torroria.smartpolice.beans.RefreshList
import com.torroria.smartpolice.mvp.holiday.list.HolidayApplyListActivity
import com.torroria.uires.msgwindow.Toaster

import kotlinx.android.synthetic.main.activity_apply_holiday_detail.*

import org.greenrobot.eventbus.EventBus

class HolidayApplyDetailActivity : AppBaseActivity<HolidayApplyDetailPresenter>(), IHolidayApplyDetail {

    companion object {

        /**
         * The extra keys must match those read in initVariable; a null bbid or status is later
         * turned into an empty string there.
         */
        fun start(context: Context, type: Int, bbid: String?, status: String?) {
            val intent = Intent(context, HolidayApplyDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("bbid", bbid)
            intent.putExtra("status", status)
            context.startActivity(intent)
        }
    }


    private var type = 0
    private var bbid = ""
    private var status = ""

    override fun injectPresenter(): HolidayApplyDetailPresenter {
        return HolidayApplyDetailPresenter(this)
    }

    override fun initVariable() {
        // A missing type falls back to STATUS_LEADER_APPROVAL, so an Intent without it shows the
        // approve and reject buttons.
        type = intent.getIntExtra("type", HolidayApplyListActivity.STATUS_LEADER_APPROVAL)
        bbid = intent.getStringExtra("bbid") ?: ""
        status = intent.getStringExtra("status") ?: ""
    }

    override fun initView() {
        tv_status.text = status
        rv_flow.layoutManager = LinearLayoutManager(this)
        // The adapter is owned by the presenter; showDetail fills it later through setNewData.
        rv_flow.adapter = mPresenter.progressAdapter
        // only type 0 gets the approve / reject buttons
        when(type) {
            HolidayApplyListActivity.STATUS_LEADER_APPROVAL -> {
                ll_bottom.visibility = View.VISIBLE
                btn_left.setOnClickListener {
                    // In the presenter, false becomes code "2" and true becomes code "1".
                    mPresenter.approval(false, bbid)
                }
                btn_right.setOnClickListener {
                    mPresenter.approval(true, bbid)
                }
            }
            // The bar starts hidden for this type; showDetail may reveal it once the record's
            // status is known.
            HolidayApplyListActivity.STATUS_WAIT_APPROVAL -> {
                ll_bottom.visibility = View.GONE
            }
            HolidayApplyListActivity.STATUS_FINISHED -> {
                ll_bottom.visibility = View.GONE
            }
        }
    }

    override fun loadData() {
        mPresenter.getDetail()
    }

    override fun getId() = bbid

    override fun bindContentRes() = R.layout.activity_apply_holiday_detail

    override fun getType() = type

    override fun showDetail(data: HolidayDetail) {
        tv_title.text = data.create_name
        tv_date.text = "开始时间: ${data.begin_time}"
        tv_address.text = "结束时间: ${data.end_time}"

        tv_drink_type.text = "请假类型: ${data.type_name}"
        tv_note.text = "请假事由: ${data.reason}"
        // Only a fetched status of "1" shows the bar, with the left button hidden and the right
        // button relabelled to call finishApply instead of approval.
        if (type == HolidayApplyListActivity.STATUS_WAIT_APPROVAL){
            if (data.status == "1"){
                ll_bottom.visibility = View.VISIBLE
                btn_left.visibility = View.GONE
                btn_right.text = "立即归队"
                btn_right.setOnClickListener {
                    mPresenter.finishApply(bbid)
                }
            }else{
                ll_bottom.visibility = View.GONE
            }
        }
        // The flow always has exactly two steps: creation, then the handling step built from the
        // deal fields, even when those fields are empty.
        val flowList = listOf(
            HolidayFlow(data.create_time, "发起申请", data.create_name),
            HolidayFlow(data.deal_time, data.deal_status_name, data.deal_oper_name))
        rv_flow.visibility = View.VISIBLE
        mPresenter.progressAdapter.setNewData(flowList)
    }

    override fun approvalSuccess() {
        Toaster.msg("操作成功").showSuccess()
        // The delay keeps the success toast visible before closing, while the refresh event is
        // posted at once.
        ll_bottom.postDelayed({
            finish()
        }, 800)
        EventBus.getDefault().post(RefreshList())
    }
}
