/*
 * Wraps a nullable list of ApplyItem entries held under bbInfoList.
 */
package com.torroria.smartpolice.beans

data class DrinkApplyList(
        val bbInfoList: List<ApplyItem>?
)
