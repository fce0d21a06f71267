/*
 * Combines a non-null Rtsp payload with non-null code and msg strings.
 */
package com.torroria.smartpolice.beans

data class RtspData(
    val data: Rtsp,
    val code: String,
    val msg: String
)
