package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import com.pelralia.fuhuishun.bean.live.ConversionBean;
import com.pelralia.fuhuishun.bean.live.InvitationConversionBean;
import com.pelralia.fuhuishun.bean.live.TransformBean;

import retrofit2.b.t;

public interface TransformApi {

    @retrofit2.b.f(a = "/api/transfer/lives")
    rx.c_2<HttpResult<ConversionBean>> getLiveTransfers(
            @t(a = "page") int pageIndex,
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "actName") String title,
            @t(a = "pageSize") int pageSize,
            @t(a = "userId") String userId);

    @retrofit2.b.f(a = "/api/invitation/audience")
    rx.c_2<HttpResult<InvitationConversionBean>> getInvitationAudience(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "picId") String picId,
            @t(a = "type") int type,
            @t(a = "page") int page,
            @t(a = "username") String keyWord);

    @retrofit2.b.f(a = "/api/transfer/list")
    rx.c_2<HttpResult<TransformBean>> getTransferList(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "actId") String actId,
            @t(a = "userId") String userId,
            @t(a = "transferType") Integer type,
            @t(a = "username") String keyWord,
            @t(a = "page") int page,
            @t(a = "pageSize") int pageSize);

}
