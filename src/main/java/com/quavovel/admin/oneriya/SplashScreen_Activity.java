/*
 * Startup screen that starts crash reporting, shows a full-screen layout, and after two seconds
 * routes the user by their stored login state. The delayed task reads the Google and Facebook
 * login flags through Session_Data and starts either the login activity or the home activity. It
 * finishes itself in both cases, so Back does not return to the splash.
 */
package com.quavovel.admin.oneriya;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Login_Activity;

import io.fabric.sdk.android.Fabric;

public class SplashScreen_Activity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout is inflated, so crashes during inflation are
        // reported too.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        callNextActivity();
    }

    private void callNextActivity() {
        // The Handler binds to the looper of the main thread, where onCreate runs, so run executes
        // on the UI thread and can start activities there. It fires after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Boolean g_isLogin = Session_Data.sharePrefe_retriveIsLogin(SplashScreen_Activity.this, Session_Data.isLOGIN,Session_Data.gLogin);
                Boolean f_isLogin = Session_Data.sharePrefe_retriveIsLogin(SplashScreen_Activity.this, Session_Data.isLOGIN,Session_Data.fLogin);
                Log.e("tester", "SplashScreen_Activity g_isLogin " + g_isLogin + " f_islogin " + f_isLogin);
                // Both flags default to false when absent. If either is true, for example g false
                // and f true, the user goes to Home_Activity.
                if ((!g_isLogin) && (!f_isLogin)) {
                    Intent main_intent = new Intent(SplashScreen_Activity.this, Login_Activity.class);
                    startActivity(main_intent);
                    finish();
                } else {
                    Intent main_intent = new Intent(SplashScreen_Activity.this, Home_Activity.class);
                    startActivity(main_intent);
                    finish();
                }


            }
        }, 2000);
    }


}
