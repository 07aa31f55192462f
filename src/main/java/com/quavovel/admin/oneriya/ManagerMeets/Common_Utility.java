/*
 * Static helpers shared by the Manager Meets screens: endpoint URLs, one app-wide Volley queue, a
 * single progress dialog, an offline alert, date reformatting and image path lookups. Each URL is
 * the base address joined with a fixed path when the class loads, and the base comes from the
 * "managersmeet.base_url" system property with a built-in fallback. The progress dialog lives in
 * one static field, so showProgressDialog and closeProgressDialog work as a pair. Endpoints ending
 * in "=" or "?" expect the caller to append query values.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quavovel.admin.oneriya.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Common_Utility {


    /**
     * The system property is read once, when the class is initialised, and every constant below is
     * built from that value. Changing the property afterwards has no effect on these URLs.
     */
    public static final String BASE_URL = System.getProperty("managersmeet.base_url", "https://intranet.company.example/managersmeet/");
    public static final String SEND_LOGIN_DETAILS = BASE_URL + "api/update";

    public static final String GET_EMP_DETAILS = BASE_URL + "api/getDetails?empcode=";
    public static final String EVENTLIST = BASE_URL + "api/getEventsDetails?date=";

    /*Attendees_Activity Api url*/
    public static final String ATTENDEES = BASE_URL + "api/member";
    /*Guest Speaker Api Url*/
    public static final String EVENT_GUEST_SPEAKER = BASE_URL + "api/Guest";
    /*Question Hub Api Url*/
    public static final String EVENT_QUESTION_HUB_QUESTION = BASE_URL + "api/getAllHub?id=";
    public static final String EVENT_QUESTION_HUB_QUESTION_DELETE = BASE_URL + "api/deleteHub?";
    public static final String EVENT_QUESTION_HUB = BASE_URL + "api/getEventsHub";
    public static final String SPONSERS = BASE_URL + "api/Sponsor";
    public static final String SUPPORT = BASE_URL + "api/Support";
    public static final String CHECK_EMPLOYEE_DETAILS = BASE_URL + "api/AuthonticateUser";
    public static final String EVENT_UPDATE = BASE_URL + "api/getAllStatus?empcode=";
    public static final String UPLOAD_PROFILE_IMAGE = BASE_URL + "api/UploadProfilePhotos";
    public static final String UPLOAD_STATUS_IMAGE = BASE_URL + "api/UploadStatusPhotos";
    public static final String UPLOAD_STATUS_WITH_IMAGE = BASE_URL + "api/postStatus";
    public static final String COMMENTS_LIST = BASE_URL + "api/getallcomment?postid=";
    public static final String LIKE_LIST = BASE_URL + "/api/getAllLikes?postid=";
    public static final String COMMENTS_POST = BASE_URL + "api/postComment";
    public static final String POST_LIKE = BASE_URL + "api/postLike";
    public static final String EVENT_DELETE_POST = BASE_URL + "api/deletePost?id=";
    public static final String EVENT_NOTIFICATION = BASE_URL + "api/Notification";
    public static final String question_url = BASE_URL + "api/askQuestion";
    public static final String UPLOAD_PROFILE_IMAGE_PATH = BASE_URL + "api/update";
    public static final String EVENT_POLLING_QUESTION = BASE_URL + "api/Question";
    public static final String QuestionFeedback = BASE_URL + "/api/QuestionFeedback";

    //polling
    public static final String POLLING_QUESTION_SUBMIT_ANSWER = BASE_URL + "api/Question";

    /**
     * This field holds one dialog at a time. Showing a second before closing the first replaces
     * this reference, and after that only the newer dialog can be closed through
     * closeProgressDialog.
     */
    private static ProgressDialog progressDialog;

    /**
     * One queue for the whole app, so its dispatcher threads start once instead of on every call.
     */
    private static RequestQueue requestQueue;


    public Common_Utility() {

    }

    /**
     * Synchronized so two first calls cannot each create a queue. The application context is used
     * so the queue does not hold on to the first activity that asked for it.
     */
    public static synchronized RequestQueue getRequestQueue(Context mContext) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return requestQueue;
    }

    // Returns true when the value holds real text (not null, blank or "null")
    public static boolean hasValue(String value) {
        // The null check comes first so the string calls cannot throw. The "null" test compares
        // the untrimmed text, so "  hi " and " null" return true while "", "   " and "null" return
        // false.
        return value != null && !value.trim().isEmpty() && !value.isEmpty() && !value.equals("null");
    }


    public static void showProgressDialog(Context mContext) {
        // ProgressDialog.show already displays an indeterminate dialog. Its content is then
        // replaced by the custom layout and the window background made transparent, so only that
        // layout is visible.
        progressDialog = ProgressDialog.show(mContext, "", "Please Wait", true);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    public static void closeProgressDialog() {
        // The dialog is dismissed only while it is showing, and the reference is cleared so
        // repeated calls do nothing. A dialog that exists but is hidden keeps its reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }



    /**
     * Shows a dialog telling the user that no internet connection is available.
     */
    public static void showInternetNotAvailable(Context mContext) {
        // The builder needs a themed activity context; the dialog only informs the user, and its
        // one button just dismisses it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // set title
        alertDialogBuilder.setTitle("No Internet Connection");

        // set dialog message
        alertDialogBuilder
                .setMessage("You are offline please check your Internet connection")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reformats text matching "dd/MM/yyyy HH:mm:ss a" into "dd-MMM-yyyy h:mm a". It returns null
     * when the input does not parse. Both formats use the device's default locale, which also sets
     * the month names in the output.
     */
    public static String parseDate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
        Date pardedDate = null;
        String outputText = null;
        try {
            pardedDate = inputFormat.parse(date);
            outputText = outputFormat.format(pardedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }

    /**
     * Turns "yyyy-MM-dd" text into "dd-MMM-yyyy", with the month name in the default locale. It
     * returns null when the input does not parse.
     */
    public static String parseDate1(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date pardedDate = null;
        String outputText = null;
        try {
            pardedDate = inputFormat.parse(date);
            outputText = outputFormat.format(pardedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }

    /**
     * When external storage is mounted, the path is its root plus "//scanSample". Otherwise it is
     * the public Pictures directory plus "/scanSample". Only a path string is built; no directory
     * is created here.
     */
    public static String imagePath() {
        String path = "";
        Boolean mounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (mounted) {
            Log.e("dev", "ImagePath getExternalStorageDiredctory");
            path = Environment.getExternalStorageDirectory()
                    .toString()
                    + "//scanSample";
        } else {
            Log.e("dev", "ImagePath getExternalStoragePublicDirectory");
            path = Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/scanSample";
        }

        return path;
    }

    /**
     * Looks up the MediaStore DATA column for the given content URI and returns the value from the
     * first row. It returns null when the query yields no rows.
     */
    public static String getPathFromURI(Context mContext, Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;

        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }

}
