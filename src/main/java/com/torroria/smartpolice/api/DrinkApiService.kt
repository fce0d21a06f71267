/*
 * Declares Retrofit endpoints under the yjbb paths: type lookup, submitting an application,
 * listing, reviewing, batch approval, detail and finishing. Every call is a form-encoded POST, and
 * most send a type field alongside their own parameters.
 */
package com.torroria.smartpolice.api

import com.torroria.smartpolice.beans.ApplyDetail
import com.torroria.smartpolice.beans.DrinkApplyList
import com.torroria.smartpolice.beans.DrinkType
import com.torroria.smartpolice.beans.ResultData

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DrinkApiService {
    @FormUrlEncoded
    @POST("yjbb/yjbbInfobb.do")
    fun getDrinkTypes(@Field("type") type: String): Observable<DrinkType>

    /**
     * All ten fields, including the day count bbDays, are sent as strings, so the caller formats
     * numbers and dates itself.
     */
    @FormUrlEncoded
    @POST("yjbb/saveBbInfo.do")
    fun apply(@Field("type") type: String, @Field("startDate") startDate: String,
              @Field("endDate") endDate: String, @Field("bbDays") bbDays: String,
              @Field("concreteType") concreteType: String, @Field("remark") remark: String,
              @Field("address") address: String, @Field("jjlxrName") jjlxrName: String,
              @Field("jjLxrPhone") jjLxrPhone: String, @Field("cpNum") cpNum: String): Observable<ResultData>

    /**
     * tabType carries the status argument, and pageNum is non-null, so every request names a page.
     */
    @FormUrlEncoded
    @POST("yjbb/yjbbMain.do")
    fun getApplyList(@Field("type") type: String,
                     @Field("tabType") status: String,
                     @Field("pageNum") pageNum: Int): Observable<DrinkApplyList>

    @FormUrlEncoded
    @POST("yjbb/shBbInfo.do")
    fun approvalApply(@Field("type") type: String, @Field("bbId") bbid: String, @Field("shResult") shResult: String, @Field("shRemark") shRemark: String): Observable<ResultData>

    /**
     * Several IDs travel together in the single bbIds string.
     */
    @FormUrlEncoded
    @POST("yjbb/plTg.do")
    fun approvalAll(@Field("type") type: String, @Field("bbIds") bbid: String): Observable<ResultData>

    @FormUrlEncoded
    @POST("yjbb/showBbInfo.do")
    fun getApplyDetail(@Field("bbId") bbId: String, @Field("type") type: String): Observable<ApplyDetail>

    /**
     * Sends only bbId, with no type field, unlike the other calls here.
     */
    @FormUrlEncoded
    @POST("yjbb/dealGj.do")
    fun finishApply(@Field("bbId") bbid: String): Observable<ResultData>


}
