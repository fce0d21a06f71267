/*
 * Pairs a nullable integer type_code with a nullable type_name.
 */
package com.torroria.smartpolice.beans

data class Concrete(
        val type_code: Int?,
        val type_name: String?
)
