/*
 * Builds the side drawer menu for MainActivity: a grid of feature tiles, a list of settings
 * entries, and a header with user name and company. After onCreateView inflates the layout,
 * onActivityCreated wires everything in a fixed order. Clicks are dispatched by position, so each
 * switch must follow the order in which initView adds items. The stored login state from
 * UserLocalConfigUtils decides whether a tile opens its feature or LoginActivity, and whether the
 * logout entry appears. The company text comes from local storage or from a user-info request,
 * whose result is written back to the shared Constant fields and to local storage.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.GridviewAdapter;
import com.hf.FollowTheInternetFly.adapter.ListviewAdapter;
import com.hf.FollowTheInternetFly.adapter.ModuleFunction;
import com.hf.FollowTheInternetFly.mvps.presenter.WelcomePresenter;
import com.hf.FollowTheInternetFly.net.bean.UserBean;
import com.hf.FollowTheInternetFly.net.bean.UserInfoBean;
import com.hf.FollowTheInternetFly.net.body.UserBody;
import com.hf.FollowTheInternetFly.net.service.IUserService;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.DeviceUtil;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.NetWorkUtils;
import com.hf.FollowTheInternetFly.utils.RetrofitUtils;
import com.hf.FollowTheInternetFly.utils.Sha1Utils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;
import com.hf.FollowTheInternetFly.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Must be hosted by a MainActivity: the host is cast to it, and its drawer layout and
 * lifecycle-binding transformer are used later.
 */
public class MenuLeftFragment extends Fragment {

    private GridView gv_module;// 功能模块
    List<ModuleFunction> gv_module_Datas;
    private GridviewAdapter gv_moduleAdapter;
    /**
     * Created in initView so the grid height can follow the device width instead of the layout
     * file.
     */
    LinearLayout.LayoutParams gv_moduleLayoutParams;
    private ListView lv_module;// 功能模块
    List<ModuleFunction> lv_module_Datas;
    private ListviewAdapter lv_module_Adapter;
    ImageButton backBtn;
    private TextView userNameTv;// 用户名
    private TextView companyTv;// 单位
    private WelcomePresenter presenter;
    private MainActivity activity;
    private CustomDialog.Builder ibuilder;
    /**
     * Built once in onActivityCreated and only shown from the third list entry.
     */
    CustomDialog exitDialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragement_left_menu_new, container, false);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        activity = (MainActivity) getActivity();
        // initView must run first, because the listeners, the exit dialog trigger and initUserInfo
        // all use the views and lists it sets up.
        initView();
        initExitDialog();
        initLisener();
        initUserInfo();
    }

    private void initExitDialog() {
        ibuilder = new CustomDialog.Builder(activity);
        ibuilder.setTitle(R.string.prompt);
        ibuilder.setMessage(R.string.exit_login);
        ibuilder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Clears the login and register flags and the password, and caches an
                        // empty company under the current user name, so that a restart treats the
                        // user as logged out.
                        UserLocalConfigUtils.setAlreadyLogin(false);
                        UserLocalConfigUtils.setAlreadyRegister(false);
                        UserLocalConfigUtils.setPassword("");
                        UserLocalConfigUtils.setComPany(Constant.USERNAME,"");
                        // The host is finished before LoginActivity starts, so the menu's activity
                        // does not stay in the back stack under the login screen.
                        activity.finish();
                        Intent intentLoginActivity = new Intent(getActivity(),
                                LoginActivity.class);
                        startActivity(intentLoginActivity);
                    }
                });
        ibuilder.setNegativeButton(R.string.cancel, null);
        exitDialog = ibuilder.create();
    }
    private void initLisener() {
        gv_module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickGridView(position);
            }
        });
        lv_module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickListView(position);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes the host's drawers; it does not finish anything.
                activity.getmDrawerLayout().closeDrawers();
            }
        });
    }

    /**
     * Positions 0 to 5 match the six tiles in the order they are added in initView. Tiles 0, 1, 2
     * and 4 need a registered user and otherwise open LoginActivity, while 3 and 5 always open
     * their feature. Any other position does nothing.
     */
    private void onClickGridView(int position) {
        switch (position) {//选择module
            case 0:
                if (!UserLocalConfigUtils.isAlreadyRegister()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, FlightPlanNActivity.class));
                }
                break;
            case 1:
                if (!UserLocalConfigUtils.isAlreadyRegister()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, FlightReplayActivity.class));
                }
                break;
            case 2:
                if (!UserLocalConfigUtils.isAlreadyRegister()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, DrawActivity.class));
                }
                break;
            case 3:
                startActivity(new Intent(activity, DistanceActivity.class));
                break;
            case 4:
                if (!UserLocalConfigUtils.isAlreadyRegister()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, MapTagActivity.class));
                }
                break;
            case 5:
                startActivity(new Intent(activity, NormalToolActivity.class));
                break;
        }
    }

    /**
     * Positions follow lv_module_Datas. Entry 2 is added only for a registered user, so only that
     * user can reach the exit dialog.
     */
    private void onClickListView(int position) {//选择module
        Log.v("listview","position:"+position);
        switch (position) {
            case 0:
                startActivity(new Intent(activity, AboutProductActivity.class));
                break;
            case 1:
                Intent intent = new Intent(activity, NormalSetActivity.class);
                startActivity(intent);
                break;
            case 2:
                exitDialog.show();
                break;
        }
    }

    private void initView() {
        // Views are looked up through the activity, which finds them because by onActivityCreated
        // the fragment's inflated layout is already part of the activity's hierarchy.
        userNameTv = (TextView) activity.findViewById(R.id.fragment_leftmenu_username);
        companyTv = (TextView) activity.findViewById(R.id.activity_settings_usercom);
        // For a registered user the header shows the cached Constant values. initUserInfo may
        // later replace the company with a stored or fetched value.
        if (UserLocalConfigUtils.isAlreadyRegister()) {//已经登录
            userNameTv.setText("" + Constant.USERNAME);
            companyTv.setText("" + Constant.COMPANY);
        } else {//未登录
            userNameTv.setText(R.string.register_login);
            companyTv.setText(R.string.loginSeeMore);
            // For a user who is not logged in, the name line becomes a link to LoginActivity.
            userNameTv.setClickable(true);
            userNameTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            });
        }

        gv_module = (GridView)activity.findViewById(R.id.id_act_function_gridview_module);
        // The height is two thirds of the device width, with integer math applied left to right;
        // for example, a width of 1080 gives 1080 * 2 / 3 = 720 pixels.
        gv_moduleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (DeviceUtil.getDeviceWidth(activity)) * 2 / 3);
        gv_module.setLayoutParams(gv_moduleLayoutParams);
        gv_module_Datas = new ArrayList<ModuleFunction>();
        ModuleFunction moduleFP = new ModuleFunction();
        moduleFP.setImgIntValue(R.drawable.icon_fxjh);
        moduleFP.setTitle("飞行计划");
        gv_module_Datas.add(moduleFP);

        ModuleFunction moduleFR = new ModuleFunction();
        moduleFR.setImgIntValue(R.drawable.flight_replay_bg);
        moduleFR.setTitle("飞行回放");
        gv_module_Datas.add(moduleFR);

        ModuleFunction moduleDR = new ModuleFunction();
        moduleDR.setImgIntValue(R.drawable.icon_hz);
        moduleDR.setTitle("绘制");
        gv_module_Datas.add(moduleDR);

        ModuleFunction moduleCulRang = new ModuleFunction();
        moduleCulRang.setImgIntValue(R.drawable.icon_cj);
        moduleCulRang.setTitle("测距");
        gv_module_Datas.add(moduleCulRang);

        ModuleFunction moduleCollect = new ModuleFunction();
        moduleCollect.setImgIntValue(R.drawable.icon_sc);
        moduleCollect.setTitle("我的收藏");
        gv_module_Datas.add(moduleCollect);


        ModuleFunction moduleTool = new ModuleFunction();
        moduleTool.setImgIntValue(R.drawable.icon_gj);
        moduleTool.setTitle("工具");
        gv_module_Datas.add(moduleTool);

        gv_moduleAdapter = new GridviewAdapter(activity, gv_module_Datas);
        gv_module.setAdapter(gv_moduleAdapter);

        lv_module = (ListView)activity.findViewById(R.id.id_act_function_listview_module);
        lv_module_Datas = new ArrayList<ModuleFunction>();

        ModuleFunction moduleAbout = new ModuleFunction();
        moduleAbout.setImgIntValue(R.drawable.about_icon);
        moduleAbout.setTitle("关于随e飞");
        lv_module_Datas.add(moduleAbout);

        ModuleFunction moduleSet = new ModuleFunction();
        moduleSet.setImgIntValue(R.drawable.general_setting_icon);
        moduleSet.setTitle("通用设置");
        lv_module_Datas.add(moduleSet);

        // The logout entry exists only for a registered user, and this keeps list positions in
        // step with case 2 in onClickListView.
        if (UserLocalConfigUtils.isAlreadyRegister()) {
            ModuleFunction moduleExit = new ModuleFunction();
            moduleExit.setImgIntValue(R.drawable.exit_icon);
            moduleExit.setTitle("退出登录");
            lv_module_Datas.add(moduleExit);
        }
        lv_module_Adapter = new ListviewAdapter(activity, lv_module_Datas);
        lv_module.setAdapter(lv_module_Adapter);
        // backBtn is looked up last but must be set before initLisener attaches its click
        // listener.
        backBtn = (ImageButton) activity.findViewById(R.id.id_act_function_btn_back);
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        if (UserLocalConfigUtils.isAlreadyRegister()) {
            // The company is read from local storage under the current user name. This overwrites
            // whatever Constant.COMPANY held before.
            Constant.COMPANY = UserLocalConfigUtils.getComPany(Constant.USERNAME);
            // The stored value is shown only when it is non-empty and differs from the current
            // text. If the store holds nothing, or the text already equals it, the branch below
            // fetches the user info again, but only when the network check passes.
            if (Constant.COMPANY != null && !Constant.COMPANY.equals("")
                    && !companyTv.getText().equals(Constant.COMPANY)) {
                companyTv.setText(Constant.COMPANY);
            } else {
                if(NetWorkUtils.checkNetWork()){
                    getUserInfo();
                }
            }
        } else {
            companyTv.setText(R.string.loginSeeMore);
        }
    }

    public void getUserInfo() {
        IUserService service = RetrofitUtils.getRxInstanceNew().create(IUserService.class);
        // The request runs on the IO scheduler and is delivered on the main thread, so onNext can
        // touch companyTv directly. onError only logs, so the header keeps its current text.
        service.getUserInfo(NetConfigUtils.getHeadToken()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfoBean>() {
            @Override
            public void onCompleted() {
                Log.v("user", "用户信息获取完毕");
            }

            @Override
            public void onError(Throwable e) {
                Log.v("user", "用户信息获取出错：" + e.toString());
            }

            @Override
            public void onNext(UserInfoBean user) {
                if (user != null) {
                    UserInfoBean.UserInfoData data = user.getData();
                    // Shared state is updated only when the data, the company name and the user
                    // name are all present. A partial response is logged and ignored.
                    if (data != null && data.getAffiliatedCompanyName() != null && data.getUsername() != null) {
                        Constant.USERNAME = data.getUsername();
                        Constant.COMPANY = data.getAffiliatedCompanyName();
                        // Registration is checked again at delivery time, because the response
                        // arrives asynchronously after initUserInfo decided to fetch.
                        if (UserLocalConfigUtils.isAlreadyRegister()) {
                            companyTv.setText(Constant.COMPANY);
                        } else {
                            companyTv.setText(R.string.loginSeeMore);
                            companyTv.setClickable(true);
                            companyTv.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    startActivity(new Intent(activity, LoginActivity.class));
                                }
                            });
                        }
                        // The company is persisted under the user name just received, and this is
                        // what initUserInfo reads on the next start.
                        UserLocalConfigUtils.setComPany(Constant.USERNAME, Constant.COMPANY);
                    }
                }
                Log.v("user", "用户信息获取完毕:" + String.valueOf(user));
            }
        });
    }

    /**
     * 假登录
     */
    public void fakeNetLogin() {
        //登录
        IUserService userService = RetrofitUtils.getRxInstanceNew().create(IUserService.class);
        // The activity's bindUntilEvent transformer ties this request to its DESTORY event. It is
        // applied before the scheduler calls, so the IO and main-thread switches still apply to
        // the subscription.
        userService.login(new UserBody("sample_user", "YOUR_PASSWORD")).compose(activity.<UserBean>bindUntilEvent
                (BaseActivity.ActivityEvent.DESTORY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An HTTP error status is reported as bad credentials, and any other
                        // failure as a connection problem. Either way the user is sent to
                        // LoginStartActivity and the host is finished.
                        if (e instanceof HttpException) {
                            ToastUtils.showInfoToast(activity, "用户名或者密码出错,请重新登录！");
                        } else {
                            ToastUtils.showInfoToast(activity, "连接异常，请重新登录！");
                        }
                        Log.v("login", e.toString());
                        activity.startActivity(new Intent(activity, LoginStartActivity.class));
                        activity.finish();
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // The app key is the SHA-1 digest of the user name and password
                        // concatenated, and the access token is taken from the login response for
                        // later requests.
                        Constant.appkey = Sha1Utils.SHA1Digest("sample_userYOUR_PASSWORD");
                        NetConfigUtils.accessToken = userBean.getAccessToken();
                        // A new MainActivity is started and the current one finished, so the menu
                        // is rebuilt with the new login state. The offline flag is also cleared.
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                        AppUtils.isOffLine = false;
                    }
                });
    }
}
