/*
 * Shows a feedback questionnaire loaded from the server, collects the user's answers and posts
 * them back to the same URL. A GET request fills the adapter's model list and two server lists of
 * question ids and compulsory flags. The adapter reports each chosen option or typed answer
 * through onMethodCallback, which keeps four parallel answer lists keyed by question id. On
 * submit, the questions flagged compulsory must all appear among the answered ids before ReadArray
 * turns the answer lists into the JSON body of a POST. The POST reply decides between the
 * thank-you screen and a message, and an empty or failed server reply is reported by mail with the
 * employee id and device details.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.FeedbackAdapter;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.FeedbackModel;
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

public class FeedBack_Activity extends AppCompatActivity implements FeedbackAdapter.AdapterCallback {

    TextView poll_question;
    RadioGroup li_question;
    /**
     * Id of the question parsed last from the GET response, overwritten for each question in turn.
     */
    public int q_id;
    /**
     * Models shown by the adapter, one per question in server order; emptied before each reload.
     */
    public List<FeedbackModel> data = new ArrayList<>();
    private RecyclerView feedbackRecyclerView;
    public FeedbackAdapter feedbackrecyclerViewAdapter;
    public SwipeRefreshLayout feedback_swiperefresh;
    public Button feedback_submit;
    Toolbar polling_toolbar;
    /**
     * Option id answered for each entry of FinalquestList at the same index, or "0" when the
     * answer was typed text.
     */
    public List<String> Ans_list;
    /**
     * Typed answer for each entry of FinalquestList at the same index, or "0" when an option was
     * chosen.
     */
    public List<String> Ans_list_text;
    /**
     * Rebuilt on each adapter callback and holds at most the id of that one question.
     */
    public List<String> Q_list;
    /**
     * Ids of the answered questions; Ans_list, Ans_list_text and CompflagList must stay the same
     * length and in the same order, since ReadArray pairs them by index.
     */
    public List<String> FinalquestList;
    /**
     * Question ids in server response order; getServerCompflagList holds the flag for the same
     * index, which getCompulsoryQuestion relies on.
     */
    public List<String> getServerquestList;
    private String emp_id;
    public List<String> CompflagList;
    public List<String> getServerCompflagList;
    /**
     * Ids of questions whose server flag is 1, built by getCompulsoryQuestion when submit is
     * pressed.
     */
    public List<String> getServerCompulsoryquestList;
    public List<String> TempCompulsoryquestList;
    public ArrayList<String> ansrlist;
    public ArrayList<String> qustlist;
    public int compflag;
    public String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Employee id, used only to tag the error mails sent when a request fails.
        emp_id = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);

        // recyclerviews
        feedbackRecyclerView = findViewById(R.id.feedback_lst);
        feedbackRecyclerView.setNestedScrollingEnabled(false);
        feedback_submit = findViewById(R.id.feedback_submit);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        feedbackRecyclerView.setLayoutManager(mLayoutManager);

        // User id, written into every answer object that ReadArray builds.
        userId = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_USER_ID);


        // The answer and server lists are created before initializedData and getPollingData,
        // because the submit listener and the response handlers read and append to them.
        Ans_list = new ArrayList<>();
        Ans_list_text = new ArrayList<>();

        CompflagList = new ArrayList<>();
        getServerCompflagList = new ArrayList<>();


        FinalquestList = new ArrayList<>();
        getServerquestList = new ArrayList<>();
        getServerCompulsoryquestList = new ArrayList<>();
        TempCompulsoryquestList = new ArrayList<>();

        qustlist = new ArrayList<>();
        ansrlist = new ArrayList<>();

        initializedData();

        // Questions are requested only when a connection is present; otherwise a no-connection
        // message is shown and the list stays empty.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            getPollingData();
        } else {
            Common_Utility.showInternetNotAvailable(this);
        }

    }


    /**
     * Looks up the question view, swipe-to-refresh and submit button and wires their listeners;
     * the submit handler does all of the validation before anything is posted.
     */
    private void initializedData() {

        poll_question = findViewById(R.id.poll_question);
        feedback_submit = findViewById(R.id.feedback_submit);

        feedback_swiperefresh = findViewById(R.id.feedback_swiperefresh);
        feedback_swiperefresh.setColorSchemeResources(R.color.colorPrimary);

        feedback_swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });


        // The submit flow first checks compulsory questions when any exist; otherwise it needs at
        // least one answer, and a connection either way, before sending.
        feedback_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCompulsoryQuestion();
                Log.e("Send Final Array", "Question" + FinalquestList.toString());
                Log.e("Compulsory Question", "Server" + getServerCompulsoryquestList.toString());
                Log.e("Server Question list", "Server" + getServerquestList.toString());

                // check Compulsory Question
                if (getServerCompulsoryquestList.size() > 0) {

                    // Reset for each compulsory id and set when that id is found among the
                    // answered ids, so after the loop it is true only if every compulsory id was
                    // matched. Example: compulsory ["3","7"], answered ["7","3","9"] gives true
                    // and the answers are sent; answered ["3"] stops at "7" with false.
                    boolean flag_true = false;

                    for (int i = 0; i < getServerCompulsoryquestList.size(); i++) {
                        flag_true = false;
                        for (int j = 0; j < FinalquestList.size(); j++) {

                            if (getServerCompulsoryquestList.get(i).equals(FinalquestList.get(j))) {
                                System.out.println(getServerCompulsoryquestList.get(i) + " is equal to " + FinalquestList.get(j));
                                flag_true = true;
                            }

                        }
                        // every compulsory question must be answered
                        if (!flag_true) {
                            // Stops at the first unanswered compulsory question so flag_true stays
                            // false for the check below.
                            break;
                        }
                    }

                    if (!flag_true) {
                        Toast.makeText(FeedBack_Activity.this, "Please Attempt Compulasory (*) Question", Toast.LENGTH_SHORT).show();
                    } else {

                        // Builds the request body from the current answer lists and posts it only
                        // when connected.
                        JSONArray jsonarrayobj = new JSONArray();
                        jsonarrayobj = ReadArray(jsonarrayobj);
                        Log.e("Response Object sammm", "alexxx" + jsonarrayobj.toString());
                        if (ConnectionDetector.isConnectingToInternet(FeedBack_Activity.this)) {
                            sendFeedBackData(jsonarrayobj);
                        } else {
                            Common_Utility.showInternetNotAvailable(FeedBack_Activity.this);
                        }

                    }
                } else {
                    // With no compulsory questions, any single answer is enough to submit.
                    if (FinalquestList.size() > 0) {
                        System.out.println("Final Questions sended" + FinalquestList.toString());
                        JSONArray jsonarrayobj = new JSONArray();
                        jsonarrayobj = ReadArray(jsonarrayobj);
                        Log.e("Response Object sammm", "alexxx" + jsonarrayobj.toString());

                        if (ConnectionDetector.isConnectingToInternet(FeedBack_Activity.this)) {
                            sendFeedBackData(jsonarrayobj);
                        } else {
                            Common_Utility.showInternetNotAvailable(FeedBack_Activity.this);
                        }

                    } else {
                        Toast.makeText(FeedBack_Activity.this, "Please Attempt At least One Question", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }


    /**
     * Walks the server id list and its parallel flag list, adding every id whose flag parses to 1
     * to getServerCompulsoryquestList. An id already in the list stays at its index, a new one is
     * appended, so repeated submits do not add the same id twice. Integer.parseInt throws if a
     * flag string is not a number.
     */
    private void getCompulsoryQuestion() {
        for (int i = 0; i < getServerquestList.size(); i++) {

            if (Integer.parseInt(getServerCompflagList.get(i)) == 1) {

                if (getServerCompulsoryquestList.size() > 0) {
                    if (getServerCompulsoryquestList.contains(String.valueOf(getServerquestList.get(i)))) {
                        int index = getServerCompulsoryquestList.indexOf(String.valueOf(getServerquestList.get(i)));
                        getServerCompulsoryquestList.set(index, String.valueOf(getServerquestList.get(i)));
                    } else {
                        getServerCompulsoryquestList.add(getServerquestList.get(i));
                    }

                } else {
                    getServerCompulsoryquestList.add(getServerquestList.get(i));
                }
            }

        }

    }



    /**
     * Holds the answer object built last in ReadArray; each entry gets a new instance.
     */
    public JSONObject obj;
    // when post button clicked on saving the data
    JSONArray ReadArray(JSONArray jsonarrayobj) {


        int count = FinalquestList.size();
        for (int i = 0; i < FinalquestList.size(); i++) {

            System.out.println(FinalquestList.get(i) + "," + Ans_list.get(i) + Ans_list_text.get(i) + ", value of i  =" + i);

        }
        jsonarrayobj = new JSONArray();
        for (int i = 0; i < count; i++) {
            obj = new JSONObject();
            try {
                obj.put("questionId", FinalquestList.get(i));
                obj.put("optionId", Ans_list.get(i));
                obj.put("id", "0");
                obj.put("userId", userId);
                obj.put("answer", Ans_list_text.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonarrayobj.put(obj);
        }
        Log.e("Response Object", "alexxx" + jsonarrayobj.toString());

        return jsonarrayobj;
    }


    // getting the data from server
    private void getPollingData() {
        // Loads the questions with a GET on the feedback URL, shows a progress dialog until the
        // reply or error arrives, and rebuilds the adapter from the reply.
        Common_Utility.showProgressDialog(this);
        // Clears the displayed questions and their answers so the adapter is built from this
        // response only.
        if (data != null && data.size() > 0)
            data.clear();
        if (feedbackrecyclerViewAdapter != null)
            feedbackrecyclerViewAdapter.notifyDataSetChanged();
        // Answers given before a reload are dropped, so the user answers the freshly loaded
        // questions from scratch.
        FinalquestList.clear();
        Ans_list.clear();
        Ans_list_text.clear();
        CompflagList.clear();
        final String url = Common_Utility.QuestionFeedback;
        JsonArrayRequest jsonarray_request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("response FeedBACK", "" + response.toString());
                // An empty array counts as a failed reply and is mailed; a non-empty one yields
                // one model per question.
                if (response.length() > 0) {
                    try {

                        // The submit button is shown only once at least one question has arrived.
                        feedback_submit.setVisibility(View.VISIBLE);
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = response.getJSONObject(i);

                            object.getString("question");
                            q_id = object.getInt("Id");
                            int comp_flag = object.getInt("compflag");

                            // Id and flag are appended together so index i of both server lists
                            // refers to the same question.
                            getServerquestList.add(String.valueOf(q_id));
                            getServerCompflagList.add(String.valueOf(comp_flag));

                            Log.e("Feedback id", "" + q_id);
                            Log.e("Feedback question", "alex sam" + response.length());

                            FeedbackModel feedbackModel = new FeedbackModel();
                            feedbackModel.FeedbackTitle = object.getString("question");
                            feedbackModel.feedback_question_id = object.getInt("Id");
                            feedbackModel.compflag = object.getInt("compflag");
                            feedbackModel.feedback_option = object.getJSONArray("options");
                            // Every model gets the total number of questions in the reply, not its
                            // own position.
                            feedbackModel.question_no = response.length();
                            data.add(feedbackModel);
                        }

                        // The activity is passed both as context and as the callback that receives
                        // each answer via onMethodCallback.
                        feedbackrecyclerViewAdapter = new FeedbackAdapter(FeedBack_Activity.this, data, FeedBack_Activity.this);
                        feedbackRecyclerView.setAdapter(feedbackrecyclerViewAdapter);
                        feedbackrecyclerViewAdapter.notifyDataSetChanged();
                        feedback_swiperefresh.setRefreshing(false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed question object stops parsing; the exception is mailed with
                        // the URL and device details and the dialog is closed.
                        String mailBody = SendMail_Class.sendTryCatchException(emp_id,url,e,"\n\n"+SendMail_Class.mobileDetails());
                        SendMail_Class.sendMail(FeedBack_Activity.this,mailBody,SendMail_Class.subjectErrorTryCatchException+" Get Method");
                        Common_Utility.closeProgressDialog();

                    }
                }

                else {
                    String mailbody = SendMail_Class.sendResponseFalse(emp_id,url,response.toString()+"\n\n"+ SendMail_Class.mobileDetails());
                    SendMail_Class.sendMail(FeedBack_Activity.this,mailbody,SendMail_Class.subjectResponseFalse+" Get Method");

                }
                // Runs for both the empty and non-empty branches, so the dialog and refresh
                // spinner always end after a reply.
                Common_Utility.closeProgressDialog();
                feedback_swiperefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are mailed with the same details, and the dialog and
                // spinner are stopped.
                Log.e("Volley", error.toString());
                String mailBody = SendMail_Class.sendErrorDetails(emp_id,url,error,"\n\n"+SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(FeedBack_Activity.this,mailBody,SendMail_Class.subjectErrorException+" Get Method");
                Common_Utility.closeProgressDialog();
                feedback_swiperefresh.setRefreshing(false);
            }
        });
        Common_Utility.getRequestQueue(this).add(jsonarray_request);
    }


    @Override
    public void onMethodCallback(int option_id, int question_id,String edtTextOptionData, int compflag) {
        Log.e("edtTextOptionData","Alex"+edtTextOptionData);

        Q_list = new ArrayList<>();
        if (option_id != 0) {
            if (FinalquestList.size() > 0) {
                Q_list.add(String.valueOf(question_id));

                if (FinalquestList.contains(String.valueOf(question_id))) {
                    Log.e("Alex", "me");
                    int index_quest = FinalquestList.indexOf(String.valueOf(question_id));
                    FinalquestList.set(index_quest, String.valueOf(question_id));
                    Ans_list.set(index_quest, String.valueOf(option_id));
                    Ans_list_text.set(index_quest, "0");
                    CompflagList.set(index_quest, String.valueOf(compflag));
                } else {

                    FinalquestList.add(String.valueOf(question_id));
                    Ans_list.add(String.valueOf(option_id));
                    Ans_list_text.add(String.valueOf(0));
                    CompflagList.add(String.valueOf(compflag));
                }

            } else {

                Q_list.add(String.valueOf(question_id));

                FinalquestList.add(String.valueOf(question_id));
                Ans_list.add(String.valueOf(option_id));
                Ans_list_text.add(String.valueOf(0));
                CompflagList.add(String.valueOf(compflag));

            }
        } else {

            if (FinalquestList.size() > 0) {

                // The literal string "null" marks a cleared text answer.
                if (!edtTextOptionData.equals("null")) {

                    Q_list.add(String.valueOf(question_id));
                    if (FinalquestList.contains(String.valueOf(question_id))) {
                        Log.e("Alex", "me");
                        int index_quest = FinalquestList.indexOf(String.valueOf(question_id));
                        FinalquestList.set(index_quest, String.valueOf(question_id));
                        Ans_list.set(index_quest, String.valueOf(0));
                        Ans_list_text.set(index_quest, edtTextOptionData);
                        CompflagList.set(index_quest, String.valueOf(compflag));
                    } else {

                        FinalquestList.add(String.valueOf(question_id));
                        Ans_list.add(String.valueOf(0));
                        Ans_list_text.add(edtTextOptionData);
                        CompflagList.add(String.valueOf(compflag));
                    }

                } else {
                    // A cleared text answer removes the question's entry from all four lists at
                    // the same index, so the lists stay aligned; nothing happens if the question
                    // was never answered.
                    int index = FinalquestList.indexOf(String.valueOf(question_id));
                    // keep the answer lists aligned with the question list
                    if (index >= 0) {
                        FinalquestList.remove(index);
                        Ans_list.remove(index);
                        Ans_list_text.remove(index);
                        CompflagList.remove(index);
                    }
                }

            } else {
                // With no answers recorded yet, a cleared text answer has nothing to remove and is
                // ignored.
                if (!edtTextOptionData.equals("null")) {

                    Q_list.add(String.valueOf(question_id));

                    FinalquestList.add(String.valueOf(question_id));
                    Ans_list.add(String.valueOf(0));
                    Ans_list_text.add(edtTextOptionData);
                    CompflagList.add(String.valueOf(compflag));
                }
            }

        }

        Log.e("Final Quesion ", "  " + FinalquestList.toString());
    }



    /**
     * Posts the answer array as the body to the same URL used for loading, and finishes the
     * activity or shows a message depending on the reply.
     */
    private void sendFeedBackData(JSONArray jsonarray) {
        Common_Utility.showProgressDialog(this);
        final String url = Common_Utility.QuestionFeedback;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST,
                url, jsonarray,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Common_Utility.closeProgressDialog();
                        Log.e("Feedback send", "post data" + response.toString());

                        if (response.length() > 0) {
                            try {

                                // The reply is read as a single object at index 0, which
                                // parseNetworkResponse below puts there.
                                JSONObject object = response.getJSONObject(0);
                                int status = object.getInt("Status");
                                // Status 1 means the post was accepted; Attended 0 leads to the
                                // thank-you screen, any other value means feedback was given
                                // before. Every status path finishes this activity.
                                if (status == 1) {

                                    int attended = object.getInt("Attended");
                                    if (attended == 0){
                                        Intent intnet = new Intent(FeedBack_Activity.this, ThankYouActivity.class);
                                        startActivity(intnet);
                                        finish();
                                    }else {
                                        Toast toast = Toast.makeText(FeedBack_Activity.this, "" + "You have already submitted your feedback.", Toast.LENGTH_SHORT);
                                        toast.show();
                                        finish();
                                    }

                                }else {
                                    Toast.makeText(FeedBack_Activity.this.getApplicationContext(), "Sorry,Unable to send Your Feedback", Toast.LENGTH_SHORT).show();
                                    finish();
                                }


                            } catch (JSONException e) {
                                String mailBody = SendMail_Class.sendTryCatchException(emp_id,url,e,"\n\n"+SendMail_Class.mobileDetails());
                                SendMail_Class.sendMail(FeedBack_Activity.this,mailBody,SendMail_Class.subjectErrorTryCatchException+" Post Method");
                                e.printStackTrace();
                            }
                        } else {
                            // An empty array, which parseNetworkResponse returns when the body is
                            // not a JSON object, is mailed and shown as a failure.
                            String mailBody = SendMail_Class.sendResponseFalse(emp_id,url,response.toString()+"\n\n"+SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(FeedBack_Activity.this,mailBody,SendMail_Class.subjectResponseFalse+" Post Method");
                            Toast.makeText(FeedBack_Activity.this.getApplicationContext(), "Unable to Send Feedback", Toast.LENGTH_SHORT).show();

                        }

                    }
                }

                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are mailed and the dialog is closed, leaving the answers in place
                // for another attempt.
                VolleyLog.e("Error: ", error.getMessage());
                String mailBody = SendMail_Class.sendErrorDetails(emp_id,url,error,"\n\n"+SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(FeedBack_Activity.this,mailBody,SendMail_Class.subjectErrorException+" Post Method");
                Common_Utility.closeProgressDialog();
            }

        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends no extra headers beyond those the request adds itself.
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

            // the server answers with a single object; wrap it in an array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body with the charset from the response headers and wraps the object
                // in a one-element array; if decoding or parsing throws, the array stays empty and
                // is still delivered as a success.
                JSONArray dataArray = new JSONArray();
                if (response != null) {
                    try {
                        String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                        JSONObject json = new JSONObject(data);
                        dataArray.put(json);
                    } catch (Exception ex) {

                    }
                }

                return Response.success(dataArray, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Adding request to request queue
        Common_Utility.getRequestQueue(this).add(jsonArrayRequest);


    }


    //refrsh data swipe list
    void refreshItems() {
        // Reloads the questions when connected, which also clears the recorded answers.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            getPollingData();
        } else {
            Common_Utility.showInternetNotAvailable(this);
        }

        // The spinner is stopped at once; the GET handlers also stop it when the reply comes.
        feedback_swiperefresh.setRefreshing(false);
    }


    //back functionality
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the toolbar home button has an action; every item still reports itself handled by
        // returning true.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // Closes any progress dialog left by a pending request before the activity finishes.
        Common_Utility.closeProgressDialog();
        finish();
    }
}
