/*
 * Lets the signed-in employee type a question about one event and post it to the question
 * endpoint. initialdata reads the employee code from saved session data and the event title and id
 * from the launching intent, then wires the submit button. A click checks the text with
 * Common_Utility.hasValue and passes employee code, text and event id to SendQuestion.
 * SendQuestion shows the shared progress dialog and queues a form POST. Its handlers close that
 * dialog, report the outcome in a toast, and mail error details when the server declines or the
 * call fails; only success closes the screen.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * {Sends the user's own question for a Manager Meet event}
 */
public class AskQuestion_Activity extends AppCompatActivity {

    public EditText question;
    public Button submit_q;
    private String emp_id;
    public String quest;

    public int eventdetailFkId;
    TextView title;
    String event_title, event_id;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        initialdata();

    }

    private void initialdata() {
        // toolbar initial and Setting
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        // The employee code comes from the USER_DETAILS session store; it is sent as "empcode" and
        // is also written into every error mail below.
        emp_id = Session_Data.sharePrefe_retrive(AskQuestion_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        question = (EditText) findViewById(R.id.question);
        question.setBackgroundResource(R.drawable.questionbox_border);
        submit_q = (Button) findViewById(R.id.submitq);
        title = (TextView) findViewById(R.id.event_title);

        // The launching intent must carry "title" and "event_id" extras, because trim is called on
        // each directly and a missing extra throws a NullPointerException here.
        event_title = getIntent().getStringExtra("title").trim();
        title.setText(event_title);
        event_id = getIntent().getStringExtra("event_id").trim();

        submit_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("Question event", " emp_id " + emp_id);

                // The text is read fresh on each click and sent untrimmed, so leading and trailing
                // spaces reach the server as typed.
                quest = question.getText().toString();
                // hasValue returns true only for real text, so this branch sends the question.
                // Blank input, whitespace-only input and the literal "null" show the field error
                // instead.
                if (Common_Utility.hasValue(quest)) {
                    SendQuestion(emp_id, quest, event_id);
                } else {
                    // Nothing is sent on this path; the inline error marks the field until the
                    // user edits it.
                    question.setFocusable(true);
                    question.setError("Please write your Question");
                }

            }
        });
    }

    /**
     * The parameters shadow the fields of the same names and are final so the anonymous listeners
     * and getParams can capture them.
     */
    private void SendQuestion(final String emp_id, final String question, final String event_id) {

        // Every path through the handlers below closes this dialog; it is not cancelable, so a
        // request that never returned would leave it on screen until the back action closes it.
        Common_Utility.showProgressDialog(AskQuestion_Activity.this);
        // Each send goes through the app's one shared queue.
        RequestQueue requestqueue = Common_Utility.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Common_Utility.question_url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Question event", "" + response.toString());

                        try {
                            JSONObject examdetails = new JSONObject(response);
                            // The server replies with a JSON object whose boolean "Status" decides
                            // the outcome. True shows a toast and leaves the screen. False mails
                            // the raw response with device details and keeps the screen open.
                            if (examdetails.getBoolean("Status")) {

                                Toast.makeText(getApplicationContext(), "Question Send Successfully", Toast.LENGTH_SHORT).show();
                                // Only a confirmed send leaves the screen, so after a failure the
                                // typed question stays in the field for another try.
                                finish();

                            } else {
                                String SendString = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.question_url, response+"\n\n"+SendMail_Class.mobileDetails());
                                SendMail_Class.sendMail(AskQuestion_Activity.this, SendString, SendMail_Class.subjectResponseFalse);

                                Toast.makeText(getApplicationContext(), "Question Sending Failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                            // Reached when the reply is not valid JSON or has no boolean "Status";
                            // the exception is mailed with device details.
                            String SendString = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.question_url, e,"\n\n"+SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(AskQuestion_Activity.this, SendString, SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                            // The dialog is closed again just below; the second call does nothing
                            // because closeProgressDialog clears its reference after the first
                            // dismiss.
                            Common_Utility.closeProgressDialog();
                        }
                        Common_Utility.closeProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures land here; the toast shows the VolleyError text and
                // the same details are mailed.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                String SendString = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.question_url, error,"\n\n"+SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(AskQuestion_Activity.this, SendString, SendMail_Class.subjectErrorException);


                Common_Utility.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empcode", emp_id);
                params.put("question", question);
                // event_id is already a String, so String.valueOf passes its text through
                // unchanged.
                params.put("eventdetailFkId", String.valueOf(event_id));

                return params;
            }
        };

        requestqueue.add(stringRequest);
    }


    /**
     * Returns true for every item, so all menu selections are consumed here; only the home arrow
     * acts.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // This dismisses any dialog still up from a send in flight before the screen finishes. The
        // queued request is not cancelled, so its handlers can still run afterwards.
        Common_Utility.closeProgressDialog();
        finish();
    }
}
