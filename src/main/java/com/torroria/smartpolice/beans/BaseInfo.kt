/*
 * Holds one record in eighteen nullable string properties, like ApplyItem but with rec_date and
 * without bb_state_name or tab_type_name.
 */
package com.torroria.smartpolice.beans

/**
 * Any property may be null, so callers must null-check before use.
 */
data class BaseInfo(
        val address: String?,
        val bb_days: String?,
        val bbr: String?,
        val bbr_name: String?,
        val concrete_type: String?,
        val concrete_type_name: String?,
        val cp_num: String?,
        val end_date: String?,
        val end_flag: String?,
        val id: String?,
        val info_remark: String?,
        val jj_lxr_name: String?,
        val jj_lxr_phone: String?,
        val rec_date: String?,
        val sh_end_flag: String?,
        val start_date: String?,
        val type: String?,
        val xj_flag: String?
)
