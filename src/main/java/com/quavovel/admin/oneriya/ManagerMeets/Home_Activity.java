/*
 * Runs the home screen after login, filling the drawer header with the cached user profile and a
 * feed of event posts, and refreshing the profile from the server. Startup order matters: onCreate
 * reads emp_id and isAdmin from Session_Data, then initiatDrawer binds every view and builds
 * mEventsUpdateList, and only after that is the adapter created around that same list. The feed is
 * shared between dataFetch, CallNextData and getNextdataFetch through mEventsUpdateList and
 * sendCountdata. A profile photo goes from dialogChooser through a permission check to the camera
 * or gallery, then through onActivityResult into imgUrl, AsyncCallerUploadImages and
 * volley_sendProfileImage, and finally into the stored USER_IMAGE that setData shows. A one-second
 * Handler task runs a countdown, and logOut clears the Google or Facebook session before returning
 * to Login_Activity.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.ImageUpload.FileUploader;
import com.quavovel.admin.oneriya.ImageUpload.Responce;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.EventPostDataAdapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.OnLoadMoreListener;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Events_Update_Bin;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer menu taps arrive in onNavigationItemSelected, and taps on the views registered in
 * initiatDrawer and findViewByID arrive in onClick.
 */
public class Home_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    DrawerLayout drawer;
    NavigationView navigationView;
    View header;
    TextView txt_userName, txt_userPosition, txtDay, txtHour, txtMinute, txtSecond;
    CircularImageView img_userImage, img_editProfileImage;
    Toolbar toolbar;
    ImageView img_notificcation;
    SwipeRefreshLayout mySwipeRefreshLayout;
    LinearLayout linear_feedback;
    /**
     * Rebuilt and connected in every onStart, and used only by logOut to sign out of Google.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Filled by setData from the stored USER_NAME; logUser reads it, so crash reports get whatever
     * name was cached when onCreate ran, not the name getEmpDetails fetches later.
     */
    String user_Name;

    private RecyclerView mRecyclerview;
    /**
     * The adapter receives this same list object, so every add, remove or clear here must be
     * followed by a notify call on mAdapter; a null entry stands for the bottom loading row during
     * load-more.
     */
    private List<MM_Events_Update_Bin> mEventsUpdateList;
    private TextView tvEmptyView;
    private EventPostDataAdapter mAdapter;
    /**
     * Row count sent as rowcount on every feed request; it starts at 5 and grows to the loaded
     * size plus 5 on each load-more, so a later refresh asks for all rows already seen, e.g. 10
     * after one load-more.
     */
    public int sendCountdata = 5;
    private String jsonResponse;
    /**
     * Local file paths handed to FileUploader; an entry stays here until the server confirms the
     * saved profile path in volley_sendProfileImage.
     */
    private ArrayList<String> imgUrl;
    /**
     * Runs the one-second countdown task and also the two-second delayed step of load-more.
     */
    private Handler handler;
    private Runnable runnable;
    private RelativeLayout relativeLayout_Timer;

    /**
     * emp_id is appended to every request URL and included in every error report; isAdmin is kept
     * as the string stored by getEmpDetails, "true" or "false".
     */
    String emp_id, isAdmin;

    /**
     * This is static so the capture path stays set across activity recreation within the same
     * process while the camera app is in front. fileUri is an instance field, so
     * onSaveInstanceState keeps it for the recreated activity.
     */
    private static String imgPath;

    /**
     * Each value is both the startActivityForResult request code and, for the camera, the type
     * that getOutputMediaFile checks.
     */
    public static final int MEDIA_TYPE_CAMERA = 11;
    public static final int MEDIA_TYPE_GALLERY = 12;
    /**
     * Where the camera writes its picture; onSaveInstanceState stores it and onCreate restores it,
     * so a recreated activity still knows the output Uri.
     */
    private Uri fileUri;
    private String selectedFilePath;
    private Bitmap bitmap;
    /**
     * Request codes that let onRequestPermissionsResult tell the three-permission camera request
     * apart from the two-permission gallery request.
     */
    private static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    private static final int PERMISSIONS_MULTIPLE_GALLERY = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The Bundle is only non-null when the activity is recreated, for example after leaving
        // for the camera app.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        Fabric.with(this, new Crashlytics());

        // Both values must be read before initiatDrawer, because hideItem, called from it,
        // compares isAdmin and the feed URLs use emp_id.
        emp_id = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        isAdmin = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_TYPE);

        // Must come first: it binds mySwipeRefreshLayout and mRecyclerview and creates
        // mEventsUpdateList, all of which the next lines and getEmpDetails use.
        initiatDrawer();
        // Queues an asynchronous request; its response later overwrites the cached profile and
        // calls setData again.
        getEmpDetails();
        // Runs after setData inside initiatDrawer has set user_Name from the cache.
        logUser();

        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setItemViewCacheSize(20);
        mRecyclerview.setDrawingCacheEnabled(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLayoutManager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());

        // Receives mEventsUpdateList by reference, so the feed methods mutate the list and only
        // notify this adapter.
        mAdapter = new EventPostDataAdapter(Home_Activity.this, mEventsUpdateList, mRecyclerview);
        mRecyclerview.setAdapter(mAdapter);

    }

    /**
     * Tags crash reports with the employee id and cached name.
     */
    private void logUser() {
        Crashlytics.setUserIdentifier(emp_id);
        Crashlytics.setUserName(user_Name);
    }

    /**
     * A new feed load starts on every resume, including the first one after onCreate and each
     * return from a child screen; offline, only the no-internet message is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ConnectionDetector.isConnectingToInternet(this)) {
            dataFetch();
        } else {
            Common_Utility.showInternetNotAvailable(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown task; without this its self-reposting would keep the destroyed
        // activity's views referenced.
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }


    /**
     * Called from initiatDrawer after img_editProfileImage has been found in the header, since its
     * listener is set here.
     */
    private void findViewByID() {
        LinearLayout btn_events = findViewById(R.id.btn_eventsLinear);
        LinearLayout btn_speakers = findViewById(R.id.btn_speakersLinear);
        linear_feedback = findViewById(R.id.btn_feedbackLinear);
        LinearLayout btn_help = findViewById(R.id.btn_helpLinear);
        FloatingActionButton btn_fab = findViewById(R.id.btn_fab);

        // The feed list is created here, before onCreate passes it to the adapter.
        mEventsUpdateList = new ArrayList<>();
        btn_events.setOnClickListener(this);
        btn_speakers.setOnClickListener(this);
        linear_feedback.setOnClickListener(this);
        btn_help.setOnClickListener(this);
        btn_fab.setOnClickListener(this);
        img_editProfileImage.setOnClickListener(this);
        imgUrl = new ArrayList<>();
    }


    /**
     * Binds the toolbar, drawer, header views, countdown views, feed views and swipe refresh, then
     * chains hideItem, findViewByID, countDownStart and setData.
     */
    private void initiatDrawer() {
        // Toolbar & Header
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Navigation Drawer
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the toolbar icon with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The profile name, picture, position and edit button all live in the first header view of
        // the navigation view.
        header = navigationView.getHeaderView(0);

        //TextView & ImageView
        txt_userName = header.findViewById(R.id.txt_userName);
        img_userImage = header.findViewById(R.id.img_userImage);
        txt_userPosition = header.findViewById(R.id.txt_position);


        img_notificcation = findViewById(R.id.nav_notification);

        //CountDown
        relativeLayout_Timer = findViewById(R.id.relativeLayout);
        txtDay = findViewById(R.id.txtDay);
        txtHour = findViewById(R.id.txtHour);
        txtMinute = findViewById(R.id.txtMinute);
        txtSecond = findViewById(R.id.txtSecond);
        img_notificcation.setOnClickListener(this);

        //RecyclerView
        img_editProfileImage = header.findViewById(R.id.img_edit_profileImage);
        tvEmptyView = findViewById(R.id.empty_view);
        mRecyclerview = findViewById(R.id.recyclerview);
        mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Needs navigationView, bound above, and isAdmin, read in onCreate.
        hideItem();

        // Swipe Refresh Layout Function
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (ConnectionDetector.isConnectingToInternet(Home_Activity.this)) {
                            // The item animator is removed before a pulled refresh; dataFetch
                            // clears and refills the whole list.
                            mRecyclerview.setItemAnimator(null);
                            dataFetch();
                            Log.i("alex", "onRefresh called from SwipeRefreshLayout");
                        } else {
                            Common_Utility.showInternetNotAvailable(Home_Activity.this);
                            // Without this the spinner started by the pull gesture would keep
                            // spinning when there is no connection.
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );

        // A null tint list lets each menu icon keep its own colours.
        navigationView.setItemIconTintList(null);

        // Must run before setData, which sets the visibility of linear_feedback found here.
        findViewByID();
        countDownStart();
        setData();
    }

    /**
     * Runs once per onCreate, so an admin flag changed by getEmpDetails only affects the menu the
     * next time the activity is created.
     */
    private void hideItem() {
        Menu nav = navigationView.getMenu();

        String versionName = "2.2";
        Log.e("alex ", "Version name " + versionName);
        nav.findItem(R.id.version_Name).setTitle("Version " + versionName);
        // The comparison is case-sensitive: only the exact string "true" shows the question hub
        // item.
        if (isAdmin.equals("true")) {
            nav.findItem(R.id.navigation_question_hub).setVisible(true);
        } else {
            nav.findItem(R.id.navigation_question_hub).setVisible(false);
        }
    }


    /**
     * Builds a new Handler and task and schedules the first tick one second out; onDestroy removes
     * this runnable.
     */
    public void countDownStart() {

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The task reposts itself before doing any work. The one-second tick therefore
                // continues even if parsing throws, and it keeps running after the timer block has
                // been hidden, until onDestroy removes it.
                handler.postDelayed(this, 1000);
                try {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // A new formatter parses the fixed target every tick; a ParseException falls
                    // into the catch below, and the tick has already reposted itself.
                    Date futureDate = dateFormat.parse("2018-8-29 14:00:00");

                    Date currentDate = new Date();
                    // Not after also covers the exact target millisecond, which shows 00 in all
                    // four fields.
                    if (!currentDate.after(futureDate)) {
                        long diff = futureDate.getTime()
                                - currentDate.getTime();
                        // The difference is split by whole units; e.g. 90061000 ms gives 1 day
                        // with 3661000 left, then 1 hour with 61000 left, then 1 minute and 1
                        // second.
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;
                        // %02d pads to two digits, so 7 shows as 07, while three-digit day counts
                        // print in full.
                        txtDay.setText("" + String.format("%02d", days));
                        txtHour.setText("" + String.format("%02d", hours));
                        txtMinute.setText("" + String.format("%02d", minutes));
                        txtSecond.setText("" + String.format("%02d", seconds));
                    } else {
                        // Once the target has passed, every later tick hides the timer block and
                        // the four layouts again.
                        relativeLayout_Timer.setVisibility(View.GONE);
                        textViewGone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1 * 1000);
    }

    /**
     * Hides the four layouts by their ids; the ids are resolved again on each call.
     */
    public void textViewGone() {
        findViewById(R.id.LinearLayout1).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout2).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout3).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout4).setVisibility(View.GONE);
    }

    /**
     * Called from initiatDrawer, after getEmpDetails stores fresh values, and after a new profile
     * image path is saved, so the header always reflects what Session_Data holds.
     */
    private void setData() {

        // The two login flags are only logged here; logOut reads them again when it needs them.
        Boolean g_isLogin = Session_Data.sharePrefe_retriveIsLogin(this, Session_Data.isLOGIN, Session_Data.gLogin);
        Boolean f_isLogin = Session_Data.sharePrefe_retriveIsLogin(this, Session_Data.isLOGIN, Session_Data.fLogin);
        user_Name = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_NAME);
        String user_image = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_IMAGE);
        String isFeedback = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_FEEDBACK_FLAG);
        String designation = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_POSITION);

        Log.e("alex", "Home_Activity SetData g_isLogin " + g_isLogin + " f_islogin " + f_isLogin);
        Log.e("alex", "userName null");

        // Each field below is applied only when Common_Utility.hasValue returns true for it.
        // Otherwise the header keeps what it showed before.
        if (Common_Utility.hasValue(user_Name)) {
            txt_userName.setText(user_Name);
            Log.e("alex", "isEmpty useName " + user_Name.toString());
        }

        if (Common_Utility.hasValue(user_image)) {
            Log.e("alex", "isEmpty userImage " + user_image.toString());
            // The app's Glide: setData also runs on answers that can come after Home is destroyed.
            Glide.with(getApplicationContext())
                    .load(user_image)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false))
                    .into(img_userImage);
        }

        if (Common_Utility.hasValue(designation)) {
            Log.e("alex", "designation " + designation);
            txt_userPosition.setText(designation);
        }


        if (Common_Utility.hasValue(isFeedback)) {
            // Compared ignoring case, so any casing of "true" shows the feedback button and every
            // other value hides it.
            if (isFeedback.equalsIgnoreCase("true")) {
                linear_feedback.setVisibility(View.VISIBLE);
            } else {
                linear_feedback.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when isEmpTrue is true; otherwise a dialog that cannot be dismissed by an
     * outside touch ends the process when EXIT is pressed or after ten seconds.
     */
    private void terminateApp(Boolean isEmpTrue) {
        if (!isEmpTrue) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Invalid Employee");
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "EXIT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setMessage("Your employee code can not be recognized.\n" +
                    "Application will be Close in 00:10 secs.");
            alertDialog.show();

            // Ticks every 1000 ms for 10000 ms and rewrites the message with the remaining whole
            // seconds.
            new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished / 1000 truncates, so 9500 ms left shows 9.
                    alertDialog.setMessage("Your employee code can not be recognized.\n" +
                            "Application will be Closed in 00:" + millisUntilFinished / 1000 + " sec");
                }

                @Override
                public void onFinish() {
                    // finish, killProcess and System.exit together end the whole process, not just
                    // this screen.
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }.start();
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each menu id opens its screen; logout also shows a toast whether or not a login flag was
        // set.
        int id = item.getItemId();
        if (id == R.id.navigation_events) {
            startActivity(new Intent(this, Event_Activity.class));
        } else if (id == R.id.navigation_speakers) {
            startActivity(new Intent(this, Guest_Activity.class));
        } else if (id == R.id.navigation_sponsers) {
            startActivity(new Intent(this, Sponsers_Activity.class));
        } else if (id == R.id.navigation_attendees) {
            startActivity(new Intent(this, Attendees_Activity.class));
        } else if (id == R.id.navigation_venue) {
            startActivity(new Intent(this, VenuDetails_Activity.class));
        } else if (id == R.id.navigation_question_hub) {
            startActivity(new Intent(this, ListQuestionTitleActivity.class));
        } else if (id == R.id.navigation_help) {
            startActivity(new Intent(this, SupportTeam_Activity.class));
        } else if (id == R.id.navigation_logout) {
            logOut();
            Toast.makeText(this, "Logout", Toast.LENGTH_SHORT).show();
        }
        // The drawer closes after any item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Each clickable view is matched by its id; ids not listed fall to default and are
        // ignored.
        switch (view.getId()) {
            case R.id.btn_eventsLinear:
                startActivity(new Intent(this, Event_Activity.class));
                break;
            case R.id.btn_speakersLinear:
                startActivity(new Intent(this, Guest_Activity.class));
                break;
            case R.id.btn_feedbackLinear:
                startActivity(new Intent(this, FeedBack_Activity.class));
                break;
            case R.id.btn_helpLinear:
                startActivity(new Intent(this, SupportTeam_Activity.class));
                break;
            case R.id.btn_fab:
                startActivity(new Intent(this, Update_Activity.class));
                break;
            case R.id.img_edit_profileImage:
                // The header's edit icon starts the photo flow that ends in a profile image
                // upload.
                dialogChooser();
                break;
            case R.id.nav_notification:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only reached on API 23 and up, because dialogChooser checks the version before calling it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkCameraPermission() {
        // checkSelfPermission returns PERMISSION_GRANTED, 0, or PERMISSION_DENIED, -1, so the sum
        // is 0 only when all three are granted; with one of three denied it is -1.
        if (ContextCompat.checkSelfPermission(Home_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(Home_Activity.this, Manifest.permission.CAMERA)
                + ContextCompat.checkSelfPermission(Home_Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale is due for any of the three, the request waits for
            // the ENABLE tap on the Snackbar instead of being sent at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to take photo",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                        PERMISSIONS_MULTIPLE_REQUEST);
                            }
                        }).show();

            } else {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSIONS_MULTIPLE_REQUEST);
            }
        } else {
            // All three permissions are already granted, so the camera starts without a request.
            openCamera();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkGalleryPermission() {
        // The same sum test as for the camera, over the two storage permissions.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to phto",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPermissions(
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSIONS_MULTIPLE_GALLERY);
                            }
                        }).show();

            } else {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_MULTIPLE_GALLERY);
            }
        } else {
            // Both storage permissions are already granted, so the picker opens without a request.
            openGallery();
        }
    }

    /**
     * Handles both request codes; any other code falls through the switch and nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean storage = false, camera = false;
        boolean storage_galleryPermission = false, read_galleryPermission = false, read = false;
        switch (requestCode) {
            case PERMISSIONS_MULTIPLE_REQUEST:
                // An empty result array means the request was interrupted, and nothing happens
                // then.
                if (grantResults.length > 0) {
                    // The indexes follow the order of the request array: 0 is write storage, 1 is
                    // camera, 2 is read storage.
                    storage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    camera = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    read = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    // Only all three granted opens the camera; otherwise a Snackbar offers to ask
                    // again.
                    if (storage && camera && read) {
                        openCamera();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to take photo",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @TargetApi(Build.VERSION_CODES.M)
                                    @Override
                                    public void onClick(View v) {
                                        requestPermissions(
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                                PERMISSIONS_MULTIPLE_REQUEST);
                                    }
                                }).show();
                    }

                }
                break;
            case PERMISSIONS_MULTIPLE_GALLERY:
                if (grantResults.length > 0) {
                    // For the gallery request the order is read storage at 0 and write storage at
                    // 1.
                    read_galleryPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    storage_galleryPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (storage_galleryPermission && read_galleryPermission) {
                        openGallery();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to Select photo",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @TargetApi(Build.VERSION_CODES.M)
                                    @Override
                                    public void onClick(View v) {
                                        requestPermissions(
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                PERMISSIONS_MULTIPLE_GALLERY);
                                    }
                                }).show();
                    }

                }
                break;
        }
    }

    /**
     * The chosen row is matched by its label text, so renaming an entry in options means changing
     * the matching string below too.
     */
    private void dialogChooser() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Runtime permission requests exist from API 23, so older versions open the
                    // camera or gallery directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkCameraPermission();
                    } else {
                        openCamera();
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkGalleryPermission();
                    } else {
                        openGallery();
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The result arrives in onActivityResult under MEDIA_TYPE_CAMERA, and the picture is read from
     * imgPath, set as a side effect of getOutputMediaFile.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 a file Uri cannot be passed to another app, so the path is wrapped by the
        // FileProvider authority; older versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(this, "com.quavovel.admin.oneriya.provider", getOutputMediaFile(MEDIA_TYPE_CAMERA));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } else {
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_CAMERA);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        }
        startActivityForResult(intent, MEDIA_TYPE_CAMERA);
    }

    /**
     * The chosen picture's content Uri returns in the result Intent under MEDIA_TYPE_GALLERY.
     */
    private void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), MEDIA_TYPE_GALLERY);
    }

    /**
     * Wraps the same file in a file Uri; it is used only below API 24.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    //  Images path
    private static File getOutputMediaFile(int type) {
        // Use external storage when it is mounted
        String directory;
        // getOutputMediaFile uses the external storage root when it is mounted, and the public
        // Pictures directory otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.e("alex", "getExternalStorageDiredctory");
            directory = Environment.getExternalStorageDirectory().toString();
        } else {
            Log.e("alex", "getExternalStoragePublicDirectory");
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }
        File mediaStorageDir = new File(directory, "ManagersMeets");

        // mkdir also returns when the folder already exists, so repeated captures reuse it.
        mediaStorageDir.mkdir();

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        // Only the camera type yields a file; for any other type it returns null and leaves
        // imgPath as it was.
        if (type == MEDIA_TYPE_CAMERA) {
            mediaFile =
                    new File(mediaStorageDir.getPath() + File.separator
                            + "IMG_" + timeStamp + ".jpg");
            // The absolute path is kept in the static field, because on API 24 and up fileUri is a
            // content Uri, not a file path.
            imgPath = mediaFile.getAbsolutePath();
            return mediaFile;
        }
        return null;
    }

    /**
     * Uploads the image captured by the camera
     */
    private void previewCapturedImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500.
            options.inSampleSize = 2;
            final Bitmap bitmap = BitmapFactory.decodeFile(imgPath,
                    options);
            File file = new File(fileUri.getPath());

            Log.e("alex", "File path " + fileUri);
            Log.e("alex", "imgPath " + imgPath);

            // The upload sends the whole imgUrl list, so a path left from an unconfirmed earlier
            // upload is sent again along with this one.
            imgUrl.add(imgPath);
            new AsyncCallerUploadImages().execute();
            Log.e("imagepatharray", imgUrl.size() + "");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("", "onActivityResult" + resultCode);
        // Any result other than RESULT_OK, such as a cancelled camera or gallery pick, is ignored.
        if (resultCode == RESULT_OK) {

            // The request codes are the media type constants passed to startActivityForResult.
            switch (requestCode) {
                case MEDIA_TYPE_CAMERA:
                    // Exceptions from reading or queuing the captured file are printed and the
                    // upload does not start.
                    try {
                        previewCapturedImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MEDIA_TYPE_GALLERY:
                    try {
                        //getting the image Uri

                        Uri SelectedImageUri = data.getData();

                        String selectedImagePath = null;
                        if (SelectedImageUri != null) {
                            // Common_Utility resolves the content Uri to a path, and that path is
                            // added to imgUrl as returned.
                            selectedImagePath = Common_Utility.getPathFromURI(this, SelectedImageUri);
                            imgUrl.add(selectedImagePath);
                            Log.i("alex", "Image Path : " + selectedImagePath + " selectedImageUri " + SelectedImageUri);
                            new AsyncCallerUploadImages().execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Shows the progress dialog, uploads every path in imgUrl off the main thread, then reads the
     * server's URL list back on the main thread.
     */
    private class AsyncCallerUploadImages extends AsyncTask<Void, Void, Responce> {

        @Override
        protected void onPreExecute() {
            Common_Utility.showProgressDialog(Home_Activity.this);
        }

        @Override
        protected Responce doInBackground(Void... params) {
            FileUploader mfileuploader = new FileUploader(Home_Activity.this);
            // The same FileUploader call sends all pending paths to the UPLOAD_PROFILE_IMAGE
            // endpoint and returns its Responce.
            return mfileuploader.multipartFromRequest(imgUrl, Common_Utility.UPLOAD_PROFILE_IMAGE);
        }

        @Override
        protected void onPostExecute(Responce result) {
            Common_Utility.closeProgressDialog();

            Log.e("alex", "Asynctask upload image " + result.getResponce());

            try {
                // The reply must be JSON with a boolean Status and, on success, an uploadUrls
                // array; a missing key throws and is only printed.
                JSONObject jsonObject = new JSONObject(result.getResponce());
                Boolean isSuccess = jsonObject.getBoolean("Status");
                if (isSuccess) {
                    String imgPath = null;
                    JSONArray jsonArray = jsonObject.getJSONArray("uploadUrls");
                    // The loop leaves imgPath at the entry with index imgUrl.size() - 1, the last
                    // local path; with two pending paths it keeps index 1, and with none it stays
                    // null and the replace below throws into the catch.
                    for (int i = 0; i < imgUrl.size(); i++) {
                        imgPath = (String) jsonArray.get(i);
                    }
                    // Each "~" in the returned URL is replaced by BASE_URL, e.g. "~/x.jpg" becomes
                    // BASE_URL followed by "/x.jpg".
                    imgPath = imgPath.replace("~", Common_Utility.BASE_URL);

                    // A second request saves the uploaded URL as this employee's profile picture.
                    volley_sendProfileImage(emp_id, imgPath);
                    Log.e("alex", "image path is " + imgPath.toString());

                } else {
                    Toast.makeText(Home_Activity.this, "Unable to send your Image", Toast.LENGTH_SHORT).show();
                    Log.e("alex", "Unable to send your Image");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showCameraDialog() {
    }

    /**
     * Builds a new Google sign-in client that requests the email and connects it on each start;
     * logOut needs it already connected.
     */
    @Override
    protected void onStart() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();
        super.onStart();
    }

    /**
     * Each flag's branch runs on its own, so if both are set both sessions are cleared and
     * Login_Activity is started twice; if neither is set nothing changes.
     */
    private void logOut() {
        Boolean g_isLogin = Session_Data.sharePrefe_retriveIsLogin(this, Session_Data.isLOGIN, Session_Data.gLogin);
        Boolean f_isLogin = Session_Data.sharePrefe_retriveIsLogin(this, Session_Data.isLOGIN, Session_Data.fLogin);
        if (g_isLogin) {
            // The Google preferences are cleared only in this callback, after the sign-out result
            // arrives.
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {

                            Session_Data.sharePrefe_clear(Home_Activity.this, Session_Data.GOOGLE_LOGIN);
                            Session_Data.sharePrefe_clear(Home_Activity.this, Session_Data.USER_DETAILS);
                            Session_Data.sharePrefe_eventIsLogin(Home_Activity.this, Session_Data.isLOGIN, Session_Data.gLogin, false);
                            Log.d("alex", "signOut from login google+ ");
                        }
                    });
            // Login_Activity starts and this screen finishes at once, without waiting for the
            // sign-out callback above.
            startActivity(new Intent(this, Login_Activity.class));
            Log.d("alex", "Log out google+ navigation");
            finish();

        }
        if (f_isLogin) {
            Log.d("alex", "Log out Facebook navigation");
            // The Facebook path clears its preferences and the SDK session at once, before leaving
            // this screen.
            Session_Data.sharePrefe_clear(this, Session_Data.FACEBOOK_LOGIN);
            Session_Data.sharePrefe_clear(this, Session_Data.USER_DETAILS);
            Session_Data.sharePrefe_eventIsLogin(Home_Activity.this, Session_Data.isLOGIN, Session_Data.fLogin, false);
            LoginManager.getInstance().logOut();
            Log.d("alex", "facebook Log Out from Login_Activity");

            startActivity(new Intent(this, Login_Activity.class));
            finish();
        }
    }

    /**
     * Posts the employee code and uploaded image URL as form fields, then on a true Status stores
     * the path the server returns and refreshes the header.
     */
    private void volley_sendProfileImage(final String empCode, final String profile_image) {
        Common_Utility.showProgressDialog(this);
        RequestQueue requestQueue = Common_Utility.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Common_Utility.UPLOAD_PROFILE_IMAGE_PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", "sendProfile_path " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean response_save = jsonObject.getBoolean("Status");

                    if (response_save) {
                        // Pending paths are cleared only after the server confirms, so a failed
                        // save keeps them for the next upload.
                        imgUrl.clear();
                        String imgPath = jsonObject.getString("path");
                        // The stored image is the server's path field, not the URL that was sent,
                        // and setData loads it into the header.
                        Session_Data.sharePrefe_event(Home_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_IMAGE, imgPath);
                        setData();
                        Log.e("alex", "getEmployee details call");
                    } else {

                        // A false Status emails a report with the request URL, the raw response
                        // and device details before the toast.
                        String ResponseBody = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.UPLOAD_PROFILE_IMAGE_PATH, response);
                        String SendMail_Body = ResponseBody + "\n\n" + SendMail_Class.mobileDetails();
                        String SendMail_Subject = SendMail_Class.subjectResponseFalse;
                        SendMail_Class.sendMail(Home_Activity.this, SendMail_Body, SendMail_Subject);

                        Toast.makeText(Home_Activity.this, "Unable to Send Post Please try Again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String tryCatchExceptionReport = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.UPLOAD_PROFILE_IMAGE_PATH, e, "\n\n" + SendMail_Class.mobileDetails());
                    SendMail_Class.sendMail(Home_Activity.this, tryCatchExceptionReport, SendMail_Class.subjectErrorTryCatchException);

                    Common_Utility.closeProgressDialog();

                }
                Common_Utility.closeProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String errorReport = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.UPLOAD_PROFILE_IMAGE_PATH, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Home_Activity.this, errorReport, SendMail_Class.subjectErrorException);

                error.printStackTrace();
                Common_Utility.closeProgressDialog();
            }
        }) {
            // Volley sends these as form-encoded body parameters of the POST.
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("EmployeeCode", empCode);
                MyData.put("ProfilePic", profile_image);
                return MyData;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Fetches this employee's profile, stores every field in Session_Data under USER_DETAILS,
     * checks employee status and redraws the header.
     */
    private void getEmpDetails() {
        mySwipeRefreshLayout.setRefreshing(true);
        // The employee id is appended directly to the GET_EMP_DETAILS URL.
        JsonObjectRequest jsonreq = new JsonObjectRequest(Request.Method.GET, Common_Utility.GET_EMP_DETAILS + emp_id, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("alex", "getEmployeeDetails " + response.toString());
                        try {
                            // Every key must be present with the right type; any missing one
                            // throws, skips all the writes below and emails a report.
                            String empID = response.getString("id");
                            String empName = response.getString("name");
                            String empPosition = response.getString("position");
                            String empImage = response.getString("image");
                            boolean isAdmin = response.getBoolean("isAdmin");
                            boolean isEmp = response.getBoolean("isEmp");
                            boolean isFeedback = response.getBoolean("FeedbackFlag");
                            Session_Data.sharePrefe_event(Home_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID, empID);
                            Session_Data.sharePrefe_event(Home_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_NAME, empName);
                            Session_Data.sharePrefe_event(Home_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_POSITION, empPosition);
                            Session_Data.sharePrefe_event(Home_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_IMAGE, empImage);
                            // The booleans are stored as "true" or "false" strings because
                            // hideItem and setData compare strings.
                            if (isAdmin) {
                                Session_Data.sharePrefe_event(Home_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_TYPE, "true");
                            } else {
                                Session_Data.sharePrefe_event(Home_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_TYPE, "false");
                            }

                            if (isFeedback) {
                                Session_Data.sharePrefe_event(Home_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_FEEDBACK_FLAG, "true");
                            } else {
                                Session_Data.sharePrefe_event(Home_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_FEEDBACK_FLAG, "false");
                            }

                            // Runs before setData; a false isEmp starts the ten-second exit while
                            // the header still updates.
                            terminateApp(isEmp);

                            setData();

                            Log.e("alex", "getEmpDetails");

                        } catch (JSONException e) {
                            String tryCatchExceptionReport = SendMail_Class.sendTryCatchException(emp_id, (Common_Utility.GET_EMP_DETAILS + emp_id), e, "\n\n" + SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(Home_Activity.this, tryCatchExceptionReport, SendMail_Class.subjectErrorTryCatchException);
                            e.printStackTrace();
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                VolleyLog.d("alex", "Error: " + error.getMessage());

                String errorReport = SendMail_Class.sendErrorDetails(emp_id, (Common_Utility.GET_EMP_DETAILS + emp_id), error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Home_Activity.this, errorReport, SendMail_Class.subjectErrorException);


                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();

                mySwipeRefreshLayout.setRefreshing(false);
            }
        });
        Common_Utility.getRequestQueue(this).add(jsonreq);
    }


    /**
     * Reloads the feed from the start: it empties the list, then requests sendCountdata rows and
     * rebuilds the list from the reply.
     */
    private void dataFetch() {
        mySwipeRefreshLayout.setRefreshing(true);
        // The clear is followed by notifyDataSetChanged so the adapter never shows rows that are
        // no longer in the list.
        if (mEventsUpdateList.size() > 0) {
            mEventsUpdateList.clear();
            mAdapter.notifyDataSetChanged();
        }

        // The URL is EVENT_UPDATE, then emp_id, then the row count, e.g. rowcount=5 on the first
        // load.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Common_Utility.EVENT_UPDATE + emp_id + "&rowcount=" + sendCountdata, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Alex", response.toString());

                        Log.d("maria", "Event Get URL" + Common_Utility.EVENT_UPDATE + emp_id + "&rowcount=" + sendCountdata);
                        try {
                            Boolean isSuccess = response.getBoolean("Status");
                            if (isSuccess) {

                                JSONArray jsonArray = response.getJSONArray("List");
                                jsonResponse = "";

                                // Each array entry must carry all twelve keys; one missing key
                                // throws, and the entries parsed before it stay in the list.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    MM_Events_Update_Bin pd = new MM_Events_Update_Bin();
                                    JSONObject itemObject = jsonArray.getJSONObject(i);
                                    int post_id = itemObject.getInt("postid");
                                    String emp_code = itemObject.getString("empcode");
                                    String emp_name = itemObject.getString("emp_name");
                                    String emp_prof_img = itemObject.getString("emp_img");
                                    String emp_status = itemObject.getString("emp_status");
                                    String uploaded_img = itemObject.getString("uploaded_img");
                                    String event_postedDate = itemObject.getString("event_postedDate");
                                    String like_count = itemObject.getString("like_count");
                                    String comment_count = itemObject.getString("comment_count");
                                    int IsLike_post = itemObject.getInt("IsLikePost");
                                    String comment_userName = itemObject.getString("comment_user_name");
                                    String comment_userComment = itemObject.getString("comment_user_comment");

                                    Log.e("alex Events Update", response.toString());

                                    pd.setId(post_id);
                                    pd.setEmp_code(emp_code);
                                    pd.setEmp_name(emp_name);
                                    pd.setEmp_prof_img(emp_prof_img);
                                    pd.setEmp_status(emp_status);
                                    pd.setUploaded_img(uploaded_img);
                                    pd.setEvent_postedDate(event_postedDate);
                                    pd.setLike_count(like_count);
                                    pd.setComment_count(comment_count);
                                    pd.setIsLike_post(IsLike_post);
                                    pd.setComment_userName(comment_userName);
                                    pd.setComment_userComment(comment_userComment);

                                    // Add a post to the list
                                    mEventsUpdateList.add(pd);
                                    mAdapter.notifyDataSetChanged();
                                }
                                mySwipeRefreshLayout.setRefreshing(false);
                                // Runs only on a true Status; it switches between the list and the
                                // empty view and registers load-more again.
                                CallNextData();
                            } else {

                                // A false Status stops the spinner, emails the response with
                                // device details and leaves the list empty.
                                mySwipeRefreshLayout.setRefreshing(false);

                                String ResponseBody = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.EVENT_UPDATE + emp_id + "&rowcount=" + sendCountdata, (response + "\n\n" + SendMail_Class.mobileDetails()));
                                SendMail_Class.sendMail(Home_Activity.this, ResponseBody, SendMail_Class.subjectResponseFalse);

                                Toast.makeText(Home_Activity.this, "No data found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            String tryCatchExceptionReport = SendMail_Class.sendTryCatchException(emp_id, (Common_Utility.EVENT_UPDATE + emp_id + "&rowcount=" + sendCountdata), e, "\n\n" + SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(Home_Activity.this, tryCatchExceptionReport, SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                            mySwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.e("alex", e.getMessage());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mySwipeRefreshLayout.setRefreshing(false);
                String errorReport = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.EVENT_UPDATE + emp_id + "&rowcount=" + sendCountdata, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Home_Activity.this, errorReport, SendMail_Class.subjectErrorException);

                error.printStackTrace();
                VolleyLog.d("alex", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Each attempt waits up to 50000 ms. retry throws the error it gets, so a failed attempt
        // is not sent again and the error listener runs; the count returned below is only reported.
        jsonObjReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                VolleyLog.d("alex", "Error:Get Current TimeOut ");

                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                VolleyLog.d("alex", "Error:get Current Retry Count ");
                return 50000;
            }

            @Override
            public void retry(VolleyError error)
                    throws VolleyError {
                VolleyLog.d("alex", "Error: Retry  ");
                throw error;
            }
        });

        Common_Utility.getRequestQueue(this).add(jsonObjReq);
    }

    /**
     * Shows tvEmptyView instead of the list when no posts were parsed, then installs the load-more
     * listener that getNextdataFetch later reinstalls.
     */
    private void CallNextData() {

        if (mEventsUpdateList.isEmpty()) {
            mRecyclerview.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerview.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
        }

        // Each call replaces the adapter's listener with a new one over the same list and handler.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                new Handler().post(new Runnable() {

                    public void run() {
                        // Handler.post runs this on a later turn of the main loop, after the
                        // add(null) below, so size - 1 is the placeholder's index.
                        mAdapter.notifyItemInserted(mEventsUpdateList.size() - 1);
                    }
                });
                mEventsUpdateList.add(null);
                // After two seconds the placeholder is removed and the next page is requested from
                // the new size.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove progress item
                        mEventsUpdateList.remove(mEventsUpdateList.size() - 1);
                        // After removal the list size equals the placeholder's old index, e.g. 6
                        // entries become 5 and item 5 is removed.
                        mAdapter.notifyItemRemoved(mEventsUpdateList.size());
                        int start = mEventsUpdateList.size();
                        // With 5 posts shown, start is 5 and sendCountdata becomes 10, so the
                        // server is asked for rows up to 10.
                        sendCountdata = start + 5;
                        Log.e("Start From maria", start + "");
                        getNextdataFetch(start);

                    }
                }, 2000); //2 seconds
            }
        });
    }

    /**
     * Requests sendCountdata rows and appends only those from index start on, since the ones
     * before it are taken to be the posts already shown.
     */
    private void getNextdataFetch(final int start) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Common_Utility.EVENT_UPDATE + emp_id + "&rowcount=" + sendCountdata, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Alex", response.toString());
                        try {
                            Boolean isSuccess = response.getBoolean("Status");
                            if (isSuccess) {

                                JSONArray jsonArray = response.getJSONArray("List");
                                jsonResponse = "";

                                if (jsonArray.length() > 0) {
                                    // With 7 rows returned and start at 5, only entries 5 and 6
                                    // are added; when start is at or past the length, nothing is
                                    // added.
                                    for (int i = start; i < jsonArray.length(); i++) {

                                        MM_Events_Update_Bin pd = new MM_Events_Update_Bin();
                                        JSONObject itemObject = jsonArray.getJSONObject(i);
                                        int post_id = itemObject.getInt("postid");
                                        String emp_code = itemObject.getString("empcode");
                                        String emp_name = itemObject.getString("emp_name");
                                        String emp_prof_img = itemObject.getString("emp_img");
                                        String emp_status = itemObject.getString("emp_status");
                                        String uploaded_img = itemObject.getString("uploaded_img");
                                        String event_postedDate = itemObject.getString("event_postedDate");
                                        String like_count = itemObject.getString("like_count");
                                        String comment_count = itemObject.getString("comment_count");
                                        int IsLike_post = itemObject.getInt("IsLikePost");
                                        String comment_userName = itemObject.getString("comment_user_name");
                                        String comment_userComment = itemObject.getString("comment_user_comment");

                                        Log.e("alex Events Update", response.toString());

                                        pd.setId(post_id);
                                        pd.setEmp_code(emp_code);
                                        pd.setEmp_name(emp_name);
                                        pd.setEmp_prof_img(emp_prof_img);
                                        pd.setEmp_status(emp_status);
                                        pd.setUploaded_img(uploaded_img);
                                        pd.setEvent_postedDate(event_postedDate);
                                        pd.setLike_count(like_count);
                                        pd.setComment_count(comment_count);
                                        pd.setIsLike_post(IsLike_post);
                                        pd.setComment_userName(comment_userName);
                                        pd.setComment_userComment(comment_userComment);

                                        // Add a post to the list
                                        mEventsUpdateList.add(pd);
                                        // notify data changes to list adapater
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    mySwipeRefreshLayout.setRefreshing(false);
                                    // setLoaded runs after any non-empty reply, even when no entry
                                    // was added, before CallNextData installs the listener again.
                                    mAdapter.setLoaded();
                                    CallNextData();
                                } else {
                                    // An empty array only shows a toast; the spinner, setLoaded
                                    // and CallNextData are left untouched.
                                    Toast.makeText(Home_Activity.this, "No data available", Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                // A false Status shows a toast and emails the response with device
                                // details.
                                Toast.makeText(Home_Activity.this, "No data found", Toast.LENGTH_SHORT).show();

                                String ResponseBody = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.EVENT_UPDATE + emp_id + "&rowcount=" + sendCountdata, (response + "\n\n" + SendMail_Class.mobileDetails()));
                                SendMail_Class.sendMail(Home_Activity.this, ResponseBody, SendMail_Class.subjectResponseFalse);

                            }
                        } catch (JSONException e) {
                            String tryCatchExceptionReport = SendMail_Class.sendTryCatchException(emp_id, (Common_Utility.EVENT_UPDATE + emp_id), e, "\n\n" + SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(Home_Activity.this, tryCatchExceptionReport, SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                            mySwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.e("alex", e.getMessage());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                VolleyLog.d("alex", "Error: " + error.getMessage());

                String errorReport = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.EVENT_UPDATE + emp_id, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Home_Activity.this, errorReport, SendMail_Class.subjectErrorException);


                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // This is the same policy as in dataFetch: 50000 ms per attempt, and retry gives up.
        jsonObjReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                VolleyLog.d("alex", "Error:Get Current TimeOut ");

                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                VolleyLog.d("alex", "Error:get Current Retry Count ");
                return 50000;
            }

            @Override
            public void retry(VolleyError error)
                    throws VolleyError {
                VolleyLog.d("alex", "Error: Retry  ");
                throw error;
            }
        });

        Common_Utility.getRequestQueue(this).add(jsonObjReq);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so a progress dialog opened by Common_Utility is
        // also closed.
        Common_Utility.closeProgressDialog();
    }

}
