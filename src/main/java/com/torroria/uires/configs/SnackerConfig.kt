package com.torroria.uires.configs

/**
 * The snackbars' one shared config.
 */
object SnackerConfig {
    fun get() = this
}
