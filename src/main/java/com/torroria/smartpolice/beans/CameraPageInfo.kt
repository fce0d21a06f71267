/*
 * Holds one page of Camera results with its page number, page size and total; Serializable so it
 * can be passed whole.
 */
package com.torroria.smartpolice.beans

import java.io.Serializable

data class CameraPageInfo(
        val list: ArrayList<Camera>,
        val pageNo: Int,
        val pageSize: Int,
        val total: Int
) : Serializable
