/*
 * Adapts the backend's JSON envelope (errorCode, errorInfo and a data field) to RxPanda's
 * IApiData, which reads the code, message and payload from it.
 */
package com.torroria.smartpolice.api

import com.google.gson.annotations.SerializedName
import com.torroria.rxpanda.RxPanda
import com.torroria.rxpanda.entity.IApiData

data class ApiData<T>(val errorCode: Long, val errorInfo: String?, @SerializedName("data") val response: T) : IApiData<T> {
    override fun getCode(): Long? {
        return errorCode
    }

    /**
     * A missing errorInfo becomes an empty message rather than null.
     */
    override fun getMsg(): String {
        return errorInfo ?: ""
    }

    override fun getData(): T {
        return response
    }

    override fun isSuccess(): Boolean {
        // An unset success code never matches
        return errorCode == RxPanda.globalConfig().apiSuccessCode
    }
}
