/*
 * Binds each report row by putting its title into the text view. That view is registered as a
 * clickable child so taps reach the list's child-click listener.
 */
package com.torroria.smartpolice.mvp.excel.index

import com.allen.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torroria.smartpolice.R
import com.torroria.smartpolice.beans.ReportUrl

class ReportAdapter(layoutResId: Int) : BaseQuickAdapter<ReportUrl, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ReportUrl?) {
        helper.itemView.findViewById<SuperTextView>(R.id.stv_url).setLeftString(item?.title)
        helper.addOnClickListener(R.id.stv_url)
    }
}
