/*
 * Declares Retrofit endpoints for broadcast messages, adverts, favourites and advert transfer
 * records, each returning an RxJava 1 Observable that Retrofit builds from the annotations. Every
 * method sends accessKey and token as query parameters. Both POST calls also put their other
 * arguments in the query string rather than a body. Most payloads arrive wrapped in HttpResult;
 * the message detail and relation calls are typed as plain Object.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import com.pelralia.fuhuishun.bean.live.MessageBean;
import com.pelralia.fuhuishun.bean.live.article.ArticleConversionBean;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.bean.live.article.FavoriteBean;
import com.pelralia.fuhuishun.bean.live.article.MyConversionDetailBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A public interface that declares the HTTP APIs
 */
public interface LiveArticleApi {

    /**
     * Returns one page of broadcast messages filtered by messageType and appType, both sent as raw
     * integer codes.
     */
    @retrofit2.http.GET("/api/broadcast/msg/list")
    rx.Observable<HttpResult<MessageBean>> getBroadcastMessages(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("page") int pageIndex,
            @Query("messageType") int type,
            @Query("appType") int appType);

    @retrofit2.http.GET("/api/transfer/advs")
    rx.Observable<HttpResult<ArticleConversionBean>> getTransferAdverts(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("page") int pageIndex,
            @Query("title") String title);

    /**
     * Typed as Observable<Object>, so callers get whatever the converter produces for Object
     * rather than an HttpResult.
     */
    @retrofit2.http.GET("/api/broadcast/msg/detail")
    rx.Observable<Object> getBroadcastMessageDetail(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("id") String messageId);

    /**
     * Sends both name and title as filters; Retrofit leaves out any query parameter whose value is
     * null.
     */
    @retrofit2.http.GET("/api/adv/favorite/list")
    rx.Observable<HttpResult<ArticleList>> getFavoriteAdvertList(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("name") String name,
            @Query("page") int page,
            @Query("title") String title);

    /**
     * Yields the same ArticleList payload as the favourite list but from the general advert list,
     * narrowed by type and labelId.
     */
    @retrofit2.http.GET("/api/adv/list")
    rx.Observable<HttpResult<ArticleList>> getFavoriteAdverts(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("type") String type,
            @Query("title") String title,
            @Query("page") int pageIndex,
            @Query("labelId") String labelId);

    /**
     * The keyWord argument goes out under the username query name, and type under transferType.
     */
    @retrofit2.http.GET("/api/transfer/advs/list")
    rx.Observable<HttpResult<MyConversionDetailBean>> getAdverts(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("advId") String advId,
            @Query("transferType") String type,
            @Query("username") String keyWord,
            @Query("page") int pageIndex);

    /**
     * Same parameters and payload as getTransferAdverts, aimed at the self path.
     */
    @retrofit2.http.GET("/api/transfer/advs/self")
    rx.Observable<HttpResult<ArticleConversionBean>> getSelfTransferAdverts(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("page") int pageIndex,
            @Query("title") String title);

    /**
     * A POST with no body; advId travels in the query string beside the credentials.
     */
    @POST("/api/adv/favorite")
    rx.Observable<HttpResult<Object>> favoriteAdvert(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("advId") String advId);

    /**
     * Mirrors getAdverts on the self path, with identical query names and payload type.
     */
    @retrofit2.http.GET("/api/transfer/advs/self/list")
    rx.Observable<HttpResult<MyConversionDetailBean>> getSelfTransferDetails(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("advId") String advId,
            @Query("transferType") String type,
            @Query("username") String keyWord,
            @Query("page") int page);

    @retrofit2.http.GET("/api/adv/favorite/state")
    rx.Observable<HttpResult<FavoriteBean>> getFavoriteState(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("advId") String advId);

    /**
     * Like the message detail call, this is typed as raw Object instead of HttpResult.
     */
    @POST("/api/adv/relation")
    rx.Observable<Object> relateAdvert(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("advId") String advId);

}
