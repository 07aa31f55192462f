/*
 * Shows one poll question with its options as radio buttons and posts the chosen option. onCreate
 * binds views, reads the user and employee ids from session storage and starts getPollingData.
 * addOption turns each option into a RadioButton whose view id is the server optionId, and the
 * group's change listener copies the checked id into option_Id. Submit passes q_id, option_Id and
 * user_id to sendPollingData. Success opens ThankYouActivity and closes this screen. A rejected or
 * failed request sends an error mail through SendMail_Class and keeps the screen open.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollingQuestionActivity extends AppCompatActivity{
    TextView poll_question;
    Button submit,refresh;
    Toolbar polling_toolbar;
    RadioGroup li_question;
    /**
     * Employee id from session storage, used only in the error mails.
     */
    private String emp_id;
    /**
     * q_id holds the loaded question's Id. option_Id is overwritten by each loaded option in turn
     * and then by the checked radio button.
     */
    public int option_Id,q_id;
    public String option;
    String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_question);
        initializedData();
        getPollingData();
    }
    private void initializedData() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        poll_question = (TextView) findViewById(R.id.poll_question);
        li_question=(RadioGroup)findViewById(R.id.question_id);
        submit=(Button)findViewById(R.id.submit);
        refresh=(Button)findViewById(R.id.refresh);
        user_id = Session_Data.sharePrefe_retrive(PollingQuestionActivity.this, Session_Data.USER_DETAILS, Session_Data.USER_USER_ID);
        emp_id = Session_Data.sharePrefe_retrive(PollingQuestionActivity.this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkID = li_question.getCheckedRadioButtonId();
                // -1 is RadioGroup's value for no checked button, so a request is only sent once
                // an option is picked. By then the change listener has set option_Id to the
                // checked button's id.
                if(checkID == -1){
                    Toast.makeText(PollingQuestionActivity.this, "Please select Option", Toast.LENGTH_SHORT).show();
                }else{
                    sendPollingData(q_id,option_Id,user_id);
                }

            }
        });
       // Shown only after a load failure; loads the question again.
       refresh.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               getPollingData();
           }
       });

    }

    /**
     * Only the first array element is used: {question, PushStatus, Id, options:[{optionId,
     * option}]}. An empty array throws at getJSONObject(0) and shows the load failure with Refresh.
     */
    private void getPollingData(){
       // A new dialog is created on every call, so each Refresh shows its own dialog and dismisses
       // it on its own path.
       final ProgressDialog progressDialog = new ProgressDialog(PollingQuestionActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        JsonArrayRequest req = new JsonArrayRequest(Common_Utility.EVENT_POLLING_QUESTION,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("response event",""+response.toString());
                if (response!=null){
                try {
                    JSONObject object = response.getJSONObject(0);
                    poll_question.setText(object.getString("question"));
                    // PushStatus is not kept, but a missing or non-boolean value throws and leads
                    // to the load-failure state.
                    object.getBoolean("PushStatus");
                    q_id=object.getInt("Id");
                    Log.e("Re polling question",""+object.toString());

                    JSONArray option_list = object.getJSONArray("options");
                    Log.e("Count Option",""+option_list.length());
                    Log.e("polling option_list",""+option_list);
                    // Options are added in array order, so the buttons appear top to bottom as the
                    // server lists them. An empty options array adds no buttons, and Submit can
                    // then never pass its check.
                    for (int z=0;z<option_list.length();z++) {
                        JSONObject object1 = option_list.getJSONObject(z);
                        option_Id=object1.getInt("optionId");
                        option= object1.getString("option");
                        Log.e("Count optionId",""+option_Id);
                        Log.e("polling option",""+option);
                        Log.e("polling option","numberOfInResp"+object1.length());

                               addOption(option_Id, option);

                    }
                    // Reached only when the question and every option parsed, so Submit appears
                    // only after a full load.
                    refresh.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    poll_question.setText("Sorry,Unable to load Question Please click on Refresh ");
                    refresh.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }
                }else {
                    poll_question.setText("Sorry,Unable to load Question Please click on Refresh ");
                    refresh.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley",""+error.toString());
                poll_question.setText("Sorry,Unable to load Question Please click on Refresh ");
                refresh.setVisibility(View.VISIBLE);
                submit.setVisibility(View.GONE);
                progressDialog.dismiss();
            }
        });
        Common_Utility.getRequestQueue(PollingQuestionActivity.this).add(req);
    }
    public void addOption(int option_Id, String option) {
        // Each button's view id is the server optionId, so the checked id is the value to submit.
        // For example, options with ids 5 and 7 produce buttons 5 and 7, and checking the second
        // sets option_Id to 7.
        li_question.setOrientation(RadioGroup.VERTICAL);
        RadioButton rb = new RadioButton(PollingQuestionActivity.this);
        rb.setId(option_Id);
        rb.setText(option);
        li_question.addView(rb);
        // Set again on every call. The group keeps one listener, so the last assignment wins, with
        // identical behaviour.
        li_question.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PollingQuestionActivity.this.option_Id=checkedId;
            }
        });

    }

    /**
     * The arguments are captured as finals when Submit is tapped, so later changes to the fields
     * do not affect this request.
     */
    private void sendPollingData(final int q_id, final int option_Id, final String user_id) {
        final ProgressDialog progressDialog = new ProgressDialog(PollingQuestionActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue queue = Common_Utility.getRequestQueue(PollingQuestionActivity.this);
        final StringRequest sr = new StringRequest(Request.Method.POST,Common_Utility.POLLING_QUESTION_SUBMIT_ANSWER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               // Dismissed first so the dialog closes whether or not the body parses.
               progressDialog.dismiss();
                Log.e("Question event",""+response.toString());
               JSONObject object1 = null;
                try {
                    object1 = new JSONObject(response);
                    String responseObject = object1.getString("Status");
                    // Only a Status of false, in any letter case, counts as a rejection. Any other
                    // Status value is treated as success.
                    if (responseObject.equalsIgnoreCase("false")) {
                        //send Mail
                        String messageError = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.POLLING_QUESTION_SUBMIT_ANSWER, response.toString()+"\n\n"+SendMail_Class.mobileDetails());
                        SendMail_Class.sendMail(PollingQuestionActivity.this, messageError, SendMail_Class.subjectResponseFalse);
                        Toast.makeText(getApplicationContext(),"Please Try Again",Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent=new Intent(PollingQuestionActivity.this,ThankYouActivity.class);
                        startActivity(intent);
                        // finish() removes the poll from the back stack, so Back from the
                        // thank-you screen does not return to an answered question.
                        finish();
                    }

                } catch (JSONException e) {
                    // A body that is not JSON or lacks Status only sends the error mail. No toast
                    // is shown and the screen stays open for another try.
                    String messageError = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.POLLING_QUESTION_SUBMIT_ANSWER, e, "\n\n"+SendMail_Class.mobileDetails());
                    SendMail_Class.sendMail(PollingQuestionActivity.this, messageError, SendMail_Class.subjectErrorTryCatchException);
                    e.printStackTrace();
               }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //send Mail
                String messageError = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.POLLING_QUESTION_SUBMIT_ANSWER, volleyError, "\n\n"+SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(PollingQuestionActivity.this, messageError, SendMail_Class.subjectErrorException);
                // The toast shows the raw error text, and the screen stays open so Submit can be
                // tapped again.
                Toast.makeText(getApplicationContext(),volleyError.toString(),Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("questionId", String.valueOf(q_id));
                params.put("optionId",String.valueOf(option_Id));
                params.put("userId",String.valueOf(user_id));
                Log.e("send data",""+ String.valueOf(q_id));
                Log.e("send data",""+ String.valueOf(option_Id));
                Log.e("send data",""+ String.valueOf(user_id));
                return params;
            }
        };
        queue.add(sr);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks every item as handled, but only the Up arrow does anything.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back closes this screen without submitting anything.
        finish();
    }
}
