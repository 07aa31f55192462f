/*
 * Shows sponsor images from a list of MM_Sponserby_Bin in rows of mm_adapter_sponser and opens
 * SponsersDetails_Activity with that sponsor's details on tap. onCreateViewHolder inflates a row,
 * and MyViewHolder finds the image and the clickable layout. onBindViewHolder loads the image with
 * Picasso or sets the fallback icon, then attaches a listener that reads from the bound item. The
 * caller's list is kept by reference and read both for binding and for the item count.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_Sponserby_Bin;
import com.quavovel.admin.oneriya.ManagerMeets.SponsersDetails_Activity;
import com.quavovel.admin.oneriya.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MM_Sponsers_Adapter extends RecyclerView.Adapter<MM_Sponsers_Adapter.MyViewHolder> {
    private List<MM_Sponserby_Bin> sponserList;
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        RelativeLayout sponser_rel;
        public MyViewHolder(View view) {
            super(view);

            img=(ImageView)view.findViewById(R.id.sponser_img);
            sponser_rel=(RelativeLayout)view.findViewById(R.id.sponsers_relative);
        }
    }


    public MM_Sponsers_Adapter(List<MM_Sponserby_Bin> sponserList, Context context) {


        this.sponserList = sponserList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mm_adapter_sponser, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener can reach this sponsor; its getters are called again when
        // the tap happens, not at bind time.
        final  MM_Sponserby_Bin sponser = sponserList.get(position);


        String mImg = sponser.getImg();
        String name = sponser.getName();
        String desc = sponser.getDescription();
        Log.e("alex", "Sponsr Adapter " + mImg);

        // Picasso loads only when hasValue returns true. error() falls back to ic_photo if the
        // load fails. The else branch sets the icon directly so the view is always given an image.
        if (Common_Utility.hasValue(mImg)) {

            Picasso.get().load(mImg).error(R.drawable.ic_photo).into(holder.img);
        } else {
            holder.img.setImageResource(R.drawable.ic_photo);
        }

        holder.sponser_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SponsersDetails_Activity.class);
                intent.putExtra("sponser_image", sponser.getImg());
                intent.putExtra("sponser_name", sponser.getName());
                intent.putExtra("sponser_desc", sponser.getDescription());
                // String.valueOf turns whatever getResponse returns into text, so this extra is
                // always passed as a String.
                intent.putExtra("sponser_response",String.valueOf(sponser.getResponse()));
                // Starts the single intent through startActivities with a one-element array.
                context.startActivities(new Intent[]{intent});
            }
        });

    }

    @Override
    public int getItemCount() {
        return sponserList.size();
    }
}
