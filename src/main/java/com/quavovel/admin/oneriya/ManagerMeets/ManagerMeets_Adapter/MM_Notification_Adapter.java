/*
 * Binds each notification entry's name and position into rows of mm_adapter_notification and logs
 * both values on every bind. The list passed in is held by reference and indexed directly by
 * position.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Notification_Bin;
import com.quavovel.admin.oneriya.R;

import java.util.List;

public class MM_Notification_Adapter extends RecyclerView.Adapter<MM_Notification_Adapter.MyViewHolder>{

    private List<MM_Notification_Bin> mNotificationList ;
    Context context ;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relLayout;
        TextView name,position ;
        ImageView img ;

        public MyViewHolder(View view) {
            super(view);
            // The row layout and the two text views are looked up once per holder and reused on
            // every bind.
            relLayout = (RelativeLayout) view.findViewById(R.id.relative);
            name = (TextView) view.findViewById(R.id.txt_name);
            position = (TextView) view.findViewById(R.id.txt_position);
        }
    }


    /**
     * The list is held by reference, so changes to it appear only after the adapter is notified.
     */
    public MM_Notification_Adapter(List<MM_Notification_Bin> notificationList,Context context) {
        this.mNotificationList = notificationList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mm_adapter_notification, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MM_Notification_Bin notification = mNotificationList.get(position);
        String mName = notification.getName();
        String mPosition = notification.getPosition();
        String mImage = notification.getImage();
        String mMobileNo = notification.getMobileNo();

        // Name and position are set without a hasValue check, unlike the other adapters.
        holder.name.setText(mName);
        holder.position.setText(mPosition);
        // These error-level log calls run on every bind, so scrolling writes two log lines for
        // each row shown.
        Log.e("Adapter data","mName"+mName);
        Log.e("Adapter data","mPosition"+mPosition);

        holder.relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list that onBindViewHolder indexes, so every position
        // bound is in range.
        return mNotificationList.size();
    }
}
