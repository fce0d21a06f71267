/*
 * Holds one holiday record as seventeen nullable properties, with equality, hashing, copying and
 * toString derived from all of them.
 */
package com.torroria.smartpolice.beans

data class HolidayDetail(
    val begin_time: String?,
    val create_by: String?,
    val create_name: String?,
    val create_time: String?,
    val deal_oper_id: String?,
    val deal_oper_name: String?,
    val deal_status: Int?,
    val deal_status_name: String?,
    val deal_time: String?,
    val end_time: String?,
    val gd_time: String?,
    val qjbb_id: Int?,
    val reason: String?,
    val remark: String?,
    val status: String?,
    val status_name: String?,
    val type_name: String?
)
