/*
 * Shows the event's member list in a RecyclerView and lets the user narrow it by state with a
 * spinner. onCreate binds views, reads the employee code, and calls fetchAttendeesList when a
 * connection is present; pull-to-refresh calls it again. fetchAttendeesList empties both lists,
 * puts "All States" first in the spinner list, and queues a GET. The response fills the member
 * list from "memberList" and the spinner from "stateList", then builds fresh adapters for both
 * views. Choosing a spinner entry passes its text to the member adapter's filter, and parse or
 * network errors are mailed with device details and shown in a toast.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.MM_Attendees_Adapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Attendees_Bin;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {All Attendees list and filter by state}
 */
public class Attendees_Activity extends AppCompatActivity {

    RecyclerView mRecyclerview;
    SwipeRefreshLayout mySwipeRefreshLayout;
    Spinner mSpinner;
    /*JSON Response*/
    private String jsonResponse;
    /*Spinner List*/
    private List<String> mSpinnerList;
    /*Holds Attendees data */
    private List<MM_Attendees_Bin> mAttendeesList;
    /*Attendees Adapter*/
    private MM_Attendees_Adapter mm_attendees_adapter;

    /**
     * Used only to tag the error mails with the signed-in employee's code.
     */
    String emp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees);
        findViewByID();

        emp_id = Session_Data.sharePrefe_retrive(Attendees_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        // When offline at start no request is made, so the member adapter stays null until a later
        // refresh succeeds.
        if (ConnectionDetector.isConnectingToInternet(Attendees_Activity.this)) {
            fetchAttendeesList();
        } else {
            Common_Utility.showInternetNotAvailable(Attendees_Activity.this);
        }


        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ConnectionDetector.isConnectingToInternet(Attendees_Activity.this)) {
                    fetchAttendeesList();
                    Log.i("dev", "onRefresh called from SwipeRefreshLayout Attendees_Activity");
                } else {
                    Common_Utility.showInternetNotAvailable(Attendees_Activity.this);
                    // No request will run to clear the indicator on this path, so it is switched
                    // off here.
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Selections reach onQueryTextChange, which needs the member adapter that only a
        // successful fetch creates.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both branches filter by the chosen text, "All States" included; the branch only
                // decides whether a toast names the chosen state.
                String item = parent.getItemAtPosition(position).toString();
                // Showing selected spinner item
                if (!item.equalsIgnoreCase("All States")) {
                    onQueryTextChange(item);
                    Toast.makeText(Attendees_Activity.this, item, Toast.LENGTH_SHORT).show();
                } else {
                    onQueryTextChange(item);
                }


            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void findViewByID() {
        // toolbar initial and Setting
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mRecyclerview = (RecyclerView) findViewById(R.id.guest_recyclerview);
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSpinner = (Spinner) findViewById(R.id.spinner_state);

        mSpinnerList = new ArrayList<String>();
        mAttendeesList = new ArrayList<MM_Attendees_Bin>();

    }

    /**
     * Hands the text to the member adapter's filter and always returns true. It dereferences
     * mm_attendees_adapter, so it needs a completed fetch first.
     */
    public boolean onQueryTextChange(String newText) {
        mm_attendees_adapter.filter(newText);
        return true;
    }


    /**
     * Reads assets/attendees.json into a buffer sized by available(), in a single read, and
     * decodes it as UTF-8; an IOException returns null. Nothing in this class calls it; the list
     * comes from the network.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("attendees.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow closes the screen; every item still goes on to the default handling.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }


    public void fetchAttendeesList() {
        // The indicator is turned on here and turned off by each outcome below: success, a JSON
        // error and a network error.
        mySwipeRefreshLayout.setRefreshing(true);
        // Both lists are emptied before each fetch so a refresh does not append a second copy of
        // the members and states.
        if (mAttendeesList.size() > 0 || mSpinnerList.size() > 0) {
            mAttendeesList.clear();
            mSpinnerList.clear();
        }
        // "All States" is always index 0, so the spinner's default selection is this unfiltered
        // entry.
        mSpinnerList.add("All States");
        /**
         * Creating a json object request to get Attendees List
         */

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                Common_Utility.ATTENDEES, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Dev", "Attendees " + response.toString());

                        try {
                            // jsonResponse is only reset here and logged below; nothing else reads
                            // it.
                            jsonResponse = "";

                            // getJSONArray throws if either key is missing, jumping to the catch.
                            // In that case the spinner list still holds only "All States" and the
                            // member list holds only what was added before the throw.
                            JSONArray attendeesArray = response.getJSONArray("memberList");
                            JSONArray stateArray = response.getJSONArray("stateList");

                            for (int i = 0; i < attendeesArray.length(); i++) {
                                // Each memberList object must carry all six keys, since getString
                                // throws on a missing key and ends the whole parse. Number values
                                // come back as their text form.
                                MM_Attendees_Bin mWdata = new MM_Attendees_Bin();

                                JSONObject attendees = attendeesArray.getJSONObject(i);

                                String id = attendees.getString("id");
                                String name = attendees.getString("name");
                                String position = attendees.getString("position");
                                String image = attendees.getString("image");
                                String branch = attendees.getString("branch");
                                String state = attendees.getString("state");

                                Log.e("dev Attendees", id + " " + name + " " + image);

                                mWdata.setId(id);
                                mWdata.setName(name);
                                mWdata.setPosition(position);
                                mWdata.setImage(image);
                                mWdata.setBranch(branch);
                                mWdata.setState(state);


                                mAttendeesList.add(mWdata);


                            }

                            for (int j = 0; j < stateArray.length(); j++) {

                                // States are appended in server order after the fixed first entry;
                                // for a stateList of ["A","B"] the spinner shows "All States",
                                // "A", "B".
                                String stateName = stateArray.getString(j);

                                mSpinnerList.add(stateName);
                                Log.e("dev", "state Name " + stateName);
                            }

                            // A new spinner adapter is built on each fetch, so the selection
                            // returns to index 0 after every refresh.
                            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Attendees_Activity.this, android.R.layout.simple_spinner_dropdown_item, mSpinnerList);
                            mSpinner.setAdapter(adapter);

                            // Each fetch builds a new member adapter over the same list object, so
                            // any earlier filter choice is dropped from the view.
                            mm_attendees_adapter = new MM_Attendees_Adapter(mAttendeesList, Attendees_Activity.this);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(Attendees_Activity.this);
                            mRecyclerview.setLayoutManager(mLayoutManager);
                            mRecyclerview.setItemAnimator(new DefaultItemAnimator());
                            mRecyclerview.setAdapter(mm_attendees_adapter);
                            mm_attendees_adapter.notifyDataSetChanged();
                            mySwipeRefreshLayout.setRefreshing(false);


                            Log.d("dev data :- ", jsonResponse);

                        } catch (JSONException e) {

                            // A JSON error mails the exception with device details before the
                            // toast shows its message.
                            String SendString = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.ATTENDEES, e,"\n\n"+SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(Attendees_Activity.this, SendString, SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                            Log.e("dev", "error " + e.getMessage());
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();


                        }
                        // Runs after both the success path and the catch, so the indicator is
                        // always cleared once a response arrives.
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are mailed with device details and shown in a toast,
                // and they also stop the refresh indicator.
                VolleyLog.d("dev", "Error: " + error.getMessage());
                String SendString = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.ATTENDEES, error,"\n\n"+SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Attendees_Activity.this, SendString, SendMail_Class.subjectErrorException);


                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                mySwipeRefreshLayout.setRefreshing(false);

            }
        });

        // Adding request to request queue
        RequestQueue requestQueue = Common_Utility.getRequestQueue(this);
        // The request goes on the app-wide queue from Common_Utility, so no new queue is made per
        // refresh.
        requestQueue.add(jsonReq);

    }
}
