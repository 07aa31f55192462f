/*
 * Binds each comment's user name, comment text, date and profile image into rows of
 * mm_comments_layout. Text fields are set only when Common_Utility.hasValue accepts the value and
 * are reset to "" otherwise, so a recycled row never keeps another comment's text.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Comments_Bin;
import com.quavovel.admin.oneriya.R;

import java.util.List;

public class MM_Comment_Adapter extends RecyclerView.Adapter<MM_Comment_Adapter.MyViewHolder>{

    /**
     * The caller's list is held by reference, so changes to it appear once the adapter is
     * notified.
     */
    private List<MM_Comments_Bin> mCommentsList ;
    Context context ;

    public class MyViewHolder extends RecyclerView.ViewHolder {
         TextView name,comment,comment_date;
         CircularImageView userImage ;

        public MyViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.txt_userName);
            comment = (TextView) view.findViewById(R.id.txt_userComment);
            comment_date = (TextView) view.findViewById(R.id.comment_date);
            userImage = (CircularImageView) view.findViewById(R.id.img_profile);
        }
    }


    public MM_Comment_Adapter(List<MM_Comments_Bin> commentsList,Context context) {
        this.mCommentsList = commentsList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mm_comments_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position indexes mCommentsList directly, the same list getItemCount measures.
        MM_Comments_Bin comment = mCommentsList.get(position);
        String mUserName = comment.getUserName();
        String mComment = comment.getUserComment();
        String mDate = comment.getCommentDate();
        String mUserImage = comment.getEmp_image();

        if(Common_Utility.hasValue(mUserName)){
            // A colon is appended, so the user name abc shows as "abc :".
            holder.name.setText(mUserName + " :");
        }
        else {
            holder.name.setText("");
        }

        if(Common_Utility.hasValue(mComment)){
            holder.comment.setText(mComment);
        }
        else {
            holder.comment.setText("");
        }
        if(Common_Utility.hasValue(mDate)){
            holder.comment_date.setText(mDate);
        }
        else {
            holder.comment_date.setText("");
        }
        // Only accepted image values are loaded. Otherwise the default account icon is shown.
        if(Common_Utility.hasValue(mUserImage)){
            // Glide caches to disk for all sources and keeps memory caching on, so revisiting a
            // row reuses the image.
            Glide.with(context).load(mUserImage)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false))
                    .into(holder.userImage);
        }
        else {
            // Clearing first cancels any load still running into this recycled view, so it cannot
            // replace the default icon afterwards.
            Glide.with(context).clear(holder.userImage);
            holder.userImage.setImageResource(R.drawable.ic_account_circle);
        }
    }

    @Override
    public int getItemCount() {
        return mCommentsList.size();
    }
}
