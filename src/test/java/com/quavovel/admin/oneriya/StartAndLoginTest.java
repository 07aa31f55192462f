/*
 * Covers the splash screen's routing, Google and Facebook login, the login form's field checks,
 * logout from Home's drawer, and the dialog shown when the backend no longer knows a stored
 * employee. Login state is kept in Session_Data's shared preferences. flag reads the gLogin or
 * fLogin entry in the isLOGIN store, and the tests also check the stored employee id, type and
 * push token. The Facebook test answers the login intent started by LoginManager with a result
 * that carries a user id and name, then follows the Home_Activity that the login starts. logOut
 * selects Logout in the drawer and expects Login to open and Home to finish.
 */
package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Login_Activity;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubBackend;

/** Jobs 1, 2 and 16: the splash, login with a Google or Facebook sign-in, and logout from the drawer. */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void splashOpensLoginWithoutSessionAndHomeWithStoredGoogleLogin() {
        SplashScreen_Activity splash = Robolectric.buildActivity(SplashScreen_Activity.class).setup().get();
        // After 1900 ms nothing has started. After 100 ms more, 2000 ms in all, Login opens and
        // the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull("nothing opens before 2 s", shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Login_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Stores a Google login flag, so a second splash routes to Home instead of Login.
        Session_Data.sharePrefe_eventIsLogin(splash, Session_Data.isLOGIN, Session_Data.gLogin, true);
        SplashScreen_Activity again = Robolectric.buildActivity(SplashScreen_Activity.class).setup().get();
        // Runs the clock for the full 2 s delay before reading the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Home_Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleSignInStoresTheLoginAndSendsThePushToken() throws Exception {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);

        assertTrue(flag(home, Session_Data.gLogin));
        assertFalse(flag(home, Session_Data.fLogin));
        assertEquals(USER, Session_Data.sharePrefe_retrive(home, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID));
        String token = Session_Data.sharePrefe_retrive(home, Session_Data.FCM_TOKEN_DATA, Session_Data.FCM_TOKEN);
        // The token must be stored on the device and must equal the pushToken sent to the backend
        // for USER.
        assertNotNull("the token service stored a token", token);
        assertEquals(token, employee(USER).getString("pushToken"));
    }

    @Test
    public void emptyFieldsShowFieldErrorsAndSendNothing() {
        // Fills the form with an empty employee id and a valid DOB, so the first click fails on
        // the id alone.
        Login_Activity login = typeLogin("", USER_DOB);
        forgetStartedActivities(shadowOf(login));
        login.findViewById(R.id.btn_google).performClick();
        // Idles the main looper so that any work the click posted runs before the error is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Plese Enter Your Employee Id", ((EditText) login.findViewById(R.id.etx_emp_id)).getError().toString());

        ((EditText) login.findViewById(R.id.etx_emp_id)).setText(USER);
        ((EditText) login.findViewById(R.id.etx_dob)).setText("");
        // With the id filled and the DOB empty, the Facebook button must stop at the DOB check.
        login.findViewById(R.id.btn_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Enter Your DOB", ((EditText) login.findViewById(R.id.etx_dob)).getError().toString());

        // A null latest dialog means no dialog was shown anywhere in this test. Together with no
        // started activity and no stored id, this shows that nothing was sent.
        assertNull("no request was sent (no progress dialog)", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Session_Data.sharePrefe_retrive(login, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID));
    }

    @Test
    public void facebookLoginCompletesAndLogoutClearsIt() throws Exception {
        startTokenService();
        Login_Activity login = typeLogin(USER, USER_DOB);
        final ShadowActivity shadow = shadowOf(login);
        forgetStartedActivities(shadow);
        login.findViewById(R.id.btn_facebook).performClick();
        // The Facebook login starts only after other steps have run, so the test waits for a
        // for-result intent to appear.
        idleUntil("the Facebook login", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        // Drops the plain-queue copy of the same intent, so the later wait for Home sees only
        // Home's intent.
        shadow.getNextStartedActivity();
        assertEquals(LoginManager.ACTION_LOGIN, asked.intent.getAction());
        assertEquals(LoginManager.REQUEST_CODE, asked.requestCode);
        // Answers LoginManager's request with RESULT_OK, user id "fb-42" and a display name.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-42")
                .putExtra(LoginManager.EXTRA_USER_NAME, "Sam on Facebook"));
        idleUntil("Home to open", () -> shadow.peekNextStartedActivity() != null);
        Home_Activity home = open(shadow.getNextStartedActivity(), Home_Activity.class);

        assertTrue(flag(home, Session_Data.fLogin));
        assertFalse(flag(home, Session_Data.gLogin));
        JSONObject sam = employee(USER);
        assertEquals("https://graph.facebook.com/fb-42/picture?type=large", sam.getString("image"));
        assertEquals(Session_Data.sharePrefe_retrive(home, Session_Data.FCM_TOKEN_DATA, Session_Data.FCM_TOKEN),
                sam.getString("pushToken"));

        logOut(home);
        assertFalse(flag(home, Session_Data.fLogin));
        assertNull(Session_Data.sharePrefe_retrive(home, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID));
    }

    @Test
    public void googleLogoutFromTheDrawerClearsTheSessionAndOpensLogin() {
        final Home_Activity home = signInWithGoogle(ADMIN, ADMIN_DOB);
        // Waits until Home shows the admin's name, so its loading has finished before Logout is
        // chosen.
        idleUntil("Home's details", () -> "Alex Morgan".equals(text(header(home), R.id.txt_userName)));
        logOut(home);
        // The Google sign-out finishes only later, so the flag is polled until it clears.
        idleUntil("the Google sign-out", () -> !flag(home, Session_Data.gLogin));
        assertFalse(flag(home, Session_Data.fLogin));
        assertNull(Session_Data.sharePrefe_retrive(home, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID));
        assertNull(Session_Data.sharePrefe_retrive(home, Session_Data.USER_DETAILS, Session_Data.USER_EMP_TYPE));
    }

    @Test
    public void anEmployeeTheBackendNoLongerKnowsIsToldSoOnTheNextStart() throws Exception {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        idleUntil("Home's details", () -> "Sam Carter".equals(text(header(home), R.id.txt_userName)));
        JSONArray employees = StubBackend.db().getJSONArray("employees");
        // The loop walks backwards, so removing index i only shifts entries that were already
        // checked, and no match is skipped.
        for (int i = employees.length() - 1; i >= 0; i--) {
            if (USER.equals(employees.getJSONObject(i).getString("code"))) {
                employees.remove(i);
            }
        }

        // The next start opens Home on the stored login, as the splash does. Its EXIT button and its 10 s
        // timer end the process (System.exit), so the test neither clicks it nor lets the clock run.
        Robolectric.buildActivity(Home_Activity.class).setup();
        // The dialog appears only after Home's request for the deleted employee returns, so the
        // test polls for an AlertDialog.
        idleUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read from the dialog's alertTitle view and the message from
        // android.R.id.message, both in its decor view.
        assertEquals("Invalid Employee", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message)
                .startsWith("Your employee code can not be recognized.\nApplication will be Close"));
        assertEquals("EXIT", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    /** Chooses Logout in Home's drawer: Login opens and Home closes. */
    private static void logOut(Home_Activity home) {
        // fromDrawer expects Login_Activity to be the activity that Logout starts, and Home must
        // be finishing afterwards.
        fromDrawer(home, R.id.navigation_logout, Login_Activity.class);
        assertTrue(home.isFinishing());
    }

    private static boolean flag(Context context, String name) {
        // Reads the isLOGIN store's boolean entry under name, either Session_Data.gLogin or
        // Session_Data.fLogin in these tests.
        return Session_Data.sharePrefe_retriveIsLogin(context, Session_Data.isLOGIN, name);
    }
}
