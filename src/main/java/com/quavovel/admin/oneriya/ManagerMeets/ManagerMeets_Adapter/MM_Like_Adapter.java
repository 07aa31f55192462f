/*
 * Lists the users who liked an item, reusing the comment row layout and MM_Comments_Bin but
 * showing only the name, date and profile image. Rejected values reset the text to "" or the image
 * to the default icon, so recycled rows never show a previous user's data.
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

public class MM_Like_Adapter extends RecyclerView.Adapter<MM_Like_Adapter.MyViewHolder>{

    /**
     * Likes are carried in MM_Comments_Bin objects; only the user name, date and image fields are
     * read.
     */
    private List<MM_Comments_Bin> mLikesList ;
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
            // The comment view is hidden once, when the holder is created. Binds never touch it,
            // so every row keeps it gone.
            comment.setVisibility(View.GONE);
        }
    }


    public MM_Like_Adapter(List<MM_Comments_Bin> likesList,Context context) {
        this.mLikesList = likesList;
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
        MM_Comments_Bin like = mLikesList.get(position);
        String mUserName = like.getUserName();
        String mDate = like.getCommentDate();
        String mUserImage = like.getEmp_image();

        if(Common_Utility.hasValue(mUserName)){
            // Unlike the comment rows, the name gets no " :" suffix.
            holder.name.setText(mUserName);
        }
        else {
            holder.name.setText("");
        }
        if(Common_Utility.hasValue(mDate)){
            holder.comment_date.setText(mDate);
        }
        else {
            holder.comment_date.setText("");
        }
        // The profile image loads only when the value is accepted. Other values show the default
        // account icon.
        if(Common_Utility.hasValue(mUserImage)){
            Glide.with(context).load(mUserImage)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false))
                    .into(holder.userImage);
        }
        else {
            // Clearing cancels a pending load into the recycled view before the default icon is
            // set, so a late result cannot replace it.
            Glide.with(context).clear(holder.userImage);
            holder.userImage.setImageResource(R.drawable.ic_account_circle);
        }
    }

    @Override
    public int getItemCount() {
        return mLikesList.size();
    }
}
