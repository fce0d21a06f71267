/*
 * Shows a list of drink applications for a type string passed in the launching Intent; the type
 * sets the title and whether a bulk-approve menu appears. The presenter owns the adapter,
 * refresh/load-more listener and loading, and this activity wires them into the
 * RefreshRecyclerView. It registers with EventBus in initVariable and unregisters in onDestroy, so
 * a posted RefreshList event makes the list auto-refresh.
 */
package com.torroria.smartpolice.mvp.drink.list

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseRefreshActivity
import com.torroria.smartpolice.beans.ApplyItem
import com.torroria.smartpolice.beans.RefreshList
import com.torroria.smartpolice.mvp.drink.detail.DrinkApplyDetailActivity
import com.torroria.uires.msgwindow.Toaster
import com.torroria.uires.utils.compileSize
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Description: 饮酒申请列表，按 type 显示领导审批、等待审批或结束归家
 */
class DrinkApplyListActivity : AppBaseRefreshActivity<DrinkApplyListPresenter>(), IDrinkApplyList {
    /**
     * Set from the Intent extra in initVariable; the presenter can read it through
     * IDrinkApplyList.
     */
    override var type = ""

    companion object {
        const val STATUS_LEADER_APPROVAL = "audit"
        const val STATUS_WAIT_APPROVAL = "carry"
        const val STATUS_FINISHED = "ended"
        /**
         * Callers must pass one of the three constants above; any other value gets no title from
         * initView.
         */
        fun start(context: Context, type: String) {
            val starter = Intent(context, DrinkApplyListActivity::class.java)
            starter.putExtra("type", type)
            context.startActivity(starter)
        }
    }

    override fun bindContentRes(): Int =
            R.layout.activity_drink_apply_list

    override fun bindRefresh(): RefreshRecyclerView? {
        return findViewById(R.id.rrv_data)
    }

    override fun injectPresenter(): DrinkApplyListPresenter? {
        return DrinkApplyListPresenter(this)
    }

    override fun initVariable() {
        // A missing extra becomes "", which matches no branch in initView, so the menu stays
        // disabled and the title is unchanged.
        type = intent.getStringExtra("type") ?: ""
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // The menu starts disabled and hidden; only the "audit" branch turns it back on.
        mToolbar?.setMenuEnable(false)
        mToolbar?.hideMenuText(true)
        when (type) {
            STATUS_LEADER_APPROVAL -> {
                title = "领导审批"
                mToolbar?.setMenuEnable(true)
                mToolbar?.hideMenuText(false)
                mToolbar?.showMenu("批量同意")
                //批量同意
                mToolbar?.setMenuClickListener {
                    val dialog = MaterialDialog.Builder(this)
                            .title(R.string.dialog_title_notice)
                            .content("是否批量同意显示的所有饮酒审批？")
                            .positiveText(R.string.text_confirm)
                            .negativeText(R.string.text_cancel)
                            .positiveColor(resources.getColor(R.color.colorAccent))
                            .negativeColor(resources.getColor(R.color.colorAccent))
                            .onNegative { dialog, _ -> dialog.dismiss() }
                            .onPositive { dialog, _ ->
                                dialog.dismiss()
                                // The outcome comes back through approvalSuccess.
                                mPresenter.allowAll()
                            }
                            .build()
                    dialog.compileSize().show()
                }
            }
            STATUS_WAIT_APPROVAL -> {
                title = "等待审批"

            }
            STATUS_FINISHED -> {
                title = "结束归家"

            }
        }
        // Layout manager, adapter and listener all come from the same view id returned by
        // bindRefresh.
        findViewById<RefreshRecyclerView>(R.id.rrv_data).setLayoutManager(LinearLayoutManager(this))
        findViewById<RefreshRecyclerView>(R.id.rrv_data).setAdapter(mPresenter.adapter)
        findViewById<RefreshRecyclerView>(R.id.rrv_data).setOnRefreshLoadMoreListener(mPresenter.refreshLoadMoreListener)
        mPresenter.adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ApplyItem
            // The list type is forwarded so the detail screen knows which flow it is in.
            DrinkApplyDetailActivity.start(this, type, item.id.toString(), item.bb_state_name.toString())
        }
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun approvalSuccess() {
        Toaster.msg("批量通过成功").showSuccess()
        // Closes the list after a bulk approval instead of reloading it.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in initVariable.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun refresh(event: RefreshList) {
        // Re-runs the pull-to-refresh path rather than calling loadData directly.
        findViewById<RefreshRecyclerView>(R.id.rrv_data).autoRefresh()
    }
}
