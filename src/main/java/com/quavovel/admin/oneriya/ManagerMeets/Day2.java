/*
 * Shows the schedule for a second event day, keyed by the fixed date in Date_event and drawn into
 * the same day1 layout, with the same view ids. The first fetch starts when the view is built, and
 * later fetches come on each visible hint while attached and on each swipe; all of them run
 * through getData. Its callbacks take the first array entry for the day label and flag, turn its
 * event list into data rows, set a new adapter, stop the spinner and close the shared progress
 * dialog. Failed, empty or unparsable answers are mailed as reports built with emp_id and the
 * request URL.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.DataAdapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.RecyclerViewAdapter;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Day2 extends Fragment {
    /**
     * Date key appended to the event-list URL; only spaces are escaped, so "30Aug2018" is sent as
     * is.
     */
    public String Date_event = "30Aug2018";
    public ImageView flagImage;
    public TextView day;
    /**
     * Rows shown by the list; onCreateView starts it empty, and each non-empty answer clears and
     * refills it.
     */
    public List<DataAdapter> data = new ArrayList<DataAdapter>();
    View view;
    SwipeRefreshLayout eSwipeRefreshLayout;
    /**
     * Read only in onViewCreated; onCreateView sets it true at its end even when offline.
     */
    private boolean isLoaded = false;
    /**
     * Last visibility hint, kept for onViewCreated's check.
     */
    private boolean isVisibleToUser;
    RequestQueue requestQueue;
    ArrayList<String> ImageTitleNameArrayListForClick;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManagerOfrecyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    /**
     * Employee id from the session store; it goes only into the mailed error reports.
     */
    private String emp_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Each change to visible queues a new fetch while the fragment is attached; before attachment
     * there is no activity for getData's queue, so nothing is fetched. A false hint is only
     * recorded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            boolean connectionStatus = ConnectionDetector.isConnectingToInternet(getContext());
            if (connectionStatus) {
                getData();
                isLoaded = true;
            } else {
                Common_Utility.showInternetNotAvailable(getContext());
            }
        }
    }

    /**
     * Runs after onCreateView, which has already set isLoaded, so this fetch needs the page
     * visible with isLoaded still false.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isVisibleToUser && !isLoaded) {
            boolean connectionStatus = ConnectionDetector.isConnectingToInternet(getContext());
            if (connectionStatus) {
                getData();
                isLoaded = true;
                Log.e("alex","onViewCreated call");
            } else {
                Common_Utility.showInternetNotAvailable(getContext());
            }
        }
    }


    /**
     * Inflates the shared day1 layout, keeps its views in fields for getData's callbacks, and
     * queues a fetch at once when online.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.day1, container, false);
         emp_id = Session_Data.sharePrefe_retrive(getActivity(),Session_Data.USER_DETAILS,Session_Data.USER_EMP_ID);
        ImageTitleNameArrayListForClick = new ArrayList<>();
        data = new ArrayList<DataAdapter>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview1);
        recyclerView.setNestedScrollingEnabled(false);
        // Row changes will not resize the RecyclerView, so it can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        day = (TextView)view.findViewById(R.id.day);
        flagImage = (ImageView)view.findViewById(R.id.flag);
        eSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.event_swiperefresh);
        eSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        layoutManagerOfrecyclerView = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManagerOfrecyclerView);
        boolean connectionStatus = ConnectionDetector.isConnectingToInternet(getContext());
        if (connectionStatus) {
            getData();
            isLoaded = true;
            Log.e("alex","onViewCreated call");
        } else {
            Common_Utility.showInternetNotAvailable(getContext());
        }
        // Set whether or not a fetch started; when offline, a retry needs a visible hint or a
        // swipe.
        isLoaded = true;
        /*
       * Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
       * performs a swipe-to-refresh gesture.
       */
        eSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
     return view;
    }
    /**
     * This runs on a swipe gesture. It starts a fetch when a connection exists, whose answer stops
     * the spinner, otherwise it shows the offline notice and stops it.
     */
    void refreshItems(){
        boolean connectionStatus = ConnectionDetector.isConnectingToInternet(getContext());
        if (connectionStatus) {
            getData();
            isLoaded = true;
            Log.e("alex","onViewCreated call");
        } else {
            Common_Utility.showInternetNotAvailable(getContext());
            onItemsLoadComplete();
        }
    }
    /**
     * Stops the spinner; called by both callbacks and by the offline branch of refreshItems.
     */
    void onItemsLoadComplete(){
        eSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * This queues a GET for this day's events. The callbacks run on the main thread and touch the
     * views and data; an answer that comes after the fragment has left its activity is dropped.
     */
    private void getData(){
      // A key with spaces such as "30 Aug 2018" would be sent as "30%20Aug%202018"; the default
      // has none.
      String Period = Date_event.replaceAll(" ", "%20");
        JsonArrayRequest request = new JsonArrayRequest(Common_Utility.EVENTLIST +Period,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Once detached, the answer is ignored, as the code below needs the
                        // activity for Glide, mail and the adapter.
                        if (getActivity() == null) return;
                        onItemsLoadComplete();
                        Log.e("response event",""+response.toString());
                        // An empty array leaves data and the current adapter as they were.
                        if(response.length()>0) {
                            data.clear();
                            try {

                                // only the first day entry is shown
                                JSONObject object = response.getJSONObject(0);

                                day.setText(object.getString("Day"));

                                Glide.with(getActivity()).load(object.getString("ImagePath")).apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(flagImage);

                                JSONArray jArray = object.getJSONArray("EventDetailsList");
                                int jArray_length = jArray.length();
                                // One row per entry, in order; a missing key or a non-boolean
                                // AskQuestion throws JSONException and ends the loop at that
                                // entry.
                                for (int j = 0; j < jArray_length; j++) {

                                    final JSONObject OBJ = jArray.getJSONObject(j);
                                    final DataAdapter dataAdapter = new DataAdapter();

                                    dataAdapter.title = OBJ.getString("Title");
                                    dataAdapter.starttime = OBJ.getString("TimeStart");
                                    dataAdapter.event_id = OBJ.getString("EventDetailsId");
                                    dataAdapter.q_flag = OBJ.getBoolean("AskQuestion");
                                    dataAdapter.description = OBJ.getString("Description");
                                    data.add(dataAdapter);
                                }

                            } catch (JSONException e) {

                               // The rows parsed before the failure stay in data: if the third of
                               // four events lacks TimeStart, two rows are shown.
                               String exception= SendMail_Class.sendTryCatchException( emp_id,
                                        Common_Utility.EVENTLIST +Period,
                                        e,"\n\n"+ SendMail_Class.mobileDetails());
                               SendMail_Class.sendMail(getActivity(),exception,SendMail_Class.subjectErrorTryCatchException);
                                e.printStackTrace();
                            }
                            // Runs for every non-empty answer, parsed fully or not, replacing the
                            // adapter on the view.
                            recyclerViewadapter = new RecyclerViewAdapter(data, getActivity());
                            recyclerView.setAdapter(recyclerViewadapter);
                            recyclerViewadapter.notifyDataSetChanged();

                        }
                        else
                        {
                            // Empty answer: the raw response, the URL and device details are
                            // mailed, and a short toast is shown.
                            String responseFalse= SendMail_Class.sendResponseFalse( emp_id,
                                    Common_Utility.EVENTLIST +Period,
                                    response+"\n\n"+ SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(getActivity(),responseFalse,SendMail_Class.subjectResponseFalse);
                            Toast.makeText(getContext(), "Event Data Not Found", Toast.LENGTH_SHORT).show();
                        }
                        // The progress dialog closes only after the list has been set or the empty
                        // case handled. The error listener closes it too.
                        Common_Utility.closeProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures are logged and mailed only; the list stays as it was.
                Log.e("Volley",error.toString());
                onItemsLoadComplete();
                Common_Utility.closeProgressDialog();
                // The report carries the URL and the Volley error with device details.
                String exception= SendMail_Class.sendErrorDetails( emp_id,
                        Common_Utility.EVENTLIST +Period,
                        error,"\n\n"+ SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(getActivity(),exception,SendMail_Class.subjectErrorException);
            }
        });

        // Every fetch goes through the app's one shared queue.
        RequestQueue requestQueue = Common_Utility.getRequestQueue(getActivity().getApplicationContext());
        // Queued asynchronously; callers set isLoaded before any answer arrives.
        requestQueue.add(request);
    }


}
