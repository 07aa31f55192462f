/*
 * Shows meeting attendees with name, position, branch and state, plus a circular photo loaded by
 * Glide, from a list that can be narrowed by state. The full list stays in mAttendeesList while
 * rows are drawn from mFilter, which starts as a copy of it and is replaced by filter. Both the
 * item count and each bind read mFilter, so a filtered view only shows matching attendees.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Attendees_Bin;
import com.quavovel.admin.oneriya.R;

import java.util.ArrayList;
import java.util.List;

public class MM_Attendees_Adapter extends RecyclerView.Adapter<MM_Attendees_Adapter.MyViewHolder>{

    private List<MM_Attendees_Bin> mAttendeesList ;
    /**
     * Rows come from this list, not from mAttendeesList; it is swapped only on the UI thread, in
     * filter.
     */
    private List<MM_Attendees_Bin> mFilter ;
    Context context ;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first
     * showing.
     */
    private int lastPosition = -1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircularImageView img;
        TextView name,position,branch ;
        LinearLayout linearLayout ;

        public MyViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            name = (TextView) view.findViewById(R.id.txt_name);
            img = (CircularImageView) view.findViewById(R.id.img_person);
            position = (TextView) view.findViewById(R.id.txt_position);
            branch = (TextView) view.findViewById(R.id.txt_branch);
        }
    }


    public MM_Attendees_Adapter(List<MM_Attendees_Bin> attendeesList, Context context) {
        this.mAttendeesList = attendeesList;
        mFilter = new ArrayList<MM_Attendees_Bin>();
        // Copying keeps mFilter a separate list, so reassigning it in filter leaves the caller's
        // list untouched.
        mFilter.addAll(mAttendeesList);
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mm_adapter_attendees, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each else branch below resets its view, since a recycled row would otherwise keep the
        // previous attendee's text or image.
        MM_Attendees_Bin attendee = mFilter.get(position);
        String mName = attendee.getName();
        String mPosition = attendee.getPosition();
        final String mImage = attendee.getImage();
        String branchName = attendee.getBranch();
        String branchStatename = attendee.getState();

        if(Common_Utility.hasValue(mName)){
            holder.name.setText(mName);
        }
        else {
            holder.name.setText("");
        }
        if(Common_Utility.hasValue(mPosition)){
            holder.position.setText(mPosition);
        }
        else {
            holder.position.setText("");
        }
        if(Common_Utility.hasValue(branchName)){
            // Only the branch name is checked; the state is appended as it is, so branch Central
            // and state North give "Branch : Central, North".
            holder.branch.setText("Branch : "+branchName+", "+branchStatename);
        }
        else {
            holder.branch.setText("");
        }

        if(Common_Utility.hasValue(mImage)){
            Glide.with(context).load(mImage)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false))
                    .into(holder.img);
        }
        else {
            // Clearing first cancels any load still running into this recycled view, so it cannot
            // overwrite the default icon set next.
            Glide.with(context).clear(holder.img);
            holder.img.setImageResource(R.drawable.ic_account_circle);
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilter.size();
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition )
        {
            Animation animation = AnimationUtils.loadAnimation(context,
                    android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Builds the filtered list on a new thread, then swaps it into mFilter and notifies on the UI
     * thread. context must be an Activity for runOnUiThread, and state must be non-null.
     */
    public void filter(final String state) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MM_Attendees_Bin> filtered = new ArrayList<MM_Attendees_Bin>();
                // The exact, case-sensitive label "All States" keeps everyone. Any other value
                // keeps attendees whose state contains it, ignoring case, so "north" keeps "North
                // East".
                if(state.equals("All States")){
                    filtered.addAll(mAttendeesList);
                    Log.e("devon","filter data add all");
                }
                else {
                    for (MM_Attendees_Bin wp : mAttendeesList) {
                        if (wp.getState().toLowerCase().contains(state.toLowerCase())) {
                            Log.e("devon","filter data "+wp.getState()+" "+state.toLowerCase());
                            filtered.add(wp);
                        }
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reference is replaced rather than the contents, and only on the UI
                        // thread, so a bind never sees a half-built list.
                        mFilter = filtered;
                        notifyDataSetChanged();
                    }

                });
            }

        });
        thread.start();
    }
}
