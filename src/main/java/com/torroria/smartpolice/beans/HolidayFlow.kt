/*
 * Holds three nullable strings, all covered by derived equality and copying.
 */
package com.torroria.smartpolice.beans

data class HolidayFlow(
    val createTime: String?,
    val statusName: String?,
    val name: String?
)
