/*
 * Lists event question titles fetched from the question hub endpoint in a RecyclerView with
 * pull-to-refresh. onCreate runs findViewByID first and only then GetEventListData, because the
 * fetch callbacks rely on the toolbar, views, stored employee id and backing list that
 * findViewByID sets up. Each pull repeats the same GET request. A response whose Status is "true"
 * rebuilds the list and attaches a fresh adapter. Any other status, a parse error or a network
 * error is mailed as a report with the employee id and device details, and every path stops the
 * refresh spinner.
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
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.MM_QuestionTitle_Adapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_QuestionTitle_Bin;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListQuestionTitleActivity extends AppCompatActivity {

    RecyclerView mRecyclerview;
    SwipeRefreshLayout mySwipeRefreshLayout;
    private List<MM_QuestionTitle_Bin> mQuestionTitleList;
    Button start_polling;
    private MM_QuestionTitle_Adapter mm_question_title_adapter;

    String emp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_question_title);
        // This must run before the fetch, because the response handlers use emp_id, mRecyclerview,
        // mySwipeRefreshLayout and mQuestionTitleList, all of which are set up here.
        findViewByID();
        GetEventListData();

    }

    private void findViewByID() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // add back arrow to toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        emp_id = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        mRecyclerview = (RecyclerView) findViewById(R.id.sponser_recyclerview);
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mQuestionTitleList = new ArrayList<>();

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner that the layout shows during a pull is stopped only by the
                        // listeners in GetEventListData.
                        GetEventListData();
                        Log.i("alex", "onRefresh called from SwipeRefreshLayout");
                    }
                }
        );
    }

    private void GetEventListData() {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, Common_Utility.EVENT_QUESTION_HUB, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response Question Title", "" + response.toString());
                try {
                    // Status is compared as the text "true". Any other value skips the rebuild and
                    // keeps the previous rows. A missing Status key throws into the catch below
                    // before anything is cleared.
                    if (response.getString("Status").equals("true")) {
                        // The list is cleared only after a successful status, so a reload that
                        // reports false keeps the old titles visible.
                        mQuestionTitleList.clear();
                        JSONArray ListEvent = response.getJSONArray("ListEvent");
                        for (int i = 0; i < ListEvent.length(); i++) {
                            JSONObject RecordsObject = ListEvent.getJSONObject(i);
                            String title = RecordsObject.getString("Title");
                            String Date = RecordsObject.getString("StartDate");

                            // getInt throws if EventDetailsId is missing or not numeric, which
                            // stops the loop partway and sends control to the catch.
                            int EventId = RecordsObject.getInt("EventDetailsId");

                            MM_QuestionTitle_Bin mQuestionTitle = new MM_QuestionTitle_Bin();
                            Log.e("Notification Message", "" + title);
                            Log.e("Notification Message", "" + Date);
                            Log.e("Notification Message", "" + title);
                            mQuestionTitle.setId(EventId);
                            mQuestionTitle.setName(title);
                            // The start date string is kept in the bin's position field.
                            mQuestionTitle.setPosition(Date);

                            mQuestionTitleList.add(mQuestionTitle);
                        }
                        // A new adapter and layout manager are attached on every successful load,
                        // so the view reflects the rebuilt mQuestionTitleList.
                        mm_question_title_adapter = new MM_QuestionTitle_Adapter(mQuestionTitleList, ListQuestionTitleActivity.this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ListQuestionTitleActivity.this);
                        mRecyclerview.setLayoutManager(mLayoutManager);
                        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
                        mRecyclerview.setAdapter(mm_question_title_adapter);
                        // Stops the spinner whether the load came from onCreate or from a pull.
                        mySwipeRefreshLayout.setRefreshing(false);
                    } else {
                        String device_det = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.EVENT_QUESTION_HUB, response.toString() + "\n\n" + SendMail_Class.mobileDetails());
                        SendMail_Class.sendMail(ListQuestionTitleActivity.this, device_det, SendMail_Class.subjectResponseFalse);
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    String device_det = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.EVENT_QUESTION_HUB, e, "\n\n" + SendMail_Class.mobileDetails());
                    SendMail_Class.sendMail(ListQuestionTitleActivity.this, device_det, SendMail_Class.subjectErrorTryCatchException);
                    e.printStackTrace();
                    // The list may have been cleared and partly refilled; the shown adapter must know.
                    if (mm_question_title_adapter != null) {
                        mm_question_title_adapter.notifyDataSetChanged();
                    }
                    mySwipeRefreshLayout.setRefreshing(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String device_det = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.EVENT_QUESTION_HUB, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(ListQuestionTitleActivity.this, device_det, SendMail_Class.subjectErrorException);
                // The list is left untouched, so titles from an earlier load stay on screen.
                mySwipeRefreshLayout.setRefreshing(false);

            }
        });
        RequestQueue requestQueue = Common_Utility.getRequestQueue(ListQuestionTitleActivity.this);
        requestQueue.add(req);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        // Items other than the home arrow go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
