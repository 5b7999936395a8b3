/*
 * Declares Retrofit endpoints for live-event transfers, invitation audiences and transfer records,
 * each returning an HttpResult-wrapped payload as an RxJava 1 Observable. All arguments,
 * credentials included, go out as query parameters.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import com.pelralia.fuhuishun.bean.live.ConversionBean;
import com.pelralia.fuhuishun.bean.live.InvitationConversionBean;
import com.pelralia.fuhuishun.bean.live.TransformBean;

import retrofit2.http.Query;

public interface TransformApi {

    /**
     * page is declared before the credentials, title is sent as actName, and pageSize is passed
     * explicitly.
     */
    @retrofit2.http.GET("/api/transfer/lives")
    rx.Observable<HttpResult<ConversionBean>> getLiveTransfers(
            @Query("page") int pageIndex,
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("actName") String title,
            @Query("pageSize") int pageSize,
            @Query("userId") String userId);

    @retrofit2.http.GET("/api/invitation/audience")
    rx.Observable<HttpResult<InvitationConversionBean>> getInvitationAudience(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("picId") String picId,
            @Query("type") int type,
            @Query("page") int page,
            @Query("username") String keyWord);

    /**
     * transferType is a boxed Integer, so passing null leaves that filter out of the URL entirely.
     */
    @retrofit2.http.GET("/api/transfer/list")
    rx.Observable<HttpResult<TransformBean>> getTransferList(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("actId") String actId,
            @Query("userId") String userId,
            @Query("transferType") Integer type,
            @Query("username") String keyWord,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

}
