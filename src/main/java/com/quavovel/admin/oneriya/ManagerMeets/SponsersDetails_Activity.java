/*
 * Shows one sponsor, taken from intent extras, as a card stack. The sponsor's own image, name and
 * description form the first card. One card follows for each object of the sponser_response JSON
 * array, read from its Image, Name and Info keys. The left and right buttons swipe the top card
 * the same way a gesture does. The stack is refilled whenever it runs out, so the cards can be
 * browsed without end.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.Sponserdetaile_CardsAdapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.Sponser_CardItem;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.ArrayList;

import link.fls.swipestack.SwipeStack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sponsor as a swipeable card stack: the sponsor itself first, then one card per item of the
 * sponser_response extra. The cards cycle back to the first when the last is swiped away.
 */
public class SponsersDetails_Activity extends AppCompatActivity {

    public View btnleft, btnright;
    public SwipeStack cardStack;
    public ArrayList<Sponser_CardItem> sponserCardItems;
    public Sponserdetaile_CardsAdapter sponserCardsAdapter;
    /**
     * Used only to tag the error report mailed when the sponsor JSON cannot be read.
     */
    String emp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsers_details);

        cardStack = (SwipeStack) findViewById(R.id.container);
        btnleft = findViewById(R.id.left);
        btnright = findViewById(R.id.right);

        // Serves as both the toolbar title and the name on the first card.
        String sponser_name = getIntent().getStringExtra("sponser_name");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(sponser_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        emp_id = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);

        sponserCardItems = new ArrayList<>();
        // Added before the JSON is parsed, so the sponsor's own card is shown even if parsing
        // fails.
        sponserCardItems.add(new Sponser_CardItem(getIntent().getStringExtra("sponser_image"), sponser_name,
                getIntent().getStringExtra("sponser_desc")));
        try {
            // Cards are added one at a time, so a failure keeps the ones already built. If the
            // item at index 2 lacks "Info", the stack holds the sponsor card plus items 0 and 1,
            // three cards in all.
            JSONArray response = new JSONArray(getIntent().getStringExtra("sponser_response"));
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                sponserCardItems.add(new Sponser_CardItem(jsonObject.getString("Image"),
                        jsonObject.getString("Name"), jsonObject.getString("Info")));
            }
        } catch (JSONException e) {
            // No request is made on this screen; the SPONSERS URL constant fills the URL slot of
            // the error report.
            String device_det = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.SPONSERS, e, "\n\n" + SendMail_Class.mobileDetails());
            SendMail_Class.sendMail(SponsersDetails_Activity.this, device_det, SendMail_Class.subjectErrorTryCatchException);
            e.printStackTrace();
        }

        sponserCardsAdapter = new Sponserdetaile_CardsAdapter(SponsersDetails_Activity.this, sponserCardItems);
        // The adapter gets the list only after it is fully built, so all cards are there when the
        // stack first draws.
        cardStack.setAdapter(sponserCardsAdapter);

        cardStack.setListener(new SwipeStack.SwipeStackListener() {
            @Override
            public void onViewSwipedToLeft(int position) {
            }

            @Override
            public void onViewSwipedToRight(int position) {
            }

            @Override
            public void onStackEmpty() {
                // Refilling the stack makes the cards cycle back to the sponsor's own card.
                cardStack.resetStack();
            }
        });

        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same swipe path as a gesture, so emptying the stack by buttons
                // also triggers the refill.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }
}
