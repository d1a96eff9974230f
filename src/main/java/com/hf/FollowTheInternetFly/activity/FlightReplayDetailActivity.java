/*
 * Replays one aircraft's recorded track over a chosen time window on an AMap map. The plane id and
 * window come from the launching Intent, and the presenter fetches the track and hands the points
 * back through updateFlightPlane. There the point count is checked and the points are indexed by
 * their shifted timestamp in seconds. Progress is counted in seconds from the window start:
 * TimerUtils ticks drive updateTime, which moves the seek bar and, whenever a point exists at
 * exactly that second, moves the marker, extends the line and refreshes the info panel. Releasing
 * the seek bar rebuilds the line up to the latest point at or before the chosen second, or up to
 * the first point when none precedes it. The marker turns grey once more than UNLINE_TIME seconds
 * pass without a new point.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.map.utils.FlyMapConfig;
import com.hf.FollowTheInternetFly.mvps.contract.IFlightReplayDetailContract;
import com.hf.FollowTheInternetFly.mvps.presenter.FlightReplayDetailPresenter;
import com.hf.FollowTheInternetFly.offlinemap.OffLineMapUtils;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.MapIconUtils;
import com.hf.FollowTheInternetFly.utils.MapUtils;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.PlaneMemoryCache;
import com.hf.FollowTheInternetFly.utils.TimerUtils;
import com.hf.FollowTheInternetFly.utils.UnitUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.view.InfoDialog;
import com.hf.FollowTheInternetFly.view.LoadingDialog;
import com.hf.FollowTheInternetFly.view.progressbar.DiscreteSeekBar;
import com.jakewharton.rxbinding.view.RxView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view, the timer's listener, the seek bar's listener and the info
 * dialog's confirm listener, so all four report back into this one instance.
 */
public class FlightReplayDetailActivity extends BaseActivity<IFlightReplayDetailContract.Presenter>
        implements InfoDialog.onInfoDialogClickConfirmLisener, TimerUtils.OnTimeUpdateLisener, IFlightReplayDetailContract.View, DiscreteSeekBar.OnProgressChangeListener {

    private MapView mapView;//地图
    private AMap aMap;//aMap是地图控制器对象，用于操作地图
    private ImageView backIv, switchStyleIv;
    private DiscreteSeekBar seekbar;
    private TextView controlTv, beiginTimeTv, endTimeTv;
    private LoadingDialog loadingDialog;
    String beiginTime;
    String endTime;
    String planeId;
    private int minValue;
    private int maxValue;
    /**
     * Offset in seconds from the window start to the first point; gotoFirst puts both the seek bar
     * and the timer there.
     */
    int firstSecondes;
    /**
     * A reply with more than this many points is rejected in calculationNumbers and gets the error
     * message instead of being drawn.
     */
    public static final int MAX_NUMBERS = 8000;//查询结果点数上限
    /**
     * Subtracted from every point timestamp before it is used as a key, so keys are compared on
     * the same scale as beiginTimeLong.
     */
    public static final long hour_8 = 28800;//8小时的秒数
    /**
     * Seconds without a new point after which checkCurrentPlaneState switches the marker to its
     * grey icon.
     */
    public static final int UNLINE_TIME = 360;//默认下线时间
    private InfoDialog infoDialog;
    private Marker planeMarker;
    private Polyline planeLine;
    /**
     * Keyed by point timestamp minus hour_8; a later point with the same key overwrites an earlier
     * one, while mapTimestamp keeps both entries.
     */
    private SparseArray<AircraftInfo.Aircraft> mapAircarft = new SparseArray<>();//记录所有数据信息
    /**
     * Holds the same keys in arrival order, so index i here matches aircraftCache.get(i);
     * getHasValuePosition only finds the nearest later point when this list is ascending.
     */
    private List<Integer> mapTimestamp = new ArrayList<>();//记录所有数据信息
    private List<AircraftInfo.Aircraft> aircraftCache = new ArrayList<>();//存储所有飞机信息缓存
    /**
     * Mirrors which icon the marker shows. getPlaneDescripter sets it on every call, and
     * checkCurrentPlaneState reads it so that icons are swapped only when the state changes.
     */
    private boolean isGray = false;
    private final int FLY_LINE_WIDTH = FlyMapConfig.FLY_LINE_WIDTH;


    TextView longitudeTv, latitudeTv, altitudeTv, courseTv, timeTv, dateTv, speedTv, planeNameTv, planeTypeTv;
    /**
     * Window start, set in calculationFirstSecondes; every lookup turns a progress p into the key
     * beiginTimeLong + p.
     */
    long beiginTimeLong;//秒级 时间戳
    /**
     * Key of the point the marker currently shows; set by updateAircraftForMap on timer ticks and
     * by getLastTimeStamp after a drag, then read by checkCurrentPlaneState.
     */
    private int lastTimeStamp;//秒级 时间戳最后一个点

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The offline cache directory is assigned before setContentView inflates the MapView.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        setContentView(R.layout.activity_flight_replay_detail);
        // initView must come before initData, which fills planeNameTv and the time labels.
        initView(savedInstanceState);
        initData();
        initLisener();
        initDialog();
    }

    private void initDialog() {
        loadingDialog = new LoadingDialog(this);
        infoDialog = new InfoDialog(this);
        infoDialog.setInfoDialogClickConfirmLisener(this);
        // Stays up until dispatchPlaneInfo finishes or the empty or error path dismisses it.
        showLoadDialog();
    }

    private void initLisener() {
        //点击事件
        RxView.clicks(backIv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        RxView.clicks(switchStyleIv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //切换2d or 3d
                presenter.switchMapStyle();
            }
        });

        RxView.clicks(controlTv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //暂停or 开始
                updateControlTvState();
            }
        });
        //注册事件
        TimerUtils.setOnTimeChangeLisener(this);//监听计时器
    }


    /**
     * Toggles playback: a running timer is paused and the button shows the start image, otherwise
     * the timer is resumed and the button shows the pause image.
     */
    private void updateControlTvState() {
        if (TimerUtils.isRunning()) {
            controlTv.setBackgroundResource(R.drawable.start_bg);
            TimerUtils.pauseTimer();
        } else {
            controlTv.setBackgroundResource(R.drawable.pause_bg);
            TimerUtils.resumeTimer();

        }
    }

    private void initView(Bundle savedInstanceState) {
        //设置地图动作
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();
        // Zoom buttons and the rotate and tilt gestures are off, so the camera tilt is set only by
        // code.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        backIv = (ImageView) findViewById(R.id.back_btn);
        switchStyleIv = (ImageView) findViewById(R.id.switch_style_btn);
        //设置控件数据
        seekbar = (DiscreteSeekBar) findViewById(R.id.seekbar);
        controlTv = (TextView) findViewById(R.id.concorl_tv);
        beiginTimeTv = (TextView) findViewById(R.id.beigin_time_tv);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        //设置信息框信息
        planeNameTv = (TextView) findViewById(R.id.plan_name_tv);
        planeTypeTv = (TextView) findViewById(R.id.plane_type_tv);
        longitudeTv = (TextView) findViewById(R.id.longitude_tv);
        latitudeTv = (TextView) findViewById(R.id.latitude_tv);
        altitudeTv = (TextView) findViewById(R.id.altitude_tv);
        speedTv = (TextView) findViewById(R.id.speed_tv);
        courseTv = (TextView) findViewById(R.id.course_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        dateTv = (TextView) findViewById(R.id.date_tv);

    }

    private void initData() {
        // The instance is not kept here, yet initFlightReplay reads the presenter field next, so
        // that field must hold a presenter by then.
        new FlightReplayDetailPresenter(this);//初始化
        // Must run before initPlaneDefaultData, which shows the planeId read here.
        initFlightReplay();
        initPlaneDefaultData();

    }

    /**
     * Fills the info panel before any point arrives: name, type when the cache has a non-empty
     * one, and time and date taken back from the begin label text.
     */
    private void initPlaneDefaultData() {
        planeNameTv.setText(planeId);
        String type = MemoryCache.getPlaneTypeByPlaneId(planeId);
        if (type != null && !type.equals("")) {
            planeTypeTv.setText(type);
        }
        initShowTime();
        // For a begin value shaped yyyy-MM-dd HH:mm the label reads yyyy/MM/dd\nHH:mm:00, giving
        // time HH:mm:00 and date yyyy年\nMM月dd日; any other shape leaves both fields unchanged.
        String[] tempTimes = beiginTimeTv.getText().toString().split("\n");
        if (tempTimes != null && tempTimes.length == 2) {
            timeTv.setText(tempTimes[1]);
            String[] dates = tempTimes[0].split("/");
            if (dates != null && dates.length == 3) {
                dateTv.setText(dates[0] + "年\n" + dates[1] + "月" + dates[2] + "日");
            }
        }
    }


    /**
     * 接收页面传递的参数，获取需要的数据
     */
    private void initFlightReplay() {
        Intent intent = getIntent();
        planeId = intent.getStringExtra("plane_id");
        // Dashes, colons and spaces are removed and 00 is appended, so yyyy-MM-dd HH:mm becomes
        // yyyyMMddHHmm00; the two values are sent joined by a dash.
        beiginTime = intent.getStringExtra("beigin_time").replace("-", "").replace(":", "").replace(" ", "") + "00";
        endTime = intent.getStringExtra("end_time").replace("-", "").replace(":", "").replace(" ", "") + "00";
        //获取飞机轨迹
        presenter.getFlightPlaneReplay(planeId, beiginTime + "-" + endTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView is forwarded each activity lifecycle call, here and in onPause,
        // onSaveInstanceState and onDestroyActivity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onDestroyActivity() {
        mapView.onDestroy();
        // Tears down the timer whose listener is this activity, so no tick arrives after
        // destruction.
        TimerUtils.destroy();
        MapIconUtils.clearNoUse();
        relesetMap();

    }

    private void relesetMap() {
        // The fields are cleared only when both are set, and nothing is removed from the map here.
        if (planeLine != null && planeMarker != null) {
            planeMarker = null;
            planeLine = null;
        }
    }

    @Override
    public void changeMapTo2d() {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        switchStyleIv.setImageResource(R.drawable.mapswitch_1);
    }

    @Override
    public void changeMapTo3d() {
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        switchStyleIv.setImageResource(R.drawable.mapswitch_2);
    }

    /**
     * NORMAL counts as 2d, so any other type, such as the SATELLITE set by changeMapTo3d, counts
     * as 3d.
     */
    @Override
    public boolean is2dMap() {
        return aMap.getMapType() == AMap.MAP_TYPE_NORMAL;
    }

    @Override
    public void updateFlightPlane(List<AircraftInfo.Aircraft> aircrafts) {
        // A ParseException from the window dates is printed, and the steps of dispatchPlaneInfo
        // after the failing one are skipped.
        try {
            dispatchPlaneInfo(aircrafts);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void notifyNetErr() {
        dismissLoadDialog();
        showValueErr();

    }

    @Override
    public void notifyNumberZero() {
        dismissLoadDialog();
        showValueIsEmpty();

    }

    /**
     * Order matters: the points must be indexed before gotoFirst reads aircraftCache.get(0),
     * calculationFirstSecondes sets the beiginTimeLong that calculationMinAndMaxValue and every
     * key lookup need, and maxValue must exist before initTimer and initProgress.
     */
    private void dispatchPlaneInfo(List<AircraftInfo.Aircraft> aircrafts) throws ParseException {
        if (calculationNumbers(aircrafts)) {//合理范围内的点
            //图上初始化数据,轨迹初始化
            initAircraftData(aircrafts);
            //计算最初加载的时间点
            calculationFirstSecondes(aircrafts);
            //计算进度条最大最小值
            calculationMinAndMaxValue(aircrafts);
            //计时器初始化
            initTimer();
            //进度条初始化
            initProgress();
            //关闭加载框
            dismissLoadDialog();
            //播放到第一个点
            gotoFirst();
        }

    }

    /**
     * Moves the seek bar, timer, panel and camera to the first point and then starts playback; the
     * marker and line are not drawn here.
     */
    private void gotoFirst() {
        //让进度条蓝色转到第一个点
        seekbar.setProgress(firstSecondes);
        seekbar.setBeiginTime(beiginTimeTv.getText().toString());
        //计时器到第一个点
        TimerUtils.setcurrentSecondes(firstSecondes);
        //信息框更新到第一个点
        updateAircraftInfo(aircraftCache.get(0));
        //地图更新到第一个点
        gotoFirstPointLocationForMap(aircraftCache.get(0));
        //开始播放
        autoPlay();
    }

    /**
     * initTimer left the timer paused, so this toggle resumes it and shows the pause image.
     */
    private void autoPlay() {
        updateControlTvState();
    }

    private void gotoFirstPointLocationForMap(AircraftInfo.Aircraft aircraft) {
        double lat = Double.parseDouble(aircraft.getLatitude());
        double lon = Double.parseDouble(aircraft.getLongitude());
        // Raw coordinates go through MapUtils.mapCoordinateConvert before any map use, as
        // everywhere in this class.
        LatLng lng = MapUtils.mapCoordinateConvert(lat, lon, this);
        // Centers on the point at zoom 12 with tilt 8 and bearing 0; changeCamera animates the
        // move over 500 ms.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(lng, 12, 8, 0)), null);
    }

    /**
     * 调整可见区域调整地图中心点
     *
     * @param update
     * @param callback
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 500, callback);
    }

    /**
     * 初始化，轨迹,缓存数据
     *
     * @param aircrafts
     */

    private void initAircraftData(final List<AircraftInfo.Aircraft> aircrafts) {
        // Both indexes are cleared first, so a second reply replaces the data instead of extending
        // it.
        mapAircarft.clear();
        mapTimestamp.clear();
        // The caller's list is kept by reference and is the ordered source of the line points.
        aircraftCache = aircrafts;
        // Without a scheduler Observable.from emits synchronously, so both indexes are complete
        // when this method returns.
        Observable.from(aircrafts).subscribe(new Action1<AircraftInfo.Aircraft>() {
            @Override
            public void call(final AircraftInfo.Aircraft aircraft) {
                // A point with timestamp T is stored under T - 28800; the timestamp must parse as
                // an int, or the subscription fails.
                mapAircarft.put((int) (Integer.parseInt(aircraft.getTimestamp()) - hour_8), aircraft);
                mapTimestamp.add((int) (Integer.parseInt(aircraft.getTimestamp()) - hour_8));
            }
        });
    }

    /**
     * 初始化，时间范围，（开始，结束时间）
     */
    private void initShowTime() {

        //开始时间
        String beiginTime = getIntent().getStringExtra("beigin_time").replace(" ", "\n").replaceAll("-", "/");
        //结束时间
        String endTime = getIntent().getStringExtra("end_time").replace(" ", "\n").replaceAll("-", "/");
        // For a value shaped yyyy-MM-dd HH:mm the label reads yyyy/MM/dd, a line break, then
        // HH:mm:00; initPlaneDefaultData and gotoFirst read this text back.
        beiginTimeTv.setText(beiginTime + ":00");
        endTimeTv.setText(endTime + ":00");

    }


    private void dismissLoadDialog() {
        // Both dialog helpers check isShowing, so repeated calls from several paths have no extra
        // effect.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    private void showLoadDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 初始化进度条
     */
    private void initProgress() {
        //建立监听
        seekbar.setMin(0);
        // The bar spans 0 to maxValue seconds, the same range given to the timer in initTimer.
        seekbar.setMax(maxValue);
        seekbar.setOnProgressChangeListener(this);
    }

    /**
     * 初始化计时器，启动后先暂停
     */
    private void initTimer() {
        // The timer is started and then paused at once, so it exists but stands still until
        // autoPlay or the control button resumes it.
        TimerUtils.initTimer(maxValue);
        TimerUtils.startTimer();
        TimerUtils.pauseTimer();
    }


    private void calculationMinAndMaxValue(final List<AircraftInfo.Aircraft> aircrafts) throws ParseException {
        minValue = 0;
        String endTime = getIntent().getStringExtra("end_time").replace(" ", "");
        // Spaces are removed before DateUtils parses the value, and dividing by 1000 turns
        // milliseconds into seconds.
        long endTimeLong = DateUtils.changeDateAndTimeTomillis(endTime) / 1000;
        // maxValue is the window length in seconds, so a one-hour window gives 3600; it reads
        // beiginTimeLong, so calculationFirstSecondes must run first.
        maxValue = (int) (endTimeLong - beiginTimeLong);
    }


    private void calculationFirstSecondes(final List<AircraftInfo.Aircraft> aircrafts) throws ParseException {
        // The first list element is taken as the earliest point: with the begin at B seconds and
        // that point keyed at B + 90, firstSecondes is 90.
        long firstTime = Long.parseLong(aircrafts.get(0).getTimestamp()) - hour_8;
        String beiginTime = getIntent().getStringExtra("beigin_time").replace(" ", "");
        beiginTimeLong = DateUtils.changeDateAndTimeTomillis(beiginTime) / 1000;
        firstSecondes = (int) (firstTime - beiginTimeLong);
    }

    /**
     * 判断查询结果点的个数是否合理
     *
     * @param aircrafts
     * @return
     */
    private boolean calculationNumbers(List<AircraftInfo.Aircraft> aircrafts) {
        boolean isContiune = false;
        // Only a non-null list of 1 to MAX_NUMBERS points is accepted; an empty list gets the
        // empty message, and a null list or one above 8000 points gets the error message.
        if (aircrafts != null && aircrafts.size() <= MAX_NUMBERS && aircrafts.size() != 0) {
            isContiune = true;
        } else {
            if (aircrafts != null && aircrafts.size() == 0) {
                dismissLoadDialog();
                showValueIsEmpty();
            } else {
                dismissLoadDialog();
                showValueErr();
            }
        }
        return isContiune;
    }

    private void showValueIsEmpty() {
        // A dialog that is already open keeps its message, and the new one is dropped.
        if (infoDialog != null && !infoDialog.isShowing()) {
            infoDialog.setContent("当前时间段该飞机没有轨迹");
            infoDialog.show();
        }
    }

    private void showValueErr() {
        if (infoDialog != null && !infoDialog.isShowing()) {
            infoDialog.setContent("数据获取异常请稍候重试");
            infoDialog.show();
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

    }

    /**
     * Dragging pauses playback and shows the start image, and releasing does not resume it, so the
     * user restarts with the control button.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        TimerUtils.pauseTimer();
        controlTv.setBackgroundResource(R.drawable.start_bg);
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // lastTimeStamp must be set before rxUpdateAircraft, whose map steps read it to pick the
        // marker's point and the end of the line.
        TimerUtils.setcurrentSecondes(seekBar.getProgress());
        lastTimeStamp = getLastTimeStamp(seekBar.getProgress());
        // The line is rebuilt from the first point instead of appended to, since a drag can move
        // backwards.
        rxUpdateAircraft(seekBar.getProgress());
    }

    private void updateAircraft(int progress) {
        int position = getHasValuePosition(progress);
        //画线到当前点的位置
        updateRangeLine(position);
        //更新marker点
        AircraftInfo.Aircraft aircraft = mapAircarft.get(lastTimeStamp);
        updateMarker(aircraft);
        //更新到当前时间信息
        updateAircraftInfo(aircraft);
        //检查当前飞机状态
        checkCurrentPlaneState(progress);

    }

    /**
     * Called after a drag with the seek bar progress in seconds; despite its name the parameter is
     * a progress, not a list index.
     */
    public void rxUpdateAircraft(int position) {
        showLoadDialog();
        Observable.just(position).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer progress) {
                //检查当前飞机状态
                checkCurrentPlaneState(progress);
                // lastTimeStamp comes from mapTimestamp, so indexOf finds its first index, and the
                // line is then drawn through that point inclusive.
                return mapTimestamp.indexOf(lastTimeStamp);
            }
        }).map(new Func1<Integer, AircraftInfo.Aircraft>() {
            @Override
            public AircraftInfo.Aircraft call(Integer position) {
                //画线到当前点的位置
                updateRangeLine(position);
                //更新marker点
                return mapAircarft.get(lastTimeStamp);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())//Map objects are touched, so the work stays on the main thread
                .observeOn(AndroidSchedulers.mainThread())//result will be observed on the main thread.
                .subscribe(new Action1<AircraftInfo.Aircraft>() {
                    @Override
                    public void call(AircraftInfo.Aircraft aircraft) {
                        updateMarker(aircraft);
                        //更新到当前时间信息
                        updateAircraftInfo(aircraft);
                        dismissLoadDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadDialog();
                    }
                });
    }

    /**
     * Rebuilds the line from aircraftCache index 0 through position inclusive: position 2 gives
     * three points, and position -1 gives an empty line.
     */
    private void updateRangeLine(int position) {
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < aircraftCache.size() && i <= position; i++) {
            double lat = Double.parseDouble(aircraftCache.get(i).getLatitude());
            double lon = Double.parseDouble(aircraftCache.get(i).getLongitude());
            LatLng lng = MapUtils.mapCoordinateConvert(lat, lon, this);
            list.add(lng);
        }
        // The first call creates the polyline with FLY_LINE_WIDTH, and later calls only replace
        // its points.
        if (planeLine == null) {
            PolylineOptions options = new PolylineOptions();
            options.width(FLY_LINE_WIDTH);
            options.color(Color.argb(255, 138, 43, 226));
            options.addAll(list);
            planeLine = aMap.addPolyline(options);
        } else {
            planeLine.setPoints(list);
        }


    }


    /**
     * true 在飞机范围内
     *
     * @param currentPositon
     * @return
     */
    private boolean calculationPlanestate(int currentPositon) {
        // A point at exactly this second counts as in range without further checks.
        if (mapAircarft.get((int) (beiginTimeLong + currentPositon)) != null) {
            return true;
        }
        int position = getHasValuePosition(currentPositon);
        return calculationTime(position, currentPositon);
    }

    private int getLastTimeStamp(int currentPositon) {
        // An exact match at this second is used directly. Otherwise the key is the latest point
        // before the progress, or the first point when none precedes it.
        if (mapAircarft.get((int) (beiginTimeLong + currentPositon)) != null) {
            return (int) (beiginTimeLong + currentPositon);
        }
        int position = getHasValuePosition(currentPositon);
        // With keys 100, 130 and 160 and beiginTimeLong + progress at 115, the search returns
        // index 1 (130), which is later, so index 0 gives 100. At 95 the index stays 0 and 100 is
        // returned, and at 170 no key is later, so index 2 gives 160.
        if (position > 0 && mapTimestamp.get(position) > beiginTimeLong + currentPositon) {
            position--;
        }
        return mapTimestamp.get(position);

    }


    //计算时间点飞机是否在飞行范围内
    private boolean calculationTime(int position, int currentPositon) {
        // result is the number of seconds from the point to the progress: with the point at 100
        // and the progress at 400 it is 300, within UNLINE_TIME, while a progress of 500 gives 400
        // and false.
        long result = 0;
        long time = mapTimestamp.get(position);
        result = currentPositon + beiginTimeLong - time;
        return !(result > UNLINE_TIME);
    }

    //查找第一个晚于当前进度的点的位置，没有则返回最后一个点
    private int getHasValuePosition(int progress) {
        int i;
        for (i = 0; i < mapTimestamp.size(); i++) {
            if (mapTimestamp.get(i) > beiginTimeLong + progress) {
                return i;
            }
        }
        // When no key is later, the last index is returned; with an empty list this is -1.
        i = mapTimestamp.size() - 1;
        return i;
    }

    @Override
    public void updateTime(int secondes) {
        //1.设置进度条
        seekbar.setProgress(secondes);
        //2.获得计时器内的秒数  更新marker和line
        AircraftInfo.Aircraft aircraft = getAircraft(secondes);
        updateAircraftForMap(aircraft, secondes);
        //检查当前飞机状态
        checkCurrentPlaneState(secondes);
    }

    /**
     * 更新飞机信息，更新marker 和line
     *
     * @param aircraft
     */
    private void updateAircraftForMap(AircraftInfo.Aircraft aircraft, int secondes) {
        if (aircraft != null) {
            // Recording the key here lets checkCurrentPlaneState measure the gap from this point
            // on later ticks.
            lastTimeStamp = (int) (Integer.parseInt(aircraft.getTimestamp()) - hour_8);
            //更新面板
            updateAircraftInfo(aircraft);
            //更新地图
            updateMap(aircraft);
        }

    }

    private void checkCurrentPlaneState(int secondes) {
        if (planeMarker != null) {
            // The gap is measured from the shown point to the current second. With the point at
            // 1000 and the current second at 1400 it is 400, above 360, so the grey icon is set;
            // either icon is set only when isGray shows that the current one differs.
            if ((beiginTimeLong + secondes - lastTimeStamp) > UNLINE_TIME) {
                if (!isGray) {
                    planeMarker.setIcon(getPlaneDescripter(planeId, true));
                }
            } else {
                if (isGray) {
                    planeMarker.setIcon(getPlaneDescripter(planeId, false));
                }
            }
        }
    }

    /**
     * 更新地图
     *
     * @param aircraft
     */
    private void updateMap(AircraftInfo.Aircraft aircraft) {
        updateMarker(aircraft);
        updateLine(aircraft);
    }

    /**
     * Appends a single point to the existing line, so the line grows point by point during
     * playback; a line first created here is 3 dp wide.
     */
    private void updateLine(AircraftInfo.Aircraft aircraft) {
        double lat = Double.parseDouble(aircraft.getLatitude());
        double lon = Double.parseDouble(aircraft.getLongitude());
        LatLng lng = MapUtils.mapCoordinateConvert(lat, lon, this);
        if (planeLine == null) {
            PolylineOptions options = new PolylineOptions();
            options.width(UnitUtils.Dp2Px(3));
            options.color(Color.argb(255, 138, 43, 226));
            options.add(lng);
            planeLine = aMap.addPolyline(options);
        } else {
            List<LatLng> list = planeLine.getPoints();
            list.add(lng);
            planeLine.setPoints(list);
        }
    }

    /**
     * The marker is created on first use and afterwards only moved and rotated, its rotation being
     * the negated direction value.
     */
    private void updateMarker(AircraftInfo.Aircraft aircraft) {
        if (planeMarker == null) {
            double lat = Double.parseDouble(aircraft.getLatitude());
            double lon = Double.parseDouble(aircraft.getLongitude());
            LatLng lng = MapUtils.mapCoordinateConvert(lat, lon, this);
            planeMarker = aMap.addMarker(new MarkerOptions().position(lng).icon(getPlaneDescripter(planeId, false)).anchor(0.5f, 0.5f).draggable(true));
            float direction = Float.parseFloat(aircraft.getDirection());
            planeMarker.setRotateAngle(-direction);
        } else {
            double lat = Double.parseDouble(aircraft.getLatitude());
            double lon = Double.parseDouble(aircraft.getLongitude());
            LatLng lng = MapUtils.mapCoordinateConvert(lat, lon, this);
            planeMarker.setPosition(lng);
            float direction = Float.parseFloat(aircraft.getDirection());
            planeMarker.setRotateAngle(-direction);
        }
    }

    /**
     * Types 0 and 1 each pick a grey or a normal icon; for any other type no case matches and null
     * is returned, while isGray is still updated.
     */
    private BitmapDescriptor getPlaneDescripter(String id, boolean isgray) {
        BitmapDescriptor icon = null;
        int type = PlaneMemoryCache.getPlaneTypeById(id);
        isGray = isgray;
        switch (type) {
            case 0:
                if (isgray) {
                    icon = MapIconUtils.getIcon(R.drawable.icon_hel_grey);
                } else {
                    icon = MapIconUtils.getIcon(R.drawable.icon_hel_normal);
                }
                break;
            case 1:
                if (isgray) {
                    icon = MapIconUtils.getIcon(R.drawable.icon_gdy_grey);

                } else {
                    icon = MapIconUtils.getIcon(R.drawable.icon_gdy_normal);
                }
                break;
        }
        return icon;
    }

    private void updateAircraftInfo(AircraftInfo.Aircraft aircraft) {
        if (aircraft != null) {
            // A null Timestamp leaves time and date empty, and the other fields are formatted for
            // display by UserConfigParameter.
            timeTv.setText(aircraft.Timestamp == null ? ("") : DateUtils.getFormatedTimeHMS(aircraft.Timestamp));
            dateTv.setText(aircraft.Timestamp == null ? ("") : DateUtils.getFormatedDate(aircraft.Timestamp));
            longitudeTv.setText(getResources().getString(R.string._longitude) + UserConfigParameter.getLatLngDesc(aircraft.Longitude));
            latitudeTv.setText(getResources().getString(R.string._latitude) + UserConfigParameter.getLatLngDesc(aircraft.Latitude));
            altitudeTv.setText(getResources().getString(R.string._altitude) + UserConfigParameter.getSealLevelDesc(aircraft.getAltitude()));
            speedTv.setText(getResources().getString(R.string._speed) + UserConfigParameter.getSpeedDesc(aircraft.getSpeed()));
            courseTv.setText(getResources().getString(R.string._course) + aircraft.getDirection() + "°");
        }
    }

    private AircraftInfo.Aircraft getAircraft(int secondes) {
        // Exact-second lookup under the key beiginTimeLong + secondes, giving null when no point
        // was recorded at that second.
        return mapAircarft.get((int) (beiginTimeLong + secondes));
    }


    @Override
    public void playEnd() {
        // Playback has finished, so the button shows the start image again.
        controlTv.setBackgroundResource(R.drawable.start_bg);
    }


    // 提示框中 "确认" 按钮的监听
    @Override
    public void clickConfirm() {
        // The info dialog is shown only for empty or failed results, so confirming it leaves the
        // replay screen.
        finish();
    }
}
