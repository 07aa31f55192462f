/*
 * Composes a post of text plus an optional photo and sends it in one or two network steps. The
 * camera and gallery buttons pass through checkPermission, which either requests runtime
 * permissions or calls openSource at once; onRequestPermissionsResult and onActivityResult carry
 * the chosen source and photo path back into selectedImagePath and the preview. On Post, a photo
 * routes through AsyncCallerUploadImages, whose reply hands the uploaded URL to volley_postStatus;
 * without a photo volley_postStatus runs straight away with an empty URL. Each failure is reported
 * through SendMail_Class and shown as a toast, and only a successful post closes the screen.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quavovel.admin.oneriya.ImageUpload.FileUploader;
import com.quavovel.admin.oneriya.ImageUpload.Responce;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * New post from the home screen's FAB: text and an optional photo from the camera or the gallery.
 * The photo is uploaded first (UploadStatusPhotos), then the post is sent (postStatus).
 */
public class Update_Activity extends AppCompatActivity implements View.OnClickListener {

    EditText etx_status;
    ImageView img_preview;
    /**
     * status holds the trimmed text captured when Post is tapped, not the live EditText contents,
     * so the upload task still has it after the upload returns.
     */
    String emp_id, status;

    /**
     * Static like Home_Activity's, so the capture path survives a recreation while the camera app
     * is in front.
     */
    private static String imgPath;
    /**
     * Null until a photo arrives; once set, Post always takes the upload path, even when the text
     * is empty.
     */
    private String selectedImagePath;

    /**
     * Used both as permission request codes and as activity request codes, so one value follows a
     * source from its button through both callbacks.
     */
    public static final int MEDIA_TYPE_CAMERA = 11;
    public static final int MEDIA_TYPE_GALLERY = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("New Post");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        emp_id = Session_Data.sharePrefe_retrive(this, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);

        etx_status = (EditText) findViewById(R.id.etx_status);
        img_preview = (ImageView) findViewById(R.id.img_preview);
        Button btn_camera = (Button) findViewById(R.id.btn_camera);
        Button btn_gallery = (Button) findViewById(R.id.btn_gallery);
        Button btn_post = (Button) findViewById(R.id.btn_post);
        btn_camera.setOnClickListener(this);
        btn_gallery.setOnClickListener(this);
        btn_post.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                // The camera also needs storage access because the capture is written to a file
                // this screen names itself.
                checkPermission(MEDIA_TYPE_CAMERA, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE});
                break;
            case R.id.btn_gallery:
                checkPermission(MEDIA_TYPE_GALLERY, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.btn_post:
                status = etx_status.getText().toString().trim();
                // A photo takes priority: the text is then sent as it is, and is only checked when
                // there is no photo.
                if (selectedImagePath != null) {
                    new AsyncCallerUploadImages().execute();
                } else if (Common_Utility.hasValue(status)) {
                    volley_postStatus(status, "");
                } else {
                    etx_status.setError("Please write something or add a photo");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request code is the media type, so the answer opens the same source.
     */
    private void checkPermission(int type, String[] permissions) {
        // If any one permission is missing, the whole array is requested with type as the request
        // code; only when all are held is the source opened at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, type);
                return;
            }
        }
        openSource(type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starting from length > 0 makes an empty result, which Android returns when the request
        // is interrupted, count as refused; for example [GRANTED, DENIED] also gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // requestCode is 11 or 12, as passed by checkPermission, so it opens the same source
            // the user tapped.
            openSource(requestCode);
        } else {
            Toast.makeText(this, "Please Grant Permissions to add a photo", Toast.LENGTH_SHORT).show();
        }
    }

    private void openSource(int type) {
        if (type == MEDIA_TYPE_CAMERA) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, "com.quavovel.admin.oneriya.provider", getOutputMediaFile());
            } else {
                fileUri = Uri.fromFile(getOutputMediaFile());
            }
            // The camera writes the full image into this file; imgPath, set inside
            // getOutputMediaFile, is how onActivityResult finds it afterwards.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, MEDIA_TYPE_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), MEDIA_TYPE_GALLERY);
        }
    }

    // <external storage>/ManagersMeets/IMG_<yyyyMMdd_HHmmss>.jpg, as in Home_Activity
    private static File getOutputMediaFile() {
        String directory;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directory = Environment.getExternalStorageDirectory().toString();
        } else {
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }
        File mediaStorageDir = new File(directory, "ManagersMeets");
        // Creates only the last folder level; an existing folder is left as it is.
        mediaStorageDir.mkdir();
        // The file name carries the local date and time to the second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        imgPath = mediaFile.getAbsolutePath();
        return mediaFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the screen and any photo chosen before.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == MEDIA_TYPE_CAMERA) {
                // With EXTRA_OUTPUT set the camera's reply carries no path, so the path saved
                // before launching it is used.
                selectedImagePath = imgPath;
            } else if (requestCode == MEDIA_TYPE_GALLERY && data != null && data.getData() != null) {
                // Runs only for a gallery reply carrying a URI; otherwise any earlier photo stays
                // selected.
                selectedImagePath = Common_Utility.getPathFromURI(this, data.getData());
            }
            Log.e("dev", "Update_Activity image path " + selectedImagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 keeps every second pixel in each direction, so a 4000x3000 photo
            // decodes to a 2000x1500 preview at a quarter of the memory.
            options.inSampleSize = 2;
            img_preview.setImageBitmap(BitmapFactory.decodeFile(selectedImagePath, options));
            img_preview.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any failure while reading or previewing the photo is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Uploads the photo, then sends the post with the returned URL.
     */
    private class AsyncCallerUploadImages extends AsyncTask<Void, Void, Responce> {

        @Override
        protected void onPreExecute() {
            // The dialog stays up through the upload and is closed before volley_postStatus opens
            // its own.
            Common_Utility.showProgressDialog(Update_Activity.this);
        }

        @Override
        protected Responce doInBackground(Void... params) {
            // FileUploader takes a list, here always holding exactly one path.
            ArrayList<String> paths = new ArrayList<>();
            paths.add(selectedImagePath);
            return new FileUploader(Update_Activity.this).multipartFromRequest(paths, Common_Utility.UPLOAD_STATUS_IMAGE);
        }

        @Override
        protected void onPostExecute(Responce result) {
            Common_Utility.closeProgressDialog();
            try {
                // A null result or non-JSON text throws here and goes to the catch below, as does
                // a missing Status or uploadUrls.
                JSONObject jsonObject = new JSONObject(result.getResponce());
                if (jsonObject.getBoolean("Status")) {
                    // Only the first URL is used, and each ~ in it is replaced by BASE_URL, so
                    // ~/img/a.jpg becomes BASE_URL followed by /img/a.jpg.
                    String uploadedImg = jsonObject.getJSONArray("uploadUrls").getString(0).replace("~", Common_Utility.BASE_URL);
                    // status was captured on the click, so edits made during the upload are not
                    // sent.
                    volley_postStatus(status, uploadedImg);
                } else {
                    String ResponseBody = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.UPLOAD_STATUS_IMAGE, result.getResponce() + "\n\n" + SendMail_Class.mobileDetails());
                    SendMail_Class.sendMail(Update_Activity.this, ResponseBody, SendMail_Class.subjectResponseFalse);
                    Toast.makeText(Update_Activity.this, "Unable to Send Post Please try Again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                String tryCatchExceptionReport = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.UPLOAD_STATUS_IMAGE, e, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Update_Activity.this, tryCatchExceptionReport, SendMail_Class.subjectErrorTryCatchException);
                Toast.makeText(Update_Activity.this, "Unable to Send Post Please try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a progress dialog that both listeners close before they show anything else.
     */
    private void volley_postStatus(final String postStatus, final String uploadedImg) {
        Common_Utility.showProgressDialog(this);
        RequestQueue requestQueue = Common_Utility.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Common_Utility.UPLOAD_STATUS_WITH_IMAGE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("dev", "postStatus " + response);
                Common_Utility.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("Status")) {
                        // Home reloads its feed in onResume, so the new post shows there.
                        Toast.makeText(Update_Activity.this, "Post Uploaded Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // On any failure the screen stays open with its text and photo so Post can
                        // be tapped again; a retry with a photo uploads it once more.
                        String ResponseBody = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.UPLOAD_STATUS_WITH_IMAGE, response + "\n\n" + SendMail_Class.mobileDetails());
                        SendMail_Class.sendMail(Update_Activity.this, ResponseBody, SendMail_Class.subjectResponseFalse);
                        Toast.makeText(Update_Activity.this, "Unable to Send Post Please try Again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String tryCatchExceptionReport = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.UPLOAD_STATUS_WITH_IMAGE, e, "\n\n" + SendMail_Class.mobileDetails());
                    SendMail_Class.sendMail(Update_Activity.this, tryCatchExceptionReport, SendMail_Class.subjectErrorTryCatchException);
                    Toast.makeText(Update_Activity.this, "Unable to Send Post Please try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Common_Utility.closeProgressDialog();
                String errorReport = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.UPLOAD_STATUS_WITH_IMAGE, error, "\n\n" + SendMail_Class.mobileDetails());
                SendMail_Class.sendMail(Update_Activity.this, errorReport, SendMail_Class.subjectErrorException);
                Toast.makeText(Update_Activity.this, "Unable to Send Post Please try Again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body; UploadedImg carries the URL from
                // the upload, or the empty string passed when no photo was attached.
                Map<String, String> params = new HashMap<>();
                params.put("EmployeeCode", emp_id);
                params.put("PostStatus", postStatus);
                params.put("UploadedImg", uploadedImg);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed so that it also closes any progress dialog.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu item reaches the default handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closed here so that backing out during an upload or post does not leave the dialog
        // showing after the screen is gone.
        Common_Utility.closeProgressDialog();
        finish();
    }
}
