/*
 * Walks the forgotten-password flow on the test server: InputPhoneActivity asks for a code,
 * VerifyOtpActivity checks it, and ResetPasswordActivity sets the new password. It then logs in
 * with the new password. The store's `resetCodes` give the code the server issued. The countdown
 * is driven by running VerifyOtpTimerTask by hand instead of waiting in real time. The verify
 * screen is kept in a field so that it is destroyed after each test.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.InputPhoneActivity;
import com.fennevan.schoolgoa.Activities.LoginActivity;
import com.fennevan.schoolgoa.Activities.MainActivity;
import com.fennevan.schoolgoa.Activities.ResetPasswordActivity;
import com.fennevan.schoolgoa.Activities.VerifyOtpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.listeners.VerifyOtpTimerTask;

/** The password reset from InputPhoneActivity: phone, one-time code, new password, and a login with it. */
public class ForgotPasswordTest extends ServerTestCase {
    /**
     * Set by requestCode, so tearDown can destroy whichever verify screen the test opened.
     */
    private ActivityController<VerifyOtpActivity> verify;

    @Before
    public void setUp() {
        // Each test first enters the school code through StartTest's shared helper.
        StartTest.enterSchoolCode();
    }

    @After
    public void tearDown() {
        // Null when a test never got as far as requesting a code.
        if (verify != null) verify.destroy();
    }

    /** Asks for a code for the phone and username and returns the verify screen it opens. */
    private VerifyOtpActivity requestCode(String phone, String username) {
        InputPhoneActivity input = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        input.phoneField.setText(phone);
        input.usernameField.setText(username);
        input.findViewById(R.id.tv_submit_aip).performClick();
        // The submit button must lead straight to the verify screen. The next two lines build that
        // screen from the intent the button started.
        Intent next = StartTest.next(input);
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        verify = Robolectric.buildActivity(VerifyOtpActivity.class, next).setup();
        return verify.get();
    }

    private ResetPasswordActivity enterCode(VerifyOtpActivity screen, String code) {
        screen.codeField.setText(code);
        screen.findViewById(R.id.tv_submit_avo).performClick();
        // A correct code must lead to the reset screen.
        return StartTest.open(ResetPasswordActivity.class, StartTest.next(screen));
    }

    @Test
    public void theCodeLeadsToANewPasswordThatLogsIn() {
        VerifyOtpActivity screen = requestCode("9800000001", "teacher1");
        assertEquals("A code was sent to 9800000001", ShadowToast.getTextOfLatestToast());
        assertEquals("The code expires in 2:00", screen.timerView.getText().toString());
        // The store keeps the last issued code under "101", so the test types the server's own
        // code.
        ResetPasswordActivity reset = enterCode(screen, server.getStore().resetCodes.get("101"));
        reset.newPasswordField.setText("fresh42");
        reset.confirmPasswordField.setText("fresh42");
        reset.findViewById(R.id.tv_submit_arp).performClick();
        LoginActivity login = StartTest.open(LoginActivity.class, StartTest.next(reset));
        assertEquals("Your password is set. Please log in.", ShadowToast.getTextOfLatestToast());

        login.usernameField.setText("teacher1");
        login.passwordField.setText("teach123");
        login.loginButton.performClick();
        // The old password must now be refused. The test waits for the toast because login runs in
        // the background.
        TestServer.waitFor(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        login.passwordField.setText("fresh42");
        login.loginButton.performClick();
        assertEquals(MainActivity.class.getName(), StartTest.next(login).getComponent().getClassName());
    }

    @Test
    public void anEmptyPhoneAWrongCodeAndDifferentPasswordsAreRefused() {
        InputPhoneActivity input = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        input.findViewById(R.id.tv_submit_aip).performClick();
        // An empty phone is caught on the form, so no code is issued.
        assertEquals("Invalid input", input.phoneField.getError().toString());
        assertNull(server.getStore().resetCodes.get("101"));

        // An empty username still gets a code when the phone is given.
        VerifyOtpActivity screen = requestCode("9800000001", "");
        String code = server.getStore().resetCodes.get("101");
        // Chooses a code that cannot be the real one: "000001" if the real code is "000000",
        // otherwise "000000".
        screen.codeField.setText(code.equals("000000") ? "000001" : "000000");
        screen.findViewById(R.id.tv_submit_avo).performClick();
        assertEquals("Invalid code", StartTest.latestDialogMessage());
        // A wrong code shows a dialog and opens no reset screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // After a wrong try, the correct code still works on the same screen.
        ResetPasswordActivity reset = enterCode(screen, code);
        reset.newPasswordField.setText("fresh42");
        reset.confirmPasswordField.setText("fresh43");
        reset.findViewById(R.id.tv_submit_arp).performClick();
        assertEquals("The passwords do not match", reset.confirmPasswordField.getError().toString());
        // Passwords that do not match leave the stored password unchanged.
        assertEquals("teach123", server.getStore().user("teacher1").get("password").getAsString());
    }

    @Test
    public void whenTheCountdownRunsOutANewCodeCanBeSent() {
        VerifyOtpActivity screen = requestCode("9800000001", "teacher1");
        String first = server.getStore().resetCodes.get("101");
        // The resend link stays hidden while the code is still valid.
        assertEquals(View.GONE, screen.resendView.getVisibility());
        // Each run of the task stands for one second. 120 runs use up the 2:00 shown when the code
        // is sent.
        for (int second = 0; second < 120; second++) {
            new VerifyOtpTimerTask(screen).run();
        }
        TestServer.waitFor(() -> screen.resendView.getVisibility() == View.VISIBLE);
        assertEquals("The code has expired", screen.timerView.getText().toString());

        screen.resendView.performClick();
        TestServer.waitFor(() -> screen.resendView.getVisibility() == View.GONE);
        assertEquals("The code expires in 2:00", screen.timerView.getText().toString());
        // Resending must issue a new code. The next line checks the new code is accepted.
        assertNotEquals(first, server.getStore().resetCodes.get("101"));
        enterCode(screen, server.getStore().resetCodes.get("101"));
    }
}
