/*
 * Shows one report page in an embedded web fragment. The title and URL arrive as intent extras and
 * the fragment goes into the main container. The page loads with the stored user's token sent as a
 * "token" request header; with no token, an error toast appears and nothing loads.
 */
package com.torroria.smartpolice.mvp.excel

import com.torroria.appcore.browser.WebFragment
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.base.mvp.AppBasePresenter
import com.torroria.smartpolice.utils.UserUtils
import com.torroria.uires.msgwindow.Toaster

class ExcelDetailActivity : AppBaseActivity<AppBasePresenter<*>>() {

    private var webFragment: WebFragment? = null

    private var titleStr: String = ""
    private var url: String = ""

    override fun initVariable() {
        webFragment = WebFragment()
        // Both extras are required, because a missing one makes the non-null assertion throw.
        titleStr = intent.getStringExtra("title")!!
        url = intent.getStringExtra("url")!!
    }

    override fun initView() {
        setTitle(titleStr)
        webFragment?.let { switchFragment(R.id.fl_main, null, it) }
    }

    override fun loadData() {
        if (UserUtils.getUser()?.token.isNullOrEmpty()) {
            Toaster.msg("请重新登录").showError()
        } else {
            val header: MutableMap<String, String> = HashMap()
            header["token"] = UserUtils.getUser()?.token.toString()
            webFragment?.loadUrl(url, header)
        }
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_excel_detail
    }

    override fun injectPresenter(): AppBasePresenter<*>? {
        return null
    }
}
