/*
 * Declares the Retrofit calls for broadcasts, favourites, history and invitations. Every method
 * sends accessKey and token as query parameters. Some replies come wrapped in HttpResult, which
 * suits RxSchedulers.ioToMain; the others return the bean directly and need applySchedulers. List
 * and search calls come in pairs on one path and differ only by an extra title or keyword
 * parameter. Each path starts with a slash, so Retrofit resolves it from the host root, not from
 * any path in the base URL.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import com.pelralia.fuhuishun.bean.live.BroadcastFavoriteBean;
import com.pelralia.fuhuishun.bean.live.BroadcastFavoriteStateBean;
import com.pelralia.fuhuishun.bean.live.HistorysBean;
import com.pelralia.fuhuishun.bean.live.InvitationImageBean;
import com.pelralia.fuhuishun.bean.live.InvitationInfo;
import com.pelralia.fuhuishun.bean.live.InvitationListBean;
import com.pelralia.fuhuishun.bean.live.LiveBean;
import com.pelralia.fuhuishun.bean.live.ShareBean;
import com.pelralia.fuhuishun.bean.live.UploadImgBean;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Live broadcasts, their favourites, play history and invitation cards.
 */
public interface SandboxApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, so searchLiveList with a null
     * title sends the same request as this call.
     */
    @GET("/api/broadcast/list")
    Observable<HttpResult<LiveBean>> getLiveList(@Query("accessKey") String accessKey, @Query("token") String token,
                                                 @Query("page") int page, @Query("type") int type);

    @GET("/api/broadcast/list")
    Observable<HttpResult<LiveBean>> searchLiveList(@Query("accessKey") String accessKey, @Query("token") String token,
                                                    @Query("page") int page, @Query("type") int type, @Query("title") String title);

    /**
     * Not wrapped in HttpResult, unlike getLiveList, even though both return LiveBean. Use
     * applySchedulers here, because ioToMain expects an envelope.
     */
    @GET("/api/broadcast/activities")
    Observable<LiveBean> getLiveActivities(@Query("accessKey") String accessKey, @Query("token") String token,
                                           @Query("page") int page, @Query("type") int type);

    @GET("/api/broadcast/activities")
    Observable<LiveBean> searchLiveActivities(@Query("accessKey") String accessKey, @Query("token") String token,
                                              @Query("page") int page, @Query("type") int type, @Query("title") String title);

    /**
     * Unwrapped reply; searchHistory adds a title on the same path.
     */
    @GET("/api/broadcast/history")
    Observable<HistorysBean> getPlayHistory(@Query("accessKey") String accessKey, @Query("token") String token,
                                            @Query("page") int page);

    @GET("/api/broadcast/history")
    Observable<HistorysBean> searchHistory(@Query("accessKey") String accessKey, @Query("token") String token,
                                           @Query("page") int page, @Query("title") String title);

    /**
     * Unwrapped reply; searchFavorites adds a title on the same path.
     */
    @GET("/api/broadcast/favorite/list")
    Observable<BroadcastFavoriteBean> getFavorites(@Query("accessKey") String accessKey, @Query("token") String token,
                                                   @Query("page") int page);

    @GET("/api/broadcast/favorite/list")
    Observable<BroadcastFavoriteBean> searchFavorites(@Query("accessKey") String accessKey, @Query("token") String token,
                                                      @Query("page") int page, @Query("title") String title);

    /**
     * Wrapped in HttpResult, so ioToMain can unwrap the state for the given actId.
     */
    @GET("/api/broadcast/favorite/state")
    Observable<HttpResult<BroadcastFavoriteStateBean>> getFavoriteState(@Query("accessKey") String accessKey,
                                                                        @Query("token") String token, @Query("actId") String actId);

    /**
     * Sends only the two common parameters.
     */
    @GET("/api/broadcast/share/state")
    Observable<HttpResult<ShareBean>> getShareState(@Query("accessKey") String accessKey, @Query("token") String token);

    /**
     * A POST whose parameters all go in the query string, with no body. The data type is Object
     * because callers here use only the code.
     */
    @POST("/api/broadcast/favorite")
    Observable<HttpResult<Object>> toggleFavorite(@Query("accessKey") String accessKey, @Query("token") String token,
                                                  @Query("actId") String actId);

    /**
     * page is a String here, while the broadcast calls take an int. Callers convert it, and null
     * leaves it out of the request.
     */
    @GET("/api/invitation/list")
    Observable<InvitationListBean> getInvitations(@Query("accessKey") String accessKey, @Query("token") String token,
                                                  @Query("userId") String userId, @Query("page") String page);

    @GET("/api/invitation/list")
    Observable<InvitationListBean> searchInvitations(@Query("accessKey") String accessKey, @Query("token") String token,
                                                     @Query("userId") String userId, @Query("page") String page,
                                                     @Query("keyword") String keyword);

    /**
     * Parameter order differs from the other methods: token first and accessKey last. Positional
     * callers must follow it, though the query names stay correct.
     */
    @GET("/api/invitation/info")
    Observable<HttpResult<InvitationInfo>> getInvitationInfo(@Query("token") String token, @Query("actId") String actId,
                                                             @Query("userId") String userId, @Query("accessKey") String accessKey);

    @GET("/api/invitation/images")
    Observable<HttpResult<InvitationImageBean>> getInvitationImages(@Query("accessKey") String accessKey,
                                                                    @Query("token") String token);

    @Multipart
    @POST("/web/image/upload")
    Observable<HttpResult<String>> uploadImage(@Query("accessKey") String accessKey, @Query("token") String token,
                                               @Query("imageName") String imageName, @Part MultipartBody.Part file);

    /**
     * Another plain POST whose values all go in the query string; the reply comes back unwrapped.
     */
    @POST("/api/invitation/image")
    Observable<UploadImgBean> submitInvitationImage(@Query("accessKey") String accessKey, @Query("token") String token,
                                                    @Query("imageName") String imageName, @Query("actId") String actId);
}
