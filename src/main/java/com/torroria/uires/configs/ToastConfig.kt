package com.torroria.uires.configs

/**
 * The toasts' one shared config.
 */
object ToastConfig {
    fun get() = this
}
