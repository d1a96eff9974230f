/*
 * Uses RetryWhenNetworkException as a retryWhen handler: a source failing twice with a connection
 * error and then emitting is resubscribed until it succeeds, while an HTTP error reaches the
 * subscriber after one subscription. Observable.defer calls its factory on each resubscription,
 * which is how the counters see every attempt.
 */
package com.hf.FollowTheInternetFly.net.common;

import java.net.ConnectException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.functions.Func0;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;

// Robolectric: RxJava looks for android.os classes, which are on the test class path
@RunWith(RobolectricTestRunner.class)
public class RetryWhenNetworkExceptionTest {

    @Test
    public void retriesTransientIoErrorsButPassesHttpErrorsOnAtOnce() {
        final AtomicInteger calls = new AtomicInteger();
        TestSubscriber<String> retried = new TestSubscriber<String>();
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                // Attempts 1 and 2 fail and attempt 3 emits ok, so success needs exactly two
                // retries.
                return calls.incrementAndGet() < 3 ? Observable.<String>error(new ConnectException("refused")) : Observable.just("ok");
            }
        }).retryWhen(new RetryWhenNetworkException()).subscribe(retried);
        // Waits up to 10 s because retries may be scheduled after subscribe returns.
        retried.awaitTerminalEvent(10, TimeUnit.SECONDS);
        retried.assertNoErrors();
        retried.assertValue("ok");
        assertEquals(3, calls.get());

        final AtomicInteger httpCalls = new AtomicInteger();
        TestSubscriber<String> failed = new TestSubscriber<String>();
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                httpCalls.incrementAndGet();
                return Observable.error(new HttpException(Response.error(401, ResponseBody.create(null, "unknown token"))));
            }
        }).retryWhen(new RetryWhenNetworkException()).subscribe(failed);
        // Checked without waiting, so the HTTP error must arrive synchronously; a count of 1 shows
        // no resubscription.
        failed.assertError(HttpException.class);
        assertEquals(1, httpCalls.get());
    }
}
