/*
 * Holds user account fields such as name, organisation, contact, roles and token, every one a
 * nullable String, so any may be absent; Serializable lets the whole object travel as a single
 * value.
 */
package com.torroria.smartpolice.beans

import java.io.Serializable

data class DrinkUser(
        val isChangePwd: String?,
        val jjLxrName: String?,
        val jjLxrPhone: String?,
        val loginRes: String?,
        val name: String?,
        val operatorId: String?,
        val orgId: String?,
        val orgName: String?,
        val roleLev: String?,
        val roleNames: String?,
        val token: String?,
        val txPic: String?
) : Serializable
