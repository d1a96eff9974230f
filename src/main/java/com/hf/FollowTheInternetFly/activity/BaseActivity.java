/*
 * Base class for the app's activities, generic over a presenter type set through setPresenter.
 * onCreate registers the activity with AppManager before calling the subclass's onCreateActivity.
 * onDestroy runs the reverse steps: it emits DESTORY on a private subject, calls
 * onDestroyActivity, then unregisters. bindUntilEvent turns that subject into an Rx transformer,
 * so streams composed with it end when the chosen event is emitted. Permission results are
 * forwarded to PermissionHelper, and two helpers show a toast and start an activity.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.hf.FollowTheInternetFly.utils.AppManager;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.permession.core.PermissionHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 所有界面的基类：生命周期事件、presenter、toast 与跳转
 */
public abstract class BaseActivity<P> extends FragmentActivity {

    public enum ActivityEvent {
        DESTORY
    }

    protected P presenter;

    /**
     * A PublishSubject does not replay events. A stream bound after DESTORY has been emitted never
     * sees it, so streams must be bound before onDestroy runs.
     */
    private final PublishSubject<ActivityEvent> lifecycleSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        onCreateActivity(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Emitting before onDestroyActivity means every bound stream is already unsubscribed when
        // the subclass releases its resources.
        lifecycleSubject.onNext(ActivityEvent.DESTORY);
        onDestroyActivity();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 权限请求的结果交给 PermissionHelper，回调本界面的 @PermissionSuccess / @PermissionFail 方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public abstract void onCreateActivity(Bundle bundle);

    public abstract void onDestroyActivity();

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * 流在该生命周期事件发生时结束
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent(final ActivityEvent event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                // takeUntil completes the source on the first event that passes the filter. Events
                // that differ from the requested one return false and are ignored.
                return source.takeUntil(lifecycleSubject.filter(new Func1<ActivityEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityEvent activityEvent) {
                        return activityEvent == event;
                    }
                }));
            }
        };
    }

    public void showInfoToast(String info) {
        ToastUtils.showInfoToast(this, info);
    }

    public void gotoNextActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
