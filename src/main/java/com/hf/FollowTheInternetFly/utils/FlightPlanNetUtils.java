/*
 * Sends flight plan requests through the old Retrofit RxJava instance and reports the results as
 * EventBus events instead of return values. Each request adds the header token and binds to the
 * calling activity, so the subscription ends when that activity is destroyed. Work runs on the IO
 * scheduler and results arrive on the main thread. On an HTTP 401, the error handlers open the
 * login screen and finish every activity in AppManager. Other failures post an error event so the
 * screen can stop waiting.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Intent;

import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.hf.FollowTheInternetFly.activity.LoginStartActivity;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.FlightPlanInfoBean;
import com.hf.FollowTheInternetFly.event.AddFlightPlanEvent;
import com.hf.FollowTheInternetFly.event.ChangeFlightPlanEvent;
import com.hf.FollowTheInternetFly.event.PutFlightPlanErrEvent;
import com.hf.FollowTheInternetFly.event.UpdateFlighPlanErrEvent;
import com.hf.FollowTheInternetFly.net.bean.ResponseBean;
import com.hf.FollowTheInternetFly.net.service.IFlightPlanService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 飞行计划的网络请求,结果通过EventBus下发
 */
public class FlightPlanNetUtils {

    /**
     * 获取当前用户的所有飞行计划。有计划时下发计划列表;没有计划时不下发空列表(列表的接收者靠第一个元素
     * 区分列表类型),缓存清空后下发UpdateFlighPlanErrEvent,让列表结束刷新。
     */
    public static void getAllFlightPlan(final BaseActivity activity) {
        // Constant.USERNAME selects whose plans are fetched, so login has to set it before this
        // call.
        RetrofitUtils.getRxInstanceOld().create(IFlightPlanService.class)
                .getAllFlightPlan(NetConfigUtils.getHeadToken(), Constant.USERNAME)
                .compose(activity.<FlightPlanInfoBean>bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FlightPlanInfoBean>() {
                    @Override
                    public void call(FlightPlanInfoBean flightPlanInfoBean) {
                        List<FlightPlan> plans = flightPlanInfoBean.getNewDayflightplanInfos();
                        // A null list is handled the same as an empty one.
                        if (plans != null && plans.size() > 0) {
                            EventBus.getDefault().post(plans);
                        } else {
                            // The cache is replaced by an empty list so MemoryCache no longer
                            // holds plans from an earlier fetch.
                            MemoryCache.saveFlightPlane(new ArrayList<FlightPlan>());
                            EventBus.getDefault().post(new UpdateFlighPlanErrEvent());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // When gotoLogin has already sent the user to log in, no error event is
                        // posted.
                        if (!gotoLogin(activity, throwable)) {
                            EventBus.getDefault().post(new UpdateFlighPlanErrEvent());
                        }
                    }
                });
    }

    /**
     * 新建飞行计划,结果为AddFlightPlanEvent,网络错误为PutFlightPlanErrEvent
     */
    public static void createFlightPlan(final BaseActivity activity, FlightPlan flightPlan) {
        RetrofitUtils.getRxInstanceOld().create(IFlightPlanService.class)
                .createFlightPlan(NetConfigUtils.getHeadToken(), flightPlan)
                .compose(activity.<ResponseBean>bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBean>() {
                    @Override
                    public void call(ResponseBean responseBean) {
                        // The server status is forwarded unchecked; subscribers decide what counts
                        // as success.
                        EventBus.getDefault().post(new AddFlightPlanEvent(responseBean.getStatus()));
                    }
                }, putErr(activity));
    }

    /**
     * 修改飞行计划,结果为ChangeFlightPlanEvent,网络错误为PutFlightPlanErrEvent
     */
    public static void updateFlightPlan(final BaseActivity activity, FlightPlan flightPlan) {
        RetrofitUtils.getRxInstanceOld().create(IFlightPlanService.class)
                .updateFlightPlan(NetConfigUtils.getHeadToken(), flightPlan)
                .compose(activity.<ResponseBean>bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBean>() {
                    @Override
                    public void call(ResponseBean responseBean) {
                        EventBus.getDefault().post(new ChangeFlightPlanEvent(responseBean.getStatus()));
                    }
                }, putErr(activity));
    }

    /**
     * 新建和修改的错误：401时回到登录界面，否则下发PutFlightPlanErrEvent
     */
    private static Action1<Throwable> putErr(final BaseActivity activity) {
        // One handler serves both create and update, so both report failures through
        // PutFlightPlanErrEvent.
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!gotoLogin(activity, throwable)) {
                    EventBus.getDefault().post(new PutFlightPlanErrEvent());
                }
            }
        };
    }

    /**
     * 401时回到登录界面
     */
    private static boolean gotoLogin(BaseActivity activity, Throwable throwable) {
        // The status is recognised by the exception's text containing "401", not by a status
        // field.
        if (throwable instanceof HttpException && throwable.toString().contains("401")) {
            // The login screen is started before the stack is cleared. Returning true tells the
            // caller to post nothing else.
            activity.startActivity(new Intent(activity, LoginStartActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return true;
        }
        return false;
    }
}
