/*
 * Wraps StudentApi search calls for activity screens. Each method fills the query arguments from
 * its parameters and the inherited token and appKey, and gets its StudentApi from
 * ApiClient.getStudentApi(). It composes RxSchedulers.ioToMain(), which by the return types also
 * unwraps HttpResult to the bare list. It then composes bindToLifecycle() from the given provider,
 * so the subscription ends with the matching activity event. Region filters arrive either as named
 * Strings or as varargs read by position.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentQueryService extends ServiceParams {

    /**
     * params must hold province, city and county at indexes 0 to 2, or indexing throws; a fourth
     * entry is fromType and a fifth the keyword. For example ("p","c","d","1","kw") sends
     * fromType=1 and name=kw, while six or more entries leave both as empty strings.
     */
    public Observable<List<Student>> searchStudents(LifecycleProvider<ActivityEvent> lifecycle
        , int type, int page, String... params) {

        String from = "";
        String keyWord = "";

        if (params.length == 4) from = params[3];
        if (params.length == 5) {
            from = params[3];
            keyWord = params[4];
        }

        return ApiClient.getStudentApi().findZsbStudents(token, appKey,
                params[0], params[1], params[2], keyWord, type, from, page)
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycle.bindToLifecycle());

    }

    /**
     * The null regions are omitted by Retrofit, so only name, type and page act as filters, with
     * fromType sent as an empty value.
     */
    public Observable<List<Student>> searchStudentsByName(LifecycleProvider<ActivityEvent> lifecycle
        , int type, int page, String keyWord) {

        return ApiClient.getStudentApi().findZsbStudents(token, appKey,
                null, null, null, keyWord, type, "", page)
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycle.bindToLifecycle());

    }

    /**
     * Reads only the first three params as province, city and county, and sends no name filter.
     */
    public Observable<List<WitAssistant>> searchAssistants(LifecycleProvider<ActivityEvent> lifecycle
        , int page, String... params) {

        return ApiClient.getStudentApi().getAssistantList(token, appKey
                , params[0], params[1], params[2], null, page)
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycle.bindToLifecycle());

    }

    public Observable<List<WitAssistant>> searchAssistantsByFields(LifecycleProvider<ActivityEvent> lifecycle, int page
        , String prov, String city, String dist, String keyWord) {

        return ApiClient.getStudentApi().getAssistantList(token, appKey
                , prov, city, dist, keyWord, page)
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycle.bindToLifecycle());

    }

    /**
     * Same varargs layout as searchStudents, but fromType defaults to null, so it is left out of
     * the URL unless a fourth entry is given.
     */
    public Observable<List<CustomerManager>> searchCustomers(LifecycleProvider<ActivityEvent> lifecycle, int type
        , int page, String userId, String... params) {

        String fromType = null;
        String keyWord = "";

        if (params.length == 4) fromType = params[3];
        if (params.length == 5) {
            fromType = params[3];
            keyWord = params[4];
        }

        return ApiClient.getStudentApi().getZsbCustomers(token, appKey
                , params[0], params[1], params[2], keyWord, type, fromType, page, userId)
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycle.bindToLifecycle());

    }

    /**
     * Calls the zsb query endpoint with no region filters, narrowing only by activityId and
     * keyword.
     */
    public Observable<List<Student>> searchSignedStudents(LifecycleProvider<ActivityEvent> lifecycle
        , int page, String activityId, String keyWord) {

        return ApiClient.getStudentApi().queryZsbStudents(token, appKey, null, null, null, keyWord
                , page, activityId)
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycle.bindToLifecycle());

    }

    /**
     * Unlike its neighbour, this calls the zsb sign endpoint through querySignedStudents.
     */
    public Observable<List<Student>> searchAssignedStudents(LifecycleProvider<ActivityEvent> lifecycle
            , int page, String activityId, String keyWord) {

        return ApiClient.getStudentApi().querySignedStudents(token, appKey, null, null, null, keyWord
                , page, activityId)
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycle.bindToLifecycle());

    }

}
