/*
 * Lists support team members from MM_SupportTeam_Bin records in rows of mm_adapter_supportteam,
 * showing name, position and a circular photo next to a call button. onCreateViewHolder inflates a
 * row and MyViewHolder finds its views once. onBindViewHolder fills the text fields, clearing
 * those without a value. It loads the photo with Glide or sets a default account icon. It gives
 * the call button one of two listeners, depending on whether a mobile number is present. With a
 * number, a tap opens the dialer with the number filled in rather than placing the call.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_SupportTeam_Bin;
import com.quavovel.admin.oneriya.R;

import java.util.List;

public class MM_SupportTeam_Adapter extends RecyclerView.Adapter<MM_SupportTeam_Adapter.MyViewHolder> {
    Context context;
    private List<MM_SupportTeam_Bin> mSupportTeamList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView name,position,branch;
        CircularImageView img;
        ImageView supportCall;

        public MyViewHolder(View view) {
            super(view);
            linearLayout=(LinearLayout)view.findViewById(R.id.linearLayout);
            name = (TextView) view.findViewById(R.id.txt_name);
            img = (CircularImageView) view.findViewById(R.id.img_person);
            supportCall = (ImageView) view.findViewById(R.id.support_call);
            position = (TextView) view.findViewById(R.id.txt_position);
            branch = (TextView) view.findViewById(R.id.txt_branch);
        }
    }


    public MM_SupportTeam_Adapter(List<MM_SupportTeam_Bin> supportTeamList, Context context) {
        this.mSupportTeamList = supportTeamList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mm_adapter_supportteam, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MM_SupportTeam_Bin member = mSupportTeamList.get(position);

        String mName = member.getName();
        String mPosition = member.getPosition();
        String mImg = member.getImage();
        // Final so the dial listener created below captures this member's number rather than a
        // later row's.
        final String mMobileNo = member.getMobileNo();

        // When hasValue returns false, the field is set to "". A reused row then shows nothing
        // rather than an earlier member's text.
        if (Common_Utility.hasValue(mName)) {

            holder.name.setText(mName);

        } else {
            holder.name.setText("");
        }

        if (Common_Utility.hasValue(mPosition)) {

            holder.position.setText(mPosition);

        } else {
            holder.position.setText("");
        }

        // The dial listener is attached only when hasValue returns true for the number.
        // Otherwise a tap on the button shows the Toast instead.
        if (Common_Utility.hasValue(mMobileNo)) {
            // A listener is set in both branches, so each bind replaces whatever listener a
            // previous member left on the same recycled button.
            holder.supportCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For the number 12345 this builds "tel: 12345", with the space kept as
                    // written; ACTION_DIAL only fills in the dialer and does not start the call.
                    String uri = String.format("tel: %s", mMobileNo);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    // resolveActivity returns null when no installed app handles ACTION_DIAL, and
                    // starting the intent then would throw ActivityNotFoundException; that case is
                    // only logged here.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {

                        context.startActivity(intent);
                    } else {
                        Log.e("alex", "Can't resolve app for ACTION_DIAL Intent.");
                    }
                }
            });

        } else {

            holder.supportCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Mobile Number Not Available", Toast.LENGTH_SHORT).show();
                }
            });

        }

        if (Common_Utility.hasValue(mImg)) {

            // DiskCacheStrategy.ALL with memory caching left on lets a row scrolled back into view
            // reuse the image instead of downloading it again.
            Glide.with(context).load(mImg)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                    .into(holder.img);

        } else {

            // Setting the icon directly keeps a reused row from showing another member's photo.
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
        return mSupportTeamList.size();
    }
}
