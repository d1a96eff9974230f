/*
 * Loads the main screen's map data from several REST services through Retrofit with RxJava 1 and
 * hands each result to the IMainView that the activity implements. Every request runs on the io
 * scheduler and delivers on the Android main thread. Each is composed with the activity's
 * bindUntilEvent for its DESTORY event, and all but the weather request use
 * RetryWhenNetworkException. An HTTP error whose text contains 401 opens LoginStartActivity and
 * closes all activities through AppManager; other errors toast, log or notify the view. The
 * plane-position methods share PlaneMemoryCache, and the weather flow shares WeatherCacheManager's
 * url list and disk cache.
 */
package com.hf.FollowTheInternetFly.presenter;

import android.content.Intent;
import android.util.Log;

import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.hf.FollowTheInternetFly.activity.LoginStartActivity;
import com.hf.FollowTheInternetFly.activity.MainActivity;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;
import com.hf.FollowTheInternetFly.mvp.views.IMainView;
import com.hf.FollowTheInternetFly.net.bean.AircraftModelBean;
import com.hf.FollowTheInternetFly.net.bean.AirportBean;
import com.hf.FollowTheInternetFly.net.bean.AirspaceBean;
import com.hf.FollowTheInternetFly.net.bean.HuaXinWeatherBean;
import com.hf.FollowTheInternetFly.net.common.RetryWhenNetworkException;
import com.hf.FollowTheInternetFly.net.service.IAirPortService;
import com.hf.FollowTheInternetFly.net.service.IAircraftService;
import com.hf.FollowTheInternetFly.net.service.IAircraftSituationService;
import com.hf.FollowTheInternetFly.net.service.IAirspaceService;
import com.hf.FollowTheInternetFly.net.service.IDownloadService;
import com.hf.FollowTheInternetFly.net.service.IMobleTypeService;
import com.hf.FollowTheInternetFly.net.service.IWeatherService;
import com.hf.FollowTheInternetFly.utils.AppManager;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.PlaneMemoryCache;
import com.hf.FollowTheInternetFly.utils.RetrofitUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.WeatherCacheManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivityPresenter implements IMainAcitivityPresenter {
    /**
     * The same activity object is held twice: this reference supplies the Context for intents and
     * toasts and the lifecycle binding, while mainView receives the loaded data.
     */
    private MainActivity mainActivity;
    private IMainView mainView;

    /**
     * MainActivity is assigned to mainView directly, so by its type it is already an IMainView.
     */
    public MainActivityPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        mainView = mainActivity;
    }

    /**
     * 获取机场数据
     */
    @Override
    public void getAirport() {
        // onCompleted does nothing, so the airport list reaches the view only through onNext.
        Observer<AirportBean> observer = new Observer<AirportBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A 401 is found by searching the exception's string form, so any HttpException
                // whose text contains 401 is treated as needing a new login. The login screen is
                // started and every activity AppManager tracks is finished.
                if (e instanceof HttpException && e.toString().contains("401")) {
                    mainActivity.startActivity(new Intent(mainActivity, LoginStartActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    ToastUtils.showInfoToast(mainActivity,"获取机场数据异常，请重试！");
                }
                Log.v("OnChanged", "获取机场数据异常：" + e.toString());
            }

            @Override
            public void onNext(AirportBean airportBean) {
                // The whole list from getData is passed on as is, and the log line reads its size
                // as well.
                List<AirportBean.AirportDataBean> airportDataBeans = airportBean.getData();
                Log.v("OnChanged", "获取机场个数：" + airportBean.getData().size());
                mainView.initAirport(airportDataBeans);
            }
        };


        // The request uses the New Retrofit instance. subscribeOn moves the call to the io
        // scheduler, and observeOn brings the callbacks back to the main thread, so the view
        // methods run on the UI thread.
        RetrofitUtils.getRxInstanceNew().create(IAirPortService.class)
                .getAirPort()
                .retryWhen(new RetryWhenNetworkException())
                .compose(mainActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取空域数据
     */

    @Override
    public void getAirspace() {

        Action1<AirspaceBean> onNextAction = new Action1<AirspaceBean>() {

            @Override
            public void call(AirspaceBean airspaceBean) {
                List<AirspaceBean.AirspaceDataBean> airspaceDataBeans = airspaceBean.getData();
                mainView.initAirspace(airspaceDataBeans);
            }
        };

        // Unlike the airport handler, a non-401 failure here is only logged and shows no toast.
        Action1<Throwable> onErrorAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (e instanceof HttpException && e.toString().contains("401")) {
                    mainActivity.startActivity(new Intent(mainActivity, LoginStartActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                }
                Log.v("OnChanged", "获取空域数据异常：" + e.toString());
            }
        };


        // The airspace request sends the header token from NetConfigUtils, while the airport
        // request above sends none.
        RetrofitUtils.getRxInstanceNew().create(IAirspaceService.class)
                .getAirspace(NetConfigUtils.getHeadToken())
                .retryWhen(new RetryWhenNetworkException())
                .compose(mainActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNextAction, onErrorAction);
    }

    /**
     * 获取机型数据
     */
    @Override
    public void getMobleType() {

        Action1<AircraftModelBean> onNextAction = new Action1<AircraftModelBean>() {
            @Override
            public void call(AircraftModelBean aircraftModelBean) {
                List<AircraftModelBean.AircraftModelenEntityBean> list = aircraftModelBean.getAircraftModelList();
                // A response without a model list shows the same toast as a failed request, so the
                // user sees one message for both cases.
                if (list != null) {
                    mainView.initMobleType(list);
                } else {
                    ToastUtils.showInfoToast(mainActivity,"获取机型数据异常，请重试！");
                }
            }
        };

        Action1<Throwable> onErrorAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (e instanceof HttpException && e.toString().contains("401")) {
                    mainActivity.startActivity(new Intent(mainActivity, LoginStartActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    ToastUtils.showInfoToast(mainActivity,"获取机型数据异常，请重试！");
                }
            }
        };

        // Aircraft models come from the Old Retrofit instance, as do the real-time, last-position
        // and history requests below.
        RetrofitUtils.getRxInstanceOld().create(IMobleTypeService.class)
                .getAllMobleType(NetConfigUtils.getHeadToken())
                .retryWhen(new RetryWhenNetworkException())
                .compose(mainActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNextAction, onErrorAction);
    }

    /**
     * 获取用户所有飞机概览
     */
    @Override
    public void getUserPlaneOverView() {

        Action1<PlaneInfo> onNextAction = new Action1<PlaneInfo>() {
            @Override
            public void call(PlaneInfo planeInfo) {
                List<PlaneInfo.Plane> planes = planeInfo.getData();
                // A null or empty plane list is ignored without any message, and the view is not
                // called.
                if (planes != null && planes.size() > 0) {
                    mainView.initUserPlane(planes);
                    Log.v("plane_info",planes.toString());
                }
            }
        };


        Action1<Throwable> onErrorAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (e instanceof HttpException && e.toString().contains("401")) {
                    mainActivity.startActivity(new Intent(mainActivity, LoginStartActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    e.printStackTrace();
                    ToastUtils.showInfoToast(mainActivity,"获取用户飞机数据异常，请重试！");
                }
            }
        };



        RetrofitUtils.getRxInstanceNew().create(IAircraftService.class)
                .getAircraft(NetConfigUtils.getHeadToken())
                .retryWhen(new RetryWhenNetworkException())
                .compose(mainActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNextAction, onErrorAction);
    }


    /**
     * 实时获取飞机位置数据
     */

    @Override
    public void getAircraftRealTime() {
        Observer<AircraftInfo> observer = new Observer<AircraftInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException && e.toString().contains("401")) {
                    mainActivity.startActivity(new Intent(mainActivity, LoginStartActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    e.printStackTrace();
                    ToastUtils.showInfoToast(mainActivity,"获取实时态势数据异常，请重试！");
                }
            }

            @Override
            public void onNext(AircraftInfo aircraftInfo) {
                // Data reaches the view only when TotalNum is above zero and the list is present;
                // for example, TotalNum 0 with a non-null list is dropped. After the view, the
                // whole AircraftInfo is posted on the default EventBus so other subscribers get
                // the same snapshot.
                if (aircraftInfo.TotalNum > 0 && aircraftInfo.AircraftInfos!=null) {
                    mainView.initrealTimeAircraft(aircraftInfo.AircraftInfos);
                    EventBus.getDefault().post(aircraftInfo);
                }
            }
        };

        // Each call makes one real-time request, plus any retries made by
        // RetryWhenNetworkException.
        RetrofitUtils.getRxInstanceOld().create(IAircraftSituationService.class)
                .getRealTimeAircraftList(NetConfigUtils.getHeadToken())
                .retryWhen(new RetryWhenNetworkException())
                .compose(mainActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取飞机上一次位置数据
     */

    @Override
    public void getAircraftLastPostion(List<String> planes) {
        // Fetches a last known position only for planes that have no real-time data. All answers
        // are collected into one list, and the view gets that list in a single call.
        Observable.from(planes)
                .retryWhen(new RetryWhenNetworkException())
                .compose(mainActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Keeps an id only when it is absent from
                        // PlaneMemoryCache.getRealTimePlaneId; for example, ids A, B and C with B
                        // in that list go on as A and C.
                        return PlaneMemoryCache.getRealTimePlaneId.indexOf(s) == -1;
                    }
                })
                .flatMap(new Func1<String, Observable<? extends AircraftInfo.Aircraft>>() {
                    @Override
                    public Observable<? extends AircraftInfo.Aircraft> call(String planeId) {
                        // Each remaining id gets its own request. flatMap merges the answers, so
                        // their order need not follow the order of planes.
                        return RetrofitUtils.getRxInstanceOld().create(IAircraftSituationService.class)
                                .getAircraftLastPosition(NetConfigUtils.getHeadToken(), planeId);
                    }
                })
                .filter(new Func1<AircraftInfo.Aircraft, Boolean>() {
                    @Override
                    public Boolean call(AircraftInfo.Aircraft aircraft) {
                        // Answers without an ID are dropped; if C comes back with a null ID, the
                        // list holds only A.
                        return aircraft.getID() != null;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AircraftInfo.Aircraft>>() {
                    @Override
                    public void onCompleted() {
                        Log.v("test", "添加历史点完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // toList emits only after every request has finished, so one failed
                        // request ends the chain here and none of the other positions reach the
                        // view.
                        if (e instanceof HttpException && e.toString().contains("401")) {
                            mainActivity.startActivity(new Intent(mainActivity, LoginStartActivity.class));
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(List<AircraftInfo.Aircraft> aircraftInfo) {
                        // An empty list still arrives when every id was filtered out or returned
                        // no ID, and then only a log line is written.
                        if (aircraftInfo != null && aircraftInfo.size() > 0) {
                            mainView.initLastPostion(aircraftInfo);
                            Log.v("last_postion", "个数：" + aircraftInfo.size());
                        } else {
                            Log.v("last_postion", "获取历史点成功的个数为0");
                        }
                    }
                });
    }

    /**
     * 获取飞机历史数据信息
     */

    @Override
    public void getAircraftHistoryPostion(List<String> planes) {
        // Unlike the last-position method, every id is requested with no cache filter, and each
        // answer goes to the view on its own as it arrives.
        Observable.from(planes)
                .retryWhen(new RetryWhenNetworkException())
                .compose(mainActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .flatMap(new Func1<String, Observable<? extends AircraftInfo>>() {
                    @Override
                    public Observable<? extends AircraftInfo> call(String id) {
                        // The time offset from DateUtils is read anew for each id, at the moment
                        // flatMap handles that id.
                        return RetrofitUtils.getRxInstanceOld().create(IAircraftSituationService.class)
                                .getAircraftHistoryPostion(NetConfigUtils.getHeadToken(), id, DateUtils.getCurrentTimeOffset());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AircraftInfo>() {
                    @Override
                    public void onCompleted() {
                        Log.v("initHistoryPostion", "历史数据获取完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure for any id ends the whole chain, so later answers are not
                        // delivered; non-401 errors are only printed.
                        if (e instanceof HttpException && e.toString().contains("401")) {
                            mainActivity.startActivity(new Intent(mainActivity, LoginStartActivity.class));
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(AircraftInfo aircraftInfo) {
                        // An answer goes to the view only if it is non-null, has TotalNum above
                        // zero and carries a list.
                        if (aircraftInfo != null && aircraftInfo.TotalNum > 0 && aircraftInfo.AircraftInfos != null) {
                            Log.v("initHistoryPostion", "更新历史数据");
                            mainView.initHistoryPostion(aircraftInfo.AircraftInfos);
                        }
                    }
                });
    }

    /**
     * 根据planeid飞机历史数据信息
     */

    @Override
    public void getAircraftHistoryPostionByPlaneId(final String planeid) {
        // Observable.just wraps the single id so it can share the same history request as the list
        // method.
        Observable.just(planeid)
                .retryWhen(new RetryWhenNetworkException())
                .compose(mainActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .flatMap(new Func1<String, Observable<? extends AircraftInfo>>() {
                    @Override
                    public Observable<? extends AircraftInfo> call(String id) {
                        return RetrofitUtils.getRxInstanceOld().create(IAircraftSituationService.class)
                                .getAircraftHistoryPostion(NetConfigUtils.getHeadToken(), id, DateUtils.getCurrentTimeOffset());
                    }
                })
                .concatMap(new Func1<AircraftInfo, Observable<? extends List<AircraftInfo.Aircraft>>>() {
                    // concatMap writes the plane's history into PlaneMemoryCache before observeOn
                    // switches threads, so the cache already holds the new points when the view
                    // receives the list.
                    @Override
                    public Observable<? extends List<AircraftInfo.Aircraft>> call(AircraftInfo aircraftInfo) {
                        PlaneMemoryCache.changePlaneList(aircraftInfo.AircraftInfos);
                        return Observable.just(aircraftInfo.AircraftInfos);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AircraftInfo.Aircraft>>() {
                    @Override
                    public void onCompleted() {
                        Log.v("initHistoryPostion", "历史数据获取完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v("initHistoryPostion", "历史数据获取出错：" + e.toString());
                        if (e instanceof HttpException && e.toString().contains("401")) {
                            mainActivity.startActivity(new Intent(mainActivity, LoginStartActivity.class));
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            e.printStackTrace();
                            // Non-401 errors report the failed id back through
                            // updatePlaneHistoryErr; planeid is final so this anonymous observer
                            // can read it.
                            mainView.updatePlaneHistoryErr(planeid);
                        }
                    }

                    @Override
                    public void onNext(List<AircraftInfo.Aircraft> aircraftList) {
                        if (aircraftList != null && aircraftList.size() > 0) {
                            Log.v("initHistoryPostion", "更新历史数据");
                            mainView.initHistoryPostion(aircraftList);
                        }
                    }
                });
    }


    /**
     * 获取天气图片
     */

    @Override
    public void getWeatherBitmap() {
        // Reverses the order of the content entries: entries a, b and c become urls c, b and a.
        // The full list is stored with setPathList before any download, whether or not its files
        // are already on disk.
        Func1<HuaXinWeatherBean, Observable<String>> onNextFlatMapAction = new Func1<HuaXinWeatherBean, Observable<String>>() {
            @Override
            public Observable<String> call(HuaXinWeatherBean huaXinWeatherBean) {
                ArrayList<String> urls = new ArrayList<>();
                List<HuaXinWeatherBean.DataBean.ContentBean> content = huaXinWeatherBean.getData().getContent();

                for (int i = content.size() - 1; i >= 0; i-- ) {
                    String image_url = content.get(i).getImage_url();
                    urls.add(image_url);
                }
                WeatherCacheManager.setPathList(urls);
                return Observable.from(urls);
            }
        };


        Func1<String,Boolean> onNextFilter = new Func1<String, Boolean>() {
            @Override
            public Boolean call(String filePath) {
                // Urls already on disk are skipped; with c, b and a where b is cached, only c and
                // a are downloaded.
                return !WeatherCacheManager.isWeatherBitmapInDisk(filePath);
            }
        };

        Func1<String, Observable<? extends ResponseBody>> downloadToDiskFlatMapAction = new Func1<String, Observable<? extends ResponseBody>>() {
            @Override
            public Observable<? extends ResponseBody> call(final String filePath) {
                // Stores each ResponseBody under the url it was requested with.
                return RetrofitUtils.getRxInstanceNew().create(IDownloadService.class).downloadFile(filePath)
                        .doOnNext(new Action1<ResponseBody>() {
                            @Override
                            public void call(ResponseBody responseBody) {
                                WeatherCacheManager.addBitmapDescriptorToDiskCache(filePath, responseBody);
                            }
                        });
            }
        };

        Func1<ResponseBody,Observable<? extends Void>> dropResponseFlatMapAction = new Func1<ResponseBody, Observable<? extends Void>>() {
            @Override
            public Observable<? extends Void> call(ResponseBody responseBody) {
                return null;
            }
        };

        // onCompleted runs when the chain finishes, including when every image was already cached.
        // It judges success by whether WeatherCacheManager's download path list has entries.
        Observer<Void> observer = new Observer<Void>() {
            @Override
            public void onCompleted() {
                if (WeatherCacheManager.getDownloadFilePathLists() != null && WeatherCacheManager.getDownloadFilePathLists().size() != 0) {
                    mainView.initWeather();
                } else {
                    mainView.onUpdateWeatherErr();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException && e.toString().contains("401")) {
                    mainActivity.startActivity(new Intent(mainActivity, LoginStartActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    mainView.onUpdateWeatherErr();
                }
            }

            // No per-item work is done here; the outcome is read only in onCompleted and onError.
            @Override
            public void onNext(Void aVoid) {

            }
        };


        // The weather index comes from NetConfigUtils.weather_url through the plain getRxInstance.
        // Unlike the other requests here, no retryWhen is applied.
        RetrofitUtils.getRxInstance().create(IWeatherService.class)
                .getWeather1(NetConfigUtils.weather_url)
                .compose(mainActivity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .flatMap(onNextFlatMapAction)
                .filter(onNextFilter)
                .flatMap(downloadToDiskFlatMapAction)
                .flatMap(dropResponseFlatMapAction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
