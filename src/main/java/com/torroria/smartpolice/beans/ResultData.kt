/*
 * Wraps one non-null integer result; equality and copy come from data class.
 */
package com.torroria.smartpolice.beans

data class ResultData(
    val saveResult: Int
)
