package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutProductActivityTest {

    @Test
    public void showsTheVersionAndOpensFeedbackShareSiteAndTerms() {
        AboutProductActivity activity = Robolectric.buildActivity(AboutProductActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("V2.2.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

        activity.findViewById(R.id.layout_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.layout_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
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
