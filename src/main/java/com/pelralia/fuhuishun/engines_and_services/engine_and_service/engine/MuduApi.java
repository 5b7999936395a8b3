/*
 * A Retrofit service whose reply is the bean itself, not an HttpResult, so applySchedulers fits it
 * and ioToMain does not.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import com.pelralia.fuhuishun.bean.live.MuduActivitiesBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The live platform's activity list (un-enveloped reply).
 */
public interface MuduApi {

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root.
     */
    @GET("/v1/activities")
    Observable<MuduActivitiesBean> getMuduActivities(@Query("page") int page);
}
