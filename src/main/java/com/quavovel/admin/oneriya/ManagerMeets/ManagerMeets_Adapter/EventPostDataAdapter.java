/*
 * Backs a RecyclerView feed of event posts, each row showing the poster, status text, an optional
 * uploaded image, like and comment counts and the latest comment, with null list entries drawn as
 * progress rows. A scroll listener attached in the constructor asks the registered
 * OnLoadMoreListener for more data when the end of the list comes near, and the loading flag it
 * sets stays true until the caller invokes setLoaded. Row taps open the like and comment screens,
 * toggle likes locally and post them over Volley, and share the post through the system chooser.
 * When the stored isAdmin value is "true", a row can also delete its post on the server, which
 * then removes it from the shared list.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.annotation.SuppressLint;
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
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.EventsCommentView_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Events_LikeView_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Events_Update_Bin;
import com.quavovel.admin.oneriya.R;
import com.quavovel.admin.oneriya.Session_Data;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter stores the List reference it is given and reads and removes entries in that same
 * list, so changes the caller makes to it show here once the adapter is notified.
 */
public class EventPostDataAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Both values are read once from Session_Data in the constructor; emp_id is sent with each
     * like request and isAdmin decides whether the delete control appears.
     */
    String emp_id,isAdmin;
    /**
     * getItemViewType returns VIEW_ITEM for a real post and VIEW_PROG for a null entry, and
     * onCreateViewHolder inflates a different layout for each.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Refreshed from the layout manager on each scroll event; only the threshold check in
     * onScrolled reads them.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set true once a load-more fires and cleared only by setLoaded, so at most one callback fires
     * per load however far the user keeps scrolling.
     */
    private boolean loading;
    /**
     * May be null; the scroll check still sets loading in that case, so no callback fires until
     * setLoaded is called, even after a listener is attached later.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Null entries stand for progress rows rather than posts.
     */
    private List<MM_Events_Update_Bin> mEventsUpdateList;
    /**
     * The RecyclerView's layout manager must be set before construction; without a
     * LinearLayoutManager, or with none at all, no scroll listener is added and load-more never
     * fires.
     */
    public EventPostDataAdapter(Context context, List<MM_Events_Update_Bin>allItems, RecyclerView recyclerView) {
        this.mEventsUpdateList= allItems;
        this.context=context;
        emp_id = Session_Data.sharePrefe_retrive(context, Session_Data.USER_DETAILS, Session_Data.USER_EMP_ID);
        isAdmin = Session_Data.sharePrefe_retrive(context, Session_Data.USER_DETAILS, Session_Data.USER_EMP_TYPE);
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible row is within visibleThreshold of the end: with
                    // 20 items and row 15 last visible, 20 <= 15 + 5 triggers; with row 14 last
                    // visible, 20 <= 19 does not.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }
    /**
     * A null entry in the list maps to VIEW_PROG, so adding null to the list shows a spinner row.
     */
    @Override
    public int getItemViewType(int position) {
        return mEventsUpdateList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        Log.e("View Item value",""+viewType);
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mm_event_update_layout, parent, false);
            vh = new EventPostViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }
    /**
     * Binds a post row from the entry at the bind-time position, filling texts and images and
     * wiring each click listener; a progress row only has its bar set to indeterminate. Branches
     * that set text only when a value is present leave the inflated text otherwise.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_ITEM) {
            if (holder instanceof EventPostViewHolder) {
                final MM_Events_Update_Bin mm_eventsUpdate_bin = mEventsUpdateList.get(position);
                // These final locals are captured by the click listeners below; the like listener
                // reads the bin again instead, since its state changes with each tap.
                final int mPost_id=mm_eventsUpdate_bin .getId();
                String mEmp_name= mm_eventsUpdate_bin .getEmp_name();
                String mEmp_prof_img= mm_eventsUpdate_bin .getEmp_prof_img();
                final String mEmp_profStatus= mm_eventsUpdate_bin .getEmp_status();
                final String mEmp_uploadedImg= mm_eventsUpdate_bin .getUploaded_img();
                String mLike_count= mm_eventsUpdate_bin .getLike_count();
                String mEvent_postedDate= mm_eventsUpdate_bin .getEvent_postedDate();
                String mUserName= mm_eventsUpdate_bin .getComment_userName();
                final int isLike_post=mm_eventsUpdate_bin .getIsLike_post();
                String mComment_count=mm_eventsUpdate_bin .getComment_count();
                String mUserComment= mm_eventsUpdate_bin .getComment_userComment();
                final EventPostViewHolder eventHolder=(EventPostViewHolder)holder;
                eventHolder.emp_name.setText(mEmp_name);
                eventHolder.txt_postedDate.setText(mEvent_postedDate);
                eventHolder.txt_like_count.setText(mLike_count+" Like");
                // Keeps this holder out of the recycled pool, so a row whose image was hidden or
                // whose delete control was shown is not handed to another post with those changes
                // still in place.
                eventHolder.setIsRecyclable(false);
                eventHolder.txt_like_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,Events_LikeView_Activity.class);
                        intent.putExtra("postId",mPost_id);
                        context.startActivity(intent);
                    }
                });
                // When the status is empty, the status view keeps its inflated text.
                if (Common_Utility.hasValue(mEmp_profStatus)) {
                    eventHolder.txt_emp_status.setText(mEmp_profStatus);
                }
                if(Common_Utility.hasValue(mEmp_uploadedImg)){
                    // Width stays at the source image size, while height uses the image view's
                    // height as measured when this bind runs.
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false).placeholder(R.drawable.plain_white_background)
                            .override(Target.SIZE_ORIGINAL,eventHolder.emp_uploaded_img.getHeight());
                    // The loader drawable shows as a thumbnail until the full image arrives; both
                    // listener methods return false, so Glide still applies its default success
                    // and failure handling to the target.
                    Glide.with(context)
                            .load(mEmp_uploadedImg).thumbnail(
                            Glide.with(context)
                                    .load(R.drawable.loader))
                            .apply(requestOptions)
                            .listener(new RequestListener<Drawable>(){
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(eventHolder.emp_uploaded_img);

                }else {
                     // Without an uploaded image the view is removed from the layout, and the
                     // share button then sends text only.
                     eventHolder.emp_uploaded_img.setVisibility(View.GONE);
                }
                // The latest comment is filled in, and trimmed, only when a commenter name is
                // present.
                if (Common_Utility.hasValue(mUserName)){
                    eventHolder.txt_comment_user_name.setText(mUserName + " : ");
                    eventHolder.txt_comment_user_comment.setText(mUserComment.trim());
                }
                // Posts without a profile image get the default account icon instead of an empty
                // circle.
                if (Common_Utility.hasValue(mEmp_prof_img)) {
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false);
                    Glide.with(context)
                            .load(mEmp_prof_img).apply(requestOptions).into(eventHolder.emp_prof_img);
                } else {
                    eventHolder.emp_prof_img.setImageResource(R.drawable.ic_account_circle);
                }
                // The equals check runs only after the hasValue check passes. A count of "0"
                // leaves the text as inflated.
                if ((Common_Utility.hasValue(mComment_count))&&(!mComment_count.equals("0"))){
                    // For example, a count of "12" shows "View all 12 Comments".
                    eventHolder.txt_view_all_comment.setText("View all "+mComment_count+" Comments");
                }
                if (Common_Utility.hasValue(""+isLike_post)) {
                    // A value of 1 shows the active icon; any other value shows the inactive one.
                    if (isLike_post==1){
                        eventHolder.img_like.setImageResource(R.drawable.ic_like_active);
                    }else {
                        eventHolder.img_like.setImageResource(R.drawable.ic_like_deactive);
                    }
                }
                // The comment icon and the view-all text both open the same comment screen,
                // passing the post id as the "postId" extra.
                eventHolder.img_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,EventsCommentView_Activity.class);
                        intent.putExtra("postId",mPost_id);
                        context.startActivity(intent);
                    }
                });
                eventHolder.img_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // State is read from the bin, not from the bind-time isLike_post, so
                        // repeated taps on the same row keep toggling: liked at "5" goes to
                        // unliked at "4", then back to liked at "5".
                        int isLike_flag=mm_eventsUpdate_bin.getIsLike_post();
                        String totatLike=mm_eventsUpdate_bin.getLike_count();
                        if (isLike_flag==1){
                            mm_eventsUpdate_bin.setIsLike_post(0);
                            int like_count;
                            // At "0" the count is left unchanged, but the icon still switches and
                            // the unlike request is still sent.
                            if(!totatLike.equals("0")){
                                 like_count=Integer.parseInt(totatLike)-1;
                                mm_eventsUpdate_bin.setLike_count(String.valueOf(like_count));
                                eventHolder.txt_like_count.setText(like_count+" Like");
                                Log.e("EventPostAdapter","total like "+like_count);
                            }
                            eventHolder.img_like.setImageResource(R.drawable.ic_like_deactive);
                            Log.e("EventPostAdapter","isLIke ");
                            // The list entry and the views change before the request is sent, and
                            // the response handler does not revert them.
                            volley_sendLikeStatus(emp_id,"0",""+mPost_id);
                        }else if(isLike_flag==0){
                            mm_eventsUpdate_bin.setIsLike_post(1);
                            int like_count=Integer.parseInt(totatLike)+1;
                            mm_eventsUpdate_bin.setLike_count(String.valueOf(like_count));
                            eventHolder.txt_like_count.setText(like_count+" Like");
                            Log.e("EventPostAdapter","total like "+like_count);
                            eventHolder.img_like.setImageResource(R.drawable.ic_like_active);
                            volley_sendLikeStatus(emp_id,"1",""+mPost_id);
                            Log.e("EventPostAdapter","isLIke dislike ");
                        }
                    }
                });
                eventHolder.txt_view_all_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,EventsCommentView_Activity.class);
                        intent.putExtra("postId",mPost_id);
                        context.startActivity(intent);

                    }
                });
                // Only the exact stored value "true" shows the delete control; any other value
                // hides it.
                if(isAdmin.equals("true")){
                    eventHolder.txt_deletePost.setVisibility(View.VISIBLE);
                    eventHolder.txt_deletePost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion goes through a confirmation dialog, and only Confirm
                            // reaches the server call.
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle("Delete");
                            alert.setMessage("Are you sure, you want to delete this post?");
                            alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Log.e("EventPostAdapter", "delete Post id is " + mPost_id);
                                    // The holder's current position, not the bind-time one,
                                    // which goes stale once an earlier post is removed.
                                    int adapterPosition = holder.getAdapterPosition();
                                    // NO_POSITION means the row is no longer bound to a position
                                    // in the adapter, and in that case nothing is sent.
                                    if (adapterPosition != RecyclerView.NO_POSITION) {
                                        Volley_deletePost(String.valueOf(mPost_id), adapterPosition);
                                    }
                                }
                            });
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            alert.show();
                        }
                    });
                }else {
                    eventHolder.txt_deletePost.setVisibility(View.GONE);
                }
                eventHolder.img_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("EventPostAdapter","share image text "+mEmp_profStatus);
                        // The same hasValue check as at bind time chooses between sharing the
                        // rendered image with text and sharing text alone.
                        if(Common_Utility.hasValue(mEmp_uploadedImg)){
                            shareContent(mEmp_profStatus,eventHolder.emp_uploaded_img);
                        }else {
                            shareContentOnlyText(mEmp_profStatus);
                        }
                    }
                });
            }
        } else if (holder.getItemViewType() == VIEW_PROG) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }
    /**
     * Renders the uploaded image view as it currently appears into a JPEG in the external cache
     * dir, then offers it with the status text through a chooser. The file name is fixed, so each
     * share overwrites the previous image. Any exception thrown while writing or launching is
     * printed, and the share is dropped.
     */
    private void shareContent(String mEmp_profStatus,View mEmp_uploadedImg) {
        Bitmap bitmap = getBitmapFromView(mEmp_uploadedImg);
        try {
            File file = new File(context.getExternalCacheDir(),"logicchip.jpg");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Made world-readable for the plain file URI used below Android N.
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(android.content.Intent.EXTRA_TEXT,mEmp_profStatus);
            Log.e("EventPostAdapter","version SDK "+Build.VERSION.SDK_INT);
            // From Android N a FileProvider content URI is used, because file URIs may no longer
            // be passed to other apps there; the authority string must match the provider the app
            // declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileURI = FileProvider.getUriForFile(context, "com.quavovel.admin.oneriya.provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, fileURI);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            // Grants the receiving app read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            context.startActivity(Intent.createChooser(intent, "Share image via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shares only the status text, as plain text; like shareContent, it sets
     * FLAG_ACTIVITY_NEW_TASK on the inner intent and starts the chooser from the adapter's
     * context.
     */
    private void shareContentOnlyText(String mEmp_profStatus) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(android.content.Intent.EXTRA_TEXT,mEmp_profStatus);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share image via"));
    }
    /**
     * Draws the view into a new bitmap of its current width and height: first the background
     * drawable, or white if there is none, then the view itself. ARGB_4444 uses 2 bytes per pixel,
     * so a 1080 by 600 view takes about 1.3 MB.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_4444);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable!=null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }
    /**
     * The caller invokes this once a load-more finishes; until then the scroll listener triggers
     * no further loads.
     */
    public void setLoaded() {
        loading = false;
    }
    @Override
    public int getItemCount() {
        // Null progress entries are counted too, since each is drawn as a row.
        return mEventsUpdateList.size();
    }
    /**
     * May be set after construction, because the scroll listener reads this field on each check.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
    /**
     * Looks up every view of a post row once, at creation, so each bind reuses the same
     * references.
     */
    public static class EventPostViewHolder extends RecyclerView.ViewHolder {
        CircularImageView emp_prof_img;
        TextView emp_name,txt_emp_status;
        ImageView emp_uploaded_img,img,img_like,img_comment,img_share;
        TextView txt_postedDate,txt_like_count,txt_comment_user_name,txt_comment_user_comment,txt_view_all_comment,txt_deletePost;
        LinearLayout linear_Comment;
        public ProgressBar progressBar;
        public EventPostViewHolder(View v) {
            super(v);
            emp_prof_img = (CircularImageView)v.findViewById(R.id.img_profile);
            emp_name = (TextView)v.findViewById(R.id.txt_userName);
            emp_uploaded_img= (ImageView)v.findViewById(R.id.img_uploadedImg);
            txt_emp_status= (TextView)v.findViewById(R.id.txt_emp_status);
            img_like= (ImageView)v.findViewById(R.id.img_like);
            img_comment= (ImageView)v.findViewById(R.id.img_comment);
            img_share= (ImageView)v.findViewById(R.id.img_share);
            txt_postedDate= (TextView)v.findViewById(R.id.txt_postedDate);
            txt_like_count= (TextView)v.findViewById(R.id.txt_like_count);

            txt_comment_user_name= (TextView)v.findViewById(R.id.txt_comment_user_name);
            txt_comment_user_comment= (TextView)v.findViewById(R.id.txt_comment_user_comment);
            txt_view_all_comment= (TextView)v.findViewById(R.id.txt_view_all_comment);
            linear_Comment= (LinearLayout)v.findViewById(R.id.linear_Comment);
            txt_deletePost= (TextView)v.findViewById(R.id.txt_deletePost);
            progressBar= (ProgressBar) v.findViewById(R.id.determinateBar);
        }
    }
    /**
     * Holds the spinner of a row inflated from progress_item.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
    /**
     * Posts the like state for one post; likeFlag is "1" to like and "0" to unlike.
     */
    private void volley_sendLikeStatus(final String empCode, final String likeFlag, final String postID) {
        // Sent as the form parameters empCode, likeFlag and postfkid. A response whose Status is
        // false shows a toast, while a network error or an unparsable body is only printed.
        RequestQueue mRequestQueue = Common_Utility.getRequestQueue(context);
        final StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, Common_Utility.POST_LIKE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response sendLikedets", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("Status");
                    if (status) {
                        Log.e("EventPostAdapter", "Like Update Successfully");
                    } else {
                        Toast.makeText(context, "Like Not Update ", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empCode", empCode);
                params.put("likeFlag", likeFlag);
                params.put("postfkid", postID);
                return params;
            }
        };
        mRequestQueue.add(stringRequest);
    }
    /**
     * Deletes one post on the server and, on a true Status, removes the entry at the given
     * position and notifies the RecyclerView. The post id goes both in the URL suffix and in the
     * postfkid parameter. A progress dialog is shown first and closed after a success, a false
     * Status, a parse failure or a network error alike.
     */
    private void Volley_deletePost(final String postID, final int position) {
        Common_Utility.showProgressDialog(context);
        RequestQueue mRequestQueue = Common_Utility.getRequestQueue(context);
         StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, Common_Utility.EVENT_DELETE_POST+postID,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response deletePost", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("Status");
                    if (status) {
                        // Removing and then notifying the same index keeps the list and the
                        // RecyclerView in step; the position is the one read when Confirm was
                        // pressed.
                        mEventsUpdateList.remove(position);
                        notifyItemRemoved(position);
                        Log.e("EventPostAdapter", "Delete Successfully");
                    } else {
                        Toast.makeText(context, "Like Not Update ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so the dialog also closes when the body is not valid
                // JSON.
                Common_Utility.closeProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Common_Utility.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("postfkid", postID);
                return params;
            }
        };
        mRequestQueue.add(stringRequest);
    }
}
