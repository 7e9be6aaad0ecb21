/*
 * Verifies a password-reset code and runs its expiry countdown. The phone number, username and
 * lifetime in seconds come from the intent; verifyCode sends the trimmed code with them through
 * ObjectCallback to VerifyOtpCallback. startCountdown resets secondsLeft to expiresIn and starts a
 * one-second Timer with VerifyOtpTimerTask. When the count reaches zero, tick stops the timer and
 * shows the resend link. The static onTick and onOtpResent forward to tick and startCountdown.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.ObjectCallback;
import app.download.SyncManager;
import app.listeners.OtpResendCallback;
import app.listeners.VerifyOtpCallback;
import app.listeners.VerifyOtpTimerTask;

import java.util.Timer;

/**
 * Screen where the one-time code sent for a password reset is entered. A countdown runs from the
 * code's lifetime, and once it ends the code can be sent again.
 */
public class VerifyOtpActivity extends AppCompatActivity {

    public EditText codeField;
    public TextView timerView;
    public TextView resendView;

    public String phoneNo;
    public String username;
    /**
     * A missing extra gives 0. In that case the screen shows the code as expired at once, and the
     * resend link appears after the first tick, one second later.
     */
    public long expiresIn;
    public long secondsLeft;

    public Timer timer;

    public static void onTick(VerifyOtpActivity activity) {
        activity.tick();
    }

    public static void onOtpResent(VerifyOtpActivity activity) {
        activity.startCountdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        codeField = (EditText) findViewById(R.id.et_otp_avo);
        timerView = (TextView) findViewById(R.id.tv_timer_avo);
        resendView = (TextView) findViewById(R.id.tv_resend_avo);

        phoneNo = getIntent().getStringExtra("KEY_PHONE_NO");
        username = getIntent().getStringExtra("KEY_USERNAME");
        expiresIn = getIntent().getLongExtra("KEY_EXPIRES_IN", 0);

        codeField.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returns whether a request was sent: an empty field returns false, leaving the
                // Done action unconsumed.
                return verifyCode();
            }
            return false;
        });
        findViewById(R.id.tv_submit_avo).setOnClickListener(v -> verifyCode());
        resendView.setOnClickListener(v -> resendCode());

        startCountdown();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before teardown so its thread stops and no tick runs against a
        // destroyed activity.
        stopCountdown();
        super.onDestroy();
    }

    public final boolean verifyCode() {
        // Only an empty field is rejected here; the code is trimmed only when it is sent.
        if (TextUtils.isEmpty(codeField.getText().toString())) {
            codeField.setError(getString(R.string.invalid_input));
            codeField.requestFocus();
            return false;
        }
        AppUtils.showProgress(VerifyOtpActivity.this, getString(R.string.verifying_otp));
        SyncManager syncManager = SyncManager.getInstance();
        syncManager.api.verifyForgotPasswordCode(codeField.getText().toString().trim(), username, phoneNo)
                .enqueue(new ObjectCallback(syncManager, new VerifyOtpCallback(VerifyOtpActivity.this)));
        return true;
    }

    public final void resendCode() {
        AppUtils.showProgress(VerifyOtpActivity.this, getString(R.string.sending_otp));
        // The resend link stays visible until the countdown is started again.
        SyncManager.getInstance().requestResetCode(phoneNo, username, new OtpResendCallback(VerifyOtpActivity.this));
    }

    public final void startCountdown() {
        // Cancelling any running timer first keeps two timers from ticking one countdown, which
        // would make it run twice as fast.
        stopCountdown();
        secondsLeft = expiresIn;
        resendView.setVisibility(View.GONE);
        // Drawn now so the full time shows before the first tick, one second later.
        showTimeLeft();
        timer = new Timer();
        timer.scheduleAtFixedRate(new VerifyOtpTimerTask(VerifyOtpActivity.this), 1000, 1000);
    }

    public final void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void tick() {
        // Ticks arriving after stopCountdown are ignored, so the text and link are not changed
        // once the timer is cancelled.
        if (timer == null) {
            return;
        }
        // The guard keeps the count from going below zero.
        if (secondsLeft > 0) {
            secondsLeft--;
        }
        showTimeLeft();
        if (secondsLeft == 0) {
            stopCountdown();
            resendView.setVisibility(View.VISIBLE);
        }
    }

    public final void showTimeLeft() {
        if (secondsLeft > 0) {
            // Minutes and zero-padded seconds. For example, 125 seconds left shows 2:05.
            timerView.setText(getString(R.string.code_expires_in_s, String.format("%d:%02d", secondsLeft / 60, secondsLeft % 60)));
        } else {
            timerView.setText(R.string.code_expired);
        }
    }
}
