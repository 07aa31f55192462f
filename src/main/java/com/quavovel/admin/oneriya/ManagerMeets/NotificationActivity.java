/*
 * Shows the manager-meet notification feed. On each resume and each swipe-down it checks
 * connectivity, then GetNotificationData fetches one JSON object, replaces mNotificationList,
 * rebuilds the adapter and sets the header date. The same response decides whether the poll row is
 * shown, and that row's button opens PollingQuestionActivity. findViewByID, called from onCreate,
 * creates the list and binds every view, so it has to run before onResume sends the first request.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.MM_Notification_Adapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Notification_Bin;
import com.quavovel.admin.oneriya.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    /**
     * Backing list handed to the adapter. It is reused across refreshes, cleared before each
     * request and cleared again when a successful response arrives.
     */
    private List<MM_Notification_Bin> mNotificationList;
    RecyclerView mRecyclerview;
    SwipeRefreshLayout mySwipeRefreshLayout;
    private MM_Notification_Adapter mm_notification_adapter;
    public  TextView tv_date;
    Button start_polling;
    public LinearLayout li_start_poll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        findViewByID();
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate means the list and poll row are loaded again on
        // every return to this screen, including coming back from the poll.
        super.onResume();
        //to check Internet connection available or Not
        boolean net = ConnectionDetector.isConnectingToInternet(NotificationActivity.this);
        if (net) {
            GetNotificationData();
        }else{
            // No spinner is running on this path, unlike the swipe path, so only the notice is
            // shown.
            Common_Utility.showInternetNotAvailable(NotificationActivity.this);
        }
        }

    /**
     * Expects {Status, Notification:{today, quizFlag, msglist:[{Message, Date, Id}]}}. The spinner
     * is stopped on a built list, on a Status other than "true", on a JSON error and on a network
     * error.
     */
    private void GetNotificationData() {
        // Starting the spinner from code lets the resume path show the same indicator a swipe
        // does.
        mySwipeRefreshLayout.setRefreshing(true);
        // Emptying the list and notifying the current adapter first removes old rows while the
        // request is in flight. Before the first success there is no adapter yet, so the list is
        // only cleared.
        if (mNotificationList.size() > 0) {
            mNotificationList.clear();
            if (mm_notification_adapter != null) mm_notification_adapter.notifyDataSetChanged();
        }
     final String url = Common_Utility.EVENT_NOTIFICATION;
        RequestQueue queue = Common_Utility.getRequestQueue(NotificationActivity.this);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
             new Response.Listener<JSONObject>()
              {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Response Notification",""+response.toString());
                 try {
                        if (response.getString("Status").equals("true")) {
                            // Each request only cleared the list when it was sent, so clearing
                            // again at response time keeps rows from two overlapping requests from
                            // piling up.
                            mNotificationList.clear();
                          JSONObject res = response.getJSONObject("Notification");
                          String today = res.getString("today");
                          // The header date is updated only for a non-empty value other than the
                          // text null. Otherwise tv_date keeps its earlier text.
                          if (!today.equals("") && !today.equals(null) && !today.equals("null")) {
                              SetDateToTextview(today);
                          }
                          int quizFlag = res.getInt("quizFlag");
                           // Only the value 1 shows the poll row. Other values hide it again.
                           if(quizFlag == 1 )
                           {
                               OpenStartPolling();
                           }
                           else
                           {
                               li_start_poll.setVisibility(View.GONE);
                           }
                          Log.e("Notification response",today+quizFlag);
                          JSONArray msglist = res.getJSONArray("msglist");
                          for (int i = 0; i < msglist.length(); i++) {
                              JSONObject resultObjs = msglist.getJSONObject(i);
                              String Message = resultObjs.getString("Message");
                              String Date = resultObjs.getString("Date");
                              // Id is not stored, but reading it makes an entry without an integer
                              // Id throw. That stops the loop, drops to the JSON catch and skips
                              // building the adapter.
                              resultObjs.getInt("Id");
                              MM_Notification_Bin mNotificationbin = new MM_Notification_Bin();
                              Log.e("Notification Message",""+Message);
                              Log.e("Notification Message",""+Date);
                              Log.e("Notification Message",""+Message);
                              // The message text goes into the bin's name, and its date string
                              // goes unchanged into its position.
                              mNotificationbin.setName(Message);
                              mNotificationbin.setPosition(Date);

                                  mNotificationList.add(mNotificationbin);

                          }
                            // A new adapter and layout manager are attached on every successful
                            // response instead of updating the old adapter. An empty msglist
                            // yields an empty list.
                            mm_notification_adapter = new MM_Notification_Adapter(mNotificationList,NotificationActivity.this);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(NotificationActivity.this);
                            mRecyclerview.setLayoutManager(mLayoutManager);
                            mRecyclerview.setItemAnimator(new DefaultItemAnimator());
                            mRecyclerview.setAdapter(mm_notification_adapter);
                            mySwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
             }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mySwipeRefreshLayout.setRefreshing(false);
            }

        });
        queue.add(getRequest);
       }
    /**
     * Parses date1 as month/day/year and writes it in the form "<weekday> , <short month>
     * <two-digit day>", with names from the device locale. Text after a valid date is ignored by
     * parse. On a ParseException the stack trace is printed and tv_date is left as it was.
     */
    private void SetDateToTextview(String date1) {
        String format = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(date1);
            String dayOfTheWeek = (String) DateFormat.format("EEEE", date); // Thursday
            String day          = (String) DateFormat.format("dd",   date); // 20
            String monthString  = (String) DateFormat.format("MMM",  date);
            System.out.println(date);
            System.out.println(dayOfTheWeek);
            System.out.println(day);
            System.out.println(monthString);
            tv_date.setText(dayOfTheWeek+" , "+monthString+" "+day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call sets a fresh click listener that replaces the previous one, so repeated refreshes
     * do not stack listeners.
     */
    private  void OpenStartPolling(){
       li_start_poll.setVisibility(View.VISIBLE);
        start_polling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NotificationActivity.this,PollingQuestionActivity.class);
                startActivity(intent);
            }
        });

    }

    private void findViewByID() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mRecyclerview = (RecyclerView) findViewById(R.id.sponser_recyclerview);
        mRecyclerview.setNestedScrollingEnabled(false);
        mySwipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swiperefresh);
        start_polling=(Button)findViewById(R.id.poll_question);
        tv_date=(TextView)findViewById(R.id.date);
        mNotificationList = new ArrayList<>();
        li_start_poll=(LinearLayout)findViewById(R.id.linear_start_poll);
        // A swipe starts the spinner by itself, so the offline branch has to stop it or it would
        // keep spinning.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        boolean net = ConnectionDetector.isConnectingToInternet(NotificationActivity.this);
                        if (net) {
                            GetNotificationData();
                        }else{
                            mySwipeRefreshLayout.setRefreshing(false);
                            Common_Utility.showInternetNotAvailable(NotificationActivity.this);
                        }
                        Log.i("suraj", "onRefresh called from SwipeRefreshLayout");
                    }
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, but only the Up arrow acts, by
        // closing the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // finish() closes only this activity and returns to whatever started it.
        finish();
    }
}
