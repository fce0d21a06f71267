/*
 * Shows the details of one application and, depending on the type extra, offers approve/reject
 * buttons or a single finish button. start puts type, bbid and status into the Intent, and
 * initVariable reads them back. initView then wires the flow list and the bottom bar. After that,
 * loadData asks the presenter for details, which come back through showDetail. A completed
 * approval arrives through approvalSuccess.
 */
package com.torroria.smartpolice.mvp.drink.detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.beans.ApplyDetail
import com.torroria.smartpolice.beans.RefreshList
import com.torroria.smartpolice.mvp.drink.list.DrinkApplyListActivity
import com.torroria.uires.msgwindow.Toaster

import org.greenrobot.eventbus.EventBus

class DrinkApplyDetailActivity : AppBaseActivity<DrinkApplyDetailPresenter>(), IDrinkApplyDetail {
    /**
     * These fields start as empty strings, and initVariable overwrites each one only when its
     * extra is present, so a missing extra leaves the field empty rather than null.
     */
    private var type: String = ""
    private var bbid: String = ""
    private var status: String = ""
    override fun injectPresenter(): DrinkApplyDetailPresenter {
        return DrinkApplyDetailPresenter(this)
    }

    override fun initVariable() {
        intent.getStringExtra("type")?.let { type = it }
        intent.getStringExtra("bbid")?.let { bbid = it }
        intent.getStringExtra("status")?.let { status = it }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_flow).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_flow).adapter = mPresenter.progressAdapter
        findViewById<TextView>(R.id.tv_status).text = status
        // If type matches none of the listed constants, ll_bottom keeps the visibility set in the
        // layout.
        when (type) {
            DrinkApplyListActivity.STATUS_LEADER_APPROVAL -> {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                // The left button calls approval(false, bbid) and the right button calls
                // approval(true, bbid).
                findViewById<TextView>(R.id.btn_left).setOnClickListener {
                    mPresenter.approval(false, bbid)
                }
                findViewById<TextView>(R.id.btn_right).setOnClickListener {
                    mPresenter.approval(true, bbid)
                }
            }
            DrinkApplyListActivity.STATUS_WAIT_APPROVAL, DrinkApplyListActivity.STATUS_FINISHED -> {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            }
        }
    }

    override fun loadData() {
        mPresenter.getDetail()
    }

    /**
     * Returns bbid for the IDrinkApplyDetail contract; it is empty if the Intent had no bbid
     * extra.
     */
    override val id: String get() {
        return bbid
    }

    override fun showDetail(data: ApplyDetail) {
        findViewById<TextView>(R.id.tv_title).text = data.bbrInfo?.NAME
        findViewById<TextView>(R.id.tv_department).text = data.bbrInfo?.ORG_NAME
        // String templates render a null value as "null", so a missing baseInfo shows the label
        // followed by "null".
        findViewById<TextView>(R.id.tv_date).text = "饮酒时间: ${data.baseInfo?.start_date}"
        findViewById<TextView>(R.id.tv_address).text = "饮酒地址: ${data.baseInfo?.address}"
        findViewById<TextView>(R.id.tv_drink_type).text = "饮酒类型: ${data.baseInfo?.concrete_type_name}"
        findViewById<TextView>(R.id.tv_drive).text = "是否驾车: ${data.baseInfo?.cp_num}"
        findViewById<TextView>(R.id.tv_urgent_contact).text = "紧急联系人: ${data.baseInfo?.jj_lxr_phone}"
        findViewById<TextView>(R.id.tv_note).text = data.baseInfo?.info_remark

        // A null or empty shlcList hides the flow list instead of leaving an empty adapter on
        // screen.
        if (data.shlcList.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rv_flow).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_flow).visibility = View.VISIBLE
            mPresenter.progressAdapter.setNewData(data.shlcList)
        }

        // In the waiting state the bar appears only when shlcList.size equals lcNum_2 and end_flag
        // is "1". For example, 3 entries with lcNum_2 = 3 show only the right button, which calls
        // finishApply. Any mismatch falls through and hides the bar.
        if (type == DrinkApplyListActivity.STATUS_WAIT_APPROVAL) {
            if (data.shlcList.size == data.lcNum_2) {
                if (data.baseInfo?.end_flag == "1") {
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btn_left).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_right).text = "立即归家"
                    findViewById<TextView>(R.id.btn_right).setOnClickListener {
                        mPresenter.finishApply(bbid)
                    }
                    // Returning here skips the line below that would hide the bar just shown.
                    return
                }
            }
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        }
    }

    override fun approvalSuccess() {
        Toaster.msg("操作成功").showSuccess()
        // RefreshList is posted at once, while the screen closes 800 ms later through postDelayed
        // on ll_bottom, after the toast appears.
        findViewById<LinearLayout>(R.id.ll_bottom).postDelayed({
            finish()
        }, 800)
        EventBus.getDefault().post(RefreshList())
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_apply_detail
    }

    companion object {
        /**
         * The extra keys used here must match those read in initVariable, or the fields stay
         * empty.
         */
        fun start(context: Context, type: String, bbid: String, status: String) {
            val intent = Intent(context, DrinkApplyDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("bbid", bbid)
            intent.putExtra("status", status)
            context.startActivity(intent)
        }
    }

}
