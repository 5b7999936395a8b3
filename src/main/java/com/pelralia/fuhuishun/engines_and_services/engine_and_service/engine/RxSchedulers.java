/*
 * Builds Rx transformers that callers apply with compose. Both put the subscription on the io
 * scheduler and deliver emissions on the Android main thread. ioToMain also turns an HttpResult
 * stream into a stream of its data.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Transformers for Retrofit calls: work on the io scheduler, results on the main thread.
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn decides where the Retrofit request runs; observeOn moves later
                // operators and the subscriber to the main thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Also unwraps the envelope: data on code 100, an ApiException otherwise. */
    public static <T> Observable.Transformer<HttpResult<T>, T> ioToMain() {
        // The flatMap runs before the scheduler calls, so the envelope check happens off the main
        // thread.
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                return observable.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResult<T> result) {
                        // Code 100 emits data, even when data is null, which RxJava 1 allows. Any
                        // other code ends the stream with onError, and the error text in data is
                        // dropped.
                        return result.getCode() == 100 ? Observable.just(result.getData())
                                : Observable.<T>error(new ApiException());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
