/*
 * Loads the support team with one Volley GET to Common_Utility.SUPPORT and builds an
 * MM_SupportTeam_Bin for each item of the reply's "Support" array, holding name, position, image
 * and mobile number. The first load in onCreate and every pull-to-refresh go through
 * fetchSupportTeamList, and only while ConnectionDetector reports a connection.
 * fetchSupportTeamList starts the swipe spinner and each reply path stops it, so the spinner
 * tracks one request at a time. On a good reply the list is rebuilt and a fresh
 * MM_SupportTeam_Adapter is attached; failures are reported through SendMail_Class with the
 * employee code and announced in a toast.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.MM_SupportTeam_Adapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_SupportTeam_Bin;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the support team from api/Support, each row with a dial button. Pull to refresh reloads
 * the list.
 */
public class SupportTeam_Activity extends AppCompatActivity {

    RecyclerView mRecyclerview;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * The one list object given to each adapter; it is cleared and refilled rather than replaced.
     */
    private List<MM_SupportTeam_Bin> mSupportList;
    private MM_SupportTeam_Adapter mm_supportteam_adapter;

    /**
     * Read from the session in onCreate; its only use is in the failure reports.
     */
    String emp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_team);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mRecyclerview = (RecyclerView) findViewById(R.id.support_recyclerview);
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSupportList = new ArrayList<MM_SupportTeam_Bin>();

        emp_id = Session_Data.sharePrefe_retrive(SupportTeam_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        // Without a connection at start nothing is fetched and the spinner is not shown; the user
        // can pull later to retry.
        if (ConnectionDetector.isConnectingToInternet(SupportTeam_Activity.this)) {
            fetchSupportTeamList();
        } else {
            Common_Utility.showInternetNotAvailable(SupportTeam_Activity.this);
        }

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ConnectionDetector.isConnectingToInternet(SupportTeam_Activity.this)) {
                    fetchSupportTeamList();
                } else {
                    Common_Utility.showInternetNotAvailable(SupportTeam_Activity.this);
                    // A pull has already started the spinner before this listener runs, so it must
                    // be stopped here when no request will be made.
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled; the call to super still runs for it and for every other
        // item.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    public void fetchSupportTeamList() {
        // Started explicitly so that the load from onCreate, which has no pull gesture, also shows
        // progress.
        mySwipeRefreshLayout.setRefreshing(true);

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                Common_Utility.SUPPORT, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("dev", "Support " + response.toString());

                        try {
                            // getBoolean throws JSONException when Status is absent, sending the
                            // reply to the catch block; the same holds for any missing member key.
                            if (response.getBoolean("Status")) {
                                // Cleared only once the reply is good, so a failed refresh keeps the
                                // list on screen.
                                mSupportList.clear();
                                JSONArray supportArray = response.getJSONArray("Support");

                                // With zero members the loop does nothing and the screen shows an
                                // empty list without any notice.
                                for (int i = 0; i < supportArray.length(); i++) {
                                    JSONObject support = supportArray.getJSONObject(i);

                                    MM_SupportTeam_Bin mSupport = new MM_SupportTeam_Bin();
                                    mSupport.setName(support.getString("Name"));
                                    mSupport.setPosition(support.getString("Position"));
                                    mSupport.setImage(support.getString("Image"));
                                    // MobileNo is stored as the string received, with no checking
                                    // or formatting here.
                                    mSupport.setMobileNo(support.getString("MobileNo"));

                                    mSupportList.add(mSupport);
                                }

                                // Every good reply sets a new adapter, layout manager and item
                                // animator rather than updating the adapter already attached.
                                mm_supportteam_adapter = new MM_SupportTeam_Adapter(mSupportList, SupportTeam_Activity.this);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(SupportTeam_Activity.this);
                                mRecyclerview.setLayoutManager(mLayoutManager);
                                mRecyclerview.setItemAnimator(new DefaultItemAnimator());
                                mRecyclerview.setAdapter(mm_supportteam_adapter);
                                mm_supportteam_adapter.notifyDataSetChanged();
                            } else {
                                // A false Status sends the full reply and device details in a
                                // report and keeps the previous rows on screen.
                                String SendString = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.SUPPORT, response.toString() + "\n\n" + SendMail_Class.mobileDetails());
                                SendMail_Class.sendMail(SupportTeam_Activity.this, SendString, SendMail_Class.subjectResponseFalse);
                                Toast.makeText(SupportTeam_Activity.this, "Support Team Data not found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // For a parse fault the report carries the exception, and the user
                            // sees its message in a long toast.
                            String SendString = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.SUPPORT, e, "\n\n" + SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(SupportTeam_Activity.this, SendString, SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                            Log.e("dev", "error " + e.getMessage());
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                        // All three reply paths fall through to here, so the spinner is stopped
                        // however the reply is handled.
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport or HTTP error skips parsing altogether; the current rows stay as
                // they were.
                Log.e("dev", "Error: " + error.getMessage());
                String SendString = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.SUPPORT, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(SupportTeam_Activity.this, SendString, SendMail_Class.subjectErrorException);

                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Listeners run on the main thread once Volley delivers the result, so they update views
        // without any hand-off.
        RequestQueue requestQueue = Common_Utility.getRequestQueue(this);
        requestQueue.add(jsonReq);
    }
}
