/*
 * Runs the main map screen. It puts aircraft, airports, airspaces, the user's own drawings and a
 * weather radar image on an AMap view and keeps them current. Data comes in two ways: through the
 * presenter callbacks (initAirport, initAirspace, initUserPlane, initrealTimeAircraft,
 * initLastPostion, initHistoryPostion, initWeather) and through the EventBus onEventMainThread
 * handlers. Incoming aircraft batches go through onEventMainThread(List), which keeps
 * allAircrafts, allAircraftIds and allPlaneMarkerList aligned by index. One selection at a time is
 * held in clickedPlaneId, clickedAircraft, clickedMarker and clickedAirport, and click, back and
 * filter paths undo the old selection before setting a new one. Aircraft whose Device is "1" get
 * fixed civil icons; the others are user planes whose icons are drawn from a layout, and
 * onDestroyActivity tears down what onCreateActivity built.
 */
package com.hf.FollowTheInternetFly.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hf.FollowTheInternetFly.Icommon.IOnSelectOnLinePlaneLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.PopSearchAdapter;
import com.hf.FollowTheInternetFly.anim.main.MainAnimHelper;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.bean.FollowPlane;
import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;
import com.hf.FollowTheInternetFly.draw.CircleAirea;
import com.hf.FollowTheInternetFly.draw.DistanceRingAirea;
import com.hf.FollowTheInternetFly.draw.DotAirea;
import com.hf.FollowTheInternetFly.draw.DrawShape;
import com.hf.FollowTheInternetFly.draw.PolygonAirea;
import com.hf.FollowTheInternetFly.event.ActivityVisiableEvent;
import com.hf.FollowTheInternetFly.event.NetStateUpdateEvent;
import com.hf.FollowTheInternetFly.map.ui.EndMarker;
import com.hf.FollowTheInternetFly.map.ui.MInfoWindowAdapter;
import com.hf.FollowTheInternetFly.map.utils.FlyMapConfig;
import com.hf.FollowTheInternetFly.map.utils.MapDraw;
import com.hf.FollowTheInternetFly.map.utils.TouchMarkerUtils;
import com.hf.FollowTheInternetFly.model.DrawDataModel;
import com.hf.FollowTheInternetFly.model.FollowPlaneModel;
import com.hf.FollowTheInternetFly.model.INormalSetModel;
import com.hf.FollowTheInternetFly.model.NormalSetModel;
import com.hf.FollowTheInternetFly.mvp.views.IMainView;
import com.hf.FollowTheInternetFly.net.bean.AircraftModelBean;
import com.hf.FollowTheInternetFly.net.bean.AirportBean;
import com.hf.FollowTheInternetFly.net.bean.AirspaceBean;
import com.hf.FollowTheInternetFly.net.bean.UserBean;
import com.hf.FollowTheInternetFly.net.body.UserBody;
import com.hf.FollowTheInternetFly.net.service.IUserService;
import com.hf.FollowTheInternetFly.offlinemap.OffLineMapUtils;
import com.hf.FollowTheInternetFly.presenter.IMainAcitivityPresenter;
import com.hf.FollowTheInternetFly.presenter.MainActivityPresenter;
import com.hf.FollowTheInternetFly.service.NetBroadcastReceiver;
import com.hf.FollowTheInternetFly.service.PushService;
import com.hf.FollowTheInternetFly.service.TimeService;
import com.hf.FollowTheInternetFly.utils.AMapUtil;
import com.hf.FollowTheInternetFly.utils.AnimUtils;
import com.hf.FollowTheInternetFly.utils.AppManager;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.MakerType;
import com.hf.FollowTheInternetFly.utils.MapIconUtils;
import com.hf.FollowTheInternetFly.utils.MapUtils;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.MsgType;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.NetWorkUtils;
import com.hf.FollowTheInternetFly.utils.PlaneDeviceUtils;
import com.hf.FollowTheInternetFly.utils.PlaneMemoryCache;
import com.hf.FollowTheInternetFly.utils.RetrofitUtils;
import com.hf.FollowTheInternetFly.utils.Sha1Utils;
import com.hf.FollowTheInternetFly.utils.SpUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UnitUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;
import com.hf.FollowTheInternetFly.utils.VersionUtils;
import com.hf.FollowTheInternetFly.utils.WakeLockUtil;
import com.hf.FollowTheInternetFly.utils.WeatherCacheManager;
import com.hf.FollowTheInternetFly.view.CollapsableLinearLayout;
import com.hf.FollowTheInternetFly.view.CustomDialog;
import com.hf.FollowTheInternetFly.view.ImageTextButton;
import com.hf.FollowTheInternetFly.view.InfoDialog;
import com.hf.FollowTheInternetFly.view.LegendWindow;
import com.hf.FollowTheInternetFly.view.LoadingDialog;
import com.hf.FollowTheInternetFly.view.ProgressView;
import com.hf.FollowTheInternetFly.view.QuestionnaireDialog;
import com.hf.FollowTheInternetFly.view.SearchEditText;
import com.hf.FollowTheInternetFly.view.StrokeTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener,
        AMap.CancelableCallback, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMapLocationListener, IOnSelectOnLinePlaneLisener, IMainView,
        ProgressView.ProgressUpdateLisener, InfoDialog.onInfoDialogClickConfirmLisener,
        CollapsableLinearLayout.IAnamationStateLisener, PopupWindow.OnDismissListener {

    /**
     * Becomes true once initUserPlane has stored the user's planes and filled the plane-type
     * cache.
     */
    boolean isUserPlaneOK = false;


    /**
     * Intent kept so that stopTimeService can stop the same service that startTimeService started.
     */
    private Intent timeService = null;

    /**
     * Replaced with a new Intent on each startPushService call. stopPushService only acts once
     * this is non-null.
     */
    private Intent pushService = null;

    private LatLonPoint regeocodePoint = null;

    /**
     * Created in initLisener with this activity as listener, so the geocode results arrive in
     * onGeocodeSearched and onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;

    // Filled on the pool while the main thread may walk it (airport switch, reload), hence
    // copy-on-write.
    private List<Marker> airPortMarks = new CopyOnWriteArrayList<Marker>();

    /**
     * Index-aligned with airportNames (see initAirportIds). Search results and clickedAirport look
     * an airport up by the position of its name, so both lists must change together.
     * initAirport(List) replaces the list wholesale.
     */
    private List<AirportBean.AirportDataBean> airportList = new ArrayList<AirportBean.AirportDataBean>();


    /**
     * Age limit compared with DateUtils.getTimeChange of an aircraft timestamp. Past it, civil
     * planes are removed, most user planes turn grey, and Device "5" planes turn grey only past
     * twice this value (720).
     */
    private static final int TIME_INTERVAL = 360;

    public AircraftInfo.Aircraft craft;

    View mainTitle;
    private RelativeLayout airportDetailInfoLayout;
    private RelativeLayout userDeatailInfoLayout;
    private DrawerLayout mDrawerLayout;
    private MenuLeftFragment menuLeftFragment;
    private ImageTextButton map2DTB;
    private ImageTextButton map3DTB;

    private SwitchView btnswitch_plane;
    private SwitchView btnswitch_weather;
    private SwitchView btnswitch_heightrange;
    private SwitchView btnswitch_routeline;
    private SwitchView btnswitch_airport;
    private SwitchView btn_switch_layer;
    private SwitchView btn_switch_userdraw;

    TextView planeNameTv;
    TextView planeTypeTv;
    TextView longitudeTv;
    TextView latitudeTv;
    TextView altitudeTv;
    TextView speedTv;
    TextView courseTv;
    TextView planeDatasourceTv;
    TextView timeTv;
    TextView msgTv;
    private TextView tvTimeInfowin;
    private TextView tv_time;
    private TextView tv_date;
    private TextView tv_desc;
    private TextView latitude_tv;
    private TextView longitude_tv;
    private TextView expand_t;
    private ImageView mIV;
    private NormalClass normalClass;

    TextView airportNameTv;
    TextView airportLonTv;
    TextView airportLaTv;
    TextView airportHeightTv;
    TextView airportAltitudeTv;
    TextView airportTypeTv;
    TextView airportAreaTv;
    TextView airportCallSignTv;
    TextView airportZoneLevelTv;
    TextView airportFrequencyTv;
    TextView airportPhoneTv;
    Button airportDetailBtn;
    CollapsableLinearLayout airportDetailLayout;

    ImageView backBtn;
    ImageView switchStyleBtn;
    ImageView locationBtn;
    ImageView touchCancelBtn;
    ImageView touchDoneBtn;
    ImageView planePlaneBtn;
    Button confirmBtn;
    Button cancelBtn;

    /**
     * Built in setUpMap and started by a tap on iv_location. onLocationChanged stops it after the
     * first callback, and stopLocation destroys it.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    // 通过定位带回来的马克
    private Marker locationMarker;
    /**
     * Two worker threads that toggle airport marker visibility, build airport markers and
     * re-render plane icons. stopThreadPool sets it to null, so no code may submit work after
     * onDestroyActivity.
     */
    ExecutorService pool = Executors.newFixedThreadPool(2);

    /**
     * Kept by onCameraChange as the zoom times 1.2857143, clamped to 10..18.
     */
    int endLineTextSize = 15;

    // 存储每一架飞机的当前结束点信息
    Map<String, EndMarker> userPlaneEndMarkerMap = new HashMap<String, EndMarker>();

    PopupWindow menuPopuWindow;
    View menuView;

    /**
     * Set by startTimeService and cleared by stopTimeService.
     */
    boolean serviceIsRuning = false;

    private MapView mapView;

    private MapDraw mapDraw;

    public AMap aMap;

    private CustomDialog exitDialog;

    CustomDialog endDialog;

    /**
     * Mirrors the ActivityVisiableEvent that onResume and onStop post.
     */
    boolean isVisiable = true;

    /**
     * Plane id taken from the title of the end marker last clicked. The delete dialog built in
     * initEndDialog acts on it.
     */
    private String endPalneId = "";

    /**
     * userConfig holds the active display and filter settings; filterMarker and
     * isPlaneSuitAltitude read it. Each UserConfig event moves the previous value into
     * oldUserConfig and stores a copy of the new one.
     */
    private UserConfig oldUserConfig,userConfig;


    private DrawDataModel dataModel;

    private INormalSetModel normalSetModel;
    // 最近一次收到的飞机数据
    private ArrayList<AircraftInfo.Aircraft> airinfos;


    private Marker myGpsmarker;


    /**
     * Names in the same order as airportList. onMarkerClick identifies an airport marker by
     * finding its title here.
     */
    private List<String> airportNames = new ArrayList<String>();

    /**
     * Set by the pool task in initAirport once every airport marker is added. The airport switch
     * refuses to open while it is false.
     */
    private boolean isAirportLoadFinish = false;

    /**
     * Last airspace list delivered to initAirspace.
     */
    private List<AirspaceBean.AirspaceDataBean> airspaceDataBeans = new ArrayList<AirspaceBean.AirspaceDataBean>();

    /**
     * Shapes drawn for the airspaces; initAirspace removes and rebuilds them. updateLayerState
     * toggles their visibility, and updateAirspaceState toggles their labels.
     */
    private List<DrawShape> airspaceDrawShapes = new ArrayList<DrawShape>();



    private boolean isAirspaceLoadFinish = false;


    /**
     * allAircrafts, allAircraftIds and allPlaneMarkerList form one table by index. Each add
     * appends to all three, clearPlane removes the same index from all three, and filterMarker,
     * updateMarkerScale and clearPlane walk them in step.
     */
    private List<AircraftInfo.Aircraft> allAircrafts = new ArrayList<AircraftInfo.Aircraft>();

    private List<String> allAircraftIds = new ArrayList<String>();

    private List<Marker> allPlaneMarkerList = new ArrayList<Marker>();

    private Observable<Long> timeObservable = null;

    /**
     * Ten-second tick from startRxInterval that drives clearPlane. stopTimer cancels it.
     */
    private Subscription timer = null;


    // 正在绘制飞机航线中的飞机id

    private BlockingQueue<String> drawPlaneIdBlockingQueue = new LinkedBlockingDeque<String>();

    /**
     * Fed by addFilePathToQueue and drained by drawWeatherThread. updateWeatherState(false) clears
     * it so that queued frames are not drawn after weather is switched off.
     */
    private BlockingQueue<String> drawWeatherBlockingQueue = new LinkedBlockingDeque<String>();

    /**
     * Loops on take() of drawPlaneIdBlockingQueue until mQuit is set and the thread is
     * interrupted.
     */
    private Thread drawPlaneLineThread;

    /**
     * Shared stop flag for both worker threads. It is set before each interrupt, so their
     * InterruptedException handlers leave the loop instead of waiting again.
     */
    private boolean mQuit = false;

    private Thread drawWeatherThread;


    /**
     * Weather frame player. While it is visible, the menu and legend popups open higher so they
     * sit above it.
     */
    private ProgressView progressView = null;

    /**
     * Created by initGroundOverlay for the first frame; later frames only swap its image.
     */
    private GroundOverlay weatherOverlay = null;


    /**
     * Shown while weather frames are requested. While it or weatherLoadErrDialog is showing, the
     * back key does nothing.
     */
    private LoadingDialog weatherLoadingDialog = null;

    private InfoDialog weatherLoadErrDialog = null;


    /**
     * Crosshair view. getSelectEndLatLng converts its screen position into the end point of an end
     * line.
     */
    private View selectEndPointView = null;

    /**
     * Track line of the selected plane, or null when none is shown. drawPlaneLine appends one
     * point to an existing line and builds a full line only when this is null.
     */
    volatile Polyline planePolyline;

    protected Polyline polyline;


    private final int FLY_LINE_WIDTH = FlyMapConfig.FLY_LINE_WIDTH;

    /**
     * True while track-touch mode is on (doTouch). Map taps then look up a recorded position, the
     * timer does not re-show the buttons, and the back key is ignored.
     */
    private boolean isInTouch = false;

    private MInfoWindowAdapter infoWindowAdapter;

    /**
     * Last PlaneInfo.Plane passed to realChangePlaneInfo. Position updates that pass no plane keep
     * showing its display name.
     */
    private PlaneInfo.Plane currentPlane;

    int i = 0;

    FollowPlaneModel followPlaneModel = new FollowPlaneModel();
    /**
     * Pending track-line work. unSubscribe cancels it before each redraw so that two results
     * cannot both reach planePolyline.
     */
    private Subscription drawPlaneLineSub;

    /**
     * Names of the planes the current user follows, loaded from FollowPlaneModel in
     * initUserFollePlanes.
     */
    private List<String> userFollowPlanes = new ArrayList<String>();



    /**
     * Airspace layer switch state; it starts off, matching btn_switch_layer in initPopuWindow.
     */
    private boolean isLayerOn = false;

    private boolean isRouteOn = true;

    private boolean isUserDrawOn = true;

    private View center_include;

    private MainAnimHelper animHelper;
    /**
     * Empty string means no plane is selected. checkHasClickAircraft needs both this and
     * clickedAircraft to be set.
     */
    private String clickedPlaneId = "";
    private AircraftInfo.Aircraft clickedAircraft = null;
    /**
     * Marker of the selected plane or airport. restoredClickMarker hides its info window and
     * clears it, so icon restoring has to happen before restoredClickInfo.
     */
    private Marker clickedMarker = null;

    private AirportBean.AirportDataBean clickedAirport = null;



    /**
     * Right drawer component found by id in initView. It receives the user plane list, aircraft
     * updates and unit changes.
     */
    AircraftListActivity aircraftListActivity;

    /**
     * Names in the same order as userPlanes, rebuilt by initUserPlane. updateUserPlaneInfo and
     * restoredPlaneState find a plane's entry by the position of its id here.
     */
    private List<String> userPlaneIds = new ArrayList<String>();

    private List<PlaneInfo.Plane> userPlanes = new ArrayList<PlaneInfo.Plane>();

    /**
     * Chooses the small (_min) plane and civil icons. onCameraChangeFinish flips it when the zoom
     * crosses 8.
     */
    private boolean isMarkerScaleSmall = true;

    /**
     * Zoom of the last finished camera move, starting at 10. It also decides whether a newly drawn
     * shape shows its label: at 8 or below the label is hidden.
     */
    private float tempZoomScale = 10;

    /**
     * Drawn user shapes keyed by the drawDataId as a string. drawDataMap below holds the matching
     * DrawData under the same keys.
     */
    private Map<String, DrawShape> shapMap = new HashMap<String, DrawShape>();
    Map<String, DrawData> drawDataMap = new HashMap<String, DrawData>();


    Bitmap mBitmap = null;

    /**
     * Created in onCreateActivity before any method that sends requests. Its results come back
     * through the IMainView callbacks in this class.
     */
    private IMainAcitivityPresenter mainPresenter;

    /**
     * Registered for connectivity changes in registerNetReciver and unregistered in
     * onDestroyActivity.
     */
    private NetBroadcastReceiver netReceiver;

    /**
     * Order matters here. setContentView comes before initView, which finds the views;
     * initLocalData comes before initData, which needs normalSetModel; initPopuWindow comes before
     * initMenuCheckLisener, which attaches to its switches; setUpMap comes before initExtraDatas,
     * which draws through mapDraw. initSearchLisener only registers callbacks; the list and views
     * those callbacks use are created later by initSearchPopWindow, before any callback can run.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        showQuestionnaire();
        // 设置离线地图缓存目录
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        // MapsInitializer.sdcardDir is assigned just above, before this call inflates the MapView.
        setContentView(R.layout.activity_main);
        // 初始化变量
        initView();
        // 创建地图
        mapView.onCreate(savedInstanceState);
        // 初始化存储对象
        PlaneMemoryCache.init(this);
        // 初始化主界面逻辑对象


        mainPresenter=new MainActivityPresenter(this);
        // 初始化绘制航线线程
        initDrawPlaneLineThread();
        // 初始化天气线程
        initDrawWeatherThread();
        // 启动定时间间隔
        startRxInterval();
        // 注册EventBus

        EventBus.getDefault().register(this);
        // 初始化左侧菜单的Fragment
        initLeftMenu();
        // 初始化本地数据
        initLocalData();
        // 初始化监听
        initLisener();
        // 初始化搜索栏点击监听
        initSearchLisener();
        // 初始化地图相关变量
        setUpMap();
        // 初始化Dialog
        initEndDialog();
        // 初始化主界面右上角菜单
        initPopuWindow();
        // 初始化右上角菜单栏的Checkable的监听
        initMenuCheckLisener();
        // 初始化右上角搜索界面相关
        initSearchPopWindow();
        // 获取数据
        initData();
        // 初始化额外的数据
        initExtraDatas();

        // Keeps the screen awake while this screen lives; onDestroyActivity releases the lock.
        WakeLockUtil.acquireWakeLock(this);
        iniAnimHelper();
        registerNetReciver();
        checkVersion();

    }

    /**
     * Shown on every creation of the screen. The confirm button opens a web page through an
     * ACTION_VIEW intent and then dismisses the dialog.
     */
    private void showQuestionnaire() {
        final QuestionnaireDialog questionnaireDialog=new QuestionnaireDialog(this, R.style.MyDialog);
        questionnaireDialog.show();
        questionnaireDialog.setListener(new QuestionnaireDialog.OnQuestionDialogClickListener() {
            @Override
            public void onOKClick() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://www.wjx.cn/jq/19376482.aspx");
                intent.setData(content_url);
                startActivity(intent);
                questionnaireDialog.dismiss();
            }
        });
    }

    /**
     * init must come before checkVersion; onDestroyActivity calls VersionUtils.relese.
     */
    private void checkVersion() {
        VersionUtils.init(this);
        VersionUtils.checkVersion();
    }


    /**
     * Registered in code for CONNECTIVITY_ACTION, so the receiver only lives as long as this
     * screen.
     */
    private void registerNetReciver() {
        netReceiver = new NetBroadcastReceiver();
        // 注册一个监听connectivity系统设置更改的广播
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, intentFilter);



    }

    /**
     * Guarded because registerNetReciver may not have run.
     */
    private void unRegisterNetReciver() {
        if(netReceiver!=null){
            this.unregisterReceiver(netReceiver);
        }
    }

    /**
     * Needs the title and both detail layouts from initView. openPlaneInfo, openAirportInfo and
     * the title methods all animate through it.
     */
    private void iniAnimHelper() {
        animHelper = new MainAnimHelper(mainTitle, airportDetailInfoLayout, userDeatailInfoLayout);
    }

    /**
     * 初始化左侧菜单的Fragment
     */
    private void initLeftMenu() {
        // Sizes the left drawer to the full display width and height in pixels, taken from the
        // display metrics.
        View leftMenu = findViewById(R.id.id_left_menu);
        ViewGroup.LayoutParams lp = leftMenu.getLayoutParams();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        lp.width = metric.widthPixels;
        lp.height = metric.heightPixels;
        leftMenu.setLayoutParams(lp);
    }

    /**
     * 初始化搜索栏点击监听
     */
    private void initSearchLisener() {

        // Gaining focus opens the result panel and hides the map buttons. Losing focus closes the
        // keyboard and clears the text, which runs onTextChanged once more with empty input.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchLayout.setVisibility(View.VISIBLE);
                    cancle.setVisibility(View.VISIBLE);
                    iv_location.setVisibility(View.GONE);
                    legendIv.setVisibility(View.GONE);
                    iv_setmenu.setVisibility(View.GONE);
                    AnimUtils.searchEditAnimalShow(MainActivity.this, et_search, cancle);
                    AnimUtils.showResultAnim(MainActivity.this, searchLayout);
                } else {

                    closeInputWindow();
                    et_search.setText("");
                    searchLayout.setVisibility(View.GONE);
                    cancle.setVisibility(View.GONE);
                    iv_location.setVisibility(View.VISIBLE);
                    legendIv.setVisibility(View.VISIBLE);
                    iv_setmenu.setVisibility(View.VISIBLE);


                    AnimUtils.searchEditAnimalHidden(MainActivity.this, et_search, cancle);

                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchList is the same list object the adapter holds, so it is refilled in place
                // and the adapter is only told to refresh.
                searchList.clear();

                // Both the query and the candidates are upper-cased, so matching is a
                // case-insensitive substring test. For example, "ab" matches a name containing
                // "Ab".
                @SuppressLint("DefaultLocale") CharSequence temp = s.toString().toUpperCase();


                // Empty input skips the search and shows the no-result text.
                if (temp.length() > 0
                        && (airportList != null
                        && airportNames != null
                        && allAircraftIds != null
                        && allAircrafts != null)) {
                    // Airport names come first. The size check guards an index that airportList
                    // may not have if the two lists have drifted apart.
                    for (int i = 0; i < airportNames.size(); i++) {
                        Log.v("text", airportNames.get(i).toUpperCase());
                        if (airportNames.get(i).toUpperCase().contains(temp) && airportList.size() > i) {
                            AirportBean.AirportDataBean airportDataBean = airportList.get(i);
                            searchList.add(airportDataBean);
                        }
                    }
                    // Matching plane ids follow. Each match is wrapped in an AirportDataBean whose
                    // loc is [longitude, latitude], the same order airports use, so the item click
                    // handles both kinds alike.
                    for (int i = 0; i < allAircraftIds.size(); i++) {
                        if (allAircraftIds.get(i).toUpperCase().contains(temp)) {
                            AircraftInfo.Aircraft aircraft = allAircrafts.get(i);
                            // This assigns the airportDataBean field; a new object is made for
                            // each matched plane.
                            airportDataBean = new AirportBean.AirportDataBean();
                            List<Double> loc = new ArrayList<Double>();
                            loc.add(Double.parseDouble(aircraft.getLongitude()));
                            loc.add(Double.parseDouble(aircraft.getLatitude()));
                            airportDataBean.setLoc(loc);
                            airportDataBean.setName(aircraft.ID);
                            searchList.add(airportDataBean);
                        }

                    }

                    if (searchList.size() > 0) {
                        searchLv.setVisibility(View.VISIBLE);
                        noResult.setVisibility(View.GONE);
                    } else {
                        searchLv.setVisibility(View.GONE);
                        noResult.setVisibility(View.VISIBLE);
                    }
                    searchAdapter.setList(searchList);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    searchLv.setVisibility(View.GONE);
                    noResult.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Blocks on take() until a frame path arrives and then swaps the overlay image on this thread.
     * An interrupt while mQuit is false is ignored; once mQuit is true the loop ends.
     */
    private void initDrawWeatherThread() {
        drawWeatherThread = new Thread() {
            @Override
            public void run() {
                while (!mQuit) {
                    try {
                        String filePath = drawWeatherBlockingQueue.take();
                        updateGroundOverlay(filePath);
                    } catch (InterruptedException e) {
                        if (!mQuit) {
                            continue;
                        }
                        Log.v("test", "drawWeatherThread__bye");
                        break;
                    }
                }

            }
        };
        drawWeatherThread.start();

    }

    /**
     * 初始化右上角菜单栏的Checkable的监听
     */
    private void initMenuCheckLisener() {
        // Each switch reads its new state after the tap and applies it. The route, layer and
        // user-draw switches also store that state in their fields.
        btnswitch_weather.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isCheck = btnswitch_weather.isOpened();
                updateWeatherState(isCheck);
            }
        });
        btn_switch_userdraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isUserDrawOn = btn_switch_userdraw.isOpened();
                updateUserDrawState(isUserDrawOn);
            }
        });
        btn_switch_layer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLayerOn = btn_switch_layer.isOpened();
                updateLayerState(isLayerOn);
            }
        });
        btnswitch_routeline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isRouteOn = btnswitch_routeline.isOpened();
                updateRouteState(isRouteOn);
            }
        });
        btnswitch_airport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = btnswitch_airport.isOpened();
                // Opening the switch is refused, and the switch is turned back off, while the pool
                // task in initAirport has not finished building markers.
                if (isCheck) {
                    if (airPortMarks != null) {
                        if (!isAirportLoadFinish) {
                            btnswitch_airport.setOpened(false);
                            ToastUtils.showInfoToast(MainActivity.this, "机场数据尚未加载完成，稍后再试！");
                            return;
                        }
                        Log.v("OnChanged", airPortMarks.size() + "个0");
                        // Visibility is set on the pool, one task per marker. airPortMarks is a
                        // copy-on-write list, so this loop reads a fixed snapshot.
                        for (final Marker marker : airPortMarks) {

                            pool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    marker.setVisible(true);

                                }
                            });
                            String version = AMap.getVersion();
                            Log.v("OnChanged","地图版本："+version);

                        }

                    }
                } else {
                    if (airPortMarks != null) {
                        Log.v("OnChanged", airPortMarks.size() + "个1");
                        // Clears an airport selection before its marker is hidden.
                        hiddenAirport();
                        for (final Marker marker : airPortMarks) {
                            pool.execute(new Runnable() {
                                @Override
                                public void run() {

                                    marker.setVisible(false);

                                }
                            });
                        }

                    }
                }
            }
        });
    }

    /**
     * 初始化本地数据
     */
    private void initLocalData() {
        // normalSetModel is needed by getUserConfig and onResume. inputManager is taken from the
        // search field's context and used by closeInputWindow.
        normalSetModel = new NormalSetModel();
        Constant.USERNAME = UserLocalConfigUtils.getUserName();
        inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * The back key is always consumed. It does nothing in touch mode, while the end-point
     * crosshair is open, or while a weather dialog shows. With nothing open it asks to exit;
     * otherwise it closes the drawers, panels and selection. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isInTouch &&

                    center_include.getVisibility() != View.VISIBLE &&
                    (weatherLoadingDialog == null || !weatherLoadingDialog.isShowing()) &&
                    (weatherLoadErrDialog == null || !weatherLoadErrDialog.isShowing())) {
                if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT) && !mDrawerLayout.isDrawerOpen(Gravity.RIGHT) &&
                        !(userDeatailInfoLayout.getVisibility() == View.VISIBLE) && !(airportDetailInfoLayout.getVisibility() == View.VISIBLE)) {
                    showExitDialog();
                } else {
                    // As clickBack: plane icons get back the label style the settings choose.
                    DIANJI = 2;
                    update(airinfos);
                    mDrawerLayout.closeDrawers();
                    closeUserPlaneInfo();
                    openTitleView();
                    closeAirportInfo();
                    restoredPlaneState();
                    restoredAirportState();
                    hidePlaneLine();
                    restoredClickInfo();

                }
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;

    }

    /**
     * Built once and kept. Its confirm button finishes every activity through AppManager. The
     * builder is the shared ibuilder field, which initEndDialog used before; endDialog was already
     * created from it by then.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            ibuilder = new CustomDialog.Builder(this);
            ibuilder.setTitle(R.string.prompt);
            ibuilder.setMessage(R.string.exit_app);
            ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppManager.getAppManager().finishAllActivity();

                }
            });

            ibuilder.setNegativeButton(R.string.cancel, null);
            exitDialog = ibuilder.create();
        }
        exitDialog.show();
    }

    /**
     * Same loop as drawWeatherThread: it waits on take() and stops only when interrupted after
     * mQuit is set.
     */
    private void initDrawPlaneLineThread() {
        drawPlaneLineThread = new Thread() {
            @Override
            public void run() {
                while (!mQuit) {
                    try {
                        String planeid = drawPlaneIdBlockingQueue.take();
                        drawPlaneLine(planeid);
                        Log.v("test", "drawPlaneLineThread__Running");
                    } catch (InterruptedException e) {
                        if (!mQuit) {
                            continue;
                        }
                        Log.v("test", "drawPlaneLineThread__bye");
                        break;
                    }
                }

            }

        };
        drawPlaneLineThread.start();

    }

    /**
     * Draws straight away on the caller's thread through drawPlaneLine; the heavy reading inside
     * drawPlaneLine runs on the io scheduler.
     */
    public void addPlaneIdToQueue(String planeId) {
        drawPlaneLine(planeId);
    }

    /**
     * The queue is an unbounded LinkedBlockingDeque, so add does not block or fail for lack of
     * space.
     */
    public void addFilePathToQueue(String filePath) {
        drawWeatherBlockingQueue.add(filePath);

    }

    /**
     * Needs the views from initView and the weather dialog created there. geocoderSearch is
     * created here with this activity as listener.
     */
    private void initLisener() {
        backBtn.setOnClickListener(this);
        switchStyleBtn.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        progressView.setUpdateLisener(this);
        weatherLoadErrDialog.setInfoDialogClickConfirmLisener(this);
        iv_location.setOnClickListener(this);
        iv_setmenu.setOnClickListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        airportDetailBtn.setOnClickListener(this);
        airportDetailLayout.setAnamationStateLisener(this);
        touchCancelBtn.setOnClickListener(this);
        touchDoneBtn.setOnClickListener(this);
    }

    /**
     * Followed planes and stored drawings come from local storage, so they load even without a
     * network.
     */
    public void initExtraDatas() {
        initUserFollePlanes();
        initDrawContent();
        initAnim();
    }

    private void initAnim() {

        // The detail button slides 270 px down once the layout has finished expanding
        // (onExpandFinish) and back up on collapse, each over 300 ms.
        expandTranslationAnimator = ObjectAnimator.ofFloat(airportDetailBtn, "translationY", 0, 270);
        collapTranslationAnimator = ObjectAnimator.ofFloat(airportDetailBtn, "translationY", 270, 0);
        expandTranslationAnimator.setDuration(300);
        collapTranslationAnimator.setDuration(300);


    }

    private void getAirBlank() {
        // The result arrives in initAirspace.
        mainPresenter.getAirspace();
    }


    /**
     * Marks the service as running for stopTimeService.
     */
    private void startTimeService() {
        timeService = new Intent(this, TimeService.class);
        startService(timeService);
        serviceIsRuning = true;
    }

    private void startPushService() {
        // A new Intent each time. It is called after every successful loginMain and every
        // initrealTimeAircraft.
        pushService = new Intent(this, PushService.class);
        startService(pushService);

    }



    public void startRxInterval() {
        // The ticks are generated on the io scheduler but delivered on the main thread, so
        // clearPlane can touch markers and views. The error handler only logs, and the timer is
        // cancelled in stopTimer.
        timeObservable = Observable.interval(10, TimeUnit.SECONDS);
        timer = timeObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                Log.v("clearPlane", "开始清除...");
                clearPlane();
                Log.v("clearPlane", "清除完毕...");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.v("clearPlane", "清除出错：" + throwable.toString());
            }
        });
    }


    private void clearPlane() {
        // Walks from the end so that removing index i leaves the indexes still to visit unchanged.
        // Civil planes past the age limit are removed from all three lists and the position cache;
        // user planes turn grey instead. Example with 360: at age 400 a civil plane is removed, a
        // Device "5" plane stays (400 is not over 720), and other user planes turn grey.
        int i;
        for (i = allAircrafts.size() - 1; i >= 0; i--) {
            AircraftInfo.Aircraft tempAircraft = allAircrafts.get(i);
            if (DateUtils.getTimeChange(tempAircraft.getTimestamp()) > TIME_INTERVAL) {
                if (tempAircraft.Device.equals("1")) {
                    Log.v("clearPlane", "删除：" + tempAircraft.getID());
                    // A removed plane that is selected has its track line, selection and detail
                    // panel closed first.
                    if (clickedPlaneId.equals(tempAircraft.getID())) {
                        hidePlaneLine();
                        restoredClickInfo();
                        closeUserPlaneInfo();
                        openTitleView();
                    }
                    // The marker is removed from the map before its list entry, at the same index
                    // in all three lists.
                    allPlaneMarkerList.get(i).remove();
                    allPlaneMarkerList.remove(i);
                    allAircraftIds.remove(i);
                    allAircrafts.remove(i);
                    PlaneMemoryCache.removePlanePosition(tempAircraft.getID());

                } else {
                    if (tempAircraft.Device.equals("5")) {
                        if (DateUtils.getTimeChange(tempAircraft.getTimestamp()) > TIME_INTERVAL * 2) {
                            changePlaneMarkToGray(i, tempAircraft);
                        }
                    } else {
                        changePlaneMarkToGray(i, tempAircraft);
                    }
                }
            } else {
                // A fresh, selected user plane gets the end-line and touch buttons back, unless
                // touch mode, the crosshair or the touch-cancel button is showing.
                if (!isInTouch && checkAirctaftIsUserPlane(tempAircraft) && checkAircraftIsCurrent(tempAircraft) && center_include.getVisibility() == View.GONE && touchCancelBtn.getVisibility() == View.GONE) {
                    locationBtn.setVisibility(View.VISIBLE);
                    touchDoneBtn.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 将飞机图标转为灰色
     *
     * @param i
     * @param tempAircraft
     */
    public void changePlaneMarkToGray(int i, AircraftInfo.Aircraft tempAircraft) {
        // Icon types: 3 or 4 for plane type 0 and 7 or 8 otherwise, where 4 and 8 are the selected
        // forms. If this plane is selected, the crosshair and touch mode are closed and the
        // end-line and touch buttons hidden, because openPlaneInfo offers neither for grey planes.
        int type = PlaneMemoryCache.getPlaneTypeById(tempAircraft.getID());
        Marker marker = allPlaneMarkerList.get(i);
        if (clickedAircraft != null && clickedAircraft.getID().equals(tempAircraft.getID())) {
            if (center_include.getVisibility() == View.VISIBLE) {
                hideSelectMenu();
            }
            if (cancelBtn.getVisibility() == View.VISIBLE) {
                cancelTouch();
                removeTouchMarker();
            }
            touchDoneBtn.setVisibility(View.GONE);
            locationBtn.setVisibility(View.GONE);

            if (type == 0) {
                marker.setIcon(getPlaneDescripter(4, tempAircraft.getID()));
            } else {
                marker.setIcon(getPlaneDescripter(8, tempAircraft.getID()));
            }
        } else {
            if (type == 0) {
                marker.setIcon(getPlaneDescripter(3, tempAircraft.getID()));
            } else {
                marker.setIcon(getPlaneDescripter(7, tempAircraft.getID()));
            }

        }
        // The flag stays on this object; restoredUserPlaneState, changeUserPlaneToClick and
        // updateMarkerScale read it to keep choosing grey icons.
        allAircrafts.get(i).setGray(true);
    }

    @Override
    protected void onStop() {
        // The event tells other components this screen is hidden; onResume posts the opposite.
        super.onStop();
        EventBus.getDefault().post(new ActivityVisiableEvent(false));
        isVisiable = false;
    }


    public void stopTimeService() {
        // The flag is cleared before stopService.
        serviceIsRuning = false;
        stopService(timeService);
    }

    public void stopPushService() {
        // Guarded because the push service starts only after a login or the first real-time load.
        if (pushService != null) {
            stopService(pushService);
        }

    }

    /**
     * 初始化数据
     */

    public void initData() {
        // User settings are always loaded. Network requests are sent only when online; otherwise
        // they run after a reconnect, through checkAndLogin and loginMain, which call this method
        // again.
        getUserConfig();
        if (NetWorkUtils.checkNetWork()) {
            getUserPlaneOverView();
            getAirportFromNet();
            getAirBlank();
            getUserPlaneInfo();
        }
    }

    private void getUserConfig() {
        // Creates and stores a default config on the first run for a user name.
        // UserConfigParameter then formats units from it.
        userConfig = normalSetModel.getCurrentUserConfig(Constant.USERNAME);
        if (userConfig == null) {
            userConfig = UserConfig.getDefaultConfig(Constant.USERNAME);
            normalSetModel.insertUserConfig(userConfig);

        }

        // 设置表示单位的工具类中信息
        UserConfigParameter.setUserConfig(userConfig);
    }

    /**
     * 获取用户数据
     */

    private void getUserPlaneOverView() {

        // The result arrives in initUserPlane, which calls getUserPlaneInfo again with the filled
        // list.
        printLog("获取当前用户的用户飞机概略数据----start");
        mainPresenter.getUserPlaneOverView();

    }

    public void getUserPlaneInfo() {
        // Runs from initData with whatever userPlanes holds at that moment, possibly empty, and
        // again from initUserPlane. Each call also requests real-time aircraft, which arrive in
        // initrealTimeAircraft.
        aircraftListActivity.setPlaneInfo(userPlanes);
        MemoryCache.savePlaneNumber(userPlanes);
        mainPresenter.getAircraftRealTime();

    }

    @SuppressLint("InlinedApi")
    private void initView() {
        // aMap comes from the view at once. The MapView itself is only started by
        // mapView.onCreate, which onCreateActivity calls after this method.
        mapView = (MapView) findViewById(R.id.main_mapview_3d);
        aMap = mapView.getMap();
        mainTitle = findViewById(R.id.main_title);
        selectEndPointView = findViewById(R.id.center_point);
        weatherLoadErrDialog = new InfoDialog(this);
        weatherLoadErrDialog.setContent("气象数据异常,请稍后重试");
        weatherLoadingDialog = new LoadingDialog(this);
        progressView = (ProgressView) findViewById(R.id.progressView);
        planeNameTv = (TextView) findViewById(R.id.plan_name_tv);
        planeTypeTv = (TextView) findViewById(R.id.plane_type_tv);
        longitudeTv = (TextView) findViewById(R.id.longitude_tv);

        tvTimeInfowin = (TextView) findViewById(R.id.tv_time_infowin);


        latitudeTv = (TextView) findViewById(R.id.latitude_tv);
        altitudeTv = (TextView) findViewById(R.id.altitude_tv);
        speedTv = (TextView) findViewById(R.id.speed_tv);
        courseTv = (TextView) findViewById(R.id.course_tv);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        planeDatasourceTv = (TextView) findViewById(R.id.plane_datasource_tv);
        airportNameTv = (TextView) findViewById(R.id.airport_name_tv);
        airportLonTv = (TextView) findViewById(R.id.airport_longitude_tv);
        airportLaTv = (TextView) findViewById(R.id.airport_latitude_tv);
        airportHeightTv = (TextView) findViewById(R.id.airport_height_tv);
        airportAltitudeTv = (TextView) findViewById(R.id.airport_altitude_tv);
        airportTypeTv = (TextView) findViewById(R.id.airport_type_tv);
        airportDetailInfoLayout = (RelativeLayout) findViewById(R.id.airport_detail_window);

        airportAreaTv = (TextView) findViewById(R.id.airport_area_tv);
        airportCallSignTv = (TextView) findViewById(R.id.airport_call_sign_tv);
        airportZoneLevelTv = (TextView) findViewById(R.id.airport_zone_level_tv);
        airportFrequencyTv = (TextView) findViewById(R.id.airport_frequency_tv);
        airportPhoneTv = (TextView) findViewById(R.id.airport_phone_tv);

        airportDetailBtn = (Button) findViewById(R.id.airport_detail_btn);
        airportDetailLayout = (CollapsableLinearLayout) findViewById(R.id.airport_detail_layout);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        switchStyleBtn = (ImageView) findViewById(R.id.switch_style_btn);
        locationBtn = (ImageView) findViewById(R.id.location_btn);
        touchCancelBtn = (ImageView) findViewById(R.id.cancel_touch_btn);
        touchDoneBtn = (ImageView) findViewById(R.id.do_touch_btn);
        confirmBtn = (Button) findViewById(R.id.tv_posconfirm);
        cancelBtn = (Button) findViewById(R.id.tv_poscancle);
        main = findViewById(R.id.main);
        aircraftListActivity = (AircraftListActivity) getSupportFragmentManager().findFragmentById(R.id.id_right_menu);
        menuLeftFragment = (MenuLeftFragment) getSupportFragmentManager().findFragmentById(R.id.id_left_menu);
        center_include = findViewById(R.id.center_include);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);


        et_search = (SearchEditText) findViewById(R.id.et_search);
        cancle = (TextView) findViewById(R.id.et_search_cancle);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_setmenu = (ImageView) findViewById(R.id.iv_setmenu);
        userDeatailInfoLayout = (RelativeLayout) findViewById(R.id.detail_window);
        center_include = findViewById(R.id.center_include);
        center_include.setVisibility(View.GONE);
        legendIv = (ImageView) findViewById(R.id.iv_legend);
        legendIv.setOnClickListener(this);
        // Restores the label style flag before any plane icon is rendered.
        getsp();

    }

    private void getsp() {
        // Reads 0 when nothing has been saved yet, which selects the plain title style in
        // convertXmlToBitmap.
        flags = getSharedPreferences("FLAG", Context.MODE_PRIVATE).getInt("flag", 0);
    }

    /**
     * 将自定义的view变成一个bitmap，底部留出30px与Infowindow适配
     */
    public static Bitmap convertViewToBitmap(View v) {
        // The view is measured with UNSPECIFIED specs, so it takes its own wrap size, and it is
        // laid out at that size starting 30 px down. The returned bitmap is the view's drawing
        // cache; callers pass a freshly inflated view each time.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int bottomPadding = 30;
        //测量使得view指定大小
        v.measure(w, h);
        //调用外部View的layout，来使得VIEW的大小即为想要的大小
        v.layout(0, bottomPadding, v.getMeasuredWidth(), v.getMeasuredHeight() + bottomPadding);
        //启用DrawingCache并创建位图
        v.buildDrawingCache();
        return v.getDrawingCache();
    }


    /**
     * 初始化用户关注的飞机
     */
    private void initUserFollePlanes() {
        // Cleared first, so calling it again does not duplicate names.
        userFollowPlanes.clear();
        List<FollowPlane> followPlanes = followPlaneModel.getFollowPlaneByUserName(Constant.USERNAME);
        for (int i = 0; i < followPlanes.size(); i++) {
            userFollowPlanes.add(followPlanes.get(i).getPlaneName());
        }
    }

    /**
     * 初始化地图相关变量
     */
    private void setUpMap() {
        // Zoom controls, rotation and tilt are turned off, and zoom is capped at 20. The location
        // options ask for a fix every 5000 ms, but onLocationChanged stops the client after the
        // first result, so each tap on iv_location yields one fix.
        infoWindowAdapter = new MInfoWindowAdapter(this);
        mapDraw = new MapDraw(this, aMap);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setOnCameraChangeListener(this);
        aMap.setMaxZoomLevel(20);


        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(true);
        locationOption.setInterval(5000);
        locationOption.setOnceLocation(false);
        locationOption.setNeedAddress(true);

        locationClient.setLocationOption(locationOption);
    }

    /**
     * recreate tears down the screen through onDestroyActivity and builds it again through
     * onCreateActivity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A sign-in reaches the running screen (singleTask): the teardown stops the push and a new
        // onCreate loads the signed-in user's data and starts it again.
        recreate();

    }

    /**
     * The user name and default config are re-read in case another screen changed them.
     * altitude_tv and speed_tv point into the marker layout most recently inflated by
     * convertXmlToBitmap, so they stay null until a plane icon has been rendered.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        Constant.USERNAME = UserLocalConfigUtils.getUserName();
        normalSetModel.initDefaultConfig();
        isVisiable = true;
        EventBus.getDefault().post(new ActivityVisiableEvent(true));
        super.onResume();
        boolean gaodu = SpUtils.getBoolean(this, NormalSetActivity.KEY_GAODU, false);
        boolean sudu = SpUtils.getBoolean(this, NormalSetActivity.KEY_SUDU, false);

        if (altitude_tv != null && speed_tv != null) {
            altitude_tv.setVisibility(gaodu ? View.VISIBLE : View.GONE);
            speed_tv.setVisibility(sudu ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void onPause() {
        mapView.onPause();
        WeatherCacheManager.fluchCache();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // AMap keeps its own state in the same bundle.
        mapView.onSaveInstanceState(outState);

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The client is stopped first, so the interval in locationOption never produces a second
        // fix. The button is re-enabled whether or not the fix succeeded.
        locationClient.stopLocation();
        iv_location.setImageResource(R.drawable.location_icon);
        iv_location.setEnabled(true);

        // Error code 0 means success. The marker is created on the first fix and only moved after
        // that. The camera then flies over 1000 ms to zoom 12, tilt 8 and bearing 0.
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {

            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (locationMarker == null) {
                locationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                        .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.location_point)));
            } else {
                locationMarker.setPosition(latLng);
            }
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    latLng, 12, 8, 0)), MainActivity.this);

        } else {
            ToastUtils.showInfoToast(MainActivity.this, "定位失败,请稍后重试!");
        }
    }

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Every animated camera move through here lasts 1000 ms. This activity's onCancel and
        // onFinish callbacks do nothing.
        aMap.animateCamera(update, 1000, callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.airport_detail_btn:
                showOrHiddenAirportMore();
                break;
            case R.id.back_btn:
                clickBack();
                break;
            case R.id.switch_style_btn:
                // The style button toggles between satellite and the normal map, and both paths
                // re-render plane icons.
                int mapType = aMap.getMapType();
                if (mapType == AMap.MAP_TYPE_SATELLITE) {
                    changeToShow2d();
                } else {
                    changeToShow3d();
                }
                break;
            case R.id.tv_poscancle:

                hideSelectMenu();
                break;
            case R.id.tv_posconfirm:

                // After an end line is confirmed, the end-line button is disabled and shows its
                // pressed image. It is enabled again only when the end marker is deleted through
                // endDialog, or through openPlaneInfo when this plane has no visible end marker.
                confirmEndLine();
                hideSelectMenu();
                locationBtn.setEnabled(false);
                locationBtn.setImageResource(R.drawable.tuodong_press);
                Log.v("end", "confirm_btn");
                break;

            case R.id.iv_legend:

                showLegendWindow();
                break;
            case R.id.iv_location:

                // The button stays disabled, with its pressed image, until onLocationChanged
                // reports a result.
                locationClient.startLocation();
                iv_location.setImageResource(R.drawable.location_icon_press);
                iv_location.setEnabled(false);
                break;
            case R.id.iv_setmenu:

                showOrHiddenMenuWindow();

                break;

            case R.id.do_touch_btn:
                doTouch();
                break;
            case R.id.cancel_touch_btn:
                cancelTouch();
                removeTouchMarker();
                break;
            case R.id.location_btn:
                if (center_include.getVisibility() == View.VISIBLE) {
                    hideSelectMenu();
                } else {
                    showSelectMenu();
                }
                break;

            case R.id.show_map2d:
                changeToShow2d();
                break;
            case R.id.show_map3d:
                changeToShow3d();
                break;

            default:
                break;
        }
    }

    /**
     * Clears a plane or airport selection and returns to the title view. The restore calls come
     * before restoredClickInfo because they still need clickedAircraft and clickedMarker, which
     * restoredClickInfo clears.
     */
    private void clickBack() {
        // update applies its icons later on the main thread, so they are drawn with DIANJI already
        // at 2, the label style the settings choose.
        DIANJI = 2;
        update(airinfos);

        closeUserPlaneInfo();
        openTitleView();
        closeAirportInfo();
        hidePlaneLine();

        restoredPlaneState();
        restoredAirportState();
        restoredClickInfo();
    }

    /**
     * Touch mode: map taps now place the touch marker on the selected plane's track
     * (updateTouchMarker). The end-line and back buttons are hidden until cancelTouch.
     */
    private void doTouch() {
        locationBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);
        touchDoneBtn.setVisibility(View.GONE);
        touchCancelBtn.setVisibility(View.VISIBLE);
        isInTouch = true;
    }

    private void cancelTouch() {
        locationBtn.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        touchDoneBtn.setVisibility(View.VISIBLE);
        touchCancelBtn.setVisibility(View.GONE);
        isInTouch = false;
    }

    private void showOrHiddenAirportMore() {
        // Expanding only starts the layout; the button slide, the area text and the collapse icon
        // come later in onExpandFinish.
        if (airportDetailLayout.expanded) {
            hiddenAirportMore();
        } else {
            showAirportMore();
        }
    }

    private void hiddenAirportMore() {
        // The area line is hidden before the layout collapses, and the detail button slides back
        // up.
        airportAreaTv.setVisibility(View.GONE);
        collapTranslationAnimator.start();
        airportDetailBtn.setBackgroundResource(R.drawable.airport_more_selector);
        airportDetailLayout.collapse();
    }


    private void showAirportMore() {
        airportDetailLayout.expand();
    }

    private void showOrHiddenMenuWindow() {
        if (menuPopuWindow.isShowing()) {
            menuPopuWindow.dismiss();
        } else {
            showMenuWindow();

        }

    }

    public void showMenuWindow() {
        // With the weather player visible the popup opens 135 dp from the bottom instead of 75 dp,
        // so it clears the player.
        if (menuPopuWindow != null && !menuPopuWindow.isShowing() && iv_setmenu != null) {
            if (progressView.getVisibility()== View.VISIBLE) {
                menuPopuWindow.showAtLocation(iv_setmenu, Gravity.BOTTOM | Gravity.RIGHT, UnitUtils.Dp2Px(22), UnitUtils.Dp2Px(135));
            } else {
                menuPopuWindow.showAtLocation(iv_setmenu, Gravity.BOTTOM | Gravity.RIGHT, UnitUtils.Dp2Px(22), UnitUtils.Dp2Px(75));
            }
        }

    }

    /**
     * Moves a menu that is already open to the same offsets showMenuWindow uses: true means 75 dp,
     * false means 135 dp. The -1 arguments keep the popup's current size.
     */
    public void updateMenuLocation(boolean isNormal) {
        if (isNormal) {
            if (menuPopuWindow != null) {
                if (menuPopuWindow.isShowing()) {

                    menuPopuWindow.update(UnitUtils.Dp2Px(22), UnitUtils.Dp2Px(75), -1, -1, true);
                }
            }
        } else {
            if (menuPopuWindow != null) {
                if (menuPopuWindow.isShowing()) {

                    menuPopuWindow.update(UnitUtils.Dp2Px(22), UnitUtils.Dp2Px(135), -1, -1, true);
                }
            }
        }
    }

    /**
     * Only forgets the selection. Icons are not restored here, so callers run restoredPlaneState
     * or restoredAirportState first.
     */
    private void restoredClickInfo() {
        clickedPlaneId = "";
        clickedAircraft = null;
        clickedAirport = null;
        restoredClickMarker();
    }

    public void changeToShow2d() {
        // Nothing happens if the map already has this type. Otherwise the menu buttons and style
        // icon are updated and plane icons are re-rendered, because grey icons use white label
        // text only on the satellite map.
        if (aMap.getMapType() != aMap.MAP_TYPE_NORMAL) {
            map2DTB.setTextViewColor(R.color.blue);
            map2DTB.setImageResource(R.drawable.mapselected);

            map3DTB.setTextViewColor(R.color.black);
            map3DTB.setImageResource(R.drawable.map02_nomal);
            aMap.setMapType(aMap.MAP_TYPE_NORMAL);
            switchStyleBtn.setImageResource(R.drawable.mapswitch_1);
            updateMarkerScale();
        }
    }

    public void changeToShow3d() {
        if (aMap.getMapType() != aMap.MAP_TYPE_SATELLITE) {
            map3DTB.setTextViewColor(R.color.blue);

            map3DTB.setImageResource(R.drawable.map02_selected);
            map2DTB.setTextViewColor(R.color.black);
            map2DTB.setImageResource(R.drawable.map01_nomal);
            aMap.setMapType(aMap.MAP_TYPE_SATELLITE);
            switchStyleBtn.setImageResource(R.drawable.mapswitch_2);
            updateMarkerScale();
        }
    }

    /**
     * Opens the crosshair panel for picking an end point; back, end-line and touch buttons are
     * hidden meanwhile.
     */
    public void showSelectMenu() {

        center_include.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.GONE);
        switchStyleBtn.setVisibility(View.VISIBLE);
        locationBtn.setVisibility(View.GONE);
        touchDoneBtn.setVisibility(View.GONE);
    }

    public void hideSelectMenu() {

        center_include.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
        switchStyleBtn.setVisibility(View.VISIBLE);
        locationBtn.setVisibility(View.VISIBLE);
        touchDoneBtn.setVisibility(View.VISIBLE);
    }

    private void confirmEndLine() {
        // Only user planes in userPlaneIds can get an end line. The start is the plane marker's
        // current position, and the end is the map point under the crosshair.
        if (clickedPlaneId != null && userPlaneIds.indexOf(clickedPlaneId) != -1) {
            LatLng endlng = getSelectEndLatLng();
            int aircraftPosition = allAircraftIds.indexOf(clickedPlaneId);
            Marker aircraftMarker = null;
            if (aircraftPosition != -1) {
                aircraftMarker = allPlaneMarkerList.get(aircraftPosition);
            }

            if (endlng != null && aircraftMarker != null && clickedAircraft != null) {
                LatLng startLng = aircraftMarker.getPosition();
                drawUserEndMarker(clickedPlaneId, startLng, endlng, clickedAircraft);
            }

        }

    }

    /**
     * 获取选定的终点的经度坐标
     *
     * @return
     */
    public LatLng getSelectEndLatLng() {
        // The crosshair's screen position, moved up by the status bar height and down 4 px, is
        // turned into map coordinates through the projection. Example: crosshair at (540, 1000)
        // with a 60 px status bar gives point (540, 944).
        int[] location = new int[2];
        selectEndPointView.getLocationOnScreen(location);
        int toolsHeight = AppUtils.getStatusBarHeight(this);
        return aMap.getProjection().fromScreenLocation(new Point(location[0], location[1] - toolsHeight + 4));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Code 0 is success, and only the first address is used.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                myGpsmarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));

            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(regeocodePoint), 15));
                myGpsmarker.setPosition(AMapUtil.convertToLatLng(regeocodePoint));

            }

        }
    }


    public void initPopuWindow() {
        // Initial states: user drawings and route line on; weather, height range, planes, airports
        // and layer off. These match the defaults of isUserDrawOn, isRouteOn and isLayerOn. The
        // background drawable is set together with outside-touchable so that taps outside the
        // popup dismiss it.
        menuView = getLayoutInflater().inflate(R.layout.main_showpopu, null);
        map2DTB = (ImageTextButton) menuView.findViewById(R.id.show_map2d);
        map2DTB.setImageResource(R.drawable.mapselected);
        map2DTB.setTextViewText("平面图");
        map2DTB.setTextViewColor(R.color.blue);


        map3DTB = (ImageTextButton) menuView.findViewById(R.id.show_map3d);
        map3DTB.setImageResource(R.drawable.show_map3dbg);
        map3DTB.setTextViewText("卫星图");
        map3DTB.setTextViewColor(R.color.black);
        btnswitch_plane = (SwitchView) menuView.findViewById(R.id.btnswitch_plane);
        btnswitch_weather = (SwitchView) menuView.findViewById(R.id.btnswitch_weather);
        btnswitch_heightrange = (SwitchView) menuView.findViewById(R.id.btnswitch_heightrange);
        btnswitch_routeline = (SwitchView) menuView.findViewById(R.id.btnswitch_routeline);
        btnswitch_airport = (SwitchView) menuView.findViewById(R.id.btnswitch_airport);
        btn_switch_layer = (SwitchView) menuView.findViewById(R.id.btnswitch_layer);
        btn_switch_userdraw = (SwitchView) menuView.findViewById(R.id.btnswitch_userdraw);
        btn_switch_userdraw.setOpened(true);
        btnswitch_weather.setOpened(false);
        btnswitch_heightrange.setOpened(false);
        btnswitch_plane.setOpened(false);
        btnswitch_airport.setOpened(false);
        btnswitch_routeline.setOpened(true);


        map2DTB.setOnClickListener(this);
        map3DTB.setOnClickListener(this);

        menuPopuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopuWindow.setOutsideTouchable(true);
        menuPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuPopuWindow.setFocusable(true);
        menuPopuWindow.setAnimationStyle(android.R.style.Animation_Toast);

    }

    protected void updateRouteState(boolean isRouteOn2) {
        // Only matters while a plane is selected: on redraws its track, off removes it.
        if (isRouteOn2) {
            if (!"".equals(clickedPlaneId)) {
                addPlaneIdToQueue(clickedPlaneId);
            }
        } else {
            if (!"".equals(clickedPlaneId)) {
                hidePlaneLine();
            }
        }
    }

    protected void updateLayerState(boolean isLayerOn2) {
        // Shows or hides every airspace shape; null entries are skipped.
        if (airspaceDrawShapes != null && airspaceDrawShapes.size() > 0) {
            for (DrawShape drawShape : airspaceDrawShapes) {
                if (drawShape != null) {
                    drawShape.updateShowState(isLayerOn2);
                }
            }
        }
    }

    /**
     * 初始化机场名称列表
     */
    private void initAirportIds() {
        // An empty or null airportList leaves the old names in place; otherwise the names are
        // rebuilt in list order.
        if (airportList != null && airportList.size() > 0) {
            airportNames.clear();
            for (int i = 0; i < airportList.size(); i++) {
                airportNames.add(airportList.get(i).getName());
            }
        }
    }

    /**
     * 从网络获取机场数据
     */
    private void getAirportFromNet() {
        // The result arrives in initAirport(List).
        printLog("获取机场数据 start");
        mainPresenter.getAirport();
    }


    /**
     * 恢复飞机图标的点击效果（点击前的状态）
     */

    public void restoredPlaneState() {
        // A civil plane gets the normal civil icon (9). A user plane gets its normal or grey icon
        // by level from userPlanes; an id not in userPlaneIds keeps its current icon.
        if (clickedAircraft != null) {
            if (clickedAircraft.getDevice().equals("1")) {
                clickedMarker.setIcon(getPlaneDescripter(9, null));
            } else {
                int userPostion = userPlaneIds.indexOf(clickedPlaneId);
                if (userPostion != -1) {
                    int type = userPlanes.get(userPostion).getLevelNum();
                    restoredUserPlaneState(type);
                }
            }

        }

    }

    /**
     * Level 0 uses 1 (grey 3); any other level uses 5 (grey 7). The grey flag set by
     * changePlaneMarkToGray is kept.
     */
    private void restoredUserPlaneState(int type) {
        if (type == 0) {
            if (clickedAircraft.isGray) {
                clickedMarker.setIcon(getPlaneDescripter(3, clickedPlaneId));
            } else {
                clickedMarker.setIcon(getPlaneDescripter(1, clickedPlaneId));
            }

        } else {
            if (clickedAircraft.isGray) {
                clickedMarker.setIcon(getPlaneDescripter(7, clickedPlaneId));
            } else {
                clickedMarker.setIcon(getPlaneDescripter(5, clickedPlaneId));
            }

        }
    }

    private void restoredAirportState() {
        // Puts the plain airport icon back; it needs an airport selection and its marker.
        if (clickedAirport != null && clickedMarker != null) {
            clickedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ca_airport));
        }

    }


    /**
     * Scratch field that the search fills with one new bean per matched plane.
     */
    private AirportBean.AirportDataBean airportDataBean;
    private List<AirportBean.AirportDataBean> searchList;
    private ListView searchLv;
    PopSearchAdapter searchAdapter;
    private InputMethodManager inputManager;
    RelativeLayout searchLayout;
    TextView noResult;
    private CustomDialog.Builder ibuilder;
    private RelativeLayout ll_popchanged;
    private ImageView iv_setmenu;
    private ImageView iv_location;
    private SearchEditText et_search;
    private View main;

    /**
     * A marker without a title, such as the location or touch marker, is ignored. The method
     * always returns true, so AMap's default marker-click behaviour does not run. update is called
     * before DIANJI becomes 1, but its icons are applied later, so they render with the plain
     * title style.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTitle() == null) {
            return true;
        }
        update(airinfos);
        DIANJI = 1;
        if (marker.getTitle().contains(MakerType.END_MAKER)) {
            // End marker titles carry the plane id after a colon; the id goes to endPalneId for
            // the delete dialog.
            endPalneId = marker.getTitle().split(":")[1];
            endDialog.show();

        } else {
            int markerPostion = allAircraftIds.indexOf(marker.getTitle());
            if (markerPostion != -1) {
                // Clicking the plane that is already selected does nothing. Titles not in
                // allAircraftIds are looked up as airport names; drawing points select nothing.
                if (!marker.getTitle().equals(clickedPlaneId)) {
                    // Undoes the old selection, stores the new plane and draws its track.
                    initClickPlaneInfo(marker);
                    AircraftInfo.Aircraft aircraft = allAircrafts.get(markerPostion);
                    if (checkAirctaftIsUserPlane(aircraft)) {
                        changeUserPlaneToClick(marker.getTitle());
                        updateUserPlaneInfo();
                        updateUserPlaneHistoryPostion();

                    } else {
                        if (checkAircraftIsCivilPlane(aircraft)) {
                            changeCivilPlaneToClick(marker.getTitle());
                            updateCivilPlaneInfo();
                        }
                    }


                }
            } else if (airportNames.indexOf(marker.getTitle()) != -1) {
                clickedAirport(marker);
            }

        }

        return true;
    }

    /**
     * clickedMarker is set after the String overload, because that overload calls
     * restoredClickInfo, which clears it.
     */
    private void initClickPlaneInfo(Marker marker) {
        String planeId = marker.getTitle();
        initClickPlaneInfo(planeId);
        clickedMarker = marker;
    }

    private void initClickPlaneInfo(String planeId) {
        // A different plane that was selected is fully undone first: crosshair, track, icon, touch
        // mode and touch marker. An airport selection is undone too. The plane id must be in
        // allAircraftIds, or the get below fails with index -1.
        if (checkHasClickAircraft() && !clickedPlaneId.equals(planeId)) {
            hideSelectMenu();
            hidePlaneLine();
            restoredPlaneState();
            cancelTouch();
            removeTouchMarker();
        }
        if (clickedAirport != null) {
            restoredAirportState();
            closeAirportInfo();
        }
        restoredClickInfo();
        clickedPlaneId = planeId;
        clickedAircraft = allAircrafts.get(allAircraftIds.indexOf(planeId));


        addPlaneIdToQueue(planeId);
    }

    private void changeUserPlaneToClick(String planeId) {
        // Level 0 uses 2 (grey 4) with the anchor moved to 0.5/0.75. Other levels use 6 (grey 8)
        // and keep their anchor.
        int type = PlaneMemoryCache.getPlaneTypeById(planeId);
        if (type == 0) {
            if (clickedAircraft.isGray) {
                clickedMarker.setIcon(getPlaneDescripter(4, clickedPlaneId));
                clickedMarker.setAnchor(0.5f, 0.75f);
            } else {
                clickedMarker.setIcon(getPlaneDescripter(2, clickedPlaneId));
                clickedMarker.setAnchor(0.5f, 0.75f);

            }

        } else {
            if (clickedAircraft.isGray) {
                clickedMarker.setIcon(getPlaneDescripter(8, clickedPlaneId));

            } else {
                clickedMarker.setIcon(getPlaneDescripter(6, clickedPlaneId));
            }

        }
    }

    private void clickedAirport(Marker marker) {

        // A plane selection is undone completely before the airport is taken.
        if (!TextUtils.isEmpty(clickedPlaneId)) {
            hideSelectMenu();
            hidePlaneLine();
            restoredPlaneState();
            cancelTouch();
            removeTouchMarker();
            closeUserPlaneInfo();
            restoredClickInfo();
        }
        // clickedMarker still refers to the previous airport here, if there was one, so its icon
        // is restored before the field is replaced.
        restoredAirportState();


        clickedMarker = marker;
        clickedAirport = airportList.get(airportNames.indexOf(marker.getTitle()));
        clickedMarker.setIcon(MapIconUtils.getIcon(R.drawable.press_airport));
        changeAirportInfo();
    }


    public void changeAirportInfo() {
        // Opens the airport panel, hides the title and fills the fields from clickedAirport.
        openAirportInfo();
        hiddenTitleView();
        updateAirportInfo();
    }

    private void restoredClickMarker() {
        // Hides any info window, then forgets the marker.
        if (clickedMarker != null) {
            clickedMarker.hideInfoWindow();
            clickedMarker = null;
        }
    }

    private void changeCivilPlaneToClick(String planeId) {
        // Shows the selected civil icon (10); the marker is found by the plane id's position.
        allPlaneMarkerList.get(allAircraftIds.indexOf(planeId)).setIcon(getPlaneDescripter(10, null));
    }

    private void updateUserPlaneInfo() {
        // Only user planes in userPlaneIds are shown here, so a selected civil plane gives
        // position -1 and nothing happens. Each AircraftInfo event also calls this to refresh the
        // panel.
        int position = userPlaneIds.indexOf(clickedPlaneId);
        if (checkHasClickAircraft() && position != -1) {
            openPlaneInfo();
            hiddenTitleView();
            changeUserPlaneInfo(userPlanes.get(position), clickedAircraft);
        }
    }

    private void updateCivilPlaneInfo() {
        // Opens the panel for any selected aircraft with no user-plane lookup; realChangePlaneInfo
        // then leaves the type line empty.
        if (checkHasClickAircraft()) {
            openPlaneInfo();
            hiddenTitleView();
            updateCivilPlaneInfo(clickedAircraft);
        }

    }

    public void updateUserPlaneHistoryPostion() {
        // History is requested once per plane id. The id is marked before the request, and
        // updatePlaneHistoryErr removes the mark so a later click can retry. The result arrives in
        // initHistoryPostion.
        if (!PlaneMemoryCache.isPlaneIdHasGetPostion(clickedPlaneId)) {
            PlaneMemoryCache.addPlaneIdHasHistoryPostion(clickedPlaneId);
            mainPresenter.getAircraftHistoryPostionByPlaneId(clickedPlaneId);
        }
    }

    private void hidePlaneLine() {
        // Removes the line and also cancels any pending draw, so a late result cannot bring the
        // line back.
        Log.v("test", "隐藏飞机航线");
        if (planePolyline != null) {
            planePolyline.remove();
            planePolyline = null;
        }
        unSubscribe();
    }


    public void drawPlaneLine(final String planeId) {
        // With the route switch off nothing is drawn. An existing line gets only the newest cached
        // position appended, read on io and applied on the main thread.
        if (isRouteOn) {
            unSubscribe();
            if (planePolyline != null) {
                drawPlaneLineSub = Observable.just(planeId).map(new Func1<String, LatLng>() {
                    @Override
                    public LatLng call(String planeId) {
                        return PlaneMemoryCache.getLastPlaneLatlng(planeId);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<LatLng>() {
                            @Override
                            public void call(LatLng la) {
                                if (planePolyline != null) {
                                    List<LatLng> list = planePolyline.getPoints();
                                    list.add(la);
                                    planePolyline.setPoints(list);
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.v("draw", "部分更新航线出错：" + throwable.toString());
                            }
                        });
                Log.v("draw", "部分更新航线：" + planeId);
            } else {
                // No line yet: all cached positions are read on io. When the smoothing setting
                // (KEY_MEIHUA) is on, they are replaced by getCatmullRomList's output.
                drawPlaneLineSub = Observable.just(planeId).map(new Func1<String, List<LatLng>>() {
                    @Override
                    public List<LatLng> call(String planeId) {
                        return PlaneMemoryCache.getPlanePositionsLatlng(planeId);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<LatLng>>() {
                            @Override
                            public void onCompleted() {
                                Log.v("draw", "完整更新航线：" + planeId);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.v("draw", "完整更新航线出错：" + throwable.toString());
                            }

                            @Override
                            public void onNext(List<LatLng> list) {
                                if (list != null && list.size() > 0 && aMap != null) {

                                    PolylineOptions options = new PolylineOptions();
                                    options.width(FLY_LINE_WIDTH);
                                    options.color(Color.argb(255, 138, 43, 226));
                                    if (SpUtils.getBoolean(MainActivity.this, NormalSetActivity.KEY_MEIHUA, false)) {
                                        options.addAll(getCatmullRomList(list));
                                    } else {
                                        options.addAll(list);

                                    }
                                    // The old line is removed first, so only one track line
                                    // exists.
                                    hidePlaneLine();
                                    planePolyline = aMap.addPolyline(options);
                                    Log.v("draw", "新建航线");
                                }

                            }
                        });

            }
        }

    }

    /**
     * Only the last 100 segments are smoothed, each into 20 samples at t = 0, 0.05, … 0.95;
     * earlier points are copied as they are. Example: with 150 points, i runs 1..147, i 1..49 copy
     * points 0..48, and i 50..147 add 20 samples each, 1960 in all. Fewer than four points give an
     * empty list.
     */
    private List<LatLng> getCatmullRomList(List<LatLng> list) {
        int size = list.size();
        List<LatLng> romList = new ArrayList<>();

        for (int i = 1; i < size - 2; i++) {
            if (i >= size - 100) {
                for (int j = 0; j < 20; j++) {
                    double t = 0.05 * j;

                    romList.add(quation(
                            list.get(i - 1),
                            list.get(i),
                            list.get(i + 1),
                            list.get(i + 2), t
                    ));
                }
            } else {
                romList.add(list.get(i - 1));
            }
        }

        return romList;
    }

    /**
     * Catmull-Rom spline on latitude and longitude taken as plain numbers. The four weights always
     * sum to 1; t = 0 returns p2 and t = 1 returns p3. At t = 0.5 the weights are -0.0625, 0.5625,
     * 0.5625 and -0.0625.
     */
    public static LatLng quation(LatLng p1, LatLng p2, LatLng p3, LatLng p4, double t) {
        double t2, t3;
        t2 = t * t;
        t3 = t2 * t;

        double b1 = 0.5 * (-t3 + 2 * t2 - t);
        double b2 = 0.5 * (3 * t3 - 5 * t2 + 2);
        double b3 = 0.5 * (-3 * t3 + 4 * t2 + t);
        double b4 = 0.5 * (t3 - t2);

        double x = p1.latitude * b1 + p2.latitude * b2 + p3.latitude * b3 + p4.latitude * b4;
        double y = p1.longitude * b1 + p2.longitude * b2 + p3.longitude * b3 + p4.longitude * b4;
        return new LatLng(x, y);
    }

    private void initAirport() {


        // Runs on the pool. Each airport needs a loc of exactly two values, [longitude, latitude],
        // and a non-null category; others are skipped. Markers are added shown only while the
        // airport switch is on, and titled with the airport name. Any exception leaves
        // isAirportLoadFinish false, which keeps the airport switch off.
        pool.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    if (airportList != null) {
                        for (int i = 0; i < airportList.size(); i++) {
                            if (airportList.get(i) != null && airportList.get(i).getLoc() != null && airportList.get(i).getLoc().size() == 2) {
                                if (airportList.get(i).getCategory() != null) {
                                    Double latitedu = null;
                                    Double longitedu = null;
                                    latitedu = airportList.get(i).getLoc().get(1);
                                    longitedu = airportList.get(i).getLoc().get(0);
                                    LatLng latLng = new LatLng(latitedu, longitedu);
                                    // Raw coordinates are converted by
                                    // MapUtils.mapCoordinateConvert before the marker is placed.
                                    latLng = MapUtils.mapCoordinateConvert(latLng, MainActivity.this);
                                    final MarkerOptions markerOptions = new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).title(airportList.get(i).getName()).visible(btnswitch_airport.isOpened());
                                    // initAirportIcon gives every category the same icon.
                                    initAirportIcon(markerOptions, airportList.get(i).getCategory());
                                    Marker marker = aMap.addMarker(markerOptions);
                                    airPortMarks.add(marker);
                                }
                            }

                        }
                        isAirportLoadFinish = true;
                    }

                } catch (Exception e) {
                    Log.v("ghy", "初始化机场失败！");
                    isAirportLoadFinish = false;
                }
            }
        });

    }

    @Override
    public void onMapClick(LatLng latLng) {
        updateTouchMarker(latLng);
    }

    private void updateTouchMarker(LatLng latLng) {
        if (isInTouch) {
            if (latLng != null && checkHasClickAircraft()) {
                // TouchMarkerUtils picks a position from the selected plane's cached positions for
                // the tapped point and reports it through the callback.
                TouchMarkerUtils.findNeedPosition(PlaneMemoryCache.getPlanePositionByPlaneId(clickedPlaneId), latLng, new TouchMarkerUtils.FindCallback() {

                    @Override
                    public void findResult(PlaneMemoryCache.PlanePosition planePosition) {
                        showTouchMarker(planePosition);
                    }
                });
            }
        }
    }

    private void hiddenAirport() {

        // Clears an airport selection when the airport layer is hidden, so a hidden marker is not
        // left selected.
        if (clickedAirport != null) {
            restoredClickInfo();
        }
    }

    // 打开右滑菜单
    public void OpenRightMenu(View view) {
        // An open plane panel is closed and its track line hidden, though not removed, before the
        // drawer opens. The search is cleared the same way as in OpenLeftMenu.
        if (userDeatailInfoLayout.getVisibility() == View.VISIBLE) {
            animHelper.hiddenUserDetailView();
            iv_setmenu.setVisibility(View.VISIBLE);
            iv_location.setVisibility(View.VISIBLE);
            legendIv.setVisibility(View.VISIBLE);
            if (planePolyline != null) {
                planePolyline.setVisible(false);
            }
        }
        et_search.setText("");
        closeInputWindow();
        et_search.clearFocus();
        searchLayout.setVisibility(View.GONE);
        cancle.setVisibility(View.GONE);
        mDrawerLayout.openDrawer(Gravity.RIGHT);

    }

    // 打开左滑菜单
    public void OpenLeftMenu(View view) {
        // Same as OpenRightMenu, but opens the left drawer.
        if (userDeatailInfoLayout.getVisibility() == View.VISIBLE) {
            animHelper.hiddenUserDetailView();
            iv_setmenu.setVisibility(View.VISIBLE);
            iv_location.setVisibility(View.VISIBLE);
            legendIv.setVisibility(View.VISIBLE);
            if (planePolyline != null) {
                planePolyline.setVisible(false);
            }
        }
        closeInputWindow();
        et_search.setText("");
        et_search.clearFocus();
        searchLayout.setVisibility(View.GONE);
        cancle.setVisibility(View.GONE);
        mDrawerLayout.openDrawer(Gravity.LEFT);

    }

    private void initSearchPopWindow() {

        // Created after initSearchLisener has run; its callbacks only fire later, so the list and
        // views exist by then.
        searchLayout = (RelativeLayout) findViewById(R.id.search_result);
        searchList = new ArrayList<>();
        searchLv = (ListView) findViewById(R.id.search_listview);
        noResult = (TextView) findViewById(R.id.search_no_result);
        searchAdapter = new PopSearchAdapter(searchList, this);
        searchLv.setAdapter(searchAdapter);

        searchLv.setVisibility(View.GONE);
        noResult.setVisibility(View.VISIBLE);

        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // loc is [longitude, latitude] for airports and plane matches alike. The point is
                // converted and the camera flies to zoom 12. Clearing focus then closes the panel
                // through the focus listener.
                AirportBean.AirportDataBean airportDataBean = searchList.get(position);
                if (airportDataBean != null) {
                    double lat = airportDataBean.getLoc().get(1);
                    double lon = airportDataBean.getLoc().get(0);
                    LatLng latLng = MapUtils.mapCoordinateConvert(lat, lon, MainActivity.this);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                    closeInputWindow();
                    searchLayout.setVisibility(View.GONE);
                    cancle.setVisibility(View.GONE);
                    et_search.clearFocus();
                    et_search.setText("");
                }


            }
        });

    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.et_search_cancle:
                // Losing focus runs the focus listener, which closes the search panel and the
                // keyboard.
                et_search.clearFocus();
                break;
            default:
                break;
        }

    }

    public void closeInputWindow() {
        if (inputManager.isActive()) {

            inputManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }

    }

    public DrawerLayout getmDrawerLayout() {
        return mDrawerLayout;
    }



    /**
     * A copy is stored, so later changes to the posted object do not affect filtering here. Icons
     * are re-rendered, markers re-filtered and units refreshed.
     */
    public void onEventMainThread(UserConfig userConfig) {
        oldUserConfig=this.userConfig;
        this.userConfig=copyUserConfig(userConfig);
        update(airinfos);

        updateUserConfigForUi();

    }

    public UserConfig copyUserConfig(UserConfig userConfig) {
        // Only the fields set here carry over into the copy.
        UserConfig tempConfig = new UserConfig();
        tempConfig.setWatchState(userConfig.getWatchState());
        tempConfig.setId(userConfig.getId());
        tempConfig.setUserName(userConfig.getUserName());
        tempConfig.setDistance(userConfig.getDistance());
        tempConfig.setHeightRange(userConfig.getHeightRange());
        tempConfig.setLonggitudeLatitude(userConfig.getLonggitudeLatitude());
        tempConfig.setSpeed(userConfig.getSpeed());
        tempConfig.setSeaLevel(userConfig.getSeaLevel());
        return tempConfig;
    }


    public void onEventMainThread(NormalClass normalClass) {
        // The flag is saved so getsp restores it after a restart; icons are then re-rendered with
        // it.
        flags = normalClass.getFlag();
        setsp(flags);
        update(airinfos);

    }


    //判断弹窗点击
    private int DIANJI = 0;
    /**
     * Label style for normal user-plane icons, restored from SharedPreferences by getsp and
     * changed by a NormalClass event; 1 shows name, altitude and speed. DIANJI above is 1 after a
     * plane is chosen and 2 after back (button or key).
     */
    private int flags;
    /**
     * cancle is the cancel text beside the search field; click and the focus listener use it.
     */
    private TextView cancle;
    private TextView course_tv;
    /**
     * These four views are reassigned on every convertXmlToBitmap call and point into the marker
     * layout inflated last.
     */
    private TextView plane_name_tv;
    private TextView altitude_tv;
    private TextView speed_tv;
    private LegendWindow legendWindow;
    private ImageView legendIv;
    private StrokeTextView markerTitle;

    /**
     * 保存收到的飞机数据并刷新界面
     */
    public void onEventMainThread(AircraftInfo aircraftInfo) {
        // Only stored here; update and the back or click paths re-render icons from it. Marker
        // positions are not changed by this event.
        airinfos = aircraftInfo.AircraftInfos;
        updateUserPlaneInfo();
        updateUserConfigForUi();

    }

    /**
     * Emits each aircraft from io but handles each one on the main thread, so the handling happens
     * after the calling handler has returned. Civil planes are only re-rotated and user planes
     * only get a new icon; positions are not changed here. Nothing to do before the first list.
     */
    private void update(ArrayList<AircraftInfo.Aircraft> aircraftInfos) {
        if (aircraftInfos == null) return;
        Observable.from(aircraftInfos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AircraftInfo.Aircraft>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v("test", "更新实时态势出错：" + e.toString());
                    }

                    @Override
                    public void onNext(AircraftInfo.Aircraft aircraft) {
                        updateAircraft1(aircraft);
                    }
                });
    }

    public void updateAircraft1(AircraftInfo.Aircraft aircraft) {
        // A null Device matches neither branch, so such an aircraft is skipped.
        if (checkAirctaftIsUserPlane(aircraft)) {
            updateUserPlane1(aircraft);
        } else {
            if (checkAircraftIsCivilPlane(aircraft)) {
                updateCivilPlane1(aircraft);
            }
        }
    }

    /**
     * 更新民航机表示
     *
     * @param aircraft
     */
    private void updateCivilPlane1(final AircraftInfo.Aircraft aircraft) {
        // Aircraft not in allAircraftIds are skipped. Only the rotation changes, done on the pool
        // from the parsed direction.
        int position = allAircraftIds.indexOf(aircraft.getID());
        if (position != -1) {
            final Marker marker = allPlaneMarkerList.get(position);
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    final double lat = Double.parseDouble(aircraft.getLatitude());
                    final double lon = Double.parseDouble(aircraft.getLongitude());
                    MapUtils.mapCoordinateConvert(lat, lon, MainActivity.this);
                    float direction = Float.parseFloat(aircraft.getDirection());
                    marker.setRotateAngle(-direction);

                }
            });
        }
    }

    /**
     * 更新用户飞机
     *
     * @param aircraft
     */
    private void updateUserPlane1(final AircraftInfo.Aircraft aircraft) {
        // The id must already be in allAircraftIds; otherwise get(-1) throws. The icon is chosen
        // by level and by whether this plane is selected.
        final Marker marker = allPlaneMarkerList.get(allAircraftIds.indexOf(aircraft.getID()));

        pool.execute(new Runnable() {
            @Override
            public void run() {
                String planeId = aircraft.getID();
                int type = PlaneMemoryCache.getPlaneTypeById(planeId);
                if (clickedPlaneId.equals(planeId)) {
                    if (type == 0) {
                        marker.setIcon(getPlaneDescripter(2, aircraft.getID()));
                    } else {
                        marker.setIcon(getPlaneDescripter(6, aircraft.getID()));
                    }
                } else {
                    if (type == 0) {
                        marker.setIcon(getPlaneDescripter(1, aircraft.getID()));
                    } else {
                        marker.setIcon(getPlaneDescripter(5, aircraft.getID()));
                    }
                }
            }
        });
    }


    /**
     * setsp
     */
    private void setsp(int flag) {
        // commit writes synchronously before returning.
        SharedPreferences sp = getSharedPreferences("FLAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("flag", flag);
        edit.commit();

    }

    /**
     * 更新相关ui
     */
    public void updateUserConfigForUi() {
        // Marker filtering and unit labels are refreshed together after any config or data change.
        filterMarker();
        updateUnit();
    }

    private void updateUnit() {
        aircraftListActivity.updateUserPlaneListUnit();
    }

    /**
     * 根据过滤条件过滤图标
     */
    private void filterMarker() {
        // Relies on the marker list and allAircrafts sharing indexes. userConfig.filter decides
        // each plane, and its end marker follows the plane's visibility. A selected plane that is
        // filtered out loses its track, selection and panel.
        for (int i = 0; i < allPlaneMarkerList.size(); i++) {

            AircraftInfo.Aircraft aircraft = allAircrafts.get(i);
            if (userConfig.filter(aircraft)) {
                allPlaneMarkerList.get(i).setVisible(true);
                showUserplaneEndInfoByPlaneId(aircraft.getID());
            } else {
                allPlaneMarkerList.get(i).setVisible(false);
                hideUserplaneEndInfoByPlaneId(aircraft.getID());
                if (!TextUtils.isEmpty(clickedPlaneId) && clickedPlaneId.equals(aircraft.getID())) {
                    hidePlaneLine();
                    restoredPlaneState();
                    restoredClickInfo();
                    closeUserPlaneInfo();
                    openTitleView();
                }
            }
        }
    }

    public void onEventMainThread(NetStateUpdateEvent netStateUpdateEvent) {

        // On reconnect: log in again, reload the user info, clear the offline flag and refresh the
        // panel. On loss: show a toast and set the offline flag.
        if (netStateUpdateEvent.isNetState()) {
            Log.v("NetStateUpdateEvent", "重新登陆！");

            checkAndLogin();
            menuLeftFragment.getUserInfo();
            AppUtils.isOffLine = false;
            onOfflineUpdateUserPlaneInfo();


        } else {
            ToastUtils.showInfoToast(this, "现在处于离线状态！");

            AppUtils.isOffLine = true;
        }
    }

    private void onOfflineUpdateUserPlaneInfo() {
        // allAircrafts.set replaces entries with new objects, so the selected aircraft is looked
        // up again to show the newest data.
        if (clickedAircraft != null) {
            int postion = allAircraftIds.indexOf(clickedAircraft.getID());
            if (postion != -1) {
                clickedAircraft = allAircrafts.get(postion);
            }
        }
        updateUserPlaneInfo();


    }

    private void checkAndLogin() {
        String userName = UserLocalConfigUtils.getUserName();
        String userPassword = UserLocalConfigUtils.getUserPassword();
        // The appkey is computed before the emptiness check, so it changes even when no login
        // follows. An unregistered user logs in with the visitor credentials from resources.
        Constant.appkey = Sha1Utils.SHA1Digest(userName + userPassword);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
            if (UserLocalConfigUtils.isAlreadyRegister()) {
                UserLocalConfigUtils.setAlreadyRegister(true);
                loginMain(userName, userPassword);
            } else {
                loginMain(getString(R.string.visitor_username), getString(R.string.visitor_password));
            }


        }
    }

    private void loginMain(final String useName, final String userPwd) {
        RetrofitUtils.getRxInstanceNew().create(IUserService.class).login(new UserBody(useName, userPwd)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An HTTP error is treated as bad credentials: the login screen opens and every
                // activity is finished. Other errors only show a toast.
                if (e instanceof HttpException) {
                    ToastUtils.showInfoToast(MainActivity.this, "用户名或者密码出错！");
                    startActivity(new Intent(MainActivity.this,LoginStartActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    ToastUtils.showInfoToast(MainActivity.this, "断线重连出错，请重试！");
                }

            }

            @Override
            public void onNext(UserBean userBean) {
                // Recomputed from the credentials actually used, which for a visitor differ from
                // the stored ones. initData then reloads everything and the push service starts
                // again.
                Constant.appkey = Sha1Utils.SHA1Digest(useName + userPwd);
                NetConfigUtils.accessToken = userBean.getAccessToken();
                initData();

                startPushService();
            }
        });


    }


    @Override
    public void onLinePlane(PlaneInfo.Plane plane, AircraftInfo.Aircraft aircraft) {
        // Set before update, so the deferred redraw uses the plain title style. Any previous plane
        // or airport selection is undone before the new one is stored. The chosen plane must be in
        // allAircraftIds for the marker lookup below.
        DIANJI = 1;
        Log.v("ghy", "plane" + plane.toString());
        Log.v("ghy", aircraft.toString());
        mDrawerLayout.closeDrawers();

        update(airinfos);
        if (!TextUtils.isEmpty(clickedPlaneId)) {
            hidePlaneLine();
            restoredPlaneState();
            restoredClickInfo();
        }
        if (clickedAirport != null) {
            restoredAirportState();
            closeAirportInfo();
            restoredClickInfo();
        }
        clickedPlaneId = plane.getName();
        clickedAircraft = aircraft;
        // The marker is found by the plane id's position in allAircraftIds.
        clickedMarker = allPlaneMarkerList.get(allAircraftIds.indexOf(clickedPlaneId));


        changeUserPlaneToClick(clickedPlaneId);
        updateUserPlaneInfo();
        updateUserPlaneHistoryPostion();
        // The camera flies to the plane's last cached position at zoom 14.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(PlaneMemoryCache.getLastPlaneLatlng(clickedPlaneId), 14));
        addPlaneIdToQueue(clickedPlaneId);

        // If the chosen plane's altitude would be filtered out, height filtering is switched off
        // (CLOSE), saved, and applied through the same path as a settings change, so the chosen
        // plane stays visible.
        if (!isPlaneSuitAltitude(Double.parseDouble(clickedAircraft.getAltitude()))) {
            // 选中的飞机不在当前高度过滤范围内时，取消高度过滤
            UserConfig tempUserConfig = copyUserConfig(userConfig);
            tempUserConfig.setHeightRange(UserConfigParameter.HeightRange.CLOSE);
            normalSetModel.updateUserConfig(tempUserConfig);
            UserConfigParameter.setUserConfig(tempUserConfig);
            onEventMainThread(tempUserConfig);
        }
    }


    public void openAirportInfo() {
        // Back and style buttons appear; the search, location, menu and legend buttons are hidden
        // while the panel shows.
        backBtn.setVisibility(View.VISIBLE);
        switchStyleBtn.setVisibility(View.VISIBLE);
        animHelper.showAirportView();
        iv_location.setVisibility(View.GONE);
        iv_setmenu.setVisibility(View.GONE);
        legendIv.setVisibility(View.GONE);

    }

    public void closeAirportInfo() {
        // Reverses openAirportInfo's button changes and hides the panel.
        backBtn.setVisibility(View.GONE);
        switchStyleBtn.setVisibility(View.GONE);
        animHelper.hiddenAirportView();
        iv_location.setVisibility(View.VISIBLE);
        iv_setmenu.setVisibility(View.VISIBLE);
        legendIv.setVisibility(View.VISIBLE);

    }

    public void updateAirportInfo() {
        if (clickedAirport != null) {
            // loc is [longitude, latitude]. getCommunication must not be null; line breaks are
            // stripped from the call sign.
            airportNameTv.setText(clickedAirport.getName() == null ? "" : clickedAirport.getName());
            airportLonTv.setText(getString(R.string._longitude) + UserConfigParameter.getLatLngDesc(clickedAirport.getLoc().get(0) + ""));
            airportLaTv.setText(getString(R.string._latitude) + UserConfigParameter.getLatLngDesc(clickedAirport.getLoc().get(1) + ""));
            airportAltitudeTv.setText(getString(R.string._altitude) + UserConfigParameter.getSealLevelDesc(clickedAirport.getAltitude() + ""));
            airportHeightTv.setText(getString(R.string._height) + UserConfigParameter.getSealLevelDesc(clickedAirport.getElevation() + ""));
            airportTypeTv.setText(getString(R.string._airport_type) + (clickedAirport.getCategory() == null ? "" : clickedAirport.getCategory()));
            airportAreaTv.setText(getString(R.string._airport_area));
            airportPhoneTv.setText(getString(R.string._phone) + (clickedAirport.getFixedPhone() == null ? "" : clickedAirport.getFixedPhone()));
            airportZoneLevelTv.setText(getString(R.string._zone_level) + (clickedAirport.getFlightAreaRate() == null ? "" : clickedAirport.getFlightAreaRate()));
            airportCallSignTv.setText(getString(R.string._call_sign) + (clickedAirport.getCommunication().getCallSignal() == null ? "" : clickedAirport.getCommunication().getCallSignal().replaceAll("\n", "")));
            airportFrequencyTv.setText(getString(R.string._frequency) + (clickedAirport.getCommunication().getFrequency() == null ? "" : clickedAirport.getCommunication().getFrequency()));

        }

    }

    public void openPlaneInfo() {
        // Grey and civil planes get no end-line or touch buttons. Otherwise the end-line button is
        // disabled with its pressed image while the plane has a visible end marker.
        backBtn.setVisibility(View.VISIBLE);
        switchStyleBtn.setVisibility(View.VISIBLE);
        locationBtn.setVisibility(View.VISIBLE);
        touchDoneBtn.setVisibility(View.VISIBLE);
        animHelper.showUserDetailView();
        iv_location.setVisibility(View.GONE);
        iv_setmenu.setVisibility(View.GONE);
        legendIv.setVisibility(View.GONE);
        if (clickedAircraft != null && clickedAircraft.isGray() || checkAircraftIsCivilPlane(clickedAircraft)) {
            locationBtn.setVisibility(View.GONE);
            touchDoneBtn.setVisibility(View.GONE);
        } else {
            if (hasEndInfo(clickedPlaneId)) {
                locationBtn.setEnabled(false);
                locationBtn.setImageResource(R.drawable.tuodong_press);
            } else {
                locationBtn.setEnabled(true);
                locationBtn.setImageResource(R.drawable.tuodong_nor);
            }
        }

    }

    public void openTitleView() {
        animHelper.showTitleView();
    }

    public void hiddenTitleView() {
        animHelper.hiddenTitleView();
    }


    public void closeUserPlaneInfo() {
        // Reverses openPlaneInfo's button changes and hides the panel.
        backBtn.setVisibility(View.GONE);
        switchStyleBtn.setVisibility(View.GONE);
        locationBtn.setVisibility(View.GONE);
        touchDoneBtn.setVisibility(View.GONE);
        animHelper.hiddenUserDetailView();
        iv_location.setVisibility(View.VISIBLE);
        legendIv.setVisibility(View.VISIBLE);
        iv_setmenu.setVisibility(View.VISIBLE);


    }

    public void realChangePlaneInfo(PlaneInfo.Plane plane, AircraftInfo.Aircraft aircraft, boolean isUserPlane) {

        // A null plane keeps the last shown plane type, so position updates keep the type line.
        // Time and date stay blank while the timestamp is null. A message type translating to
        // "飞机", or no message type on a grey aircraft, shows "offline". A speed description
        // containing "-" is replaced by "--km/h".
        tv_desc.setText("");
        if (isUserPlane) {
            if (plane != null) {
                currentPlane = plane;
            }
            if (currentPlane != null) {
                planeTypeTv.setText(currentPlane.getDisplayName());
            } else {
                planeTypeTv.setText("");
            }
        } else {
            planeTypeTv.setText("");
        }
        if (aircraft != null) {
            planeNameTv.setText(aircraft.getID());
            planeDatasourceTv.setText(PlaneDeviceUtils.getDataSourceByDevice(aircraft.Device));
            tv_time.setText(aircraft.Timestamp == null ? "" : DateUtils.getFormatedTimeHMS(aircraft.Timestamp));
            tv_date.setText(aircraft.Timestamp == null ? "" : DateUtils.getFormatedDate1(aircraft.Timestamp));
            // MsgType.transformMsg is called again for each test, and its text is shown as the
            // description.
            if (!TextUtils.isEmpty(MsgType.transformMsg(aircraft.getMsgType()))) {
                if (MsgType.transformMsg(aircraft.getMsgType()).equals("飞机")) {
                    tv_desc.setText("offline");
                } else {
                    tv_desc.setText(MsgType.transformMsg(aircraft.getMsgType()));
                }
            } else {
                if (aircraft.isGray) {
                    tv_desc.setText("offline");
                }
            }
            longitudeTv.setText(getResources().getString(R.string._longitude) + UserConfigParameter.getLatLngDesc(aircraft.Longitude));
            latitudeTv.setText(getResources().getString(R.string._latitude) + UserConfigParameter.getLatLngDesc(aircraft.Latitude));
            altitudeTv.setText(getResources().getString(R.string._altitude) + UserConfigParameter.getSealLevelDesc(aircraft.getAltitude()));
            String speedDesc = UserConfigParameter.getSpeedDesc(aircraft.getSpeed());
            if (speedDesc.contains("-")) {
                speedDesc = "--km/h";
            }
            speedTv.setText(getResources().getString(R.string._speed) + speedDesc);
            courseTv.setText(getResources().getString(R.string._course) + aircraft.getDirection() + "°");
        }

    }

    public void changeUserPlaneInfo(PlaneInfo.Plane plane, AircraftInfo.Aircraft aircraft) {
        // Passes the plane, so its display name becomes the type line.
        realChangePlaneInfo(plane, aircraft, true);
    }

    public void updateUserPlaneInfo(AircraftInfo.Aircraft aircraft) {
        // Passes no plane, so the last shown type line stays.
        realChangePlaneInfo(null, aircraft, true);
    }

    public void updateCivilPlaneInfo(AircraftInfo.Aircraft aircraft) {
        // Passes isUserPlane false, so the type line is cleared.
        realChangePlaneInfo(null, aircraft, false);
    }

    private void deleteEndInfo(String planeId) {
        // Removes the map objects and the map entry; a missing entry is ignored.
        EndMarker endMarker = userPlaneEndMarkerMap.get(planeId);
        if (endMarker != null) {
            endMarker.remove();
        }
        userPlaneEndMarkerMap.remove(planeId);
    }

    /**
     * Height bands of userConfig.getHeightRange(): CLOSE accepts any height, L_1K below 1000,
     * R_1K_TO_3K from 1000 to 3000 inclusive, BIG_3K above 3000; any other value rejects. Example:
     * 999 is in L_1K, 3000 in R_1K_TO_3K, 3000.5 in BIG_3K.
     */
    private boolean isPlaneSuitAltitude(double height) {
        switch (userConfig.getHeightRange()) {
            case UserConfigParameter.HeightRange.CLOSE:
                return true;
            case UserConfigParameter.HeightRange.L_1K:
                if ((height - 1000) < 0) {
                    return true;
                } else {
                    return false;
                }
            case UserConfigParameter.HeightRange.R_1K_TO_3K:
                if ((height <= 3000) && (height >= 1000)) {
                    return true;

                } else {
                    return false;
                }
            case UserConfigParameter.HeightRange.BIG_3K:
                if ((height > 3000)) {
                    return true;

                } else {
                    return false;
                }
        }
        return false;
    }


    public void drawUserEndMarker(String planeId, LatLng startLatLng, LatLng endLatlng, AircraftInfo.Aircraft aircraft) {
        // One EndMarker per plane, created on first use. updateEndInfo passes a null end point
        // when only the plane has moved.
        EndMarker endMarker = userPlaneEndMarkerMap.get(planeId);
        if (endMarker == null) {
            endMarker = new EndMarker(this, aMap);
            userPlaneEndMarkerMap.put(planeId, endMarker);
        }
        endMarker.updateEndMarker(planeId, startLatLng, endLatlng, aircraft);

    }


    private BitmapDescriptor getPlaneDescripter(int type, String planeTitle) {
        // Types 9 and 10 are civil resources (normal and selected) sized by isMarkerScaleSmall;
        // every other type renders the plane layout for planeTitle, which must be in
        // allAircraftIds.
        if (type == 9) {
            return isMarkerScaleSmall ? MapIconUtils.getIcon(R.drawable.icon_civil_normal_min) : MapIconUtils.getIcon(R.drawable.icon_civil_normal);
        }
        if (type == 10) {
            return isMarkerScaleSmall ? MapIconUtils.getIcon(R.drawable.icon_civil_clicked_min) : MapIconUtils.getIcon(R.drawable.icon_civil_clicked);
        }

        Bitmap bitmap;
        bitmap = convertXmlToBitmap(type, planeTitle);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private Bitmap convertXmlToBitmap(String content) {
        // Builds the label bitmap used for drawings and airspaces.
        View view = getLayoutInflater().inflate(R.layout.text_with_stroke, null);
        TextView markerTitle = (TextView) view.findViewById(R.id.id_stroke_text);
        markerTitle.setText(content);

        return convertViewToBitmap(view);
    }

    /**
     * 从xml中生成bitmap
     *
     * @param type       1：用户飞机正常；2：用户飞机点击；3：用户飞机离线；4：用户飞机离线点击；
     *                   5~8：其他等级用户飞机的对应状态
     * @param planeTitle
     * @return
     */

    public Bitmap convertXmlToBitmap(int type, String planeTitle) {
        // Renders a user plane icon: the image is rotated by the direction, and the title and
        // label box depend on type, DIANJI and flags. Type 1 shows only the title when DIANJI is
        // 1, and the name, altitude and speed box when flags is 1. The plane must be in
        // allAircraftIds; position -1 makes the get calls throw.
        View view = getLayoutInflater().inflate(R.layout.marker_view, null);
        markerTitle = (StrokeTextView) view.findViewById(R.id.tv_title11);

        plane_name_tv = (TextView) view.findViewById(R.id.plane_name_tv);
        altitude_tv = (TextView) view.findViewById(R.id.altitude_tv);
        speed_tv = (TextView) view.findViewById(R.id.speed_tv);
        boolean gaodu = SpUtils.getBoolean(this, NormalSetActivity.KEY_GAODU, false);
        boolean sudu = SpUtils.getBoolean(this, NormalSetActivity.KEY_SUDU, false);
        altitude_tv.setVisibility(gaodu ? View.VISIBLE : View.GONE);
        speed_tv.setVisibility(sudu ? View.VISIBLE : View.GONE);
        ll_popchanged = (RelativeLayout) view.findViewById(R.id.ll_popchanged);
        LinearLayout pop_showtag = (LinearLayout) view.findViewById(R.id.pop_showtag);

        //设置透明度（这里改变图标背景的透明度）
        // 透明度有效值为 0 ~ 255，其中，0 表示完全透明，255表示完全不透明。
        pop_showtag.getBackground().setAlpha(180);

        int position = allAircraftIds.indexOf(planeTitle);

        // 取出航向
        float rotation = Float.parseFloat(allAircrafts.get(position).getDirection());

        // 取出高度
        String altitude = allAircrafts.get(position).getAltitude();
        String sealLevelDesc = UserConfigParameter.getSealLevelDesc(altitude);


        // 取出速度
        String speed = allAircrafts.get(position).getSpeed();
        String speedDesc = UserConfigParameter.getSpeedDesc(speed);


        final ImageView markerView = (ImageView) view.findViewById(R.id.iv_marker);
        markerTitle.setText(planeTitle);
        markerView.setRotation(rotation);
        markerTitle.setmInnerColor(Color.parseColor("#010101"));

        switch (type) {
            case 1:
                if (DIANJI == 1) {
                    ll_popchanged.setVisibility(View.GONE);
                    markerTitle.setVisibility(View.VISIBLE);
                    markerTitle.setBackgroundResource(R.drawable.shape_markertitle);
                } else if (flags == 1) {
                    markerTitle.setVisibility(View.GONE);
                    markerTitle.setBackgroundResource(R.drawable.shape_markertitle);
                    ll_popchanged.setVisibility(View.VISIBLE);
                    plane_name_tv.setText(planeTitle);
                    altitude_tv.setText(sealLevelDesc);
                    speed_tv.setText(speedDesc);
                } else {
                    ll_popchanged.setVisibility(View.GONE);
                    markerTitle.setVisibility(View.VISIBLE);
                    markerTitle.setBackgroundResource(R.drawable.shape_markertitle);
                }
                if (isMarkerScaleSmall) {
                    markerView.setImageResource(R.drawable.icon_hel_normal_min);
                } else {
                    markerView.setImageResource(R.drawable.icon_hel_normal);
                }

                break;
            case 2:
                markerTitle.setVisibility(View.VISIBLE);
                ll_popchanged.setVisibility(View.GONE);
                markerTitle.setBackgroundResource(R.drawable.shape_markertitle);
                if (isMarkerScaleSmall) {
                    markerView.setImageResource(R.drawable.icon_hel_clicked_min);
                } else {
                    markerView.setImageResource(R.drawable.icon_hel_clicked);
                }
                break;

            case 3:
                ll_popchanged.setVisibility(View.GONE);
                markerTitle.setVisibility(View.VISIBLE);
                markerTitle.setBackgroundResource(R.drawable.shape_markertitle_grey);
                markerTitle.setText(planeTitle);
                if (isMarkerScaleSmall) {
                    markerView.setImageResource(R.drawable.icon_hel_grey_min);
                } else {
                    markerView.setImageResource(R.drawable.icon_hel_grey);
                }
                // Grey types 3, 4, 7 and 8 switch the title text to white on the satellite map and
                // back to black otherwise.
                if (aMap.getMapType() == AMap.MAP_TYPE_SATELLITE) {
                    markerTitle.setmInnerColor(Color.parseColor("#FFFFFF"));
                } else {
                    markerTitle.setmInnerColor(Color.parseColor("#010101"));
                }

                break;
            case 4:
                ll_popchanged.setVisibility(View.GONE);
                markerTitle.setVisibility(View.VISIBLE);
                markerTitle.setText(planeTitle);
                markerTitle.setBackgroundResource(R.drawable.shape_markertitle_grey);
                if (isMarkerScaleSmall) {
                    markerView.setImageResource(R.drawable.icon_hel_grey_clicked_min);
                } else {
                    markerView.setImageResource(R.drawable.icon_hel_grey_clicked);
                }
                if (aMap.getMapType() == AMap.MAP_TYPE_SATELLITE) {
                    markerTitle.setmInnerColor(Color.parseColor("#FFFFFF"));
                } else {
                    markerTitle.setmInnerColor(Color.parseColor("#010101"));
                }

                break;
            case 5:
                ll_popchanged.setVisibility(View.GONE);
                if (isMarkerScaleSmall) {
                    markerView.setImageResource(R.drawable.icon_gdy_normal_min);
                } else {
                    markerView.setImageResource(R.drawable.icon_gdy_normal);
                }

                break;
            case 6:
                ll_popchanged.setVisibility(View.GONE);
                if (isMarkerScaleSmall) {
                    markerView.setImageResource(R.drawable.icon_gdy_clicked_min);
                } else {
                    markerView.setImageResource(R.drawable.icon_gdy_clicked);
                }
                break;
            case 7:
                ll_popchanged.setVisibility(View.GONE);
                markerTitle.setBackgroundResource(R.drawable.shape_markertitle_grey);
                markerTitle.setText(planeTitle);
                if (isMarkerScaleSmall) {
                    markerView.setImageResource(R.drawable.icon_gdy_grey_min);
                } else {
                    markerView.setImageResource(R.drawable.icon_gdy_grey);
                }

                if (aMap.getMapType() == AMap.MAP_TYPE_SATELLITE) {
                    markerTitle.setmInnerColor(Color.parseColor("#FFFFFF"));
                } else {
                    markerTitle.setmInnerColor(Color.parseColor("#010101"));
                }
                break;
            case 8:
                ll_popchanged.setVisibility(View.GONE);
                markerTitle.setText(planeTitle);
                markerTitle.setBackgroundResource(R.drawable.shape_markertitle_grey);
                if (isMarkerScaleSmall) {
                    markerView.setImageResource(R.drawable.icon_gdy_grey_clicked_min);
                } else {
                    markerView.setImageResource(R.drawable.icon_gdy_grey_clicked);
                }

                if (aMap.getMapType() == AMap.MAP_TYPE_SATELLITE) {
                    markerTitle.setmInnerColor(Color.parseColor("#FFFFFF"));
                } else {
                    markerTitle.setmInnerColor(Color.parseColor("#010101"));
                }
                break;


        }

        return convertViewToBitmap(view);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        float zoom = cameraPosition.zoom;
        // 1.2857143 times the zoom, clamped to 10..18. Example: zoom 10 gives 12, zoom 14 gives
        // 18, zoom 16 gives 20 and is cut to 18, zoom 5 gives 6 and is raised to 10.
        endLineTextSize = (int) (1.2857143f * zoom);
        if (endLineTextSize > 18) {
            endLineTextSize = 18;
        } else if (endLineTextSize < 10) {
            endLineTextSize = 10;
        }
    }

    private void updateMarkerScale() {
        // Reads each plane on the main thread and re-renders its icon on the pool with the current
        // scale and map type, keeping clicked and grey states; civil planes get 9 or 10.
        final int count = allPlaneMarkerList.size();

        for (int i = 0; i < count; i++) {
            final AircraftInfo.Aircraft aircraft = allAircrafts.get(i);
            final Marker marker = allPlaneMarkerList.get(i);
            final String planeId = allAircraftIds.get(i);
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    // clickedPlaneId is read when the task runs on the pool, so a selection change
                    // after the task was queued is taken into account.
                    if (clickedPlaneId.equals(planeId)) {
                        if ("1".equals(aircraft.Device)) {
                            marker.setIcon(getPlaneDescripter(10, null));
                        } else {
                            int type = PlaneMemoryCache.getPlaneTypeById(marker.getTitle());
                            if (type == 0) {
                                if (aircraft.isGray) {
                                    marker.setIcon(getPlaneDescripter(4, marker.getTitle()));
                                } else {
                                    marker.setIcon(getPlaneDescripter(2, marker.getTitle()));
                                }

                            } else {
                                if (aircraft.isGray) {
                                    marker.setIcon(getPlaneDescripter(8, marker.getTitle()));
                                } else {
                                    marker.setIcon(getPlaneDescripter(6, marker.getTitle()));
                                }
                            }
                        }
                    } else {

                        if ("1".equals(aircraft.Device)) {
                            marker.setIcon(getPlaneDescripter(9, null));
                        } else {
                            int type = PlaneMemoryCache.getPlaneTypeById(marker.getTitle());
                            if (type == 0) {
                                if (aircraft.isGray) {
                                    marker.setIcon(getPlaneDescripter(3, marker.getTitle()));
                                } else {
                                    marker.setIcon(getPlaneDescripter(1, marker.getTitle()));
                                }
                            } else {
                                if (aircraft.isGray) {
                                    marker.setIcon(getPlaneDescripter(7, marker.getTitle()));
                                } else {
                                    marker.setIcon(getPlaneDescripter(5, marker.getTitle()));
                                }
                            }

                        }

                    }
                }
            });

        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Zooming in past 8 switches to large icons and shows the labels of drawings and
        // airspaces; zooming out to 8 or less switches back. Example: 7 to 9 goes large; 9 to 8
        // goes small; 9 to 8.5 stays large.
        if (cameraPosition.zoom > tempZoomScale) {
            if (cameraPosition.zoom > 8) {
                if (isMarkerScaleSmall) {
                    isMarkerScaleSmall = false;
                    updateMarkerScale();
                    updateDrawState(true);
                    updateAirspaceState(true);
                    Log.v("zoom", "boolean : " + isMarkerScaleSmall);
                }

            }
        } else {
            if (cameraPosition.zoom <= 8) {
                if (!isMarkerScaleSmall) {
                    isMarkerScaleSmall = true;
                    updateMarkerScale();
                    updateDrawState(false);
                    updateAirspaceState(false);
                    Log.v("zoom", "boolean : " + isMarkerScaleSmall);
                }

            }
        }

        // Stored after every move, so the next call can tell zooming in from zooming out.
        tempZoomScale = cameraPosition.zoom;
    }

    private void updateAirspaceState(boolean b) {
        // Shows or hides only the labels of all airspace shapes.
        for (DrawShape drawShape : airspaceDrawShapes) {
            drawShape.updateTextState(b);
        }
    }

    private void updateDrawState(boolean b) {
        // Shows or hides the labels of every drawn user shape.
        Set<Map.Entry<String, DrawShape>> entrys = shapMap.entrySet();
        Iterator<Map.Entry<String, DrawShape>> iterator = entrys.iterator();
        Map.Entry<String, DrawShape> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            entry.getValue().updateTextState(b);
        }
    }

    public void initEndDialog() {
        // Confirm deletes the end marker of endPalneId and, if that plane is selected, enables the
        // end-line button again. A second negative button is set with null after the first one.
        ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle(R.string.prompt);
        ibuilder.setMessage(R.string.delete_end_maker);
        ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                deleteEndInfo(endPalneId);
                if (endPalneId.equals(clickedPlaneId)) {
                    locationBtn.setEnabled(true);
                    locationBtn.setImageResource(R.drawable.tuodong_nor);
                }
                dialog.dismiss();

            }
        });

        ibuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        ibuilder.setNegativeButton(R.string.cancel, null);
        endDialog = ibuilder.create();
    }


    /**
     * 隐藏某一架飞机的结束点的信息
     *
     * @param planeId
     */
    public void hideUserplaneEndInfoByPlaneId(String planeId) {
        // Used by filterMarker so a hidden plane's end marker hides with it.
        EndMarker endMarker = userPlaneEndMarkerMap.get(planeId);
        if (endMarker != null) {
            endMarker.setVisible(false);
        }
    }


    /**
     * 显示用户飞机结束点信息
     *
     * @param planeId
     */
    public void showUserplaneEndInfoByPlaneId(String planeId) {
        // Used by filterMarker to bring an end marker back with its plane.
        EndMarker endMarker = userPlaneEndMarkerMap.get(planeId);
        if (endMarker != null) {
            endMarker.setVisible(true);
        }
    }

    public boolean hasEndInfo(String planeId) {
        // A hidden end marker counts as none here, so updateEndInfo stops moving it and
        // openPlaneInfo enables the end-line button.
        EndMarker endMarker = userPlaneEndMarkerMap.get(planeId);
        return endMarker != null && endMarker.isVisible();
    }


    private void printLog(String content) {
        Log.v("zq", content);
    }

    /**
     * 气象状态更新
     *
     * @param b
     */
    private void updateWeatherState(boolean b) {

        // On: show the player, switch to the normal map, move the menu up and request frames. Off:
        // reset the player, drop queued frames, hide the overlay and loading dialog, and set the
        // switch off, since clickConfirm also arrives here.
        if (b) {
            progressView.setVisibility(View.VISIBLE);
            changeToShow2d();
            updateMenuLocation(false);
            refresh();

        } else {

            progressView.setVisibility(View.GONE);
            updateMenuLocation(true);
            closePlayingWeather();
            drawWeatherBlockingQueue.clear();
            hiddenWeatherOnMap();
            hiddenWeatherLoadingDialog();
            btnswitch_weather.setOpened(false);
        }

    }

    protected void updateUserDrawState(boolean isUserDrawOn2) {
        // Shows or hides every drawn user shape.
        printLog("更新绘制图层状态：" + isUserDrawOn2 + "shapMap.keySet().size = " + shapMap.keySet().size());
        for (String key : shapMap.keySet()) {
            printLog(key);
            shapMap.get(key).updateShowState(isUserDrawOn2);
            printLog("更改状态：" + key);
        }

    }

    private void updateDrawContent(Map<String, DrawData> newMap) {
        // tempKeys holds the keys before this merge. A delete only acts on a known id; an unknown
        // id is drawn new; a known id is removed and drawn again. The map keys are assumed to be
        // the drawDataId as a string.
        if (newMap != null) {
            List<String> tempKeys = new ArrayList<>();
            tempKeys.addAll(drawDataMap.keySet());
            for (String key : newMap.keySet()) {
                DrawData drawData = newMap.get(key);
                if (drawData.isDelete()) {
                    if (tempKeys.indexOf(key) != -1) {
                        removeDrawContent(drawData);
                        drawDataMap.remove(String.valueOf(drawData.getDrawDataId()));
                    }
                } else {
                    if (tempKeys.indexOf(key) == -1) {
                        addNewDrawContent(drawData);
                        drawDataMap.put(String.valueOf(drawData.getDrawDataId()), drawData);
                    } else {
                        resetDrawContent(drawData);
                        drawDataMap.put(String.valueOf(drawData.getDrawDataId()), drawData);
                        Log.v("reset", "drawDataId:" + drawData.getDrawDataId());
                    }
                }

            }
        }
    }

    private void addNewDrawContent(DrawData drawData) {
        // Draws a new shape and records it in shapMap.
        drawAirea(drawData);
    }

    /**
     * Removes the shape under this id and draws it again from the new data.
     */
    private void resetDrawContent(DrawData drawData) {
        removeDrawContent(drawData);
        drawAirea(drawData);
    }

    private void removeDrawContent(DrawData drawData) {
        // A shape must exist under this id; otherwise get returns null and removeAirea fails.
        shapMap.get("" + drawData.getDrawDataId()).removeAirea();
        shapMap.remove("" + drawData.getDrawDataId());
    }


    private void initDrawContent() {
        // Loads this user's stored drawings, draws each one, then applies the user-draw switch
        // state.
        printLog("开始绘制");
        dataModel = new DrawDataModel();
        List<DrawData> drawDatas = dataModel.getCurrentUserDrawData(Constant.USERNAME);
        for (DrawData drawData : drawDatas) {
            drawDataMap.put(String.valueOf(drawData.getDrawDataId()), drawData);
        }
        for (String key : drawDataMap.keySet()) {

            drawAirea(drawDataMap.get(key));
        }
        printLog("结束绘制");
        updateUserDrawState(isUserDrawOn);
    }

    private void drawAirea(DrawData drawData) {

        // Only the four listed type strings draw anything; other types add no shape.
        switch (drawData.getDrawType()) {
            case "点":
                drawAireaPoint(drawData);
                break;

            case "圆形空域":
                drawAireaCircle(drawData);
                break;
            case "多边形空域":
                drawAireaPolygon(drawData);
                break;
            case "距离环":
                drawAireaDistanceRing(drawData);
                break;

        }

    }

    /**
     * 绘制距离环
     *
     * @param drawData
     */
    private void drawAireaDistanceRing(DrawData drawData) {
        // initColor is set before the shape is added, so the new ring uses this drawing's colour
        // and transparency.
        mapDraw.initColor(drawData.getDrawColor(), drawData.getDrawTrans(), "距离环");
        printLog("距离环：开始绘制");
        DistanceRingAirea distanceRingAirea = mapDraw.addDistanceRingAirrea(drawData);
        if (tempZoomScale <= 8) {
            distanceRingAirea.updateTextState(false);
        } else {
            distanceRingAirea.updateTextState(true);
        }
        shapMap.put(drawData.getDrawDataId() + "", distanceRingAirea);

        printLog("距离环：结束绘制");
    }

    /**
     * 绘制多边形
     *
     * @param drawData
     */
    private void drawAireaPolygon(DrawData drawData) {
        // The label sits at the centre of the points' bounding box; at least one point is
        // required. Example: points (30, 110) and (32, 114) give a label at (31, 112). Points are
        // used as stored, with no coordinate conversion.
        mapDraw.initColor(drawData.getDrawColor(), drawData.getDrawTrans(), "多边形空域");
        printLog("多边形区域：开始绘制");

        List<LatLng> latlngs = new ArrayList<LatLng>();
        double txtLatMax = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLatitude());
        double txtLngMax = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLongitude());
        double txtLatMin = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLatitude());
        double txtLngMin = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLongitude());
        for (DrawLalon drawLalon : drawData.getDrawLalons()) {
            double lng = Double.parseDouble(drawLalon.getDrawLongitude());
            if (lng > txtLngMax) {
                txtLngMax = lng;
            }
            if (lng < txtLngMin) {
                txtLngMin = lng;
            }
            double lat = Double.parseDouble(drawLalon.getDrawLatitude());
            if (lat > txtLatMax) {
                txtLatMax = lat;
            }
            if (lat < txtLatMin) {
                txtLatMin = lat;
            }
            LatLng latlng = new LatLng(lat, lng);
            latlngs.add(latlng);
        }
        Polygon polygon = mapDraw.addPolygon(latlngs);

        Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng((txtLatMax + txtLatMin) / 2, (txtLngMax + txtLngMin) / 2))
                .icon(BitmapDescriptorFactory.fromBitmap(convertXmlToBitmap(drawData.getDrawName()))).anchor(0.5f, 0.5f));
        PolygonAirea polygonAirea = new PolygonAirea(polygon, marker);

        if (tempZoomScale <= 8) {
            polygonAirea.updateTextState(false);
        } else {
            polygonAirea.updateTextState(true);
        }

        shapMap.put(drawData.getDrawDataId() + "", polygonAirea);

        printLog("多边形区域：结束绘制");
    }


    /**
     * 绘制圆形区域
     *
     * @param drawData
     */
    private void drawAireaCircle(DrawData drawData) {
        mapDraw.initColor(drawData.getDrawColor(), drawData.getDrawTrans(), "圆形空域");
        printLog("圆形区域：开始绘制");
        double lng = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLongitude());
        double lat = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLatitude());
        LatLng latlng = new LatLng(lat, lng);
        // The stored radius is in kilometres and becomes whole metres for the circle. Example:
        // "2.5" gives 2500.
        double radius = Double.parseDouble(drawData.getDrawRadius()) * 1000;
        Circle circle = mapDraw.addCircle(latlng, (int) radius);

        Marker text = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromBitmap(convertXmlToBitmap(drawData.getDrawName()))).anchor(0.5f, 0.5f));

        CircleAirea circleAirea = new CircleAirea(circle, text);

        if (tempZoomScale <= 8) {
            circleAirea.updateTextState(false);
        } else {
            circleAirea.updateTextState(true);
        }

        shapMap.put(drawData.getDrawDataId() + "", circleAirea);

        printLog("圆形区域：结束绘制");

    }


    /**
     * 绘制点
     *
     * @param drawData
     */
    private void drawAireaPoint(DrawData drawData) {
        printLog("点：开始绘制");
        double lng = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLongitude());
        double lat = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLatitude());
        LatLng latlng = new LatLng(lat, lng);
        // The point marker is titled with its drawDataId, while the label marker has no title and
        // so is ignored by onMarkerClick.
        Marker marker = aMap.addMarker(new MarkerOptions().title(String.valueOf(drawData.getDrawDataId())).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_point_normal))).position(latlng));
        Marker text = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromBitmap(convertXmlToBitmap(drawData.getDrawName()))).anchor(0.5f, 0.5f));

        DotAirea dotAirea = new DotAirea(marker, text);
        if (tempZoomScale <= 8) {
            dotAirea.updateTextState(false);
            printLog("点：结束绘制：隐藏文字");
        } else {
            dotAirea.updateTextState(true);
        }
        shapMap.put("" + drawData.getDrawDataId(), dotAirea);
        printLog("点：结束绘制：" + drawData.getDrawDataId());

    }


    public void onEventMainThread(Map<String, DrawData> map) {

        // Incoming changes also force the user-draw layer on, so they are visible at once.
        updateDrawContent(map);
        isUserDrawOn = true;
        btn_switch_userdraw.setOpened(true);
        updateUserDrawState(isUserDrawOn);
    }

    @Override
    public void initAirport(List<AirportBean.AirportDataBean> airportDataBeans) {
        // The list is replaced, not merged, and airportNames is rebuilt to match before the
        // markers are built.
        airportList = airportDataBeans;
        Log.v("OnChanged", "机场个数：" + airportList.size());
        initAirportIds();
        // A reconnect delivers the airports again, so the markers added before are removed first.
        for (Marker marker : airPortMarks) {
            marker.remove();
        }
        airPortMarks.clear();
        initAirport();
    }

    private MarkerOptions initAirportIcon(MarkerOptions markerOptions, String category) {

        // The category is not used; the options object is changed in place and returned.
        markerOptions.icon(MapIconUtils.getIcon(R.drawable.ca_airport));
        return markerOptions;
    }

    @Override
    public void onDestroyActivity() {
        // The pool is shut down and set to null early, so nothing later in this teardown may use
        // it. clearMap runs mapView.onDestroy, and clearMemory uses animHelper before setting it
        // to null.
        unRegisterNetReciver();
        EventBus.getDefault().unregister(this);
        stopPushService();
        stopThreadPool();
        stopTimer();
        stopDrawPlaneLineThread();
        stopDrawWeatherThread();
        clearMap();
        MemoryCache.clear();
        MapIconUtils.clearMemory();
        clearMemory();
        VersionUtils.relese();
        stopLocation();
        WakeLockUtil.releaseWakeLock();

    }

    private void stopLocation() {
        // Destroys the client and forgets it and its options.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }

    }

    private void clearMap() {
        // Removes every map object, then destroys the map view and mapDraw's state.
        aMap.clear();
        mapView.onDestroy();
        mapDraw.clear();
    }

    private void stopThreadPool() {
        // shutdownNow interrupts running tasks and drops the queued ones.
        pool.shutdownNow();
        pool = null;
    }

    private void stopTimer() {
        // Stops the clearPlane ticks.
        timer.unsubscribe();
    }

    private void stopDrawPlaneLineThread() {
        // mQuit is set before the interrupt, so the thread's catch block leaves the loop.
        mQuit = true;
        if (drawPlaneLineThread != null) {
            drawPlaneLineThread.interrupt();
        }
    }

    private void stopDrawWeatherThread() {
        // Same order as stopDrawPlaneLineThread; both threads share mQuit.
        mQuit = true;
        if (drawWeatherThread != null) {
            drawWeatherThread.interrupt();
        }
    }

    public void clearMemory() {


        // Empties the shared lists, caches and weather state at teardown; markers on the map were
        // already removed by clearMap.
        allAircraftIds.clear();
        allAircrafts.clear();
        allPlaneMarkerList.clear();
        userPlaneIds.clear();
        userPlanes.clear();
        airportNames.clear();
        airportList.clear();
        airPortMarks.clear();
        PlaneMemoryCache.clearPlaneLine();
        restoredClickInfo();
        clearWeather();
        WeatherCacheManager.clearMemory();
        closePlayingWeather();
        animHelper.clear();
        animHelper=null;

    }

    private void clearWeather() {
        // Removes the overlay, so the next frame would create a new one in initGroundOverlay.
        if (weatherOverlay != null) {
            weatherOverlay.remove();
            weatherOverlay = null;
        }
    }

    private void closePlayingWeather() {
        // Stops and resets the weather player.
        progressView.resetView();
    }

    @Override
    public void initAirspace(List<AirspaceBean.AirspaceDataBean> airspaceDataBeans) {


        // getRange().getCircle() must not be null. A circle needs exactly two centre values and a
        // non-empty radius; anything else is tried as a polygon with at least one coordinate.
        // Shapes start shown or hidden according to isLayerOn.
        this.airspaceDataBeans = airspaceDataBeans;
        // A reconnect delivers the airspaces again, so those drawn before are removed first.
        for (DrawShape drawShape : airspaceDrawShapes) {
            drawShape.removeAirea();
        }
        airspaceDrawShapes.clear();
        if (airspaceDataBeans != null && airspaceDataBeans.size() > 0) {
            // 遍历所有的空域
            for (AirspaceBean.AirspaceDataBean airspaceDataBean : airspaceDataBeans) {
                if (airspaceDataBean.getRange().getCircle().getCircleDot() != null) {
                    AirspaceBean.AirspaceDataBean.RangeBean.CircleBean circleBean = airspaceDataBean.getRange().getCircle();
                    if (circleBean.getCircleDot().size() == 2 && !TextUtils.isEmpty(circleBean.getRad())) {
                        drawCircleAirspace(airspaceDataBean.getName(), airspaceDataBean.getCategory(), circleBean);
                    }
                } else {
                    AirspaceBean.AirspaceDataBean.RangeBean.PolygonBean polygonBean = airspaceDataBean.getRange().getPolygon();
                    if (polygonBean.getCoordinates() != null && polygonBean.getCoordinates().size() > 0) {
                        drawPolygonAirspace(airspaceDataBean.getName(), airspaceDataBean.getCategory(), polygonBean);
                    }

                }

            }
        }

    }

    /**
     * 绘制多边形区域
     *
     * @param name
     * @param type
     * @param polygonBean
     */
    private void drawPolygonAirspace(String name, String type, AirspaceBean.AirspaceDataBean.RangeBean.PolygonBean polygonBean) {
        // Coordinates are [longitude, latitude] pairs, each converted before use. The label sits
        // at the midpoint of the bounding box of the coordinates as received.
        List<LatLng> latlngs = new ArrayList<LatLng>();
        double txtLatMax = polygonBean.getCoordinates().get(0).get(1);
        double txtLngMax = polygonBean.getCoordinates().get(0).get(0);
        double txtLatMin = txtLatMax;
        double txtLngMin = txtLngMax;
        for (List<Double> coordinates : polygonBean.getCoordinates()) {
            double lng = coordinates.get(0);
            if (lng > txtLngMax) {
                txtLngMax = lng;
            }
            if (lng < txtLngMin) {
                txtLngMin = lng;
            }
            double lat = coordinates.get(1);
            if (lat > txtLatMax) {
                txtLatMax = lat;
            }
            if (lat < txtLatMin) {
                txtLatMin = lat;
            }
            LatLng latlng = new LatLng(lat, lng);
            latlng = MapUtils.mapCoordinateConvert(latlng, this);
            latlngs.add(latlng);
        }
        PolygonOptions options = new PolygonOptions();
        options.addAll(latlngs);
        Polygon p = aMap.addPolygon(options.strokeWidth(2).strokeColor(Color.BLACK).fillColor(getColorByAirspaceType(type)));
        LatLng centerLatLng = new LatLng((txtLatMax + txtLatMin) / 2, (txtLngMax + txtLngMin) / 2);

        final Marker marker = aMap.addMarker(new MarkerOptions().position(centerLatLng).icon(BitmapDescriptorFactory.fromBitmap(convertXmlToBitmap(name))).anchor(0.5f, 0.5f).setInfoWindowOffset(0, 0));

        PolygonAirea polygonAirea = new PolygonAirea(p, marker);
        polygonAirea.updateShowState(isLayerOn);

        airspaceDrawShapes.add(polygonAirea);
    }

    private void drawCircleAirspace(String name, String type, AirspaceBean.AirspaceDataBean.RangeBean.CircleBean circleBean) {

        // Centre is [longitude, latitude] and is converted before use. The radius is used as
        // parsed, with no scaling.
        double lng = circleBean.getCircleDot().get(0);
        double lat = circleBean.getCircleDot().get(1);
        LatLng latlng = new LatLng(lat, lng);
        latlng = MapUtils.mapCoordinateConvert(latlng, this);
        double radius = Double.parseDouble(circleBean.getRad());


        Circle circle = aMap.addCircle(new CircleOptions().center(latlng).radius(radius).strokeColor(Color.BLACK).fillColor(getColorByAirspaceType(type)).strokeWidth(2));
        Marker text = aMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromBitmap(convertXmlToBitmap(name))).anchor(0.5f, 0.5f));

        CircleAirea circleAirea = new CircleAirea(circle, text);
        circleAirea.updateShowState(isLayerOn);

        airspaceDrawShapes.add(circleAirea);


    }

    public int getColorByAirspaceType(String category) {
        // Fills use alpha 0x6F (111 of 255). Any category not listed gives 0, a fully transparent
        // fill.
        int result = 0;
        switch (category) {
            case "管制空域":
                result = 0x6FFFA042;
                break;
            case "监视空域":
                result = 0x6FFF00FF;
                break;
            case "报告空域":
                result = 0x6F0000FF;
                break;
        }
        return result;
    }

    @Override
    public void initMobleType(List<AircraftModelBean.AircraftModelenEntityBean> modelenEntityBeans) {

    }

    @Override
    public void initUserPlane(List<PlaneInfo.Plane> planes) {
        // Each plane's level goes into the type cache that icon rendering reads. The real-time
        // request is then sent again with the filled list.
        userPlanes = planes;
        // A reconnect delivers the planes again; the ids are rebuilt to stay aligned with userPlanes.
        userPlaneIds.clear();
        for (int i = 0; i < planes.size(); i++) {
            PlaneInfo.Plane plane = userPlanes.get(i);
            userPlaneIds.add(plane.getName());
            PlaneMemoryCache.addPlaneId2Type(plane.getName(), plane.getLevelNum());
        }
        isUserPlaneOK = true;
        getUserPlaneInfo();

    }

    public void onEventMainThread(List<AircraftInfo.Aircraft> datas) {
        // Each aircraft is handled on the main thread. updateAircraftValue appends to allAircrafts
        // and allAircraftIds first, so the marker addAircraft appends lands at the same index. The
        // cached position is added before updateCurrent and updateEndInfo, which both read the
        // newest cached position. filterMarker walks all markers for each aircraft.
        Observable.from(datas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AircraftInfo.Aircraft>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AircraftInfo.Aircraft aircraft) {
                        boolean isAdd = updateAircraftValue(aircraft);
                        if (isAdd) {
                            addAircraft(aircraft);
                        } else {

                            updateAircraft(aircraft);
                        }

                        filterMarker();

                        PlaneMemoryCache.addPlanePosition(aircraft);
                        updateCurrent(aircraft);
                        updatePlaneInfo(aircraft);
                        updateEndInfo(aircraft);
                        aircraftListActivity.updateAircraft(aircraft);

                    }
                });
    }

    private void updateEndInfo(final AircraftInfo.Aircraft aircraft) {
        // Civil planes and planes without a visible end marker are skipped. The start moves to the
        // newest cached position read on io, and the end stays as it was.
        if (!aircraft.Device.equals("1")) {
            if (hasEndInfo(aircraft.getID())) {
                Observable.just(aircraft)
                        .map(new Func1<AircraftInfo.Aircraft, LatLng>() {
                            @Override
                            public LatLng call(AircraftInfo.Aircraft aircraft) {
                                return PlaneMemoryCache.getLastPlaneLatlng(aircraft.getID());
                            }

                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<LatLng>() {

                            @Override
                            public void call(LatLng lng) {
                                drawUserEndMarker(aircraft.getID(), lng, null, aircraft);
                            }
                        });
            }
        }
    }

    /**
     * 更新飞机信息界面
     *
     * @param aircraft
     */
    private void updatePlaneInfo(AircraftInfo.Aircraft aircraft) {
        // Refreshes the panel only when this aircraft is the selected one.
        if (checkAircraftIsCurrent(aircraft)) {
            if (checkAirctaftIsUserPlane(aircraft)) {
                updateUserPlaneInfo(aircraft);
            } else {
                updateCivilPlaneInfo(aircraft);
            }
        }
    }

    private boolean checkAircraftIsCurrent(AircraftInfo.Aircraft aircraft) {
        // True only with a selection whose id equals this aircraft's id.
        return checkHasClickAircraft() && aircraft != null && clickedPlaneId.equals(aircraft.getID());
    }

    private boolean checkHasClickAircraft() {
        // Both an id and an aircraft are needed; the id alone is not enough.
        return !TextUtils.isEmpty(clickedPlaneId) && clickedAircraft != null;
    }

    /**
     * 检测飞机是否是用户飞机
     *
     * @param aircraft
     * @return
     */
    private boolean checkAirctaftIsUserPlane(AircraftInfo.Aircraft aircraft) {
        // Any non-null Device other than "1" counts as a user plane; a null Device is neither user
        // nor civil.
        return aircraft != null && aircraft.Device != null && !aircraft.Device.equals("1");
    }

    private boolean checkAircraftIsCivilPlane(AircraftInfo.Aircraft aircraft) {
        return aircraft != null && aircraft.Device != null && aircraft.Device.equals("1");
    }

    /**
     * 更新航线
     *
     * @param aircraft
     */
    public void updateCurrent(AircraftInfo.Aircraft aircraft) {
        // Adds the newest cached position to the selected plane's track.
        if (checkAircraftIsCurrent(aircraft)) {
            addPlaneIdToQueue(clickedPlaneId);
        }
    }

    /**
     * 更新飞机位置
     *
     * @param aircraft
     */
    public void updateAircraft(AircraftInfo.Aircraft aircraft) {
        // Moves an existing marker; a null Device matches neither branch.
        if (checkAirctaftIsUserPlane(aircraft)) {
            updateUserPlane(aircraft);
        } else {
            if (checkAircraftIsCivilPlane(aircraft)) {
                updateCivilPlane(aircraft);
            }
        }
    }

    /**
     * 更新用户飞机
     *
     * @param aircraft
     */
    private void updateUserPlane(final AircraftInfo.Aircraft aircraft) {
        // The id must be in allAircraftIds. On the pool, the marker moves to the converted
        // position and gets its level icon, in the selected form if this plane is selected.
        final Marker marker = allPlaneMarkerList.get(allAircraftIds.indexOf(aircraft.getID()));

        pool.execute(new Runnable() {
            @Override
            public void run() {
                String planeId = aircraft.getID();
                int type = PlaneMemoryCache.getPlaneTypeById(planeId);
                double lat = Double.parseDouble(aircraft.getLatitude());
                double lon = Double.parseDouble(aircraft.getLongitude());
                final LatLng lng = MapUtils.mapCoordinateConvert(lat, lon, MainActivity.this);
                marker.setPosition(lng);
                if (clickedPlaneId.equals(planeId)) {
                    if (type == 0) {
                        marker.setIcon(getPlaneDescripter(2, aircraft.getID()));
                    } else {
                        marker.setIcon(getPlaneDescripter(6, aircraft.getID()));
                    }
                } else {
                    if (type == 0) {
                        marker.setIcon(getPlaneDescripter(1, aircraft.getID()));
                    } else {
                        marker.setIcon(getPlaneDescripter(5, aircraft.getID()));
                    }
                }
            }
        });
    }

    /**
     * 更新民航机信息
     *
     * @param aircraft
     */
    private void updateCivilPlane(final AircraftInfo.Aircraft aircraft) {
        // The marker is set to the new position and then given a 300 ms linear TranslateAnimation
        // to the same point.
        int position = allAircraftIds.indexOf(aircraft.getID());
        if (position != -1) {
            final Marker marker = allPlaneMarkerList.get(position);
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    final double lat = Double.parseDouble(aircraft.getLatitude());
                    final double lon = Double.parseDouble(aircraft.getLongitude());
                    final LatLng lng = MapUtils.mapCoordinateConvert(lat, lon, MainActivity.this);
                    float direction = Float.parseFloat(aircraft.getDirection());
                    marker.setRotateAngle(-direction);
                    marker.setPosition(lng);

                    TranslateAnimation tAnimation = new TranslateAnimation(lng);
                    tAnimation.setInterpolator(new LinearInterpolator());
                    tAnimation.setDuration(300);
                    marker.setAnimation(tAnimation);
                    marker.startAnimation();

                }
            });

        }
    }

    /**
     * 添加飞机
     *
     * @param aircraft
     */
    private void addAircraft(AircraftInfo.Aircraft aircraft) {
        // Adds exactly one marker for a user or civil plane; a null Device adds none.
        if (checkAirctaftIsUserPlane(aircraft)) {
            addUserPlane(aircraft);
        } else {
            if (checkAircraftIsCivilPlane(aircraft)) {
                addCivilPlane(aircraft);
            }
        }
    }

    /**
     * 添加用户飞机图标
     *
     * @param aircraft
     */
    private void addUserPlane(AircraftInfo.Aircraft aircraft) {
        // A plane already past TIME_INTERVAL when first added gets a grey icon (3 or 7) and is
        // flagged grey; otherwise it gets the normal icon (1 or 5). Example: age 400 with limit
        // 360 gives grey.
        Marker marker = null;
        int type = PlaneMemoryCache.getPlaneTypeById(aircraft.getID());
        double lat = Double.parseDouble(aircraft.getLatitude());
        double lon = Double.parseDouble(aircraft.getLongitude());
        LatLng lng = MapUtils.mapCoordinateConvert(lat, lon, MainActivity.this);
        if (DateUtils.getTimeChange(aircraft.getTimestamp()) > TIME_INTERVAL) {
            if (type == 0) {
                marker = aMap.addMarker(new MarkerOptions().position(lng).title(aircraft.getID()).icon(getPlaneDescripter(3, aircraft.getID())));
            } else {
                marker = aMap.addMarker(new MarkerOptions().position(lng).title(aircraft.getID()).icon(getPlaneDescripter(7, aircraft.getID())));
            }
            aircraft.setGray(true);
        } else {
            if (type == 0) {
                marker = aMap.addMarker(new MarkerOptions().position(lng).title(aircraft.getID()).icon(getPlaneDescripter(1, aircraft.getID())));
            } else {
                marker = aMap.addMarker(new MarkerOptions().position(lng).title(aircraft.getID()).icon(getPlaneDescripter(5, aircraft.getID())));
            }
        }

        allPlaneMarkerList.add(marker);
    }

    /**
     * 添加民航机图标
     *
     * @param aircraft
     */
    private void addCivilPlane(AircraftInfo.Aircraft aircraft) {
        // Civil markers are centred, draggable, rotated by the negated direction, and use the
        // shared civil icon.
        Marker marker = null;
        double lat = Double.parseDouble(aircraft.getLatitude());
        double lon = Double.parseDouble(aircraft.getLongitude());
        LatLng lng = MapUtils.mapCoordinateConvert(lat, lon, MainActivity.this);
        marker = aMap.addMarker(new MarkerOptions().position(lng).title(aircraft.getID()).icon(getPlaneDescripter(9, null)).anchor(0.5f, 0.5f).draggable(true));
        float direction = Float.parseFloat(aircraft.getDirection());
        marker.setRotateAngle(-direction);
        allPlaneMarkerList.add(marker);


    }

    /**
     * 更新值
     *
     * @param aircraft
     * @return true:新飞机    false：更新值
     */
    private boolean updateAircraftValue(AircraftInfo.Aircraft aircraft) {
        // A known id has its entry replaced by the new object, so older references such as
        // clickedAircraft are not updated.
        boolean result = false;
        int position = allAircraftIds.indexOf(aircraft.getID());
        if (position == -1) {
            allAircrafts.add(aircraft);
            allAircraftIds.add(aircraft.getID());
            result = true;
        } else {
            allAircrafts.set(position, aircraft);
            result = false;
        }
        return result;
    }

    /**
     * The right list gets the user planes, the cache gets every position, and the markers are
     * built. Last positions of the user planes are then requested, and the push service is
     * started.
     */
    @Override
    public void initrealTimeAircraft(List<AircraftInfo.Aircraft> aircrafts) {
        updateRightPlaneList(aircrafts);
        PlaneMemoryCache.addPlanePositionList(aircrafts);
        updaterealTimeUi(aircrafts);
        mainPresenter.getAircraftLastPostion(userPlaneIds);
        startPushService();

    }

    private void updaterealTimeUi(List<AircraftInfo.Aircraft> aircrafts) {

        onEventMainThread(aircrafts);
    }

    private void updateRightPlaneList(List<AircraftInfo.Aircraft> aircrafts) {
        // Keeps aircraft whose Device is not "1" and hands them over as one list on the main
        // thread.
        Observable.from(aircrafts)
                .filter(new Func1<AircraftInfo.Aircraft, Boolean>() {
                    @Override
                    public Boolean call(AircraftInfo.Aircraft aircraft) {
                        return !aircraft.Device.equals("1");
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AircraftInfo.Aircraft>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.v("test", "设置右侧飞机列表出错");
                    }

                    @Override
                    public void onNext(List<AircraftInfo.Aircraft> aircrafts) {
                        aircraftListActivity.setAirCraft(aircrafts);
                    }
                });

    }

    /**
     * The right list is given the aircraft before they go through the same marker path as live
     * updates.
     */
    @Override
    public void initLastPostion(List<AircraftInfo.Aircraft> aircrafts) {
        aircraftListActivity.addAircraft(aircrafts);

        updateLastPositionUi(aircrafts);

    }

    private void updateLastPositionUi(List<AircraftInfo.Aircraft> aircrafts) {
        onEventMainThread(aircrafts);
    }


    /**
     * aircrafts must hold at least one entry. When the history belongs to the selected user plane,
     * the old line is removed first so drawPlaneLine rebuilds the whole track from the cache.
     */
    @Override
    public void initHistoryPostion(List<AircraftInfo.Aircraft> aircrafts) {
        if (clickedAircraft != null) {
            if (!clickedAircraft.Device.equals("1") && clickedPlaneId.equals(aircrafts.get(0).getID())) {
                hidePlaneLine();
                addPlaneIdToQueue(clickedPlaneId);
            }
        }


    }

    /**
     * The player gets the cached frame paths and starts playing; each frame then comes back
     * through update(String).
     */
    @Override
    public void initWeather() {
        progressView.initValue(WeatherCacheManager.getDownloadFilePathLists());
        progressView.start();
    }

    @Override
    public void update(String path) {
        hiddenWeatherLoadingDialog();
        showWeatherOnMap();
        if (weatherOverlay == null) {
            initGroundOverlay(path);
        } else {
            updateGroundOverlay(path);
        }
    }

    /**
     * 显示气象雷达图
     */
    public void showWeatherOnMap() {
        // Only acts when the overlay exists and is hidden.
        if (weatherOverlay != null) {
            if (!weatherOverlay.isVisible()) {
                weatherOverlay.setVisible(true);
            }
        }
    }


    /**
     * 隐藏天气雷达图
     */
    public void hiddenWeatherOnMap() {
        // Only acts when the overlay exists and is visible.
        if (weatherOverlay != null) {
            if (weatherOverlay.isVisible()) {
                weatherOverlay.setVisible(false);
            }
        }
    }

    /**
     * 更新
     *
     * @param path
     */
    public void updateGroundOverlay(String path) {
        // Also runs on drawWeatherThread. weatherOverlay must already exist, or the call fails.
        weatherOverlay.setImage(BitmapDescriptorFactory.fromBitmap(getBitmapFromPath(path)));
    }

    /**
     * 初始化加载图片
     *
     * @param path
     */
    public void initGroundOverlay(String path) {


        // The frame is stretched over a fixed box, latitude 12.2 to 54.2 and longitude 73 to 135,
        // and drawn at 0.4 transparency.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(54.2, 73.0))
                .include(new LatLng(54.2, 135.0))
                .include(new LatLng(12.2, 73.0))
                .include(new LatLng(12.2, 135.0))
                .build();

        weatherOverlay = aMap.addGroundOverlay(new GroundOverlayOptions()
                .anchor(0.5f, 0.5f)
                .transparency(0.4f)
                .image(BitmapDescriptorFactory.fromBitmap(getBitmapFromPath(path)))
                .positionFromBounds(bounds));
    }

    private Bitmap getBitmapFromPath(String path) {
        // The frame as the presenter saved it in the weather cache, read before it is drawn.
        mBitmap = WeatherCacheManager.getBitmapDescriptorFromCache(path).getBitmap();
        // The last frame read is kept in mBitmap.
        return mBitmap;
    }

    @Override
    public void refresh() {
        // The loading dialog shows until the first frame arrives (update) or an error does
        // (onUpdateWeatherErr).
        showWeatherLoadingDialog();

        mainPresenter.getWeatherBitmap();

    }

    private void showWeatherLoadingDialog() {
        // Guarded so that repeated calls do not show the dialog twice.
        if (weatherLoadingDialog != null && !weatherLoadingDialog.isShowing()) {
            weatherLoadingDialog.show();
        }
    }

    private void hiddenWeatherLoadingDialog() {
        if (weatherLoadingDialog != null && weatherLoadingDialog.isShowing()) {
            weatherLoadingDialog.dismiss();
        }
    }

    @Override
    public void onUpdateWeatherErr() {
        showWeatherLoadErrDialog();
    }


    @Override
    public void updatePlaneHistoryErr(String planeId) {
        // Removes the requested mark so updateUserPlaneHistoryPostion can ask again.
        PlaneMemoryCache.removePlaneIdHasHistoryPosition(planeId);
    }

    private void showWeatherLoadErrDialog() {
        if (weatherLoadErrDialog != null && !weatherLoadErrDialog.isShowing()) {
            weatherLoadErrDialog.show();
        }
    }

    @Override
    public void clickConfirm() {
        updateWeatherState(false);
    }

    /**
     * Created in initAnim. expand moves the detail button down 270 px, and collap moves it back.
     */
    ObjectAnimator expandTranslationAnimator;
    ObjectAnimator collapTranslationAnimator;

    /**
     * Runs once the detail layout has expanded: the button slides down, the area line appears and
     * the button shows its collapse image.
     */
    @Override
    public void onExpandFinish() {
        expandTranslationAnimator.start();
        airportAreaTv.setVisibility(View.VISIBLE);
        airportDetailBtn.setBackgroundResource(R.drawable.airport_sq_selector);
    }



    /**
     * Built once. It opens 195 dp from the bottom above the weather player, or 135 dp without it.
     * The legend icon stays highlighted until onDismiss.
     */
    public void showLegendWindow() {
        if (legendWindow == null) {
            legendWindow = new LegendWindow(this, null);
            legendWindow.setOnDismissListener(this);
        }
        legendIv.setImageResource(R.drawable.legend_select);
        if (progressView.getVisibility()==View.GONE) {
            legendWindow.showAtLocation(legendIv, Gravity.BOTTOM | Gravity.LEFT, UnitUtils.Dp2Px(20), UnitUtils.Dp2Px(135));
        }else {
            legendWindow.showAtLocation(legendIv, Gravity.BOTTOM | Gravity.LEFT, UnitUtils.Dp2Px(20), UnitUtils.Dp2Px(195));

        }
    }

    @Override
    public void onDismiss() {
        legendIv.setImageResource(R.drawable.legend_normal);
    }

    public void unSubscribe() {
        // Clears the field, so a later check sees no pending draw.
        if (drawPlaneLineSub != null && !drawPlaneLineSub.isUnsubscribed()) {
            drawPlaneLineSub.unsubscribe();
            drawPlaneLineSub = null;
        }
    }

    public void showTouchMarker(PlaneMemoryCache.PlanePosition planePosition) {
        // Positions without coordinates are ignored. The adapter gets the position before
        // showInfoWindow, so the window shows this point.
        if (planePosition == null || planePosition.getLatLng() == null) {
            return;
        }
        if (infoWindowAdapter != null) {
            infoWindowAdapter.setPlanePosition(planePosition);
        }

        if (touchMarker == null) {
            touchMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(planePosition.getLatLng()).icon(MapIconUtils.getIcon(R.drawable.touch_marker)));
        } else {
            touchMarker.setPosition(planePosition.getLatLng());
        }
        touchMarker.showInfoWindow();
    }

    /**
     * Created on the first touch result and moved on later ones; removeTouchMarker removes it.
     */
    private Marker touchMarker;

    public void removeTouchMarker() {
        // Hides the window, removes the marker and forgets it, so the next touch creates a new
        // one.
        if (touchMarker != null) {
            touchMarker.hideInfoWindow();
            touchMarker.remove();
            touchMarker = null;
        }
    }


}
