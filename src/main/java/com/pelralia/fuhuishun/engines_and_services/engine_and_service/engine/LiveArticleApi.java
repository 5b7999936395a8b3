package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import com.pelralia.fuhuishun.bean.live.MessageBean;
import com.pelralia.fuhuishun.bean.live.article.ArticleConversionBean;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.bean.live.article.FavoriteBean;
import com.pelralia.fuhuishun.bean.live.article.MyConversionDetailBean;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * A public interface that declares the HTTP APIs
 */
public interface LiveArticleApi {

    @retrofit2.b.f(a = "/api/broadcast/msg/list")
    rx.c_2<HttpResult<MessageBean>> getBroadcastMessages(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "page") int pageIndex,
            @t(a = "messageType") int type,
            @t(a = "appType") int appType);

    @retrofit2.b.f(a = "/api/transfer/advs")
    rx.c_2<HttpResult<ArticleConversionBean>> getTransferAdverts(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "page") int pageIndex,
            @t(a = "title") String title);

    @retrofit2.b.f(a = "/api/broadcast/msg/detail")
    rx.c_2<Object> getBroadcastMessageDetail(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "id") String messageId);

    @retrofit2.b.f(a = "/api/adv/favorite/list")
    rx.c_2<HttpResult<ArticleList>> getFavoriteAdvertList(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "name") String name,
            @t(a = "page") int page,
            @t(a = "title") String title);

    @retrofit2.b.f(a = "/api/adv/list")
    rx.c_2<HttpResult<ArticleList>> getFavoriteAdverts(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "type") String type,
            @t(a = "title") String title,
            @t(a = "page") int pageIndex,
            @t(a = "labelId") String labelId);

    @retrofit2.b.f(a = "/api/transfer/advs/list")
    rx.c_2<HttpResult<MyConversionDetailBean>> getAdverts(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "advId") String advId,
            @t(a = "transferType") String type,
            @t(a = "username") String keyWord,
            @t(a = "page") int pageIndex);

    @retrofit2.b.f(a = "/api/transfer/advs/self")
    rx.c_2<HttpResult<ArticleConversionBean>> getSelfTransferAdverts(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "page") int pageIndex,
            @t(a = "title") String title);

    @o(a = "/api/adv/favorite")
    rx.c_2<HttpResult<Object>> favoriteAdvert(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "advId") String advId);

    @retrofit2.b.f(a = "/api/transfer/advs/self/list")
    rx.c_2<HttpResult<MyConversionDetailBean>> getSelfTransferDetails(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "advId") String advId,
            @t(a = "transferType") String type,
            @t(a = "username") String keyWord,
            @t(a = "page") int page);

    @retrofit2.b.f(a = "/api/adv/favorite/state")
    rx.c_2<HttpResult<FavoriteBean>> getFavoriteState(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "advId") String advId);

    @o(a = "/api/adv/relation")
    rx.c_2<Object> relateAdvert(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "advId") String advId);

}
