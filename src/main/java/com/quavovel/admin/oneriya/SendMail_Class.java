/*
 * Builds diagnostic message text and emails it to a hardcoded team address. The three format
 * helpers combine an employee code, a URL and an error, exception or response text into one
 * string. That string can be passed to sendMail together with one of the three subject constants,
 * and mobileDetails supplies device information that fits the details argument. sendMail wraps the
 * text in a fixed greeting and sign-off and hands it to GMailSender with hardcoded sender
 * settings.
 */
package com.quavovel.admin.oneriya;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.VolleyError;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SendMail_Class {
    public static String subjectErrorException="Manager's Meets Application Error";
    public static String subjectErrorTryCatchException="Manager's Meets Application tryCatch Exception";
    public static String subjectResponseFalse="Manager's Meets Application Response false";
    /**
     * Any exception raised while building or sending is caught and only logged, so callers never
     * see a failure. The message gets two trailing newlines so it stands apart from the sign-off.
     */
    public static void sendMail(Context context,String message,String _subject) {
        try {
            String _Server_Message =  message + "\n\n";
            String _finalMessage = "Dear Team,\n\n"
                    + "Below Exception received From Manager's Meet application !!!!\n\n"
                    + _Server_Message
                    + "This is a system generated mail,so kindly do not reply to this mail.\n"
                    + "Regards,\n\n" + "Products Team," + "\n"
                    + "Acme Holidays Co.";

                    GMailSender sender = new GMailSender(
                    "alerts@mailer.example", "PASSWORD_PLACEHOLDER");

            sender.sendMail(_subject,_finalMessage,"no-reply@mailer.example","apps@mailer.example");
        } catch (Exception e) {
            Log.e("SendMail_Class", String.valueOf(e.getMessage()));
        }
    }


    /**
     * The app version is a literal, not read from the package. The line labelled Version Code
     * actually carries the Android release string, and Mobile SDK carries the API level as text.
     */
    public static String mobileDetails(){
        String temp=" Mobile Details: \n App Version:- "+"2.2"+"\n Version Code:-"+ Build.VERSION.RELEASE +"\n MODEL :-"+ Build.MODEL +"\n Mobile SDK :-"+ Build.VERSION.SDK +"\n Brand name:-"+ Build.BRAND;
        return temp;
    }
    public static String sendErrorDetails(String employeecode,String url,VolleyError error,String details){
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        // Printing into a StringWriter captures the full stack trace, including any causes, as
        // text. Because printStackTrace is called on it, error must be non-null.
        error.printStackTrace(pw);
        String stackTrace = writer.toString();
        String temp_message=" Hi there Employee Code "+employeecode+" \n We got a new Error in URL :- "+url+", \n Error : "+stackTrace+" " +details;
        return temp_message;
    }

    public static String sendResponseFalse(String employeecode,String url,String details){
        String temp_message=" Hi there Employee Code "+employeecode+" \n We got response false in URL :- "+url+", \n Response : "+details;
        return temp_message;
    }
    /**
     * Uses the same layout and stack-trace capture as sendErrorDetails, but takes any caught
     * Exception and labels it Try Catch.
     */
    public static String sendTryCatchException(String employeecode,String url,Exception e,String details){
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        String stackTrace = writer.toString();
        String temp_message=" Hi there Employee Code "+employeecode+" \n We got Try Catch in URL :- "+url+", \n Error : "+stackTrace+" " +details;
        return temp_message;
    }
}
