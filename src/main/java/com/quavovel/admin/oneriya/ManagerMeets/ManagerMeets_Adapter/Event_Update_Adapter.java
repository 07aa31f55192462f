/*
 * Binds a list of event posts to RecyclerView rows and handles the actions on each row. Each row
 * shows the author, status text, an optional uploaded image, the like count, one comment preview
 * and the total comment count. Tapping the like icon flips the like state in the item and on
 * screen at once, then posts it to the server. The like count, comment icon and view-all link open
 * activities keyed by the post id, and share sends either the text or a snapshot of the uploaded
 * image. Admins also get a delete action that asks for confirmation, calls the server, and removes
 * the row only when the reply reports success. The employee id and type are read once from the
 * session, used by every row, and failures are reported by mail through SendMail_Class.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.EventsCommentView_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Events_LikeView_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Events_Update_Bin;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.SendMail_Class;
import com.quavovel.admin.oneriya.Session_Data;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the caller's list object rather than a copy, so like toggles and deletions
 * change that list directly. Any change the caller makes to the list must be followed by the
 * matching notify call.
 */
public class Event_Update_Adapter extends RecyclerView.Adapter<Event_Update_Adapter.MyViewHolder> {

    private List<MM_Events_Update_Bin> mEventsUpdateList;
    Context context;

    /**
     * emp_id is sent as empCode with like requests and included in every error mail. isAdmin is
     * compared with the exact string "true" to decide whether the delete action appears.
     */
    String emp_id, isAdmin;

    /**
     * Session values are read only here, so a change of user or role is picked up only when a new
     * adapter is built.
     */
    public Event_Update_Adapter(List<MM_Events_Update_Bin> mEventsUpdateList, Context context) {
        this.mEventsUpdateList = mEventsUpdateList;
        this.context = context;
        emp_id = Session_Data.sharePrefe_retrive(context, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        isAdmin = Session_Data.sharePrefe_retrive(context, Session_Data.USER_DETAILS, Session_Data.USER_EMP_TYPE);
    }

    @Override
    public Event_Update_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the row the right layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mm_event_update_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Event_Update_Adapter.MyViewHolder holder, final int position) {

        // Values are read once per bind and captured as finals by the click listeners below. Rows
        // are recycled, so every bind installs new listeners on the like count, comment, like,
        // view-all and share views. This keeps a reused row from acting on the post it showed
        // before.
        final MM_Events_Update_Bin mm_eventsUpdate_bin = mEventsUpdateList.get(position);
        final int mPost_id = mm_eventsUpdate_bin.getId();
        final String emp_name = mm_eventsUpdate_bin.getEmp_name();
        final String emp_prof_img = mm_eventsUpdate_bin.getEmp_prof_img();
        final String mEmp_profStatus = mm_eventsUpdate_bin.getEmp_status();
        final String mEmp_uploadedImg = mm_eventsUpdate_bin.getUploaded_img();
        final String like_count = mm_eventsUpdate_bin.getLike_count();
        final String event_postedDate = mm_eventsUpdate_bin.getEvent_postedDate();
        final String comment_userName = mm_eventsUpdate_bin.getComment_userName();
        final int isLike_post = mm_eventsUpdate_bin.getIsLike_post();
        final String comment_count = mm_eventsUpdate_bin.getComment_count();
        final String comment_userComment = mm_eventsUpdate_bin.getComment_userComment();

        // set the data in items
        holder.emp_name.setText(emp_name);
        holder.txt_postedDate.setText(event_postedDate);
        // The count is shown as the stored string plus " Like", for example "3 Like". The like
        // handler rewrites it in the same format.
        holder.txt_like_count.setText(like_count + " Like");

        holder.txt_like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Events_LikeView_Activity.class);
                intent.putExtra("postId", mPost_id);
                context.startActivity(intent);
            }
        });

        // check user status
        if(Common_Utility.hasValue(mEmp_profStatus)){
            holder.txt_emp_status.setText(mEmp_profStatus);
            holder.txt_emp_status.setVisibility(View.VISIBLE);

        }else { holder.txt_emp_status.setVisibility(View.GONE);}

        // load uploaded image
        if(Common_Utility.hasValue(mEmp_uploadedImg)){
            holder.emp_uploaded_img.setVisibility(View.VISIBLE);
            // Glide keeps the image in both its disk and memory caches, so a row that scrolls back
            // into view loads it again without a network fetch.
            Glide.with(context)
                    .load(mEmp_uploadedImg)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                    .into(holder.emp_uploaded_img);
        }else{holder.emp_uploaded_img.setVisibility(View.GONE);}

        // set comments here
        if(Common_Utility.hasValue(comment_userComment)){
            holder.txt_comment_user_name.setText(comment_userName+" : ");
            holder.txt_comment_user_comment.setText(comment_userComment.trim());
            holder.linear_Comment.setVisibility(View.VISIBLE);
            holder.txt_view_all_comment.setVisibility(View.VISIBLE);
        }else {
            holder.linear_Comment.setVisibility(View.GONE);
            holder.txt_view_all_comment.setVisibility(View.GONE);
        }

        // load user image
        if (Common_Utility.hasValue(emp_prof_img)) {
            Glide.with(context)
                    .load(emp_prof_img)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                    .into(holder.emp_prof_img);
        }else{
            // Setting the placeholder explicitly stops a recycled row from keeping the previous
            // author's photo.
            holder.emp_prof_img.setImageResource(R.drawable.ic_account_circle);
        }

        // Set Comments count here
        if(Common_Utility.hasValue(comment_count)){
            if(!comment_count.equals("0")) {
                holder.txt_view_all_comment.setText("View all " + comment_count + " Comments");
            }else {
                holder.txt_view_all_comment.setVisibility(View.GONE);
            }

        }else { holder.txt_view_all_comment.setVisibility(View.GONE);}

        // set like status here
        if(Common_Utility.hasValue(""+isLike_post)){
            // 1 means the current user liked the post. Any other value shows the inactive icon.
            if (isLike_post == 1) {
                holder.img_like.setImageResource(R.drawable.ic_like_active);
            } else {
                holder.img_like.setImageResource(R.drawable.ic_like_deactive);
            }
        }

        holder.img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EventsCommentView_Activity.class);
                intent.putExtra("postId", mPost_id);
                context.startActivity(intent);
            }
        });

        //For like status
        holder.img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State is read from the item on every tap, not from the finals captured at bind,
                // so repeated taps alternate. Example: liked with "4" gives 0 and "3" and sends
                // "0"; the next tap gives 1 and "4" and sends "1".
                int isLike_post = mm_eventsUpdate_bin.getIsLike_post();
                String like_count = mm_eventsUpdate_bin.getLike_count();

                // When the post is liked but the count is already "0", only the flag and icon
                // change and the count stays "0". A flag other than 0 or 1 matches neither branch,
                // so the tap does nothing.
                if(isLike_post == 1){
                    mm_eventsUpdate_bin.setIsLike_post(0);

                    if(!like_count.equals("0")) {
                        int total_like = Integer.parseInt(like_count) - 1;
                        mm_eventsUpdate_bin.setLike_count(String.valueOf(total_like));
                        holder.txt_like_count.setText(total_like + " Like");
                        Log.e("mm_log",
                                "total like " + total_like);
                    }
                    //set un like image
                    holder.img_like.setImageResource(R.drawable.ic_like_deactive);
                    Log.e("mm_log","isLIke ");
                    // The row and item are updated before the request goes out. The server's reply
                    // does not change them afterwards.
                    volley_sendLikeStatus(emp_id,"0",mPost_id+"");
                }
                else if(isLike_post == 0){
                    mm_eventsUpdate_bin.setIsLike_post(1);
                    // The count string must parse as an integer here; a non-numeric count makes
                    // parseInt throw NumberFormatException.
                    int total_like = Integer.parseInt(like_count)+1;
                    mm_eventsUpdate_bin.setLike_count(String.valueOf(total_like));
                    holder.txt_like_count.setText(total_like+" Like");
                    Log.e("mm_log","total like "+total_like);
                    //set like image
                    holder.img_like.setImageResource(R.drawable.ic_like_active);
                    volley_sendLikeStatus(emp_id,"1",mPost_id+"");
                    Log.e("mm_log","isLIke dislike ");
                }
            }
        });

        // for view all comment
        holder.txt_view_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EventsCommentView_Activity.class);
                intent.putExtra("postId", mPost_id);
                context.startActivity(intent);
            }
        });

        // only admins can delete a post
        if(isAdmin.equals("true")){
            holder.txt_deletePost.setVisibility(View.VISIBLE);
            holder.txt_deletePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Delete");
                    alert.setMessage("Are you sure, you want to delete this post?");
                    alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e("mm_log","delete Post id is "+mPost_id);
                            // the bound position goes stale once earlier items are removed
                            int adapterPosition = holder.getAdapterPosition();
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                // The post id identifies the post on the server. The position
                                // identifies which list entry to drop once the server confirms.
                                Volley_deletePost(String.valueOf(mPost_id),adapterPosition);
                            }
                        }
                    });

                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
            });

        }else { holder.txt_deletePost.setVisibility(View.GONE);}

        //share function on all layout
        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("mm_log", "share image text "+mEmp_profStatus);
                // Image sharing snapshots whatever the ImageView currently draws. If Glide has not
                // finished loading, the snapshot shows the partly loaded or empty view.
                if(Common_Utility.hasValue(mEmp_uploadedImg)){
                    shareContent(mEmp_profStatus,holder.emp_uploaded_img);
                }else {
                   shareContentOnlyText(mEmp_profStatus);
                }
            }
        });
    }

    //for sharing layout give view object
    private void shareContent(String text, View view) {
        // The snapshot is written as a quality-100 JPEG to a fixed file name in the external
        // cache, so each share overwrites the previous file. Any exception, such as a failed write
        // or an unlaid-out view, is only printed, and the share does not open.
        Bitmap bitmap = getBitmapFromView(view);
        try {
            File file = new File(context.getExternalCacheDir(), "logicchip.jpg");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            Log.e("mm_log", "version SDK "+ android.os.Build.VERSION.SDK_INT);
            // From Android N on, passing a file: URI to another app throws
            // FileUriExposedException, so a FileProvider content URI is used instead. The
            // authority string must match the provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.quavovel.admin.oneriya.provider", file));
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            // This grant lets the receiving app read the content URI without holding storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            context.startActivity(Intent.createChooser(intent, "Share image via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //for sharing text only
    private void shareContentOnlyText(String text){
        // Shares only the status text, as text/plain, through the system chooser.
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share image via"));
    }

    //draws the view onto a bitmap, white where it has no background
    private Bitmap getBitmapFromView(View view) {
        // The bitmap takes the view's laid-out size, and a width or height of 0 makes createBitmap
        // throw. ARGB_4444 uses 2 bytes per pixel, so a 1080×720 view needs about 1.5 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();

        // The background, or white when there is none, is painted first. JPEG has no alpha, so
        // transparent pixels would otherwise come out black.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public int getItemCount() {
        return mEventsUpdateList.size();
    }

    /**
     * Looks up each child view once per row, so binding does not search the view hierarchy again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircularImageView emp_prof_img;
        TextView emp_name, txt_emp_status, txt_postedDate, txt_like_count, txt_comment_user_name, txt_comment_user_comment, txt_view_all_comment, txt_deletePost;
        LinearLayout linear_Comment;
        ImageView emp_uploaded_img, img_like, img_comment, img_share,img;

        public MyViewHolder(View view) {
            super(view);
            emp_prof_img = (CircularImageView) view.findViewById(R.id.img_profile);
            emp_name = (TextView) view.findViewById(R.id.txt_userName);
            txt_emp_status = (TextView) view.findViewById(R.id.txt_emp_status);
            img_like = (ImageView) view.findViewById(R.id.img_like);
            img_comment = (ImageView) view.findViewById(R.id.img_comment);
            img_share = (ImageView) view.findViewById(R.id.img_share);
            txt_postedDate = (TextView) view.findViewById(R.id.txt_postedDate);
            txt_like_count = (TextView) view.findViewById(R.id.txt_like_count);
            txt_comment_user_name = (TextView) view.findViewById(R.id.txt_comment_user_name);
            txt_comment_user_comment = (TextView) view.findViewById(R.id.txt_comment_user_comment);
            txt_view_all_comment = (TextView) view.findViewById(R.id.txt_view_all_comment);
            linear_Comment = (LinearLayout) view.findViewById(R.id.linear_Comment);
            txt_deletePost = (TextView) view.findViewById(R.id.txt_deletePost);
        }
    }

    //for update like status
    private void volley_sendLikeStatus(final String empCode, final String likeFlag, final String postID) {
        Common_Utility.showProgressDialog(context);
        RequestQueue requestQueue = Common_Utility.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Common_Utility.POST_LIKE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response sendLikedets", response);
                        try {
                            JSONObject jsonObj1 = new JSONObject(response);
                            // getBoolean throws JSONException when "Status" is missing or not a
                            // boolean, so such replies reach the catch block and are mailed as
                            // exceptions.
                            Boolean status = jsonObj1.getBoolean("Status");
                            if (status) {
                                Log.e("mm_log","Like Update Successfully");

                            } else {
                                // A false status is mailed with the raw reply and device details,
                                // then a toast is shown.
                                String mailContent = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.POST_LIKE, response.toString() + "\n\n" + SendMail_Class.mobileDetails());
                                SendMail_Class.sendMail(context, mailContent, SendMail_Class.subjectResponseFalse);
                                Toast.makeText(context, "Like Not Update ", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            String mailContent = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.POST_LIKE, e,"\n\n" + SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(context, mailContent, SendMail_Class.subjectErrorTryCatchException);

                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes for a success, a false
                        // status and unparsable JSON alike.
                        Common_Utility.closeProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors are mailed with the Volley error details. No
                        // toast is shown on this path.
                        String mailContent = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.POST_LIKE, error, "\n\n" + SendMail_Class.mobileDetails());
                        SendMail_Class.sendMail(context, mailContent, SendMail_Class.subjectErrorException);
                        error.printStackTrace();
                        Common_Utility.closeProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empCode", empCode);
                params.put("likeFlag", likeFlag);
                params.put("postfkid", postID);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    //for deleting a post
    private void Volley_deletePost(final String postID, final int position) {
        Common_Utility.showProgressDialog(context);
        RequestQueue requestQueue = Common_Utility.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Common_Utility.EVENT_DELETE_POST+postID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response deletePost", response);
                        try {
                            JSONObject jsonObj1 = new JSONObject(response);
                            Boolean status = jsonObj1.getBoolean("Status");
                            if (status) {
                                // remove(int) removes by index, so the position must still point
                                // at this post when the reply arrives. It was taken from the
                                // holder when the user confirmed.
                                mEventsUpdateList.remove(position);
                                // need to notify adpter that dataSet is changed
                                notifyItemRemoved(position);
                                Log.e("mm_log","Delete Successfully");

                            } else {
                                String mailContent = SendMail_Class.sendResponseFalse(emp_id, Common_Utility.EVENT_DELETE_POST+postID, response.toString() + "\n\n" + SendMail_Class.mobileDetails());
                                SendMail_Class.sendMail(context, mailContent, SendMail_Class.subjectResponseFalse);
                                Toast.makeText(context, "Like Not Update ", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            String mailContent = SendMail_Class.sendTryCatchException(emp_id, Common_Utility.EVENT_DELETE_POST+postID, e,"\n\n" + SendMail_Class.mobileDetails());
                            SendMail_Class.sendMail(context, mailContent, SendMail_Class.subjectErrorTryCatchException);
                            e.printStackTrace();
                        }
                        // Closes the progress dialog for every received reply, whether the delete
                        // succeeded, failed or could not be parsed.
                        Common_Utility.closeProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors are mailed with the full delete URL, and the
                        // row stays in the list.
                        String mailContent = SendMail_Class.sendErrorDetails(emp_id, Common_Utility.EVENT_DELETE_POST+postID, error, "\n\n" + SendMail_Class.mobileDetails());
                        SendMail_Class.sendMail(context, mailContent, SendMail_Class.subjectErrorException);
                        error.printStackTrace();
                        Common_Utility.closeProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("postfkid", postID);
                return params;
            }
        };
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so changing the list and notifying the adapter inside them is allowed.
        requestQueue.add(stringRequest);
    }
}
