/*
 * Posts to the shared RxBus singleton and checks that toObservable(ValueHolder.class) delivers
 * only ValueHolder events, and only until the subscription ends.
 */
package com.pelralia.fuhuishun.common;

import static org.junit.Assert.assertEquals;

import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/** An event reaches the subscribers of its type only, and only while they are subscribed. */
public class RxBusTest {

    @Test
    public void eventsReachSubscribersOfTheirTypeOnly() {
        final List<String> received = new ArrayList<>();
        Subscription subscription = RxBus.getInstance().toObservable(ValueHolder.class).subscribe(new Action1<ValueHolder>() {
            @Override
            public void call(ValueHolder holder) {
                received.add(holder.getValue());
            }
        });
        // A bare String is not a ValueHolder, so the subscriber never sees it.
        RxBus.getInstance().post("refresh_student");
        RxBus.getInstance().post(new ValueHolder("refresh_student"));
        subscription.unsubscribe();
        // Posted after unsubscribe, so it is not received; only the one holder counts.
        RxBus.getInstance().post(new ValueHolder("complete_info"));

        assertEquals(1, received.size());
        assertEquals("refresh_student", received.get(0));
    }
}
