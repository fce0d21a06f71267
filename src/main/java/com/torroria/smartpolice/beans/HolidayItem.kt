/*
 * Holds a holiday record with the same seventeen nullable property names as HolidayDetail; only
 * qjbb_id (String? here) and status (Int? here) differ in type.
 */
package com.torroria.smartpolice.beans

data class HolidayItem(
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
    val qjbb_id: String?,
    val reason: String?,
    val remark: String?,
    val status: Int?,
    val status_name: String?,
    val type_name: String?
)
