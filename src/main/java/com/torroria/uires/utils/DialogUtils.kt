package com.torroria.uires.utils

import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The dialog takes 85% of the screen's width.
 */
fun MaterialDialog.compileSize(): MaterialDialog {
    window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    return this
}
