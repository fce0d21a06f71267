/*
 * Holds the cache name, the cache keys for stored users and credentials, and a shared camera list.
 */
package com.torroria.smartpolice.base

import com.torroria.smartpolice.beans.Camera

class Constants {
    companion object {
        const val CACHE_NAME = "smart_police"
        const val CACHE_KEY_USER = "user"
        const val CACHE_KEY_DRINK_USER = "drink_user"
        const val CACHE_KEY_ACCOUNT_JY = "account_jy"
        const val CACHE_KEY_PWD_JY = "password_jy"
        const val CACHE_KEY_ACCOUNT = "account"
        const val CACHE_KEY_PWD = "password"

        /**
         * One mutable list for the whole process, not a constant.
         */
        val cameras = arrayListOf<Camera>()
    }
}
