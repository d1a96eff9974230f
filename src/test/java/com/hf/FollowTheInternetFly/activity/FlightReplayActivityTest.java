/*
 * Signs in against the test server, then tests the replay picker and the replay player. The picker
 * test walks the commit button's checks in order: no time range, end before start, no plane. A
 * valid choice then starts FlightReplayDetailActivity with the plane id and the two shown times as
 * extras. The player tests let the activity's network and timer threads run in real time through
 * run, checking seekbar length, autoplay, seeking, the map style toggle, the empty-window dialog
 * and the return to sign-in on a refused token. Sign-in state lives in statics, so each test signs
 * in first.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.TestServer;
import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;
import com.hf.FollowTheInternetFly.model.NormalSetModel;
import com.hf.FollowTheInternetFly.net.body.UserBody;
import com.hf.FollowTheInternetFly.net.service.IAircraftService;
import com.hf.FollowTheInternetFly.net.service.IUserService;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.PlaneMemoryCache;
import com.hf.FollowTheInternetFly.utils.RetrofitUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.view.DatePicker;
import com.hf.FollowTheInternetFly.view.InfoDialog;
import com.hf.FollowTheInternetFly.view.LoadingDialog;
import com.hf.FollowTheInternetFly.view.progressbar.DiscreteSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightReplayActivityTest {
    /**
     * The minute-only format the date fields show and the extras carry; round-tripping a time
     * through it drops seconds.
     */
    private static final SimpleDateFormat YMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Test
    public void choosesAPlaneAndATimeRangeThenOpensTheReplay() throws Exception {
        signInWithFleet();
        FlightReplayActivity activity = Robolectric.buildActivity(FlightReplayActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.flight_id_gr);
        // The fleet from the server has three planes, and the cache order puts B-7012 second,
        // which the grid click at position 1 relies on.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("B-7012", MemoryCache.getFlightPlaneNumbers().get(1).getPlaneId());

        // No dates are set yet, so the range check fires first.
        commit(activity);
        assertEquals("请确认时间范围", toast());
        pick(activity, R.id.flight_replay_begin_date_tv, "2026", "03", "05", "10", "30");
        // End 09:00 is before begin 10:30 on the same day, which trips the order check.
        pick(activity, R.id.flight_replay_end_date_tv, "2026", "03", "05", "09", "00");
        assertEquals("2026-03-05 10:30", text(activity, R.id.flight_replay_begin_date_tv));
        commit(activity);
        assertEquals("请确认结束时间大于开始时间", toast());
        // The end becomes 23:59 of some day; the next commit complains only of the plane, so the
        // range now passes.
        activity.findViewById(R.id.last_date_tv).performClick();
        assertTrue(text(activity, R.id.flight_replay_end_date_tv).endsWith(" 23:59"));
        commit(activity);
        assertEquals("请选择飞行器", toast());

        // Selects position 1, B-7012; the view argument is not needed for the click.
        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.current_date_tv).performClick();
        assertEquals(YMDHM.format(new Date()).substring(0, 10) + " 00:00", text(activity, R.id.flight_replay_begin_date_tv));
        commit(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightReplayDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("B-7012", intent.getStringExtra("plane_id"));
        // The extras are keyed exactly as spelled, including beigin_time, and replay builds its
        // intents with the same keys.
        assertEquals(text(activity, R.id.flight_replay_begin_date_tv), intent.getStringExtra("beigin_time"));
        assertEquals(text(activity, R.id.flight_replay_end_date_tv), intent.getStringExtra("end_time"));
    }

    @Test
    public void playsTheLastFiftyMinutesOfAPlanesTrack() throws Exception {
        signInWithFleet();
        long now = System.currentTimeMillis();
        // Begin is truncated to whole minutes, as the minute-only extra truncates it for the
        // activity: at 12:34:56, now minus 50 minutes is 11:44:56, which becomes 11:44:00. The end
        // extra likewise becomes 12:34, so the window is exactly 50 minutes.
        long begin = YMDHM.parse(YMDHM.format(new Date(now - 50 * 60000))).getTime();
        ActivityController<FlightReplayDetailActivity> screen = Robolectric.buildActivity(FlightReplayDetailActivity.class,
                replay(begin, now)).setup();
        FlightReplayDetailActivity activity = screen.get();
        // The loading dialog stays up while the track loads; the loop waits up to 100 × 50 ms = 5
        // s for it to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            run(50);
        }
        DiscreteSeekBar seekbar = (DiscreteSeekBar) activity.findViewById(R.id.seekbar);
        // One seekbar step per second: 50 minutes gives 3000.
        assertEquals(50 * 60, seekbar.getMax());
        int first = seekbar.getProgress();
        assertEquals("B-7011 直升机", text(activity, R.id.plane_type_tv));
        // The longitude text is longer than its label alone, so a value was appended.
        assertTrue(text(activity, R.id.longitude_tv).length() > activity.getString(R.string._longitude).length());

        // After 2.5 s of real time the autoplay has moved the bar forward.
        run(2500);
        assertTrue(seekbar.getProgress() > first);

        // Wrapped in start and stop tracking calls, as a user drag would be.
        activity.onStartTrackingTouch(seekbar);
        seekbar.setProgress(40 * 60);
        activity.onStopTrackingTouch(seekbar);
        // 2400 steps is 40 minutes, so the expected clock is begin + 40 minutes as HH:mm:ss.
        String at40 = new SimpleDateFormat("HH:mm:ss").format(new Date(begin + 40 * 60000));
        for (int i = 0; i < 100 && !at40.equals(text(activity, R.id.time_tv)); i++) {
            run(50);
        }
        assertEquals(at40, text(activity, R.id.time_tv));
        // B-7011 reports every 20 s: between two reports the plane stays on the earlier one
        activity.onStartTrackingTouch(seekbar);
        // 2710 s is 10 s past the report at 45:00, so the shown time is expected to be the 45:00
        // one.
        seekbar.setProgress(45 * 60 + 10);
        activity.onStopTrackingTouch(seekbar);
        String at45 = new SimpleDateFormat("HH:mm:ss").format(new Date(begin + 45 * 60000));
        for (int i = 0; i < 100 && !at45.equals(text(activity, R.id.time_tv)); i++) {
            run(50);
        }
        assertEquals(at45, text(activity, R.id.time_tv));

        activity.findViewById(R.id.switch_style_btn).performClick();
        // The switch toggles between the 3D and 2D map, and a second click returns to 2D.
        assertFalse(activity.is2dMap());
        activity.findViewById(R.id.switch_style_btn).performClick();
        assertTrue(activity.is2dMap());
        screen.destroy(); // stops the replay's timer
    }

    @Test
    public void anEmptyWindowSaysSoAndARefusedTokenSignsInAgain() throws Exception {
        signInWithFleet();
        long now = System.currentTimeMillis();
        // A window from one to two hours ahead has no track, so the activity is expected to show
        // an InfoDialog instead of playing.
        Robolectric.buildActivity(FlightReplayDetailActivity.class, replay(now + 3600000, now + 7200000)).setup();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof InfoDialog); i++) {
            run(50);
        }
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("当前时间段该飞机没有轨迹", ((TextView) info.findViewById(R.id.content_tv)).getText().toString());

        // With a token the server refuses, the activity is expected to send the user to
        // LoginStartActivity; that start is read from the application's shadow, not the
        // activity's.
        NetConfigUtils.accessToken = "bad";
        Robolectric.buildActivity(FlightReplayDetailActivity.class, replay(now - 600000, now)).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            run(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LoginStartActivity.class.getName(), next.getComponent().getClassName());
    }

    /** pilot signs in as MainActivity does: token, fleet into the caches, the user's units */
    private static void signInWithFleet() throws Exception {
        TestServer.start();
        Constant.USERNAME = "pilot";
        // Blocking on the first emission of each RxJava call makes sign-in synchronous, so the
        // token and caches are in place before any activity is built.
        NetConfigUtils.accessToken = RetrofitUtils.getRxInstanceNew().create(IUserService.class)
                .login(new UserBody("pilot", "pilot123")).toBlocking().first().getAccessToken();
        PlaneInfo fleet = RetrofitUtils.getRxInstanceNew().create(IAircraftService.class)
                .getAircraft(NetConfigUtils.getHeadToken()).toBlocking().first();
        for (PlaneInfo.Plane plane : fleet.getData()) {
            // Maps each plane's name to its level number in PlaneMemoryCache.
            PlaneMemoryCache.addPlaneId2Type(plane.getName(), plane.getLevelNum());
        }
        MemoryCache.savePlaneNumber(fleet.getData());
        NormalSetModel normalSetModel = new NormalSetModel();
        UserConfig userConfig = normalSetModel.getCurrentUserConfig(Constant.USERNAME);
        // A default config is created and stored only when none exists for pilot, so later runs
        // reuse the stored one.
        if (userConfig == null) {
            userConfig = UserConfig.getDefaultConfig(Constant.USERNAME);
            normalSetModel.insertUserConfig(userConfig);
        }
        UserConfigParameter.setUserConfig(userConfig);
    }

    private static Intent replay(long begin, long end) {
        // Always asks to replay B-7011, with both times formatted to whole minutes.
        return new Intent(RuntimeEnvironment.getApplication(), FlightReplayDetailActivity.class)
                .putExtra("plane_id", "B-7011")
                .putExtra("beigin_time", YMDHM.format(new Date(begin)))
                .putExtra("end_time", YMDHM.format(new Date(end)));
    }

    private static void pick(FlightReplayActivity activity, int field, String y, String m, String d, String h, String minus) {
        // Opens the date popup for the given field, sets the date directly on its DatePicker and
        // confirms with ok_tv, as a user would.
        activity.findViewById(field).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) window.getContentView().findViewById(R.id.date_picker)).setCurrentDate(y, m, d, h, minus);
        window.getContentView().findViewById(R.id.ok_tv).performClick();
    }

    private static void commit(FlightReplayActivity activity) {
        // Clears earlier toasts, so the toast read after this commit is the one it caused.
        ShadowToast.reset();
        activity.findViewById(R.id.commit_btn).performClick();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** ms of the device's time: the app's threads run for real, then the main thread catches up */
    private static void run(long ms) throws InterruptedException {
        // The sleep lets the app's own threads make progress; idle then runs whatever they posted
        // to the main looper.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
