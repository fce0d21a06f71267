package com.torroria.smartpolice.utils

import com.torroria.appcore.cache.CacheTool
import com.torroria.appcore.utils.system.AppUtils
import com.torroria.smartpolice.beans.DrinkUser
import com.torroria.smartpolice.beans.LoginUser

/**
 * All values live in the "smart_police" cache under fixed keys. Every getter returns null instead
 * of throwing.
 */
class UserUtils {

    companion object {
        fun getUser(): LoginUser? {
            // The as? cast also gives null when the stored object is not a LoginUser.
            return try {
                (CacheTool.with(AppUtils.getContext())
                        .open("smart_police")
                        .getSerializable("user") as? LoginUser)
            } catch (e: Exception) {
                null
            }
        }

        fun getDrinkUser(): DrinkUser? {
            // A value stored under "drink_user" that is not a DrinkUser reads as null.
            return try {
                (CacheTool.with(AppUtils.getContext())
                        .open("smart_police")
                        .getSerializable("drink_user") as? DrinkUser)
            } catch (e: Exception) {
                null
            }
        }

        fun updateUser(user: LoginUser) {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .put("user", user)
                    .flush()
        }

        fun updateDrinkUser(user: DrinkUser) {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .put("drink_user", user)
                    .flush()
        }

        /**
         * The two user objects and both saved passwords are removed. The saved account and its
         * "_jy" copy stay.
         */
        fun clearUser() {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .clear("user")

            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .clear("drink_user")

            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .clear("password")

            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .clear("password_jy")
        }

        fun saveAccount(account: String) {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .put("account", account)
                    .flush()
        }

        fun savePwd(password: String) {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .put("password", password)
                    .flush()
        }

        fun getAccount(): String? {
            return try {
                CacheTool.with(AppUtils.getContext())
                        .open("smart_police")
                        .getString("account")
            } catch (e: Exception) {
                null
            }
        }

        fun getPassword(): String? {
            return try {
                CacheTool.with(AppUtils.getContext())
                        .open("smart_police")
                        .getString("password")
            } catch (e: Exception) {
                null
            }
        }

        /**
         * These use their own keys, "account_jy" and "password_jy", so they never overwrite the
         * plain account or password.
         */
        fun saveJyAccount(account: String) {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .put("account_jy", account)
                    .flush()
        }

        fun saveJyPwd(password: String) {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .put("password_jy", password)
                    .flush()
        }

        fun getJyAccount(): String? {
            return try {
                CacheTool.with(AppUtils.getContext())
                        .open("smart_police")
                        .getString("account_jy")
            } catch (e: Exception) {
                null
            }
        }

        fun getJyPassword(): String? {
            return try {
                CacheTool.with(AppUtils.getContext())
                        .open("smart_police")
                        .getString("password_jy")
            } catch (e: Exception) {
                null
            }
        }
    }
}
