/*
 * Lists the available reports and opens one when it is tapped. The presenter owns the list adapter
 * and fills it from the network. A child click reads the report at that position and starts the
 * detail screen, passing its title and url as the "title" and "url" extras that screen requires.
 */
package com.torroria.smartpolice.mvp.excel.index

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torroria.smartpolice.R
import com.torroria.smartpolice.base.mvp.AppBaseActivity
import com.torroria.smartpolice.beans.ReportUrl
import com.torroria.smartpolice.mvp.excel.ExcelDetailActivity

class ExcelIndexActivity : AppBaseActivity<ExcelIndexPresenter>(), IExcelIndexView {

    override fun injectPresenter(): ExcelIndexPresenter {
        return ExcelIndexPresenter(this)
    }

    override fun initVariable() {
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_data).adapter = mPresenter.adapter
        // This fires only for child views the adapter registers, which is each row's text view.
        mPresenter.adapter.setOnItemChildClickListener { adapter, _, position ->
            val report = adapter.getItem(position) as ReportUrl
            val intent: Intent = Intent(this, ExcelDetailActivity::class.java)
            intent.putExtra("title", report.title)
            intent.putExtra("url", report.url)
            startActivity(intent)
        }
    }

    override fun loadData() {
        mPresenter.loadReports()
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_excel_index
    }
}
