/*
 * Shows guest speakers as a deck of swipeable cards. onCreate binds the views and toolbar, starts
 * a one-off fetch of the speaker list when a connection is present, and ties the left and right
 * buttons to swipes made in code. getData fills guestCardItems from the JSON array response and
 * hands it to the card adapter on the stack. Each failure path mails a report built with the
 * stored employee id and closes the progress dialog that getData opened. Swiping past the last
 * card restarts the deck, so the cards cycle.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.Guest_CardsAdapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.Guest_CardItem;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.ArrayList;

import link.fls.swipestack.SwipeStack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Guest_Activity extends AppCompatActivity {

    public View btnleft, btnright;
    public SwipeStack cardStack;
    public ArrayList<Guest_CardItem> guestCardItems;
    public Guest_CardsAdapter guestCardsAdapter;
    String emp_id;
    /**
     * Index of the card now on top. Each swipe, left or right, sets it to one past the swiped
     * card's position.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);

        cardStack = (SwipeStack) findViewById(R.id.container);
        btnleft = findViewById(R.id.left);
        btnright = findViewById(R.id.right);

        guestCardItems = new ArrayList<>();
        currentPosition = 0;


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Without a connection no request is made and no progress dialog is opened, so the stack
        // is left without an adapter.
        if (ConnectionDetector.isConnectingToInternet(Guest_Activity.this)) {
            getData();
        } else {
            Common_Utility.showInternetNotAvailable(Guest_Activity.this);
        }
        // This is read after getData starts but still in time for its callbacks. Volley delivers
        // responses on the main thread, which runs them only after onCreate has returned.
        emp_id = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);


        cardStack.setListener(new SwipeStack.SwipeStackListener() {
            @Override
            public void onViewSwipedToLeft(int position) {
                currentPosition = position + 1;

            }

            @Override
            public void onViewSwipedToRight(int position) {
                currentPosition = position + 1;
            }

            @Override
            public void onStackEmpty() {
                // Refills the stack from its adapter's first card, so after the last speaker the
                // deck starts over instead of staying empty.
                cardStack.resetStack();
            }
        });

        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons swipe the top card the same way a finger would, so the listener
                // above still updates currentPosition.
                cardStack.swipeTopViewToLeft();
            }
        });

        btnright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardStack.swipeTopViewToRight();
            }
        });
    }

    /*Volley GET method to read a JSONArray response*/
    private void getData() {
        // Each branch of the response and error listeners below closes this dialog again.
        Common_Utility.showProgressDialog(Guest_Activity.this);
        // Clearing makes a repeat call replace the previous speakers instead of appending to them.
        if (guestCardItems.size() > 0) {
            guestCardItems.clear();
        }
        JsonArrayRequest req = new JsonArrayRequest(Common_Utility.EVENT_GUEST_SPEAKER,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("response Speakers", "" + response.toString());
                        // An empty array is treated as no data. It is reported by mail and a
                        // toast, and no stack is shown.
                        if (response.length() > 0) {
                            try {
                                for (int i = 0; i < response.length(); i++) {

                                    //getting the json object of the particular index inside the array
                                    JSONObject jsonObject = response.getJSONObject(i);

                                    // every field is read so that a missing one is reported as an error
                                    String id = jsonObject.getString("Id");
                                    String guestname = jsonObject.getString("GuestName");
                                    String itemdescription = jsonObject.getString("GuestDesignation");
                                    String Location = jsonObject.getString("Location");
                                    String guestInfo = jsonObject.getString("GuestInfo");
                                    String itemimage = jsonObject.getString("GuestImage");
                                    String guestDate = jsonObject.getString("GuestDate");
                                    Log.e(" event ", "" + jsonObject.toString());

                                    // Only the image, name, designation and info go on the card.
                                    // For example, if three objects arrive and the third lacks
                                    // GuestImage, two cards are added and shown before getString
                                    // throws, and they stay on screen after the catch below runs.
                                    guestCardItems.add(new Guest_CardItem(itemimage, guestname, itemdescription, guestInfo));
                                    guestCardsAdapter = new Guest_CardsAdapter(Guest_Activity.this, guestCardItems);
                                    cardStack.setAdapter(guestCardsAdapter);
                                    guestCardsAdapter.notifyDataSetChanged();
                                }

                                Common_Utility.closeProgressDialog();

                            } catch (JSONException e) {
                                String device_det = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.EVENT_GUEST_SPEAKER, e, "\n\n" + SendMail_Class.mobileDetails());
                                SendMail_Class.sendMail(Guest_Activity.this, device_det, SendMail_Class.subjectErrorTryCatchException);
                                e.printStackTrace();
                                Common_Utility.closeProgressDialog();
                            }
                        } else {
                            String device_det = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.EVENT_GUEST_SPEAKER, response.toString() + "\n\n" + SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(Guest_Activity.this, device_det, SendMail_Class.subjectResponseFalse);
                            Toast.makeText(Guest_Activity.this, "Speakers Data not found", Toast.LENGTH_SHORT).show();
                            Common_Utility.closeProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                // Network or HTTP failures leave guestCardItems empty, because it was cleared
                // before the request was sent.
                String device_det = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.EVENT_GUEST_SPEAKER, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Guest_Activity.this, device_det, SendMail_Class.subjectErrorException);
                Common_Utility.closeProgressDialog();
            }
        }
        );
        RequestQueue requestQueue = Common_Utility.getRequestQueue(getApplicationContext());
        requestQueue.add(req);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so the menu event is consumed even when it is not the home
        // arrow.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Dismisses the dialog from getData in case the request is still pending when the user
        // leaves.
        Common_Utility.closeProgressDialog();
        finish();
    }
}
