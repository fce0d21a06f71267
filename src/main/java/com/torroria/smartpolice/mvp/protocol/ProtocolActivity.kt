/*
 * Shows the activity_protocol layout with no presenter, because injectPresenter returns null and
 * every setup hook is empty.
 */
package com.torroria.smartpolice.mvp.protocol

import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.base.mvp.AppBasePresenter

class ProtocolActivity : AppBaseActivity<AppBasePresenter<*>>(){

    override fun bindContentRes(): Int {
        return R.layout.activity_protocol
    }

    override fun injectPresenter(): AppBasePresenter<*>? {
        return null
    }

    override fun initVariable() {

    }

    override fun initView() {

    }

    override fun loadData() {

    }
}
