/*
 * Presenter for the flight replay detail screen. The constructor uses the activity as both the
 * view and the Android context, and registers itself as that view's presenter, so the activity
 * must exist before the presenter. switchMapStyle flips between 2D and 3D based on the view's
 * current state. getFlightPlaneReplay requests replay positions for one plane and time, then
 * routes the answer to the view as positions, a zero-result notice or a network error, or returns
 * the user to login on an HTTP 401.
 */
package com.hf.FollowTheInternetFly.mvps.presenter;

import android.content.Intent;
import android.util.Log;

import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.hf.FollowTheInternetFly.activity.FlightReplayDetailActivity;
import com.hf.FollowTheInternetFly.activity.LoginStartActivity;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.mvps.contract.IFlightReplayDetailContract;
import com.hf.FollowTheInternetFly.net.service.IAircraftSituationService;
import com.hf.FollowTheInternetFly.utils.AppManager;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.RetrofitUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FlightReplayDetailPresenter implements IFlightReplayDetailContract.Presenter {

    private IFlightReplayDetailContract.View flightRepplayDetailView;
    /**
     * The same object as the view field, kept with its concrete type for startActivity and
     * bindUntilEvent.
     */
    private FlightReplayDetailActivity flightReplayDetailActivity;

    public FlightReplayDetailPresenter(FlightReplayDetailActivity flightReplayDetailActivity) {
        this.flightReplayDetailActivity = flightReplayDetailActivity;
        this.flightRepplayDetailView = flightReplayDetailActivity;
        this.flightRepplayDetailView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void switchMapStyle() {
        if (flightRepplayDetailView.is2dMap()) {
            flightRepplayDetailView.changeMapTo3d();
        } else {
            flightRepplayDetailView.changeMapTo2d();
        }
    }

    @Override
    public void getFlightPlaneReplay(String currentSelectPlaneId,String time) {
        // The request is subscribed on the io scheduler and observed on the Android main thread,
        // so every callback below may touch views directly.
        RetrofitUtils.getRxInstanceOld().create(IAircraftSituationService.class).
                getAircraftFlightReplay(NetConfigUtils.getHeadToken(),currentSelectPlaneId,time)
                .compose(flightReplayDetailActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AircraftInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //判断是否修改token
                        if(e instanceof HttpException){
                            // Matches any HttpException whose text contains 401. In that case the
                            // login start screen opens and AppManager finishes all the activities
                            // it tracks. Other HTTP errors and non-HTTP failures both fall back to
                            // notifyNetErr.
                            if(e.toString().contains("401")){
                                flightReplayDetailActivity.startActivity(
                                        new Intent(flightReplayDetailActivity,LoginStartActivity.class));
                                AppManager.getAppManager().finishAllActivity();
                            }else {
                                flightRepplayDetailView.notifyNetErr();
                            }
                        }else {
                            flightRepplayDetailView.notifyNetErr();
                        }
                        Log.v("replay","error:"+e.toString());
                    }

                    @Override
                    public void onNext(AircraftInfo aircraftInfo) {
                        // A zero total or a null list both mean there is nothing to show. A
                        // nonzero total with an empty list still goes to updateFlightPlane.
                        if(aircraftInfo.TotalNum == 0 || aircraftInfo.AircraftInfos == null){
                            flightRepplayDetailView.notifyNumberZero();
                        }else {
                            flightRepplayDetailView.updateFlightPlane(aircraftInfo.AircraftInfos);
                        }
                        Log.v("replay","onNext:"+ aircraftInfo.toString());
                    }
                });
    }
}
