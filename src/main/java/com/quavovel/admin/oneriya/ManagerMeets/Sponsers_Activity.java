/*
 * Fetches the sponsor list with one Volley GET to Common_Utility.SPONSERS, turns each item of the
 * reply's "Sponsor" array into an MM_Sponserby_Bin and shows them through a newly built
 * MM_Sponsers_Adapter. onCreate and the pull-to-refresh listener both reach fetchSponsersList, and
 * only when ConnectionDetector reports a connection. The swipe spinner serves as the loading
 * indicator: fetchSponsersList turns it on and every outcome of the request turns it off. A false
 * Status, a JSON fault or a network error is written up with SendMail_Class under the user's
 * employee code and shown to the user as a toast.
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
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.MM_Sponsers_Adapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Sponserby_Bin;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the sponsors' logos from api/Sponsor; a tap opens SponsersDetails_Activity. Pull to refresh
 * reloads the list.
 */
public class Sponsers_Activity extends AppCompatActivity {

    RecyclerView mRecyclerview;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Filled in place on each good reply; the adapter is constructed with this same list object.
     */
    private List<MM_Sponserby_Bin> mSponserList;
    private MM_Sponsers_Adapter mm_sponsers_adapter;

    /**
     * Employee code from the session, read once in onCreate and used only to tag the error
     * reports.
     */
    String emp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mRecyclerview = (RecyclerView) findViewById(R.id.sponser_recyclerview);
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSponserList = new ArrayList<MM_Sponserby_Bin>();

        emp_id = Session_Data.sharePrefe_retrive(Sponsers_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        // Offline at start, no request is made and the spinner never starts, so the list stays
        // empty until a later pull.
        if (ConnectionDetector.isConnectingToInternet(Sponsers_Activity.this)) {
            fetchSponsersList();
        } else {
            Common_Utility.showInternetNotAvailable(Sponsers_Activity.this);
        }

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ConnectionDetector.isConnectingToInternet(Sponsers_Activity.this)) {
                    fetchSponsersList();
                } else {
                    Common_Utility.showInternetNotAvailable(Sponsers_Activity.this);
                    // The layout starts the spinner itself on a pull, so this offline branch has
                    // to stop it or it would keep spinning.
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; every item still passes on to the default
        // handling.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    public void fetchSponsersList() {
        // Turned on here rather than left to the layout, so the first load from onCreate shows the
        // spinner too.
        mySwipeRefreshLayout.setRefreshing(true);

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                Common_Utility.SPONSERS, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("dev", "Sponsers " + response.toString());

                        try {
                            // A missing Status key throws JSONException and lands in the catch
                            // below, as does a missing Name, Image, Description or Response in any
                            // item.
                            if (response.getBoolean("Status")) {
                                // Cleared only once the reply is good, so a failed refresh keeps the
                                // list on screen.
                                mSponserList.clear();
                                JSONArray sponserArray = response.getJSONArray("Sponsor");

                                // An empty Sponsor array gives an empty list and an empty
                                // RecyclerView, with no message shown.
                                for (int i = 0; i < sponserArray.length(); i++) {
                                    JSONObject sponser = sponserArray.getJSONObject(i);

                                    MM_Sponserby_Bin mSponser = new MM_Sponserby_Bin();
                                    mSponser.setName(sponser.getString("Name"));
                                    mSponser.setImg(sponser.getString("Image"));
                                    mSponser.setDescription(sponser.getString("Description"));
                                    // The details screen gets the cards as the JSON text of this array.
                                    mSponser.setResponse(sponser.getJSONArray("Response").toString());

                                    mSponserList.add(mSponser);
                                }

                                // A new adapter, layout manager and animator are set on every good
                                // reply, so a refresh replaces the whole RecyclerView setup rather
                                // than updating the previous adapter.
                                mm_sponsers_adapter = new MM_Sponsers_Adapter(mSponserList, Sponsers_Activity.this);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(Sponsers_Activity.this);
                                mRecyclerview.setLayoutManager(mLayoutManager);
                                mRecyclerview.setItemAnimator(new DefaultItemAnimator());
                                mRecyclerview.setAdapter(mm_sponsers_adapter);
                                mm_sponsers_adapter.notifyDataSetChanged();
                            } else {
                                // Status false: the raw reply plus the device details go into a
                                // report sent through SendMail_Class, and the list is left as it
                                // was.
                                String SendString = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.SPONSERS, response.toString() + "\n\n" + SendMail_Class.mobileDetails());
                                SendMail_Class.sendMail(Sponsers_Activity.this, SendString, SendMail_Class.subjectResponseFalse);
                                Toast.makeText(Sponsers_Activity.this, "Sponsors Data not found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A JSON fault is reported with the exception in place of the reply
                            // text, then logged and shown with its message in a long toast.
                            String SendString = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.SPONSERS, e, "\n\n" + SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(Sponsers_Activity.this, SendString, SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                            Log.e("dev", "error " + e.getMessage());
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                        // Reached after the success, false-Status and exception paths alike, so
                        // the spinner stops once for every reply that arrives.
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: nothing was parsed, so the list is untouched and only
                // the report, the toast and the spinner change.
                Log.e("dev", "Error: " + error.getMessage());
                String SendString = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.SPONSERS, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Sponsers_Activity.this, SendString, SendMail_Class.subjectErrorException);

                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Volley delivers both listeners on the main thread, which is why they can touch the views
        // and the list directly.
        RequestQueue requestQueue = Common_Utility.getRequestQueue(this);
        requestQueue.add(jsonReq);
    }
}
