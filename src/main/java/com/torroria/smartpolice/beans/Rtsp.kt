/*
 * Holds a single nullable URL string; equality compares only that value.
 */
package com.torroria.smartpolice.beans

data class Rtsp(
    val url: String?
)
