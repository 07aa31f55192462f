/*
 * Walks the app from the splash screen through login and the Google sign-in to Home, then opens
 * each drawer item and each Home button in turn. Every screen goes through show(), which lets the
 * main looper run for a while, then prints its visible texts and writes a PNG numbered in order of
 * appearance.
 */
package com.quavovel.admin.oneriya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Login_Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): opens the app as a user does, against the stand-in backend, and for every screen it reaches
 * prints the visible text and writes a picture to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    /**
     * Screens shown so far; it numbers the output files.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        startTokenService();
        SplashScreen_Activity splash = Robolectric.buildActivity(SplashScreen_Activity.class).setup().get();
        show(splash);
        // Advancing the main looper two seconds lets the splash move on to the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Login_Activity login = next(splash, Login_Activity.class);
        ((TextView) login.findViewById(R.id.etx_emp_id)).setText(ADMIN);
        ((TextView) login.findViewById(R.id.etx_dob)).setText(ADMIN_DOB);
        show(login);
        Home_Activity home = signInWithGoogle(login);
        show(home);

        int[] items = {R.id.navigation_events, R.id.navigation_speakers, R.id.navigation_sponsers,
                R.id.navigation_attendees, R.id.navigation_venue, R.id.navigation_question_hub, R.id.navigation_help};
        for (int item : items) {
            // The drawer handler is called directly with the menu item, as a tap on it would.
            home.onNavigationItemSelected(drawerItem(home, item));
            show(started(home));
        }
        int[] buttons = {R.id.nav_notification, R.id.btn_feedbackLinear, R.id.btn_fab};
        for (int button : buttons) {
            home.findViewById(button).performClick();
            show(started(home));
        }
    }

    /**
     * Opens whatever screen the activity started next, taking its class from the intent's
     * component, so the caller need not know which one it is.
     */
    private static Activity started(Activity from) throws Exception {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        return open(intent, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
    }

    private void show(Activity screen) throws Exception {
        // About 1.5 seconds of real time in 10 ms steps, idling the looper each step, so network
        // answers and image loads can land before the capture.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        View root = screen.getWindow().getDecorView();
        // Names run 01_SplashScreen_Activity, 02_Login_Activity, 03_Home_Activity and onward,
        // since shown is increased before use.
        String name = String.format("%02d_%s", ++shown, screen.getClass().getSimpleName());
        System.out.println("\n=== " + name);
        for (String text : texts(root)) {
            System.out.println("  " + text.replace("\n", " / "));
        }
        // Drawing the decor view into this bitmap relies on the native graphics mode set on the
        // class.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + file + ")");
    }
}
