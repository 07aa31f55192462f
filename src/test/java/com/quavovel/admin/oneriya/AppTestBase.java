package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.ThumbnailRequestCoordinator;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Login_Activity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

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
        // A new app process starts with FileProvider's roots uncached; each test has new storage folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // A new app process starts Glide afresh; a load whose answer Robolectric dropped at a test's end holds its picture.
        Glide.tearDown();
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

    /** Chooses the item in Home's drawer and opens the screen it starts. */
    public static <T extends Activity> T fromDrawer(Home_Activity home, int item, Class<T> screen) {
        forgetStartedActivities(shadowOf(home));
        home.onNavigationItemSelected(drawerItem(home, item));
        return next(home, screen);
    }

    public static MenuItem drawerItem(Home_Activity home, int id) {
        return ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().findItem(id);
    }

    public static View header(Home_Activity home) {
        return ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Every text shown on the view and inside it, in order: a TextView's text, or its hint while it has none. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Scrolls the list to the row and returns it once it is laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The address of the picture Glide has put into the view, or null while it still loads. */
    public static String shownUrl(ImageView view) {
        Object request = view.getTag();
        if (request instanceof ThumbnailRequestCoordinator) {
            request = ReflectionHelpers.getField(request, "full");
        }
        if (!(request instanceof SingleRequest) || !((SingleRequest<?>) request).isComplete()) {
            return null;
        }
        return String.valueOf((Object) ReflectionHelpers.getField(request, "model"));
    }

    /** A pull on the screen's list, as the gesture does it: the spinner shows and the refresh listener runs. */
    public static SwipeRefreshLayout pull(Activity screen) {
        return pull((SwipeRefreshLayout) screen.findViewById(R.id.swiperefresh));
    }

    public static SwipeRefreshLayout pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        return swipe;
    }

    /** Pulls the list offline, then online with the backend failing: each time the spinner stops, and no stale row stays. */
    public static void pullOfflineThenFailing(Activity screen, int list) {
        ConnectivityManager phone = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = phone.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(phone);
        net.setActiveNetworkInfo(null);
        assertFalse("the spinner offline", pull(screen).isRefreshing());
        net.setActiveNetworkInfo(online);
        SwipeRefreshLayout swipe = pull(screen);
        idleUntil("the failed refresh", () -> !swipe.isRefreshing());
        assertEquals(0, ((RecyclerView) screen.findViewById(list)).getChildCount());
    }

    /** Until closed, the backend answers the api path with the HTTP code and body. */
    public static AutoCloseable answer(String path, int code, String body) {
        HttpServer http = ReflectionHelpers.getStaticField(StubBackend.class, "http");
        String context = "/managersmeet/api/" + path;
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        http.createContext(context, ex -> {
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        return () -> http.removeContext(context);
    }

    /** The backend's record of the employee. */
    public static JSONObject employee(String code) {
        JSONArray employees = StubBackend.db().optJSONArray("employees");
        for (int i = 0; i < employees.length(); i++) {
            if (code.equals(employees.optJSONObject(i).optString("code"))) {
                return employees.optJSONObject(i);
            }
        }
        throw new AssertionError("no employee " + code);
    }
}
