package com.quavovel.admin.oneriya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Login_Activity;
import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubBackend;

/** Runs every test against a fresh stand-in backend, and drives the app as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String ADMIN = "E1001";
    public static final String ADMIN_DOB = "1980-04-12";
    public static final String USER = "E1002";
    public static final String USER_DOB = "1985-09-23";

    @Before
    public void freshBackend() {
        StubBackend.start(Integer.getInteger("stub.port"));
        StubBackend.reset();
        // Android starts the manifest's content providers with the app; Robolectric leaves them to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Lets the main looper run until the condition holds, as the app's answers arrive. */
    public static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Firebase starts the token service on first launch. */
    public static void startTokenService() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
    }

    public static Login_Activity typeLogin(String code, String dob) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.etx_emp_id)).setText(code);
        ((EditText) login.findViewById(R.id.etx_dob)).setText(dob);
        return login;
    }

    /** Logs in through the Login screen and the Google sign-in, and opens the Home it starts. */
    public static Home_Activity signInWithGoogle(String code, String dob) {
        startTokenService();
        return signInWithGoogle(typeLogin(code, dob));
    }

    public static Home_Activity signInWithGoogle(Login_Activity login) {
        String code = ((EditText) login.findViewById(R.id.etx_emp_id)).getText().toString();
        final ShadowActivity shadow = shadowOf(login);
        forgetStartedActivities(shadow);
        login.findViewById(R.id.btn_google).performClick();
        idleUntil("the Google sign-in", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent account = new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_ID, "g-" + code)
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Google " + code);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        shadow.receiveResult(signIn, Activity.RESULT_OK, account);
        idleUntil("Home to open", () -> shadow.peekNextStartedActivity() != null);
        return open(shadow.getNextStartedActivity(), Home_Activity.class);
    }

    /** Robolectric records the started activities of the whole app; this drops those already opened. */
    public static void forgetStartedActivities(ShadowActivity shadow) {
        while (shadow.getNextStartedActivityForResult() != null) {
            shadow.getNextStartedActivity();
        }
    }

    /** Opens the screen the given activity started last, checking it is the expected one. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(shadowOf(from).getNextStartedActivity(), screen);
    }

    public static <T extends Activity> T open(Intent intent, Class<T> screen) {
        if (intent == null || intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
