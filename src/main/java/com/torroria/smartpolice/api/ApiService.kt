/*
 * Declares the Retrofit endpoints of the main backend: login, leave requests and their approval,
 * reports, and camera listing with stream URLs. Each call is a POST to a path relative to the base
 * URL set in AppLifecycle. Its Observable carries the payload that RxPanda takes from the ApiData
 * envelope. Calls with parameters send them form-encoded, while getHolidayTypes, getDrinkUserInfo
 * and getReports take none and so carry no form annotation.
 */
package com.torroria.smartpolice.api

import com.torroria.smartpolice.beans.CameraData
import com.torroria.smartpolice.beans.DrinkUser
import com.torroria.smartpolice.beans.HolidayDetail
import com.torroria.smartpolice.beans.HolidayItem
import com.torroria.smartpolice.beans.HolidayType
import com.torroria.smartpolice.beans.LoginUser
import com.torroria.smartpolice.beans.ReportUrl
import com.torroria.smartpolice.beans.ResultData
import com.torroria.smartpolice.beans.RtspData

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {

    @FormUrlEncoded
    @POST("checkLogin")
    fun login(@Field("loginName") account: String, @Field("password") password: String): Observable<LoginUser>

    @FormUrlEncoded
    @POST("qjbb/qjbbDetail")
    fun getDetail(@Field("qjbb_id") bbid: String): Observable<HolidayDetail>

    @FormUrlEncoded
    @POST("qjbb/getDealDetail")
    fun getDetailLead(@Field("qjbb_id") bbid: String): Observable<HolidayDetail>

    @FormUrlEncoded
    @POST("bindYjbb")
    fun bind(@Field("yjbbOper") account: String, @Field("yjbbPwd") password: String): Observable<DrinkUser>

    @POST("qjbb/getQjType")
    fun getHolidayTypes(): Observable<MutableList<HolidayType>>

    @POST("getYjbbLoginInfo")
    fun getDrinkUserInfo(): Observable<DrinkUser>

    /**
     * deal_status and remark are sent as given, and the outcome comes back as ResultData rather
     * than Any.
     */
    @FormUrlEncoded
    @POST("qjbb/saveDeal")
    fun approvalApply(@Field("qjbb_id") bbid: String, @Field("deal_status") shResult: String, @Field("remark") shRemark: String): Observable<ResultData>

    /**
     * All IDs go in one form field as a single string whose joining format is up to the caller;
     * the result type is Any, so the payload is not read.
     */
    @FormUrlEncoded
    @POST("qjbb/batchSaveDeal")
    fun approvalAll(@Field("qjbbIds") bbids: String): Observable<Any>

    @FormUrlEncoded
    @POST("qjbb/saveQjbb")
    fun applyHoliday(@Field("begin_time") startDate: String,
                     @Field("end_time") endDate: String,
                     @Field("type") concreteType: String,
                     @Field("reason") remark: String): Observable<Any>

    @FormUrlEncoded
    @POST("qjbb/saveGd")
    fun finish(@Field("qjbb_id") bbId: String): Observable<Any>

    @POST("report/reportList")
    fun getReports(): Observable<MutableList<ReportUrl>>

    @FormUrlEncoded
    @POST("qjbb/finishList")
    fun getHolidayFinishList(@Field("pageSize") pageSize: Int?, @Field("pageNum") pageNum: Int?): Observable<MutableList<HolidayItem>>

    @FormUrlEncoded
    @POST("qjbb/forDeal")
    fun getHolidayDealingList(@Field("pageSize") pageSize: Int?, @Field("pageNum") pageNum: Int?): Observable<MutableList<HolidayItem>>

    /**
     * Unlike the other lists, pageNum here is non-null, so a page number is always sent while
     * pageSize may still be left out.
     */
    @FormUrlEncoded
    @POST("qjbb/getLeaderDeal")
    fun getHolidayDealList(@Field("deal_status") status: String, @Field("pageSize") pageSize: Int?, @Field("pageNum") pageNum: Int): Observable<MutableList<HolidayItem>>

    @FormUrlEncoded
    @POST("haikang/cameras")
    fun getCameras(@Field("pageNo") pageNo: Int?, @Field("pageSize") pageSize: Int?, @Field("treeCode") treeCode: String): Observable<CameraData>

    @FormUrlEncoded
    @POST("haikang/previewURLs")
    fun getRtspUrl(@Field("cameraIndexCode") cameraIndexCode: String): Observable<RtspData>

}
