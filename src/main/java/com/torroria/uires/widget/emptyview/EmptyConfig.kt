package com.torroria.uires.widget.emptyview

/**
 * The state layouts' one shared config.
 */
object EmptyConfig {
    fun get() = this
}
