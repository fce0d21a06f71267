/*
 * Shows a refreshable list of holiday applications for one of three list types, passed in the
 * launching intent, and hands loading, paging and bulk approval to HolidayApplyListPresenter.
 * initVariable reads the type first, and initView then uses it to set the title. For leader
 * approval only, initView also enables a toolbar menu that asks for confirmation before calling
 * allowAll. Tapping an item child opens the detail screen with the same type. A RefreshList event
 * posted on EventBus triggers an automatic refresh while the activity is registered, from
 * initVariable until onDestroy.
 */
package com.torroria.smartpolice.mvp.holiday.list

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseRefreshActivity
import com.torroria.smartpolice.beans.HolidayItem
import com.torroria.smartpolice.beans.RefreshList
import com.torroria.smartpolice.mvp.holiday.detail.HolidayApplyDetailActivity
import com.torroria.uires.msgwindow.Toaster
import com.torroria.uires.utils.compileSize
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HolidayApplyListActivity : AppBaseRefreshActivity<HolidayApplyListPresenter>(), IHolidayApplyList {

    override fun bindRefresh(): RefreshRecyclerView {
        return findViewById(R.id.rrv_data)
    }

    override fun injectPresenter(): HolidayApplyListPresenter {
        return HolidayApplyListPresenter(this)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_drink_apply_list
    }

    private var type = 0

    override fun initVariable() {
        // A missing extra defaults to STATUS_LEADER_APPROVAL (0), and the presenter reads this
        // value back through getListType.
        type = intent.getIntExtra("type", STATUS_LEADER_APPROVAL)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // The menu starts disabled with its text hidden, so only the leader-approval branch shows
        // it; a type outside 0 to 2 keeps no menu and no title change.
        mToolbar?.let {
            it.setMenuEnable(false)
            it.hideMenuText(true)
        }
        when (type) {
            STATUS_LEADER_APPROVAL -> {
                setTitle("领导审批")
                mToolbar?.let {
                    it.setMenuEnable(true)
                    it.hideMenuText(false)
                    it.showMenu("批量同意")
                    it.setMenuClickListener(View.OnClickListener {
                        // Confirming dismisses the dialog and then asks the presenter to approve
                        // every shown item, and success comes back through approvalSuccess.
                        val dialog = MaterialDialog.Builder(this)
                                .title(R.string.dialog_title_notice)
                                .content("是否批量同意显示的所有请假审批？")
                                .positiveText(R.string.text_confirm)
                                .negativeText(R.string.text_cancel)
                                .positiveColor(resources.getColor(R.color.colorAccent))
                                .negativeColor(resources.getColor(R.color.colorAccent))
                                .onNegative { dialog, _ -> dialog.dismiss() }
                                .onPositive { dialog, _ ->
                                    dialog.dismiss()
                                    mPresenter.allowAll()
                                }
                                .build()
                                .compileSize()
                        dialog.show()
                    })
                }
            }
            STATUS_WAIT_APPROVAL -> setTitle("等待审批")
            STATUS_FINISHED -> setTitle("结束归家")
        }

        bindRefresh().apply {
            setLayoutManager(LinearLayoutManager(this@HolidayApplyListActivity))
            setAdapter(mPresenter.adapter)
            setOnRefreshLoadMoreListener(mPresenter.refreshLoadMoreListener)
        }
        // The clicked item is cast to HolidayItem, and its qjbb_id and status_name are passed
        // unchanged to the detail screen.
        mPresenter.adapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as HolidayItem
            HolidayApplyDetailActivity.start(this@HolidayApplyListActivity, type, item.qjbb_id, item.status_name)
        }
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun approvalSuccess() {
        Toaster.msg("批量通过成功").showSuccess()
        // The screen closes after bulk approval instead of reloading the list.
        finish()
    }

    override fun getListType(): Int {
        return type
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the destroyed activity from receiving further RefreshList
        // events.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun refresh(event: RefreshList) {
        // Any RefreshList event triggers a refresh, and the event's contents are ignored.
        bindRefresh().autoRefresh()
    }

    companion object {
        /**
         * Callers should pass one of the STATUS constants below, because initView only recognises
         * those values.
         */
        fun start(context: Context, type: Int) {
            var intent = Intent(context, HolidayApplyListActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        /**
         * These values are stored under the "type" extra, and 0 is also the default when the extra
         * is absent.
         */
        const val STATUS_LEADER_APPROVAL = 0

        const val STATUS_WAIT_APPROVAL = 1

        const val STATUS_FINISHED = 2
    }

}
