/*
 * Robolectric tests of the about screen. The update check runs against the stub server and either
 * opens an update dialog that sends the user to an installed app store or shows a toast. The
 * screen's feedback, share, website and terms entries each start the expected activity or intent.
 * Update tests seed the server data, start the server, click the update row, then poll until a
 * dialog or toast appears.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutProductActivityTest {
    /**
     * Clears the seed-data path that TestServer.seed set, so the next test's start() reloads the
     * default seed files.
     */
    @After
    public void seedData() {
        System.clearProperty("stub.data");
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheUpdateDialogWhichGoesToTheFirstInstalledStore() throws Exception {
        // The server lists 2.10.0 while the app shows V2.2.0. That counts as newer only when the
        // parts are compared as numbers (10 > 2), not as text.
        TestServer.seed("app.json",
                "{\"versions\":[{\"versionNum\":\"2.10.0\",\"message\":\"新版本\"}],\"models\":[]}");
        // A package with a store's package name is installed, so the update dialog has a store to
        // send the user to. The view intent must be addressed to that package.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.huawei.appmarket";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);

        checkUpdate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.update_tv).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.hf.FollowTheInternetFly", intent.getDataString());
        assertEquals("com.huawei.appmarket", intent.getPackage());
    }

    @Test
    public void theSameVersionOnTheServerOnlyToasts() throws Exception {
        // Unseeded, the check is expected to find no newer version: there is no dialog, only the
        // toast.
        checkUpdate();
        assertNull(ShadowDialog.getLatestDialog());
        // The toast uses a custom layout, so its text is read from content_tv.
        TextView info = ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv);
        assertEquals("当前应用已经是最新版本！", info.getText().toString());
    }

    /**
     * 检查更新 against the replacement server; waits until its answer has been shown.
     */
    private void checkUpdate() throws Exception {
        // start() either starts the server or reloads it from the current seed path, so it must
        // run after any seed() call.
        TestServer.start();
        AboutProductActivity activity = Robolectric.buildActivity(AboutProductActivity.class).setup().get();
        activity.findViewById(R.id.layout_update).performClick();
        // Polls up to 100 times with 50 ms sleeps, about 5 s in all. Sleeping lets the network
        // thread answer, and idle() runs what it posted to the main thread. The loop stops as soon
        // as a dialog or toast exists.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheVersionAndOpensFeedbackShareSiteAndTerms() {
        AboutProductActivity activity = Robolectric.buildActivity(AboutProductActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("V2.2.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

        activity.findViewById(R.id.layout_feedback).performClick();
        // getNextStartedActivity takes intents in order, so each click's intent is read right
        // after that click.
        assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.layout_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing starts a chooser, and the actual send intent is carried in it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("随e飞-网罗天下飞行", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("\"随e飞\"飞行管理系统\nhttp://share.example/m/app?from=share", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.about_off_web).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.company.example", web.getDataString());

        activity.findViewById(R.id.activity_about_product_btn_useterms).performClick();
        assertEquals(UsetermsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
