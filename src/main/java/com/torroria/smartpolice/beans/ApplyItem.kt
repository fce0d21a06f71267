/*
 * Holds one record as a data class with nineteen nullable string properties and no logic of its
 * own, so dates, day counts and flags all stay as text.
 */
package com.torroria.smartpolice.beans

/**
 * Equality, hashCode and copy use every property, so two items with the same id but any other
 * differing field are not equal.
 */
data class ApplyItem(
        val address: String?,
        val bb_days: String?,
        val bb_state_name: String?,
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
        val sh_end_flag: String?,
        val start_date: String?,
        val tab_type_name: String?,
        val type: String?,
        val xj_flag: String?
)
