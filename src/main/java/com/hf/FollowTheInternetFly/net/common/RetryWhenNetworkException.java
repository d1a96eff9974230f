/*
 * Decides, for each error of a retryWhen stream, whether to resubscribe after a delay or to end
 * with that error.
 */
package com.hf.FollowTheInternetFly.net.common;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * retryWhen 的重试规则：网络 I/O 错误（连接失败、超时等 IOException）稍等后重试，最多 count 次；
 * 其他错误（如 HttpException）不重试，直接交给 onError
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    //最多重试次数
    private int count = 3;
    //每次重试前等待的毫秒数
    private long delay = 500;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        // 每次订阅单独计数
        final int[] retried = {0};
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // With the defaults, three IOExceptions each wait 500 ms before a new attempt. A
                // fourth IOException is passed on and ends the stream, and any other error does so
                // at once.
                if (throwable instanceof IOException && retried[0] < count) {
                    retried[0]++;
                    return Observable.timer(delay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
