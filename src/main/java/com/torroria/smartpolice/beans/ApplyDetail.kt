package com.torroria.smartpolice.beans

/**
 * One drink report: who filed it, the report, its approval steps so far, and lcNum_2, the number of
 * steps it needs.
 */
data class ApplyDetail(
        val bbrInfo: BbrInfo?,
        val baseInfo: BaseInfo?,
        val shlcList: List<Shlc>,
        val lcNum_2: Int
)
