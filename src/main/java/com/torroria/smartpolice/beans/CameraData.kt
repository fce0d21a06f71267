/*
 * Wraps one non-null page of camera results with a response code and message.
 */
package com.torroria.smartpolice.beans

data class CameraData (val data: CameraPageInfo, val code: String, val msg: String)
