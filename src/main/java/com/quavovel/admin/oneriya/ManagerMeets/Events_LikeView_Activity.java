/*
 * Shows who liked one post, as a read-only list loaded from the server. onCreate binds the views
 * and reads the employee id and post id in findviewByID, then loads the list when a connection is
 * available; swipe-to-refresh repeats the same load. fetchCommentList clears the shared list,
 * sends a GET for the post, turns each "Likes" entry into an MM_Comments_Bin with a name, date and
 * picture, and installs a new MM_Like_Adapter. A false status, a JSON parse error or a network
 * error is reported by mail through SendMail_Class.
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
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.MM_Like_Adapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Comments_Bin;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Events_LikeView_Activity extends AppCompatActivity {

    /**
     * Backing list for the adapter. It is cleared and refilled in place on every load, so
     * findviewByID has to create it before the first load.
     */
    private List<MM_Comments_Bin> mLikeList;
    RecyclerView mRecyclerview;
    SwipeRefreshLayout mySwipeRefreshLayout;
    EditText etx_message;
    String emp_id;
    /**
     * Post id from the intent's "postId" extra, or 0 when the extra is absent. It is appended
     * directly to the likes URL.
     */
    int Post_id;
    private String jsonResponse;
    /**
     * Null until the first successful load, and replaced by a new adapter on each later one.
     */
    private MM_Like_Adapter mm_like_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events__like_view_);
        // Must run before fetchCommentList, which uses the list and refresh layout that are
        // created and bound here.
        findviewByID();

        if(ConnectionDetector.isConnectingToInternet(this))
        {
            fetchCommentList();
        }else{
            Common_Utility.showInternetNotAvailable(this); }

        /*SWIPE REFRESH LISTENER*/
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if(ConnectionDetector.isConnectingToInternet(Events_LikeView_Activity.this))
                        {
                            fetchCommentList();
                            Log.i("devlog", "onRefresh called from SwipeRefreshLayout CommentView");
                        }else
                        {
                            // The swipe started the spinner, and no request will run to stop it,
                            // so it is turned off here before the warning is shown.
                            mySwipeRefreshLayout.setRefreshing(false);
                            Common_Utility.showInternetNotAvailable(Events_LikeView_Activity.this); }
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

        emp_id = Session_Data. sharePrefe_retrive (this,Session_Data.USER_DETAILS,Session_Data.USER_EMP_ID);
        mLikeList = new ArrayList<>();

        // The local variable shadows the field until it is copied into it on the next lines.
        int Post_id = getIntent().getIntExtra("postId", 0);
        Log.e("devlog", "Post id is " + Post_id);
        this.Post_id = Post_id;
    }

    /*TOOLBAR BACK CLICK*/
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Home is the toolbar's up arrow enabled in findviewByID. Finishing the activity returns
        // to the previous screen.
        if(id == android.R.id.home){
            Events_LikeView_Activity.this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /*FETCH ALL LIKES API USING VOLLEY*/
    private void fetchCommentList() {
        // The spinner stays on for the whole request and is turned off on every response and error
        // path.
        mySwipeRefreshLayout.setRefreshing(true);
        // Clearing before the request keeps a reload from repeating earlier likes, and the old
        // adapter is notified so it stops showing rows that were removed.
        if ( mLikeList.size() > 0) {
            mLikeList.clear();
            if (mm_like_adapter != null) mm_like_adapter.notifyDataSetChanged();
        }
        // The id is appended with no separator. For post 42, the URL is LIKE_LIST followed
        // directly by "42".
        String url = Common_Utility.LIKE_LIST+Post_id;
        JsonObjectRequest likesReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Devlog", response.toString());
                        try
                        {
                            // A missing or non-boolean "Status" throws JSONException, which the
                            // catch below handles.
                            if(response.getBoolean("Status"))
                            {
                                jsonResponse = "";
                                // Entries are read from "Likes". getString throws if an entry
                                // lacks empname, addedon or emppic, which stops the loop and skips
                                // installing the adapter for that pass.
                                JSONArray jsonArray = response.getJSONArray("Likes");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MM_Comments_Bin bin = new MM_Comments_Bin();
                                JSONObject likes = jsonArray.getJSONObject(i);

                                String u_name = likes. getString ("empname") ;
                                String addedon = likes. getString ("addedon") ;
                                String u_image = likes. getString ("emppic") ;

                                Log.e ("devlog","Comments name"+u_name+" commentUser_image "+u_image);

                                // The comment-text field of the bin is not set, because like
                                // entries carry only a name, date and picture.
                                bin.setUserName(u_name);
                                bin.setCommentDate(addedon);
                                bin.setEmp_image(u_image);

                                mLikeList.add(bin);
                            }

                                // Each successful load attaches a new adapter and layout manager
                                // over the same list.
                                mm_like_adapter = new MM_Like_Adapter(mLikeList,Events_LikeView_Activity.this);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(Events_LikeView_Activity.this);
                                mRecyclerview.setLayoutManager (mLayoutManager);
                                mRecyclerview.setItemAnimator (new DefaultItemAnimator ());
                                mRecyclerview.setAdapter (mm_like_adapter);
                                mm_like_adapter.notifyDataSetChanged();
                                mySwipeRefreshLayout.setRefreshing (false);
                                Log.d("devlog data :- ", jsonResponse);

                            }
                            else
                            {
                            /*Api return false response*/
                                String msgBody= SendMail_Class.sendResponseFalse(emp_id,url,response+"\n\n"+SendMail_Class.mobileDetails());
                                // On a false status, the raw response and device details are
                                // mailed, and the user sees "No Likes found" over an empty list.
                                SendMail_Class.sendMail(Events_LikeView_Activity.this,msgBody,SendMail_Class.subjectResponseFalse);

                                Toast.makeText(Events_LikeView_Activity.this, "No Likes found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e)
                        {
                             /*SEND API ERROR in MAIL*/
                            String msgBody= SendMail_Class.sendTryCatchException(emp_id,url,e,"\n\n"+SendMail_Class.mobileDetails());
                            // On a parse failure, the exception is mailed, and its message is
                            // shown in a long toast.
                            SendMail_Class.sendMail(Events_LikeView_Activity.this,msgBody,SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Runs after success, false status and parse error alike, so the spinner
                        // always stops once onResponse finishes.
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("devlog", "Error: " + error.getMessage());

                /*SEND API ERROR in MAIL*/
                String msgBody= SendMail_Class.sendErrorDetails(emp_id,url,error,"\n\n"+SendMail_Class.mobileDetails());
                // Network and HTTP failures arrive here instead of onResponse and are mailed with
                // the error details.
                SendMail_Class.sendMail(Events_LikeView_Activity.this,msgBody,SendMail_Class.subjectErrorException);

                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Adding request to request queue
        Common_Utility.getRequestQueue(this).add(likesReq);
    }
}
