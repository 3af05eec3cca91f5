/*
 * Drives the sign-in, sign-up and find-password screens by typing into their fields and clicking
 * their buttons, then checks which activity each one starts, the last toast, and what
 * AppPreferences keeps. Account work finishes after the click returns, so the tests poll with
 * Device.idle in bounded loops (waitFinishing, waitCaptcha, the toast loop) before asserting.
 * Captcha answers come from BackendServer.captchaCode for the cookie or token in hand, and names
 * built from System.nanoTime keep each sign-up from colliding with accounts made earlier. Other
 * screen tests reuse lastToast and waitFinishing.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brararen.api.AccountApi;
import com.brararen.api.ApiResult;
import com.brararen.api.CaptchaResult;
import com.brararen.host.Device;
import com.brararen.index.R;
import com.brararen.ui.auth.VerifyCodeDialog;
import com.brararen.util2.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** Sign in (with the captcha the server asks for after a failure) and sign up, on their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Application app;

    @Before
    public void setUp() {
        Device.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns null when no toast has been shown yet; otherwise the toast's view is cast to a
     * TextView to read its message.
     */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Lets the UI and the worker threads run until the activity finishes (or 30 s pass). */
    static void waitFinishing(Activity activity) {
        // 600 rounds of 50 ms give the 30 s bound; the loop ends quietly on timeout, so the
        // caller's assertions report the failure.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Device.idle(50);
        }
    }

    /** Waits for the verify-code dialog to show its captcha image and returns it. */
    static VerifyCodeDialog waitCaptcha() {
        // Up to 200 rounds of 50 ms, about 10 s. The dialog counts as ready only once btn2 is
        // enabled; on timeout the latest dialog is returned anyway and cast, so the caller's
        // checks fail there.
        for (int i = 0; i < 200; i++) {
            Device.idle(50);
            if (ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn2).isEnabled()) {
                break;
            }
        }
        return (VerifyCodeDialog) ShadowDialog.getLatestDialog();
    }

    /** What the captcha image of this cookie shows (the user reads it off the picture). */
    static String captchaText(String cookie) throws Exception {
        return com.brararen.host.BackendServer.captchaCode(cookie);
    }

    static String startedClass(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the next started activity, or null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInWithTheStoredNameOpensTheMainScreen() throws Exception {
        // The stored name is filled into the name field when the screen is created, so only the
        // password has to be typed.
        AppPreferences.setUsername(app, "demo");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo", ((EditText) login.findViewById(R.id.input_name)).getText().toString());
        ((EditText) login.findViewById(R.id.input_pwd)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        waitFinishing(login);

        assertEquals(MainActivity.class.getName(), startedClass(login));
        // the main screen already open comes to the front rather than a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(
                new ComponentName(app, MainActivity.class), 0).launchMode);
        // A successful sign-in leaves a cookie in the preferences.
        assertNotNull(AppPreferences.getCookie(app));
        assertEquals("Welcome back, demo", lastToast());
    }

    @Test
    public void wrongPasswordThenTheCaptchaDialogSignsIn() throws Exception {
        // The account is made directly through AccountApi so the screen flow starts from a known
        // user; sign-up needs the answer to the captcha fetched for that cookie.
        CaptchaResult captcha = AccountApi.fetchCaptcha();
        String name = "cap" + System.nanoTime();
        ApiResult made = AccountApi.signUp(name, name + "@mail.example", "pw123", captchaText(captcha.cookie),
                captcha.cookie);
        assertTrue(made.isSuccess());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_name)).setText(name);
        ((EditText) login.findViewById(R.id.input_pwd)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // Waits up to 10 s for the failure toast, as the sign-in answer arrives later.
        for (int i = 0; i < 200 && !"Wrong username or password".equals(lastToast()); i++) {
            Device.idle(50);
        }
        assertEquals("Wrong username or password", lastToast());

        ((EditText) login.findViewById(R.id.input_pwd)).setText("pw123");
        // After a failure the same button, now with the right password, brings up the captcha
        // dialog rather than signing in directly.
        login.findViewById(R.id.btn_login).performClick();
        VerifyCodeDialog dialog = waitCaptcha();
        assertTrue(dialog.isShowing());
        String first = dialog.getToken();
        // Tapping the image asks for a new captcha, so the token has to change.
        dialog.findViewById(R.id.verify_thumb).performClick();
        dialog = waitCaptcha();
        assertNotEquals(first, dialog.getToken());

        ((EditText) dialog.findViewById(R.id.input)).setText(captchaText(dialog.getToken()));
        // The answer was read for the refreshed token, not the first one, and submitting it
        // completes the sign-in.
        dialog.findViewById(R.id.btn2).performClick();
        waitFinishing(login);
        assertEquals(MainActivity.class.getName(), startedClass(login));
        assertEquals(name, AppPreferences.getUsername(app));
    }

    @Test
    public void signUpChecksThePasswordsThenSignsInAtOnce() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
        String name = "new" + System.nanoTime();
        ((EditText) register.findViewById(R.id.input_name)).setText(name);
        ((EditText) register.findViewById(R.id.input_email)).setText(name + "@mail.example");
        ((EditText) register.findViewById(R.id.input_pwd)).setText("secret1");
        ((EditText) register.findViewById(R.id.input_pwd2)).setText("secret2");
        // The mismatch is caught at the click itself: the toast is checked without idling, and no
        // captcha dialog may appear.
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(app.getString(R.string.twice_pwd_is_diff), lastToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog);

        ((EditText) register.findViewById(R.id.input_pwd2)).setText("secret1");
        register.findViewById(R.id.btn_register).performClick();
        VerifyCodeDialog dialog = waitCaptcha();
        ((EditText) dialog.findViewById(R.id.input)).setText(captchaText(dialog.getToken()));
        dialog.findViewById(R.id.btn2).performClick();
        waitFinishing(register);
        assertEquals("Registered " + name, lastToast());
        // The register screen finishes with RESULT_OK and has already stored the new name.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(name, AppPreferences.getUsername(app));

        // Robolectric does not pass results between activities on its own, so the register result
        // is handed to the sign-in screen, which then signs in and opens the main screen.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        waitFinishing(login);
        assertEquals(MainActivity.class.getName(), startedClass(login));
        assertEquals("Welcome back, " + name, lastToast());
    }

    @Test
    public void findPasswordOpensFromSignInAndItsBackButtonClosesIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPwdActivity.class.getName(), request.getComponent().getClassName());
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, request).setup().get();
        find.findViewById(R.id.btn_back).performClick();
        // The back button finishes the find-password screen.
        assertTrue(find.isFinishing());
    }
}
