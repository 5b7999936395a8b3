/*
 * Process-wide event bus: post pushes any object to current subscribers, and toObservable narrows
 * that stream to one event class.
 */
package com.pelralia.fuhuishun.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    /**
     * A PublishSubject does not replay, so late subscribers miss earlier posts; the serialized
     * wrapper lets several threads post.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private RxBus(){}

    public static synchronized RxBus getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder{
        private static final RxBus INSTANCE = new RxBus();
    }

    public void post(Object o){
        subject.onNext(o);
    }

    public <T> Observable<T> toObservable(Class<T> eventType){
        return subject.ofType(eventType);
    }


}
