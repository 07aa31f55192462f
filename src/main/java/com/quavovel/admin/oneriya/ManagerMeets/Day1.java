/*
 * Shows one event day's schedule: a day label, a flag image and a list of events fetched as JSON
 * for the fixed date key in Date_event. onCreateView builds the views and starts the first fetch.
 * setUserVisibleHint fetches again each time the page becomes visible while attached, and a swipe
 * goes through refreshItems; each of these calls getData when online. getData's callbacks fill
 * data from the first array entry, set a new RecyclerView adapter, stop the swipe spinner, close
 * the shared progress dialog and mail a report for failed, empty or unparsable answers.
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

public class Day1 extends Fragment {
    /**
     * Date key appended to the event-list URL; getData escapes only spaces, so "29Aug2018" is sent
     * unchanged.
     */
    public String Date_event = "29Aug2018";
    public ImageView flagImage;
    public TextView day;
    /**
     * Rows behind the list adapter; onCreateView starts it empty, and each non-empty answer clears
     * and refills it before a new adapter is built over it.
     */
    public List<DataAdapter> data = new ArrayList<DataAdapter>();
    View view;
    SwipeRefreshLayout eSwipeRefreshLayout;
    /**
     * Read only in onViewCreated; set once a fetch is queued, and again at the end of onCreateView
     * whether or not one was queued.
     */
    private boolean isLoaded = false;
    /**
     * Last value passed to setUserVisibleHint, kept so onViewCreated can tell whether the page is
     * on screen.
     */
    private boolean isVisibleToUser;
    RequestQueue requestQueue;
    ArrayList<String> ImageTitleNameArrayListForClick;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManagerOfrecyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    /**
     * Employee id read from the session store in onCreateView; it is used only in the mailed error
     * reports.
     */
    String emp_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Fetches on every change to visible, not just the first, but only while attached, because
     * getData needs getActivity() for the queue and the offline notice needs a context. A false
     * hint is only recorded.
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
     * Fetches only if the page is visible and isLoaded is still false; onCreateView runs before
     * this and sets isLoaded, so a fetch started there counts as done.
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
     * Inflates the layout, keeps the views in fields for getData's callbacks to write into, and
     * queues the first fetch right away when online, whatever the visibility.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.day1, container, false);
         emp_id = Session_Data.sharePrefe_retrive(getActivity(),Session_Data.USER_DETAILS,Session_Data.USER_EMP_ID);
        ImageTitleNameArrayListForClick = new ArrayList<>();
        data = new ArrayList<DataAdapter>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview1);
        recyclerView.setNestedScrollingEnabled(false);
        // Fixed size tells the RecyclerView that changes to its rows do not change its own size,
        // so it need not re-measure itself.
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
        // Set even when offline, so onViewCreated does not retry; a later fetch comes from a
        // visible hint or a swipe.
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
     * This handles the swipe gesture. It starts a new fetch, whose answer stops the spinner, or
     * shows the offline notice and stops it.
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
     * Stops the swipe spinner; called by both request callbacks and by the offline branch of
     * refreshItems.
     */
    void onItemsLoadComplete(){
        eSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * This queues a GET for Date_event's events. Volley runs the callbacks on the main thread, and
     * they write into day, flagImage, recyclerView and data; an answer that comes after the
     * fragment has left its activity is dropped.
     */
    private void getData(){
        // Only spaces are escaped; a key such as "29 Aug 2018" would become "29%20Aug%202018",
        // while "29Aug2018" passes through as is.
        String Period = Date_event.replaceAll(" ", "%20");
        JsonArrayRequest request = new JsonArrayRequest(Common_Utility.EVENTLIST +Period,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Answers are dropped once the fragment is detached, since the steps below
                        // need the activity for Glide, mail and the adapter.
                        if (getActivity() == null) return;
                        onItemsLoadComplete();
                        // The progress dialog is closed before parsing, for both empty and
                        // non-empty arrays. The error listener closes it too.
                        Common_Utility.closeProgressDialog();
                        Log.e("response event ",""+"Morgan day 1"+response.toString());
                        // An empty array counts as no data: data is not cleared and the current
                        // adapter stays, so the old rows remain visible.
                        if(response.length()>0) {
                            data.clear();
                            try {

                                // only the first day entry is shown
                                JSONObject object = response.getJSONObject(0);

                                day.setText(object.getString("Day"));

                                String imagepath = object.getString("ImagePath");
                                Glide.with(getActivity()).load(object.getString("ImagePath")).apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(flagImage);

                                // Each entry becomes one row in order; getString and getBoolean
                                // throw JSONException on a missing key, which ends the loop there.
                                JSONArray jArray = object.getJSONArray("EventDetailsList");
                                int jArray_length = jArray.length();
                                for (int j = 0; j < jArray_length; j++) {

                                    final JSONObject OBJ = jArray.getJSONObject(j);
                                    final DataAdapter dataAdapter = new DataAdapter();

                                    dataAdapter.title = OBJ.getString("Title");
                                    dataAdapter.starttime = OBJ.getString("TimeStart");
                                    dataAdapter.event_id = OBJ.getString("EventDetailsId");
                                    // AskQuestion must be a JSON boolean or the string "true" or
                                    // "false"; anything else throws here.
                                    dataAdapter.q_flag = OBJ.getBoolean("AskQuestion");
                                    dataAdapter.description = OBJ.getString("Description");
                                    data.add(dataAdapter);
                                }

                            } catch (JSONException e) {
                               // Rows added before the failure are kept: with three events where
                               // the second lacks Description, the first row is added, the loop
                               // stops and the list shows one row.
                               String exception= SendMail_Class.sendTryCatchException(emp_id,
                                        Common_Utility.EVENTLIST +Period,
                                        e,"\n\n"+ SendMail_Class.mobileDetails());
                               SendMail_Class.sendMail(getActivity(),exception,SendMail_Class.subjectErrorTryCatchException);
                                e.printStackTrace();
                            }
                            // A new adapter is built after every non-empty answer, whether parsing
                            // finished or not, and replaces the one on the view.
                            recyclerViewadapter = new RecyclerViewAdapter(data, getActivity());
                            recyclerView.setAdapter(recyclerViewadapter);
                            recyclerViewadapter.notifyDataSetChanged();

                        }
                        else
                        {
                           // Empty answer: a report holding the URL, the raw response and device
                           // details is mailed, and a short toast is shown.
                           String responseFalse= SendMail_Class.sendResponseFalse( emp_id,
                                    Common_Utility.EVENTLIST +Period,
                                    response+"\n\n"+ SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(getActivity(),responseFalse,SendMail_Class.subjectResponseFalse);
                            Toast.makeText(getContext(), "Event Data Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure path: the spinner and dialog are closed as on success and a report with
                // the URL is mailed; data and the adapter are left untouched.
                Log.e("Volley",error.toString());
                onItemsLoadComplete();
                Common_Utility.closeProgressDialog();
                String exception= SendMail_Class.sendErrorDetails( emp_id,
                        Common_Utility.EVENTLIST +Period,
                        error,"\n\n"+ SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(getActivity(),exception,SendMail_Class.subjectErrorException);
            }
        });

        // Every fetch goes through the app's one shared queue.
        RequestQueue requestQueue = Common_Utility.getRequestQueue(getActivity().getApplicationContext());
        // The request runs asynchronously, so getData returns before any callback; callers set
        // isLoaded before the answer is known.
        requestQueue.add(request);
    }


}
