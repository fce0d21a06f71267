/*
 * Gathers an account and password, enables the login button only while both are non-empty, and
 * passes the click to BindPresenter, which reads the fields back through account and pwd. On
 * success it opens MainActivity and finishes.
 */
package com.torroria.smartpolice.mvp.login.bind

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import com.torroria.smartpolice.MainActivity
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity

import kotlinx.android.synthetic.main.activity_bind.*

class BindActivity : AppBaseActivity<BindPresenter>(), IBindView, TextWatcher {

    // Read from the field on every access, so the presenter gets the text as typed at the moment
    // of the call.
    override val account: String
        get() = et_account.text.toString()

    override val pwd: String
        get() = et_pwd.text.toString()

    override fun bindContentRes(): Int {
        return R.layout.activity_bind
    }

    override fun injectPresenter(): BindPresenter {
        return BindPresenter(this)
    }

    override fun initVariable() {

    }

    override fun initView() {
        et_account.addTextChangedListener(this)
        et_pwd.addTextChangedListener(this)
        btn_login.setOnClickListener { mPresenter.login() }
    }

    override fun loadData() {

    }

    override fun loginSuccess() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Both fields share this watcher, so editing either one re-checks the pair; account "a"
        // with an empty password gives false and the button stays disabled.
        btn_login.isEnabled = !et_account.text.isNullOrEmpty() && !et_pwd.text.isNullOrEmpty()
    }
}
