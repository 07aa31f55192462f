/*
 * Shows the comments on one post, loaded from the server, and lets the signed-in employee add a
 * new one. onCreate binds the views and reads the employee id and post id in findviewByID, then
 * loads the list when a connection is available; swipe-to-refresh repeats the same load.
 * fetchCommentList clears the shared list, sends a GET for the post, turns each "Comment" entry
 * into a bin and installs a new adapter. Tapping send posts the trimmed text through
 * volley_postComment; when the server reports success, the field is cleared and the whole list is
 * fetched again. A false status, a JSON parse error or a network error is reported by mail through
 * SendMail_Class, and most of these paths also show a toast.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.MM_Comment_Adapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Comments_Bin;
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

public class EventsCommentView_Activity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place on every fetch, so
     * it has to exist before the first fetch runs.
     */
    private List<MM_Comments_Bin> mCommentsList;
    RecyclerView mRecyclerview;
    SwipeRefreshLayout mySwipeRefreshLayout;
    EditText etx_message;
    String emp_id;
    /**
     * Post id from the launching intent's "postId" extra, or 0 when the extra is absent. It is
     * appended to the list URL and sent as "postfkid" when posting.
     */
    int Post_id;
    private String jsonResponse;
    /**
     * Stays null until the first successful fetch, and a new adapter replaces it on each later
     * successful fetch.
     */
    private MM_Comment_Adapter mm_comment_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_view);
        // Must run before fetchCommentList, because it creates mCommentsList and binds
        // mySwipeRefreshLayout, and the fetch uses both at once.
        findviewByID();

        if(ConnectionDetector.isConnectingToInternet(this))
        {
             fetchCommentList();
        }else{
        // When there is no connection, no request is queued and the list stays empty until a
        // refresh succeeds.
        Common_Utility.showInternetNotAvailable(this); }



        /*SWIPE REFRESH LISTENER*/
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if(ConnectionDetector.isConnectingToInternet(EventsCommentView_Activity.this))
                        {
                             fetchCommentList();
                        Log.i("devlog", "onRefresh called from SwipeRefreshLayout CommentView");
                        }else
                            {
                            // The swipe gesture started the spinner, and no request will stop it,
                            // so it is turned off here.
                            mySwipeRefreshLayout.setRefreshing(false);
                            Common_Utility.showInternetNotAvailable(EventsCommentView_Activity.this); }
                    }
                }
        );

    }

    /*FIND VIEW BY ID*/
    private void findviewByID() {
// Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true); }

        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        etx_message = (EditText) findViewById(R.id.etx_message);
        ImageView img_send = (ImageView) findViewById(R.id.img_send);

        // The employee id from saved session data. It is sent as "empCode" with new comments and
        // is included in every error mail.
        emp_id = Session_Data. sharePrefe_retrive (this,Session_Data.USER_DETAILS,Session_Data.USER_EMP_ID);
        mCommentsList = new ArrayList<>();

        // The local variable shadows the field until it is copied into it on the next lines.
        int Post_id = getIntent().getIntExtra("postId", 0);
        Log.e("devlog", "Post id is " + Post_id);
        this.Post_id = Post_id;

        // The activity is its own click listener, and onClick tells views apart by id.
        img_send.setOnClickListener(this);
    }

    /*Button Click*/
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_send)
        {
            String comment = etx_message.getText().toString().trim();
            // The comment is posted only when Common_Utility.hasValue returns true for the
            // trimmed text. Otherwise the field shows an error and nothing is sent.
            if (Common_Utility.hasValue(etx_message.getText().toString().trim()))
            {
                // The trimmed text is sent, so leading and trailing spaces never reach the server.
                volley_postComment(emp_id,comment,Post_id);
                Log.e ("devlog","comment is "+comment);
            }else{
                etx_message.setFocusable(true);
                etx_message.setError("Please Write comment"); }
        }
    }

    /*TOOLBAR BACK CLICK*/
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // android.R.id.home is the toolbar's up arrow enabled in findviewByID. Finishing the
        // activity returns to the previous screen.
        if(id == android.R.id.home){
            EventsCommentView_Activity.this.finish();
        }
        // Every item, including home, is still passed to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    /*FETCH ALL COMMENT API USING VOLLEY*/
    private void fetchCommentList() {
        // The spinner stays on for the whole request. The success, false-status, parse-error and
        // network-error paths each turn it off again.
        mySwipeRefreshLayout.setRefreshing(true);
        // Clearing before the request keeps a reload from appending the same comments a second
        // time. The old adapter is notified so it stops showing rows from a list that has just
        // been emptied.
        if ( mCommentsList.size() > 0) {
            mCommentsList.clear();
            if (mm_comment_adapter != null) mm_comment_adapter.notifyDataSetChanged();
        }
        // The id is appended with no separator. For post 42, the URL is COMMENTS_LIST followed
        // directly by "42".
        String url = Common_Utility.COMMENTS_LIST+Post_id;
        JsonObjectRequest commentsReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Devlog", response.toString());
                        try
                        {
                         // getBoolean throws JSONException if "Status" is missing or is not a
                         // boolean, and control then goes to the catch block.
                         if(response.getBoolean("Status"))
                         {
                            jsonResponse = "";
                            // getString throws if an entry lacks empname, comment, addedon or
                            // emppic. The loop then stops: entries already added stay in the list,
                            // but no new adapter is installed in that pass.
                            JSONArray jsonArray = response.getJSONArray("Comment");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                 MM_Comments_Bin bin = new MM_Comments_Bin();
                                JSONObject likes = jsonArray.getJSONObject(i);

                                String u_name = likes.getString ("empname");
                                String u_comment = likes. getString ("comment") ;
                                String addedon = likes. getString ("addedon") ;

                                String u_image = likes. getString ("emppic") ;

                                Log.e ("devlog","Comments name"+u_name+" comment"+u_comment+" commentUser_image "+u_image);

                                bin.setUserName(u_name);
                                bin.setUserComment(u_comment);
                                bin.setCommentDate(addedon);
                                bin.setEmp_image(u_image);

                                mCommentsList.add(bin);
                            }

                            // Each successful fetch builds a new adapter and layout manager over
                            // the same list instead of reusing the previous ones.
                            mm_comment_adapter = new MM_Comment_Adapter(mCommentsList,EventsCommentView_Activity.this);
                             LinearLayoutManager mLayoutManager = new LinearLayoutManager(EventsCommentView_Activity.this);
                                 mRecyclerview.setLayoutManager (mLayoutManager);
                                 mRecyclerview.setItemAnimator (new DefaultItemAnimator ());
                                 mRecyclerview.setAdapter (mm_comment_adapter);
                                  mm_comment_adapter.notifyDataSetChanged();
                                  mySwipeRefreshLayout.setRefreshing (false);
                            Log.d("devlog data :- ", jsonResponse);

                            }
                         else
                              {
                            /*Api return false response*/
                                 String msgBody= SendMail_Class.sendResponseFalse(emp_id,url,response+"\n\n"+SendMail_Class.mobileDetails());
                                 // On a false status, the raw response and device details are
                                 // mailed, and the user sees "No Comments found"; the list stays
                                 // as it was cleared.
                                 SendMail_Class.sendMail(EventsCommentView_Activity.this,msgBody,SendMail_Class.subjectResponseFalse);

                            Toast.makeText(EventsCommentView_Activity.this, "No Comments found", Toast.LENGTH_SHORT).show();
                               }

                        } catch (JSONException e)
                        {
                             /*SEND API ERROR in MAIL*/
                            String msgBody= SendMail_Class.sendTryCatchException(emp_id,url,e,"\n\n"+SendMail_Class.mobileDetails());
                            // On a parse failure, the exception is mailed, and its message is
                            // shown in a long toast built from the application context.
                            SendMail_Class.sendMail(EventsCommentView_Activity.this,msgBody,SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Runs after success, false status and parse error alike, so the spinner
                        // stops on every path through onResponse.
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("devlog", "Error: " + error.getMessage());

                 /*SEND API ERROR in MAIL*/
                String msgBody= SendMail_Class.sendErrorDetails(emp_id,url,error,"\n\n"+SendMail_Class.mobileDetails());
                // Network and HTTP failures reach this listener instead of onResponse. They are
                // mailed with the error details before the toast.
                SendMail_Class.sendMail(EventsCommentView_Activity.this,msgBody,SendMail_Class.subjectErrorException);

                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Adding request to request queue
        Common_Utility.getRequestQueue(this).add(commentsReq);
    }

    /*POST COMMENT API USING VOLLEY*/
    private void volley_postComment(final String empid,final String comment,final int postId) {
        // Each post goes through the app's one shared queue.
        RequestQueue rq = Common_Utility.getRequestQueue(this);
        // Unlike the list URL, the post endpoint carries no id; the post id travels in the form
        // parameters.
        String url = Common_Utility.COMMENTS_POST;
        // A StringRequest is used, so the body arrives as text and is parsed into JSON by hand in
        // onResponse.
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            JSONObject job = new JSONObject(response);
                            Boolean status = job.getBoolean("Status");
                            if(status)
                            {
                                // On success the input is cleared and the full list is fetched
                                // again, so the new comment appears as the server stores it.
                                etx_message.setText("");
                                fetchCommentList();
                            }
                            else
                            {
                                /*Api return false response*/
                                String msgBody= SendMail_Class.sendResponseFalse(emp_id,url,response+"\n\n"+SendMail_Class.mobileDetails());
                                // On a false status, only the mail is sent: no toast appears, and
                                // the typed text stays in the field for another attempt.
                                SendMail_Class.sendMail(EventsCommentView_Activity.this,msgBody,SendMail_Class.subjectResponseFalse);
                            }
                        } catch (JSONException e)
                        {
                            /*SEND API ERROR in MAIL*/
                            String msgBody= SendMail_Class.sendTryCatchException(emp_id,url,e,"\n\n"+SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(EventsCommentView_Activity.this,msgBody,SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                            Toast.makeText(EventsCommentView_Activity.this, "Unable to post comment, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        /*SEND API ERROR in MAIL*/
                        String msgBody= SendMail_Class.sendErrorDetails(emp_id,url,error,"\n\n"+SendMail_Class.mobileDetails());
                        SendMail_Class.sendMail(EventsCommentView_Activity.this,msgBody,SendMail_Class.subjectErrorException);

                        Log.d("Error.Response", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        // The typed text is left in place here too, so the user can retry without
                        // typing it again.
                        Toast.makeText(EventsCommentView_Activity.this, "Unable to post comment, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the POST body and sends these pairs as
                // form-encoded fields.
                Map<String, String> params = new HashMap<String, String>();
                params.put("empCode", empid);
                params.put("comment", comment);
                // The int id becomes text by string concatenation; for example, 42 becomes "42".
                params.put("postfkid", "" + postId);
                return params;
            }
        };
        rq.add(sr);
    }

}
