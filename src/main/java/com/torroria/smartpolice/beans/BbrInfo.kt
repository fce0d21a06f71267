/*
 * Immutable record of seven nullable strings; Kotlin generates equals, hashCode, toString and copy
 * from them.
 */
package com.torroria.smartpolice.beans

data class BbrInfo(
        val NAME: String?,
        val OPERATOR_ID: String?,
        val ORG_NAME: String?,
        val ROLE_ID: String?,
        val ROLE_NAME: String?,
        val lcNum: String?,
        val tx_url: String?
)
