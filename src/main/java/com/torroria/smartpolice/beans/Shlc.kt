/*
 * Groups ten nullable strings; sh_date and end_flag stay text, so value equality compares their
 * exact characters.
 */
package com.torroria.smartpolice.beans

data class Shlc(
    val bb_id: String?,
    val end_flag: String?,
    val id: String?,
    val sh_date: String?,
    val sh_lc_name: String?,
    val sh_remark: String?,
    val sh_result: String?,
    val shr: String?,
    val shr_name: String?,
    val shr_orgid: String?
)
