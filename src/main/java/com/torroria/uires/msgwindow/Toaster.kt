package com.torroria.uires.msgwindow

import android.graphics.Color
import com.blankj.utilcode.util.ToastUtils

/**
 * A short toast of one text, in the colour of its kind.
 */
class Toaster private constructor(private val text: CharSequence) {

    fun showSuccess() = show(0xFF2E7D32.toInt())

    fun showError() = show(0xFFC62828.toInt())

    fun showWarning() = show(0xFFEF6C00.toInt())

    private fun show(background: Int) {
        ToastUtils.make().setBgColor(background).setTextColor(Color.WHITE).show(text)
    }

    companion object {
        fun msg(text: CharSequence?) = Toaster(text ?: "")
    }
}
