/*
 * Keeps the logged-in LoginUser, a DrinkUser, and two pairs of account and password strings in one
 * named cache. Every method opens the cache named Constants.CACHE_NAME afresh through CacheTool
 * with the application context, so no handle is kept between calls. Setters put a value under its
 * key and then flush. Getters read inside a try, so any exception becomes null. The plain pair and
 * the "_jy" pair use separate keys, so saving one pair never changes the other.
 */
package com.torroria.smartpolice.utils

import com.torroria.appcore.cache.CacheTool
import com.torroria.appcore.utils.system.AppUtils
import com.torroria.smartpolice.base.Constants
import com.torroria.smartpolice.beans.DrinkUser
import com.torroria.smartpolice.beans.LoginUser

/**
 * Only the companion has members, so callers reach everything as UserUtils.method() without
 * creating an instance.
 */
class UserUtils {

    companion object {
        fun getUser(): LoginUser? {
            // The safe cast as? also gives null when the stored object is not a LoginUser, so a
            // missing value, a value of the wrong type and a failed read all look the same to
            // callers.
            return try {
                (CacheTool.with(AppUtils.getContext())
                        .open(Constants.CACHE_NAME)
                        .getSerializable(Constants.CACHE_KEY_USER) as? LoginUser)
            } catch (e: Exception) {
                null
            }
        }

        fun getDrinkUser(): DrinkUser? {
            // Same pattern as getUser, but reads the DrinkUser under its own key, so the two user
            // objects are independent.
            return try {
                (CacheTool.with(AppUtils.getContext())
                        .open(Constants.CACHE_NAME)
                        .getSerializable(Constants.CACHE_KEY_DRINK_USER) as? DrinkUser)
            } catch (e: Exception) {
                null
            }
        }

        fun updateUser(user: LoginUser) {
            // Replaces any earlier LoginUser under the same key. Here, as in every setter in this
            // class, put is followed by flush.
            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .put(Constants.CACHE_KEY_USER, user)
                    .flush()
        }

        fun updateDrinkUser(user: DrinkUser) {
            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .put(Constants.CACHE_KEY_DRINK_USER, user)
                    .flush()
        }

        /**
         * The two user objects and both saved passwords are removed. The saved account and its
         * "_jy" copy stay.
         */
        fun clearUser() {
            // Each of the four keys is cleared on its own freshly opened cache handle.
            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .clear(Constants.CACHE_KEY_USER)

            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .clear(Constants.CACHE_KEY_DRINK_USER)

            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .clear(Constants.CACHE_KEY_PWD)

            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .clear(Constants.CACHE_KEY_PWD_JY)
        }

        fun saveAccount(account: String) {
            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .put(Constants.CACHE_KEY_ACCOUNT, account)
                    .flush()
        }

        fun savePwd(password: String) {
            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .put(Constants.CACHE_KEY_PWD, password)
                    .flush()
        }

        fun getAccount(): String? {
            return try {
                // Any exception while opening the cache or reading the string makes this return
                // null.
                CacheTool.with(AppUtils.getContext())
                        .open(Constants.CACHE_NAME)
                        .getString(Constants.CACHE_KEY_ACCOUNT)
            } catch (e: Exception) {
                null
            }
        }

        fun getPassword(): String? {
            return try {
                CacheTool.with(AppUtils.getContext())
                        .open(Constants.CACHE_NAME)
                        .getString(Constants.CACHE_KEY_PWD)
            } catch (e: Exception) {
                null
            }
        }

        fun saveJyAccount(account: String) {
            // Uses CACHE_KEY_ACCOUNT_JY, so it never overwrites the account stored by saveAccount.
            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .put(Constants.CACHE_KEY_ACCOUNT_JY, account)
                    .flush()
        }

        fun saveJyPwd(password: String) {
            CacheTool.with(AppUtils.getContext())
                    .open(Constants.CACHE_NAME)
                    .put(Constants.CACHE_KEY_PWD_JY, password)
                    .flush()
        }

        fun getJyAccount(): String? {
            return try {
                CacheTool.with(AppUtils.getContext())
                        .open(Constants.CACHE_NAME)
                        .getString(Constants.CACHE_KEY_ACCOUNT_JY)
            } catch (e: Exception) {
                null
            }
        }

        fun getJyPassword(): String? {
            // Reads the password written by saveJyPwd, which is separate from the one getPassword
            // returns.
            return try {
                CacheTool.with(AppUtils.getContext())
                        .open(Constants.CACHE_NAME)
                        .getString(Constants.CACHE_KEY_PWD_JY)
            } catch (e: Exception) {
                null
            }
        }
    }
}
