/*
 * Shows one day's event schedule in a fragment. It fetches a JSON array for the date key in
 * Date_event from Common_Utility.EVENTLIST through a shared Volley queue. The day label and flag
 * image from the first element go into the header, and each entry of its EventDetailsList becomes
 * one DataAdapter row in the RecyclerView. Loads start from onCreateView, from setUserVisibleHint
 * whenever the page becomes visible while attached, and from swipe-to-refresh, each only after
 * ConnectionDetector reports a connection. Empty replies and failures are mailed through
 * SendMail_Class along with the employee id read from Session_Data.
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

public class Day3 extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManagerOfrecyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    ArrayList<String> ImageTitleNameArrayListForClick;
    View view;
    RequestQueue requestQueue;
    /**
     * Marks that a load has been started; onViewCreated only loads while it is still false.
     */
    private boolean isLoaded = false;
    /**
     * Rows shown by the list; recreated in onCreateView and cleared before each non-empty reply is
     * parsed, so refreshes replace rows instead of appending them.
     */
    public List<DataAdapter> data = new ArrayList<DataAdapter>();
    /**
     * Date key appended to the event-list URL; it alone decides which day this page shows.
     */
    public String Date_event="31Aug2018";
    public TextView day;
    public ImageView flagImage;
    private String emp_id;
    SwipeRefreshLayout eSwipeRefreshLayout;
    /**
     * Last value passed to setUserVisibleHint, kept so onViewCreated can check whether the page is
     * showing.
     */
    private boolean isVisibleToUser;

    public Day3() {
        super();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each time the page becomes visible while attached, a fresh load starts whatever isLoaded
     * holds, so returning to this tab fetches again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // isAdded is required because getData uses getContext and getActivity, which need an
        // attached fragment; the hint can arrive before attachment.
        if (isVisibleToUser && isAdded()) {
            if(ConnectionDetector.isConnectingToInternet(getContext()))
            {
                getData();
                isLoaded=true;
            }
            else {
                Common_Utility.showInternetNotAvailable(getContext());
            }
        }
    }
    /**
     * Covers a page that became visible before it was attached, when setUserVisibleHint skipped
     * the load; isLoaded stops it from starting a second request.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.isVisibleToUser && !isLoaded) {
            if(ConnectionDetector.isConnectingToInternet(getContext()))
            {
                getData();
                isLoaded=true;
                Log.e("alex","onViewCreated call");
            }
            else {
                Common_Utility.showInternetNotAvailable(getContext());
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater ,ViewGroup container,Bundle savedInstanceState)
    {
         View view=inflater.inflate(R.layout.day1, container, false);
        // Read here so the error mails built in getData can carry the employee id.
        emp_id = Session_Data.sharePrefe_retrive(getActivity(), Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);

            ImageTitleNameArrayListForClick = new ArrayList<>();
            data = new ArrayList<DataAdapter>();

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview1);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);

        	day= (TextView)view.findViewById(R.id.day);
        	flagImage= (ImageView)view.findViewById(R.id.flag);
        eSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.event_swiperefresh);

        //Setting top view refresh bar color
        eSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

            layoutManagerOfrecyclerView = new LinearLayoutManager(getActivity().getApplicationContext());


            recyclerView.setLayoutManager(layoutManagerOfrecyclerView);


        // Loads as soon as the view is built, even before the page is visible; the views the reply
        // handlers write to already exist at this point.
        if(ConnectionDetector.isConnectingToInternet(getContext()))
        {
            getData();
            isLoaded=true;
            Log.e("alex","onViewCreated call");
        }
        else {
            Common_Utility.showInternetNotAvailable(getContext());
        }

            // Set even when offline, so onViewCreated will not try again; a later visible hint or
            // a swipe still starts a load.
            isLoaded=true;
        
        eSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        return view;
    }
    /**
     * Runs on swipe-to-refresh. When online, the response or error listener stops the spinner;
     * when offline, no request is made, so the spinner is stopped here at once.
     */
    void refreshItems() {
        // Load items

        if(ConnectionDetector.isConnectingToInternet(getContext()))
        {
            getData();
            isLoaded=true;
            Log.e("alex","onViewCreated call");
        }
        else {
            Common_Utility.showInternetNotAvailable(getContext());
            onItemsLoadComplete();
        }
    }

    void onItemsLoadComplete() {
        // Stop refresh animation
        eSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds the URL from EVENTLIST plus Date_event, with each space turned into %20 (a value like
     * "a b" becomes "a%20b"; the current value has no spaces and passes unchanged). It then queues
     * a JsonArrayRequest, and results arrive later on the listeners.
     */
    private void getData() {

        final String dates=Date_event.replaceAll(" ", "%20");

        String url =Common_Utility.EVENTLIST+dates;
        JsonArrayRequest jsonarrayrequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        // A reply can arrive after the fragment has left its activity; returning
                        // here avoids touching its views, but it also leaves the spinner in its
                        // current state.
                        if (getActivity() == null) return;
                        onItemsLoadComplete();
                        Log.e("response event",""+jsonArray.toString());
                        if (jsonArray.length() > 0) {
                            data.clear();
                            JSONObject json;

                            try {
                                // Only the first element is read; it carries the header fields and
                                // the list of events.
                                JSONObject product_json = jsonArray.getJSONObject(0);

                                day.setText(product_json.getString("Day"));
                                Glide
                                        .with(getActivity())
                                        .load(product_json.getString("ImagePath"))
                                        .apply(new RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .skipMemoryCache(false))
                                        .into(flagImage);

                                JSONArray jsonArray2 = product_json.getJSONArray("EventDetailsList");
                                // getString and getBoolean throw JSONException when a key is
                                // missing, which ends the loop and skips the remaining entries.
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    json = jsonArray2.getJSONObject(i);
                                    DataAdapter data1 = new DataAdapter();
                                    data1.title = json.getString("Title");
                                    data1.starttime=json.getString("TimeStart");
                                    data1.event_id=json.getString("EventDetailsId");
                                    data1.q_flag=json.getBoolean("AskQuestion");
                                    data1.description=json.getString("Description");

                                    data.add(data1);
                                }

                            } catch (JSONException e) {
                                // Rows parsed before the failing entry stay in data and are still
                                // shown, because the adapter is set after this catch.
                                String mymassege=SendMail_Class.sendTryCatchException(emp_id,Common_Utility.EVENTLIST+dates,e,"\n"+"\n" +SendMail_Class.mobileDetails());
                                SendMail_Class.sendMail(getActivity(),mymassege,SendMail_Class.subjectErrorTryCatchException);
                                e.printStackTrace();
                            }



                            // A new adapter is built for every non-empty reply, whether or not
                            // parsing finished.
                            recyclerViewadapter = new RecyclerViewAdapter(data, getActivity());
                            recyclerView.setAdapter(recyclerViewadapter);
                            recyclerViewadapter.notifyDataSetChanged();
                        } else {
                            // An empty array counts as no events: a report is mailed, a toast is
                            // shown, and the list keeps its previous rows.
                            String mymassege=SendMail_Class.sendResponseFalse(emp_id,Common_Utility.EVENTLIST+dates,jsonArray+"\n" +"\n" +SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(getActivity(),mymassege,SendMail_Class.subjectResponseFalse);
                            Toast.makeText(getContext(), "Event Data Not Found", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // Network and HTTP failures are only logged and mailed; the list stays
                        // as it was.
                        Log.e("Volley",volleyError.toString());
                        // Stops the spinner on failures too, so a swipe that ends in an error does
                        // not leave it running.
                        onItemsLoadComplete();
                        String mymassege= SendMail_Class.sendErrorDetails(emp_id,Common_Utility.EVENTLIST+dates,volleyError,"\n"+"\n" +SendMail_Class.mobileDetails());
                        SendMail_Class.sendMail(getActivity(),mymassege,SendMail_Class.subjectErrorException);

                    }
                });
        // The request goes on the queue returned by Common_Utility, which is built from the
        // application context rather than from this fragment.
        RequestQueue queue = Common_Utility.getRequestQueue(getActivity().getApplicationContext());
        queue.add(jsonarrayrequest);

    }
}
