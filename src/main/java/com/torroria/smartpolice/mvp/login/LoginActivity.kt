/*
 * Login screen that passes the typed account and password to its LoginPresenter when the button is
 * tapped, and opens MainActivity once the presenter reports success. The login button is enabled
 * only while both fields are non-empty and the agreement checkbox is checked. That test is written
 * twice, once in the text watcher that runs after every edit and once in the checkbox listener, so
 * the two copies must stay the same.
 */
package com.torroria.smartpolice.mvp.login

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import com.torroria.smartpolice.MainActivity
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.mvp.protocol.ProtocolActivity

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录界面
 */
class LoginActivity : AppBaseActivity<LoginPresenter>(), ILoginView, TextWatcher {
    // Read from the field on each access, so the presenter gets whatever is typed at the moment it
    // asks.
    override val pwd: String
        get() = et_pwd.text.toString()

    override val account: String
        get() = et_account.text.toString()

    override fun loginSuccess() {
        startActivity(Intent(this,MainActivity::class.java))
        // finish closes this screen after starting the main one, so pressing back from the main
        // screen does not return to login.
        finish()
    }

    override fun injectPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun initVariable() {

    }

    override fun initView() {
        et_account.addTextChangedListener(this)
        et_pwd.addTextChangedListener(this)

        btn_login.setOnClickListener {
            mPresenter.login()
        }

        // Uses the new state passed to the listener. For example, with an account typed, the
        // password empty and the box checked, the button stays disabled.
        cb_check.setOnCheckedChangeListener { _, isChecked ->
            btn_login.isEnabled = !(et_account.text.isNullOrEmpty()
                    || et_pwd.text.isNullOrEmpty()
                    || !isChecked)
        }

        tv_deal.setOnClickListener {
            startActivity(Intent(this, ProtocolActivity::class.java))
        }
    }

    override fun loadData() {}

    override fun bindContentRes(): Int {
        return R.layout.activity_login
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Example: with both fields filled and the box unchecked, the result is !(false || false
        // || true), which is false, so the button stays disabled.
        btn_login.isEnabled = !(et_account.text.isNullOrEmpty()
                || et_pwd.text.isNullOrEmpty()
                || !cb_check.isChecked)
    }
}
