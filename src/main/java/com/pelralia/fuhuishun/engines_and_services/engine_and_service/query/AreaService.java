/*
 * Builds an RxJava Observable that asks the student API for permitted areas, emits the AreaBean's
 * area list once and then completes. The int type decides how many of the varargs body strings go
 * to getPermittedAreas: none, the first, or the first two, with any unused slot sent as null. Any
 * other type yields an observable that fails at once. Token and appKey come from ServiceParams.
 * The request is subscribed and unsubscribed on the io scheduler, results arrive on the Android
 * main thread, and the chain is bound to the caller's activity lifecycle.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

import com.pelralia.fuhuishun.bean.AreaBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Inherits token and appKey from ServiceParams and passes them as the first two request arguments.
 */
public class AreaService extends ServiceParams{

    /**
     * Nothing is requested until the result is subscribed, but body[0] and body[1] are read while
     * the chain is built. Type 1 therefore needs at least one body string and type 2 at least two,
     * or ArrayIndexOutOfBoundsException is thrown here. For example, loadAreas(binder, 2, "p",
     * "c") sends "p" and "c".
     */
    public Observable<List<String>> loadAreas(LifecycleProvider<ActivityEvent> lifecycleBinder, int type, String... body){
        Observable<List<String>> area = null;
        switch (type){
            case 0:
                // Type 0 sends null for both filters. The lifecycle binding wraps the raw AreaBean
                // stream right after the API call, before flatMap and the scheduler switches.
                area = ApiClient
                        .getStudentApi()
                        .getPermittedAreas(token, appKey, null, null)
                        .compose(lifecycleBinder.<AreaBean>bindToLifecycle())
                        .flatMap(new Func1<AreaBean, Observable<List<String>>>() {
                            @Override
                            public Observable<List<String>> call(AreaBean areaBean) {
                                // Each AreaBean becomes exactly one downstream item, the bean's
                                // area list.
                                return toAreaList(areaBean);
                            }

                            public Observable<List<String>> toAreaList(final AreaBean areaBean) {
                                // One-shot source: on subscription it emits the captured bean's
                                // list and completes, with no onError path of its own.
                                return Observable.create(new Observable.OnSubscribe<List<String>>() {
                                    @Override
                                    public void call(Subscriber<? super List<String>> subscriber) {
                                        emitAreaNames(subscriber);
                                    }

                                    public void emitAreaNames(Subscriber<? super List<String>> subscriber) {
                                        // onNext must come before onCompleted; after onCompleted
                                        // the subscriber accepts no further items.
                                        subscriber.onNext(areaBean.getAreas());
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case 1:
                // Type 1 sends body[0] as the first filter and leaves the second null.
                area = ApiClient
                        .getStudentApi()
                        .getPermittedAreas(token, appKey, body[0], null)
                        .compose(lifecycleBinder.<AreaBean>bindToLifecycle())
                        .flatMap(new Func1<AreaBean, Observable<List<String>>>() {
                            @Override
                            public Observable<List<String>> call(AreaBean areaBean) {
                                return toAreaList(areaBean);
                            }

                            public Observable<List<String>> toAreaList(final AreaBean areaBean) {
                                return Observable.create(new Observable.OnSubscribe<List<String>>() {
                                    @Override
                                    public void call(Subscriber<? super List<String>> subscriber) {
                                        emitAreaNames(subscriber);
                                    }

                                    public void emitAreaNames(Subscriber<? super List<String>> subscriber) {
                                        subscriber.onNext(areaBean.getAreas());
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case 2:
                // Type 2 sends body[0] and body[1]. Here the lifecycle binding is composed last,
                // after observeOn, so it wraps the List<String> stream instead of the raw AreaBean
                // as in types 0 and 1.
                area = ApiClient
                        .getStudentApi()
                        .getPermittedAreas(token, appKey, body[0], body[1])
                        .flatMap(new Func1<AreaBean, Observable<List<String>>>() {
                            @Override
                            public Observable<List<String>> call(AreaBean areaBean) {
                                return toAreaList(areaBean);
                            }

                            public Observable<List<String>> toAreaList(final AreaBean areaBean) {
                                return Observable.create(new Observable.OnSubscribe<List<String>>() {
                                    @Override
                                    public void call(Subscriber<? super List<String>> subscriber) {
                                        emitAreaNames(subscriber);
                                    }

                                    public void emitAreaNames(Subscriber<? super List<String>> subscriber) {
                                        subscriber.onNext(areaBean.getAreas());
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycleBinder.<List<String>>bindToLifecycle());
                break;
            default:
                // Any other type makes no request; subscribers receive onError with this
                // Throwable.
                area = Observable.error(new Throwable("你这参数不对啊,我也很绝望!"));
                break;
        }
        // Never null, because every switch branch assigns area.
        return area;
    }

}
