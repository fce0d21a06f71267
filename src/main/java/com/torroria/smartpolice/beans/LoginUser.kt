/*
 * Carries nullable user profile fields and a token; Serializable lets Java serialization write the
 * object whole.
 */
package com.torroria.smartpolice.beans

import java.io.Serializable

data class LoginUser(
    val avatar: String?,
    val deptId: String?,
    val deptName: String?,
    val loginName: String?,
    val phonenumber: String?,
    val sex: String?,
    val token: String?,
    val userName: String?
):Serializable
