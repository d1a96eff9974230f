/*
 * Checks the report screen's web view against the test server. On start the activity loads the
 * server's "shouji/" page, and that page is fetched directly to prove it defines the ocHeaders
 * script. Once a page finishes loading, the activity calls ocHeaders through a javascript: URL
 * with the token, user name and base URL. Opening a report URL then switches the title, shows the
 * share button, and a tap starts a chooser whose send intent carries the report's plane id and
 * URL.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.TestServer;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightPlanPhoneActivityTest {

    @BeforeClass
    public static void startServer() throws IOException {
        // The activity's page is also fetched over real HTTP in the test below, so the server has
        // to be up before any test in the class runs.
        TestServer.start();
    }

    @Test
    public void loadsTheReportPageHandsItTheTokenAndSharesAnAnalysis() throws Exception {
        // The apostrophe tests escaping: the expected call carries it as \' inside a single-quoted
        // JavaScript string, where a bare quote would end the string early.
        NetConfigUtils.accessToken = "to'ken";
        Constant.USERNAME = "pilot";
        FlightPlanPhoneActivity activity = Robolectric.buildActivity(FlightPlanPhoneActivity.class).setup().get();
        // The web view has no id here, so it is reached as the first child of main_layout; a
        // layout that puts another view first breaks this cast.
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.main_layout)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        String page = NetConfigUtils.super_base_url + "shouji/";
        assertEquals(page, shadow.getLastLoadedUrl());
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, connection.getResponseCode());
        // The \A delimiter makes Scanner return the whole response body as one token, so contains
        // searches the full page.
        assertTrue(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("function ocHeaders(token, user, base)"));

        // Robolectric's WebView does not fire page callbacks by itself, so onPageFinished is
        // called by hand to set off the token hand-over.
        shadow.getWebViewClient().onPageFinished(webView, page);
        assertEquals("javascript:ocHeaders('to\\'ken','pilot','" + NetConfigUtils.super_base_url + "')", shadow.getLastLoadedUrl());
        assertEquals("报表", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
        TextView share = (TextView) activity.findViewById(R.id.activity_btn_action);
        assertEquals(View.GONE, share.getVisibility());

        // The id query value B-7011 is what the share subject is expected to start with further
        // down.
        String report = "http://example.org/shouji/report?id=B-7011&plan=1001";
        webView.loadUrl(report);
        shadow.getWebViewClient().onPageFinished(webView, report);
        // The last URL is still the report, so finishing this page loaded no javascript: call,
        // unlike the "shouji/" page above.
        assertEquals(report, shadow.getLastLoadedUrl());
        assertEquals("分析", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The chooser wraps the real ACTION_SEND-style intent in EXTRA_INTENT, which is why the
        // subject and text are read from the inner intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("B-7011飞行计划报表", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(report));
    }
}
