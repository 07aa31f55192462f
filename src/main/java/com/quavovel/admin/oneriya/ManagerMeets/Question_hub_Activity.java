/*
 * Lists the questions asked for one event, taken from the EventDetailsId extra, and lets them be
 * deleted by swiping. findViewByID wires one shared list into the adapter, then getQuestionList
 * fills it from the server on start and on each pull to refresh. A swipe sends a delete request
 * for that row. The row leaves the list only after the server reports success; otherwise it is
 * redrawn in place. Every failed or false answer is mailed as an error report, built with the
 * employee id from the session.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.QuestionhubCartListAdapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.RecyclerItemTouchHelper;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {Questions asked for one event (admin). Pull to refresh reloads them; swiping a row to the left
 * deletes that question}
 */
public class Question_hub_Activity extends AppCompatActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    RecyclerView mRecyclerview;
    SwipeRefreshLayout mySwipeRefreshLayout;
    TextView txt_empty;
    /*Rows of the "ListQuestion" array*/
    private List<JSONObject> mQuestionList;
    /**
     * Wraps the same mQuestionList instance, so filling or clearing that list followed by a notify
     * call is all the adapter needs.
     */
    private QuestionhubCartListAdapter questionhubCartListAdapter;

    /**
     * 0 when the intent has no EventDetailsId extra, and the request URL then ends in 0.
     */
    int eventDetailsId;
    /**
     * Used only to tag the error reports mailed on failures.
     */
    String emp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_hub);
        findViewByID();
        // Must come after findViewByID, which creates the list, the adapter and the refresh layout
        // that this request uses.
        getQuestionList();
    }

    private void findViewByID() {
        eventDetailsId = getIntent().getIntExtra("EventDetailsId", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("Event_Title"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        emp_id = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        txt_empty = (TextView) findViewById(R.id.txt_empty);

        mQuestionList = new ArrayList<>();
        // The adapter gets this exact list, not a copy; later code only mutates it and never
        // assigns a new list.
        questionhubCartListAdapter = new QuestionhubCartListAdapter(mQuestionList);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setAdapter(questionhubCartListAdapter);
        // Left swipes reach onSwiped on this activity through the touch helper.
        new ItemTouchHelper(new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(mRecyclerview);

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getQuestionList();
            }
        });
    }

    private void getQuestionList() {
        // The event id is appended directly, so for id 12 the URL is EVENT_QUESTION_HUB_QUESTION
        // followed by "12".
        final String url = Common_Utility.EVENT_QUESTION_HUB_QUESTION + eventDetailsId;
        // The spinner is shown for the first load and for every pull to refresh; both listeners
        // below turn it off again.
        mySwipeRefreshLayout.setRefreshing(true);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("dev", "Question hub " + response.toString());
                try {
                    // getBoolean throws JSONException if Status is missing or not a boolean, which
                    // sends the catch branch's error report.
                    if (response.getBoolean("Status")) {
                        // Cleared only after Status passes, so a refresh replaces the rows.
                        mQuestionList.clear();
                        // getJSONArray also throws if ListQuestion is missing. The list has
                        // already been cleared by then, so the screen shows no rows until the next
                        // good answer.
                        JSONArray listQuestion = response.getJSONArray("ListQuestion");
                        for (int i = 0; i < listQuestion.length(); i++) {
                            mQuestionList.add(listQuestion.getJSONObject(i));
                        }
                        // The whole list is replaced, so a full data change is signalled, not
                        // item-level changes.
                        questionhubCartListAdapter.notifyDataSetChanged();
                        showEmptyView();
                    } else {
                        // On a false Status the existing rows are left as they were and only an
                        // error report is mailed.
                        String device_det = SendMail_Class.sendResponseFalse(emp_id, url, response.toString() + "\n\n" + SendMail_Class.mobileDetails());
                        SendMail_Class.sendMail(Question_hub_Activity.this, device_det, SendMail_Class.subjectResponseFalse);
                    }
                } catch (JSONException e) {
                    String device_det = SendMail_Class.sendTryCatchException(emp_id, url, e, "\n\n" + SendMail_Class.mobileDetails());
                    SendMail_Class.sendMail(Question_hub_Activity.this, device_det, SendMail_Class.subjectErrorTryCatchException);
                    e.printStackTrace();
                }
                // Placed after the try and catch, so the spinner stops whether parsing succeeded
                // or failed.
                mySwipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String device_det = SendMail_Class.sendErrorDetails(emp_id, url, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Question_hub_Activity.this, device_det, SendMail_Class.subjectErrorException);
                // A network or HTTP failure also stops the spinner, leaving the previous rows on
                // screen.
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Requests go through the shared queue from Common_Utility, not a queue per screen.
        RequestQueue requestQueue = Common_Utility.getRequestQueue(Question_hub_Activity.this);
        requestQueue.add(req);
    }

    /**
     * The swiped row stays uncovered until the server answers; it is then removed, or drawn back
     * in place.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // NO_POSITION means the row is no longer bound to the adapter; it is ignored, so nothing
        // is deleted.
        if (position != RecyclerView.NO_POSITION) {
            // The row object itself is passed on, not its index, because the index can change
            // before the server answers.
            deleteQuestion(mQuestionList.get(position));
        }
    }

    private void deleteQuestion(final JSONObject row) {
        // optString gives an empty string when the row has no Id, so the request then goes out
        // with an empty id.
        final String questionId = row.optString("Id");
        // The id is sent twice: in the query string here and as the "id" POST parameter in
        // getParams below.
        final String url = Common_Utility.EVENT_QUESTION_HUB_QUESTION_DELETE + "id=" + questionId;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("dev", "Question delete " + response);
                        try {
                            // new JSONObject throws JSONException on a reply that is not JSON, and
                            // that path redraws the row as not deleted.
                            if (new JSONObject(response).getBoolean("Status")) {
                                // Looked up again, as an earlier delete may have moved the row, and
                                // a refresh may have already dropped it.
                                int at = mQuestionList.indexOf(row);
                                if (at != -1) {
                                    questionhubCartListAdapter.removeItem(at);
                                }
                                showEmptyView();
                                Toast.makeText(getApplicationContext(), "Question Deleted", Toast.LENGTH_SHORT).show();
                            } else {
                                String SendString = SendMail_Class.sendResponseFalse(emp_id, url, response + "\n\n" + SendMail_Class.mobileDetails());
                                SendMail_Class.sendMail(Question_hub_Activity.this, SendString, SendMail_Class.subjectResponseFalse);
                                restoreRow(row);
                            }
                        } catch (JSONException e) {
                            String SendString = SendMail_Class.sendTryCatchException(emp_id, url, e, "\n\n" + SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(Question_hub_Activity.this, SendString, SendMail_Class.subjectErrorTryCatchException);
                            e.printStackTrace();
                            restoreRow(row);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String SendString = SendMail_Class.sendErrorDetails(emp_id, url, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Question_hub_Activity.this, SendString, SendMail_Class.subjectErrorException);
                restoreRow(row);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley form-encodes this map as the POST body.
                params.put("id", questionId);
                return params;
            }
        };

        RequestQueue requestQueue = Common_Utility.getRequestQueue(Question_hub_Activity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Rebinding the row at its current index draws it back in place, covering the background the
     * swipe uncovered.
     */
    private void restoreRow(JSONObject row) {
        questionhubCartListAdapter.notifyItemChanged(mQuestionList.indexOf(row));
        Toast.makeText(getApplicationContext(), "Question Not Deleted", Toast.LENGTH_SHORT).show();
    }

    private void showEmptyView() {
        // Run after every load and delete, so the empty-state text tracks the list size, for
        // example showing once the last question is deleted.
        txt_empty.setVisibility(mQuestionList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }
}
