/*
 * Logs an employee in with a two-step check: the employee code and date of birth are verified
 * against the server, and then the user signs in with Google or Facebook. A button tap records
 * which provider was chosen in f_login or g_login, validates the two fields and posts them. A
 * successful check stores the user's details in Session_Data and starts the chosen provider's
 * sign-in. The provider result comes back through onActivityResult, and saveData then posts the
 * employee code, profile image and FCM token. On server success the login flags are saved and
 * Home_Activity opens, while failures toast and mail a report.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for Google API client connection failures, because enableAutoManage in
 * google_Connection registers this activity as that listener.
 */
public class Login_Activity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener{

    /**
     * Built once in google_Connection and bound to this activity's lifecycle by enableAutoManage.
     * Both signIn and signOut go through it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in intent. onActivityResult only parses a Google result
     * when the returning code equals this value.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * Receives the Facebook login activity result from onActivityResult and passes it to the
     * callback registered in google_Connection.
     */
    private CallbackManager callbackManager;

    EditText etx_empId;
    EditText etx_dob;

    private String TAG = "Login_Activity";
    String Version_name;
    /**
     * The two provider flags are set as a pair in onClick, so at most one is true after a button
     * tap. They decide how onActivityResult routes results, which provider signOut logs out of,
     * and which values are persisted after the server accepts the login.
     */
    boolean f_login=false;
    boolean g_login=false;


    /**
     * Created in onCreate and shown when the date-of-birth field is tapped.
     */
    private DatePickerDialog datePickerDialog = null;
    /**
     * Uses Locale.US so the date posted as DateOfBirth keeps ASCII digits whatever the device
     * language is.
     */
    private SimpleDateFormat dateFormatter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before google_Connection registers a callback on LoginManager, so the Facebook SDK
        // is initialised before any of its login classes are used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Version_name = "2.2";

        // View lookup must come first because the date listener below writes into etx_dob and the
        // click handlers depend on the views found here.
        findViewByID();
        google_Connection();


        Calendar newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // The picker opens on today's date. Its listener gets a zero-based month, so choosing 5
        // March 1990 arrives as (1990, 2, 5), and Calendar.set plus the formatter turn that into
        // "1990-03-05".
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);

                        etx_dob.setText(dateFormatter.format(newDate.getTime()));


                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        // Stops the user from choosing a future date of birth.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    private void findViewByID() {

        etx_empId = (EditText) findViewById(R.id.etx_emp_id);
        etx_dob = (EditText) findViewById(R.id.etx_dob);

        ImageView btn_facebook = (ImageView) findViewById(R.id.btn_facebook);
        ImageView btn_google = (ImageView) findViewById(R.id.btn_google);

        // With focus disabled the keyboard never opens on the date field, so a tap only reaches
        // onClick, which shows the picker. This keeps the text in the formatter's pattern.
        etx_dob.setClickable(true);
        etx_dob.setFocusable(false);

        etx_dob.setOnClickListener(this);
        btn_facebook.setOnClickListener(this);
        btn_google.setOnClickListener(this);

    }

    /**
     * Only starts the server check. Every path returns false, so the result of the check arrives
     * later in the Volley callbacks and not through this return value. The status string chooses
     * the provider login that follows a successful check.
     */
    private boolean checkEmployeeValidation(String status) {

        String empId = etx_empId.getText().toString().trim();
        String dob = etx_dob.getText().toString().trim();


        // The employee code is checked before the date of birth, so only the first empty field
        // gets an error and no request is sent until both have values.
        if (!Common_Utility.hasValue(empId)) {
            etx_empId.setFocusable(true);
            etx_empId.setError("Plese Enter Your Employee Id");
            return false;
        } else if (!Common_Utility.hasValue(dob)) {
            etx_dob.setFocusable(true);
            etx_dob.setError("Please Enter Your DOB");
            return false;
        } else {
            // Passes the trimmed values, so spaces around the employee code never reach the
            // server.
            volley_checkEmpDetails(empId, dob,status);

        }
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.etx_dob :
                datePickerDialog.show();
                break;


            case R.id.btn_google:
                // The provider flags are set only when a connection is available. Without a
                // connection the earlier flags stay as they were and no request is made.
                if(ConnectionDetector.isConnectingToInternet(this)){
                    // Both flags are set before the server call because onActivityResult reads
                    // them later to route the provider result.
                    g_login = true;
                    f_login = false;
                    Log.e("dev","onClick  g_Login true f_Login false");
                    checkEmployeeValidation("google");

                    Log.e("dev","Google login");
                }else{
                    Common_Utility.showInternetNotAvailable(this);
                }
                break;


            case R.id.btn_facebook:
                if(ConnectionDetector.isConnectingToInternet(this)){
                    g_login = false;
                    f_login = true;
                    Log.e("dev","onClick  g_Login false f_Login true");

                    checkEmployeeValidation("facebook");
                }else{
                    Common_Utility.showInternetNotAvailable(this);
                }

                break;


        }

    }

    /**
     * Prepares both providers: a Google client that asks for the email scope, and a Facebook login
     * callback. Once the Facebook login succeeds, that callback fetches the profile and passes it
     * to saveData.
     */
    public  void google_Connection(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient=new GoogleApiClient.Builder(this).enableAutoManage(this,this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();



        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Graph "me" request runs asynchronously with the new access token. Its
                // callback reads only id and name, even though more fields are requested below.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            Log.e("dev fetch data", object.toString());

                            String f_id = object.getString("id");
                            String f_name = object.getString("name");
                            String profilePicId="https://graph.facebook.com/" + f_id + "/picture?type=large";

                            Log.e("dev","f_id "+f_id+" f_name "+f_name+" f_image "+profilePicId);

                            saveData(f_id,f_name,profilePicId.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameter = new Bundle();
                parameter.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameter);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e("dev","Facebook Cancel Call");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("dev","Facebook Error Call");
            }
        });
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("dev","Connection Fail");
    }


    /**
     * The user picks an account in the returned intent. The result comes back to onActivityResult
     * with RC_SIGN_IN.
     */
    private void signIn() {
        Intent i=Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);

        startActivityForResult(i, RC_SIGN_IN);
    }



    /**
     * Only one provider is handled on each call, chosen by the flags with Facebook first. For
     * Facebook the stored fLogin flag is also cleared. The Google branch only logs the outcome of
     * the sign-out.
     */
    public void signOut() {

        if (f_login){
            Session_Data.sharePrefe_eventIsLogin(this,Session_Data.isLOGIN,Session_Data.fLogin,false);
            LoginManager.getInstance().logOut();
            Log.e("dev","facebook Log Out from Login_Activity");
        }else if (g_login){
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            Log.d("dev","signOut from login google+ "+status);
                        }
                    });
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("dev","onActivity result g_isLogin "+g_login+" f_islogin "+f_login);

        // Routing depends on the provider flag and not on the request code. A Google result is
        // parsed only when g_login is set and the code matches RC_SIGN_IN, and every other result
        // goes to the Facebook callback manager when f_login is set.
        if (g_login){
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                handleSignInResult(result);

                Log.e("dev", "onActivityResult getStatus" + result.getStatus());
            }
        }else if (f_login){
            callbackManager.onActivityResult(requestCode,resultCode,data);
            Log.e("dev",""+data);
        }

    }


    /**
     * On success, reads the account's display name, id and photo URL and passes them to saveData.
     * An exception raised while reading the account is logged and ends the login at this point.
     */
    public void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {

            try {
                GoogleSignInAccount acct = result.getSignInAccount();
                String g_name = acct.getDisplayName();
                String g_id = acct.getId();
                // Concatenating with an empty string turns the photo Uri into text before the
                // hasValue check below.
                String g_image = acct.getPhotoUrl()+"";

                if (Common_Utility.hasValue(g_image)){
                    saveData(g_id,g_name,g_image);
                }else {
                    saveData(g_id,g_name,"");
                }


                Log.e("dev", " g_name" + g_name + "  g_image " + g_image);

            } catch (Exception e) {
                Log.e("dev", "exception handleSignInResult " + e);
                e.printStackTrace();
            }


        } else {
            Log.e("dev", "HandleSignInResult " + result.toString());

        }
    }


    /**
     * Reads back the employee code that volley_checkEmpDetails stored and replaces the stored
     * profile image with this provider's URL. The provider id and the stored login flags only
     * appear in the log. The server request carries the code, the image and the FCM token.
     */
    public void saveData(String id,String Name,String Image) {

        String u_empCode = Session_Data.sharePrefe_retrive(Login_Activity.this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        Boolean hasLogin = Session_Data.sharePrefe_retriveIsLogin(this, Session_Data.isLOGIN, Session_Data.gLogin);
        Boolean hasFLogin = Session_Data.sharePrefe_retriveIsLogin(this, Session_Data.isLOGIN, Session_Data.fLogin);

        String imageUrl = Image;
        String userId = id;


        Session_Data.sharePrefe_event(this,Session_Data.USER_DETAILS,Session_Data.USER_IMAGE,imageUrl);
        String userFCMId;

        // The stored FCM token is sent only while FCM_ISTOKENSEND is false. Once a successful
        // login has set that flag, an empty GcmId is posted.
        if (!Session_Data.sharePrefe_retriveFCMRetrive(this, Session_Data.FCM_TOKEN_DATA, Session_Data.FCM_ISTOKENSEND)) {
            userFCMId = Session_Data.sharePrefe_retrive(this, Session_Data.FCM_TOKEN_DATA, Session_Data.FCM_TOKEN);

        }else {
            userFCMId = "";
        }
        Log.e("dev","saveData Login gLogin "+hasLogin+" f_isLogin "+hasFLogin+" userFCMId "+userFCMId+" userId "+userId);

        volley_sendUserDetails(u_empCode, imageUrl, userFCMId);
    }


    // Volley call to check the employeeId and dateofBirth

    public void volley_checkEmpDetails(final String empid,final String dob,final String whichLogin) {
        Common_Utility.showProgressDialog(this);
        RequestQueue queue = Common_Utility.getRequestQueue(this);

        Log.e("dev","volley_checkempDetails empid "+empid+" whichLogin "+whichLogin);

        StringRequest sr = new StringRequest(Request.Method.POST, Common_Utility.CHECK_EMPLOYEE_DETAILS, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.d("Response", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when Status is missing or not a boolean, which sends the
                    // response to the exception branch.
                    if (jsonObject.getBoolean("Status")) {
                        JSONObject object = jsonObject.getJSONObject("Resp");

                        String userid = object.getString("userid");
                        String name = object.getString("Name");
                        String position = object.getString("Designation");
                        String user_type = object.getString("usertype");

                        Log.e("dev","response data name "+name+" "+ position+ " userType "+ user_type );

                        // The admin flag is stored as the string "true" or "false", matched
                        // without regard to case, so "Admin" also counts.
                        if (user_type.equalsIgnoreCase("ADMIN")){
                            Session_Data.sharePrefe_event(Login_Activity.this,Session_Data.USER_DETAILS,Session_Data.USER_EMP_TYPE,"true");
                        }else {
                            Session_Data.sharePrefe_event(Login_Activity.this,Session_Data.USER_DETAILS,Session_Data.USER_EMP_TYPE,"false");
                        }

                        Session_Data.sharePrefe_event(Login_Activity.this,Session_Data.USER_DETAILS,Session_Data.USER_USER_ID,userid);
                        Session_Data.sharePrefe_event(Login_Activity.this,Session_Data.USER_DETAILS,Session_Data.USER_EMP_ID,empid);
                        Session_Data.sharePrefe_event(Login_Activity.this,Session_Data.USER_DETAILS,Session_Data.USER_POSITION,position);

                        if (whichLogin.equalsIgnoreCase("facebook")){
                            // The Facebook login result returns through onActivityResult to
                            // callbackManager, because f_login was set in onClick.
                            LoginManager.getInstance().logInWithReadPermissions(Login_Activity.this, Arrays.asList("public_profile"));

                            Log.e("dev","facebook volley call");
                        }else if (whichLogin.equalsIgnoreCase("google")){
                            signIn();
                            Log.e("dev","google volley call");
                        }
                    }else {
                        // On a refused check the server's Message is shown to the user, and the
                        // raw response is mailed together with device details.
                        String str_msg = jsonObject.getString("Message");

                        String mailBodyDetails = SendMail_Class.sendResponseFalse(empid,
                                Common_Utility.CHECK_EMPLOYEE_DETAILS,response);
                        String mailBody = mailBodyDetails+"\n\n"+SendMail_Class.mobileDetails();
                        SendMail_Class.sendMail(Login_Activity.this,mailBody,SendMail_Class.subjectResponseFalse);

                        Toast.makeText(Login_Activity.this, str_msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    String mailBody_1 = SendMail_Class.sendTryCatchException(empid,
                            Common_Utility.CHECK_EMPLOYEE_DETAILS,e,
                            "\n\n"+SendMail_Class.mobileDetails() );
                    String mailBody = mailBody_1 +"\n\n"+ SendMail_Class.mobileDetails();
                    SendMail_Class.sendMail(Login_Activity.this,mailBody,SendMail_Class.subjectErrorTryCatchException);

                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeded or
                // failed.
                Common_Utility.closeProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String mailBody = SendMail_Class.sendErrorDetails(empid,
                        Common_Utility.CHECK_EMPLOYEE_DETAILS,error,
                        "\n\n"+SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Login_Activity.this,mailBody,SendMail_Class.subjectErrorException);

                error.printStackTrace();

                Common_Utility.closeProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("EmployeeCode", empid);
                params.put("DateOfBirth", dob);

                return params;
            }
        };
        queue.add(sr);
    }


    // volley call to send the employee code, profile image and FCM token
    private void volley_sendUserDetails(final String u_empcode, final String profilePic, final String gcmId) {

        Common_Utility.showProgressDialog(this);
        RequestQueue queue = Common_Utility.getRequestQueue(this);

        Log.e("dev","volley_sendUserDetails empcode "+u_empcode+" profilePic "+profilePic+" gcmId "+gcmId);

        StringRequest sr = new StringRequest(Request.Method.POST,
                Common_Utility.SEND_LOGIN_DETAILS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("dev", "Login Response sendUserDetls " + response);
                try {
                    JSONObject object =new JSONObject(response);
                    boolean status = object.getBoolean("Status");
                    if (status){

                        // The flags are persisted only after the server has accepted the login, so
                        // a failed registration leaves the stored login state unchanged.
                        Session_Data.sharePrefe_eventIsLogin(Login_Activity.this,Session_Data.isLOGIN,Session_Data.gLogin,g_login);
                        Session_Data.sharePrefe_eventIsLogin(Login_Activity.this,Session_Data.isLOGIN,Session_Data.fLogin,f_login);
                        // Setting this flag makes later calls to saveData post an empty GcmId
                        // instead of the stored token.
                        Session_Data.sharePrefe_eventFCMSave(Login_Activity.this,Session_Data.FCM_TOKEN_DATA,Session_Data.FCM_ISTOKENSEND,true);
                        sendData();
                    }else {

                        Toast.makeText(Login_Activity.this, "Sorry! Unable to Login, Please try again", Toast.LENGTH_SHORT).show();

                        if (g_login){
                            signOut();
                            String mailBodyDetails = SendMail_Class.sendResponseFalse(u_empcode,
                                    Common_Utility.SEND_LOGIN_DETAILS,response);
                            String mailBody = mailBodyDetails+"\n\n"+SendMail_Class.mobileDetails();
                            SendMail_Class.sendMail(Login_Activity.this,mailBody,SendMail_Class.subjectResponseFalse);

                            Log.e("dev","google signout call");
                        }


                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                    String mailBody_1 = SendMail_Class.sendTryCatchException(u_empcode,
                            Common_Utility.SEND_LOGIN_DETAILS,e,
                            "\n\n"+SendMail_Class.mobileDetails() );
                    String mailBody = mailBody_1 +"\n\n"+ SendMail_Class.mobileDetails();
                    SendMail_Class.sendMail(Login_Activity.this,mailBody,SendMail_Class.subjectErrorTryCatchException);
                    Common_Utility.closeProgressDialog();

                }

                Common_Utility.closeProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String mailBody = SendMail_Class.sendErrorDetails(u_empcode,
                        Common_Utility.SEND_LOGIN_DETAILS,error,
                        "\n\n"+SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Login_Activity.this,mailBody,SendMail_Class.subjectErrorException);

                Log.d("dev", "onError " + error.getMessage());
                error.printStackTrace();
                Common_Utility.closeProgressDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams()
            {
                //here I want to post data to sever
                Map<String, String> params = new HashMap<String, String>();
                params.put("EmployeeCode", u_empcode);
                // ProfilePic is left out when the image text has no value, while EmployeeCode and
                // GcmId are always sent, even when empty.
                if (Common_Utility.hasValue(profilePic.toString())){
                    params.put("ProfilePic", profilePic.toString());
                }

                params.put("GcmId", gcmId.toString());

                Log.e("dev","Hash Map is "+Arrays.asList(params));


                return params;
            }
        };

        queue.add(sr);
    }

    /**
     * finish removes the login screen from the back stack, so pressing back on the home screen
     * does not return here.
     */
    private void sendData() {
        Intent i=new Intent(this,Home_Activity.class);
        startActivity(i);
        Toast.makeText(Login_Activity.this, "Login Successfully", Toast.LENGTH_SHORT).show();
        finish();


    }


    /**
     * The progress dialog is closed after the default back handling, so a dialog left open by a
     * pending request does not stay on screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common_Utility.closeProgressDialog();
    }
}
