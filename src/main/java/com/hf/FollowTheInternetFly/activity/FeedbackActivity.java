/*
 * Collects a free-text feedback message, caps it at 500 characters with a live counter, and passes
 * it to an injected Conversation on submit. onCreateActivity sets the layout first. It then
 * injects the Conversation and FeedbackAgent through a Dagger component, calls mAgent.sync(), and
 * subscribes the RxBinding listeners. The text-change stream stores the latest text in
 * charSequence, and the after-change stream reads that field to trim and count, so the two
 * subscriptions share it. A touch outside the focused EditText hides the soft keyboard.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.component.DaggerFeedbackComponent;
import com.hf.FollowTheInternetFly.module.FeedbackModule;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.functions.Action1;

public class FeedbackActivity extends BaseActivity {

    private Button submitBtn;

    private TextView inputNumberTv;

    private TextView titleTv;

    private ImageView backBtn;

    private EditText feedInfoEt;

    /**
     * Latest text reported by the text-change stream; afterTextChange reads its length instead of
     * the Editable's.
     */
    private CharSequence charSequence;
    @Inject
    Conversation mComversation;
    @Inject
    FeedbackAgent mAgent;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
        initLisener();
    }


    private void initLisener() {
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap closes the screen only once.
        RxView.clicks(backBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FeedbackActivity.this.finish();
            }
        });

        // The same throttling keeps a fast double tap from adding the reply twice.
        RxView.clicks(submitBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                submitInfo();
            }
        });

        // Subscribed before the after-change stream; for each edit the text-change callback runs
        // before the after-change one, so charSequence is current when afterTextChange reads it.
        RxTextView.textChangeEvents(feedInfoEt).subscribe(new Action1<TextViewTextChangeEvent>() {
            @Override
            public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                charSequence = textViewTextChangeEvent.text();
            }
        });
        RxTextView.afterTextChangeEvents(feedInfoEt).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                Editable s = textViewAfterTextChangeEvent.editable();
                afterTextChange(s);
            }
        });
    }

    /**
     * Example: pasting up to 505 characters shows a toast, deletes characters 500 to 505 and
     * writes "(500/500)"; at 37 characters it writes "(37/500)". The deletion edits the text
     * again, so both callbacks run once more with 500 characters, and the else branch writes the
     * same counter.
     */
    private void afterTextChange(Editable s) {
        int num = charSequence.length();
        if (charSequence.length() > 500) {
            showInfoToast("您输入的字数已经超过了限制！");
            s.delete(500, charSequence.length());
            inputNumberTv.setText("(500/500)");
        } else {
            inputNumberTv.setText("(" + num + "/500)");
        }
    }

    private void initView() {
        submitBtn = (Button) findViewById(R.id.imgbtn_submit_feedback);
        inputNumberTv = (TextView) findViewById(R.id.txt_number_input);
        titleTv = (TextView) findViewById(R.id.activity_title);
        feedInfoEt = (EditText) findViewById(R.id.edt_feedbackinfo);
        backBtn = (ImageView) findViewById(R.id.activity_btn_back);
    }

    private void submitInfo() {
        // Emptiness is checked on the live EditText; whitespace-only text has a length above zero
        // and counts as content.
        if (feedInfoEt.getText().length() <= 0) {
            showInfoToast("提交内容不能为空！");
        } else {
            String context = feedInfoEt.getText().toString();
            // The text is copied out before the field is cleared, since clear empties the same
            // Editable.
            feedInfoEt.getEditableText().clear();
            mComversation.addUserReply(context);
            showInfoToast("提交成功！");
            finish();
        }
    }

    private void initData() {
        // Injection must run before the sync call below, because mAgent and mComversation stay
        // null until inject fills them.
        DaggerFeedbackComponent.builder().feedbackModule(new FeedbackModule(FeedbackActivity.this))
                .build().inject(this);
        mAgent.sync();


        titleTv.setText("意见反馈");
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press decides whether to hide the keyboard; the event is then dispatched
        // normally, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go to the window first and fall back to onTouchEvent when no view consumed
        // them.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window rectangle; a null view or any other view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: a field at left 20, top 100, 300 wide and 80 high spans x 20..320 and y
            // 100..180. A touch at (50, 150) keeps the keyboard; a touch at (20, 150) sits on the
            // edge, fails the strict test and hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
