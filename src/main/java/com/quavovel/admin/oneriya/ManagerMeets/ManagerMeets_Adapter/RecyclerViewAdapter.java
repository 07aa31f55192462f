/*
 * Renders a schedule of DataAdapter entries as cardview rows, each with a start time, a title, an
 * optional description and an optional ask-question button. onBindViewHolder picks a meeting block
 * or a break block from the title value and hides the description and divider when the description
 * is empty. It drops the separator background on the last row. It also wires the button to open
 * AskQuestion_Activity with that row's event id and title. The description, divider and button
 * visibility and the row background are set in both branches, so recycled holders carry none of
 * them over.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavovel.admin.oneriya.ManagerMeets.AskQuestion_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.R;

import java.util.Collections;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Starts as an empty immutable list, but the constructor replaces it with the caller's list,
     * which binding and the item count then read.
     */
    List<DataAdapter> data = Collections.emptyList();

    Context context;

    ImageLoader imageLoader;

    public RecyclerViewAdapter(List<DataAdapter> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {
        final DataAdapter current = data.get(position);
        Log.e("Maria Recycleview", "ITEM COUNT" + getItemCount());

        String title = data.get(position).title;
        String event_id = data.get(position).event_id;
        String desc = data.get(position).description;
        final Boolean q_flag = data.get(position).q_flag;

        Log.e("Event position", "" + position);
        Log.e("Event Title", "" + title);

        // The null check runs first so equals is never called on null; an empty string and the
        // literal text "null" also count as no description.
        if (desc == null || desc.equals("") || desc.equals("null")) {
            holder.desc.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            // Without a description the title gets padding of 10, 20, 10, 20 pixels; with one the
            // padding goes back to zero, so a recycled row does not keep it.
            holder.title.setPadding(10, 20, 10, 20);
            holder.desc.setText("");
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.title.setPadding(0, 0, 0, 0);
            holder.desc.setText(current.getDescription());
        }
        // Every row except the last gets the linear_bachground drawable, and resource id 0 clears
        // the background; with 5 rows, positions 0 to 3 get it and position 4 does not.
        if (position != getItemCount() - 1) {
            holder.eventlist.setBackgroundResource(R.drawable.linear_bachground);
        } else {
            holder.eventlist.setBackgroundResource(0);
        }
        // Replaces each space with a line break, so "10:00 AM" shows as 10:00 above AM;
        // getStarttime must not return null here.
        holder.time.setText(current.getStarttime().replace(" ", "\n"));

        // The break titles are exact, case-sensitive matches, and each one swaps the meeting block
        // for the break block with its own label and icon; any other title shows the meeting
        // block. When hasValue is false, neither block's visibility is changed here.
        if (Common_Utility.hasValue(title)) {

            if (title.equals("lunch_break"))
            {
                holder.relativeLayout_meeting.setVisibility(View.GONE);
                holder.relativeLayout_break.setVisibility(View.VISIBLE);
                holder.txt_break.setText("Lunch Break");
                holder.img_break.setImageResource(R.drawable.ic_lunch);

            }
            else if (title.equals("tea_break"))
            {
                holder.relativeLayout_meeting.setVisibility(View.GONE);
                holder.relativeLayout_break.setVisibility(View.VISIBLE);
                holder.txt_break.setText("Tea Break");
                holder.img_break.setImageResource(R.drawable.ic_tea);

            }
            else if (title.equals("dinner_break"))
            {
                holder.relativeLayout_meeting.setVisibility(View.GONE);
                holder.relativeLayout_break.setVisibility(View.VISIBLE);
                holder.txt_break.setText("Dinner");
                holder.img_break.setImageResource(R.drawable.ic_lunch);

            }
            else if (title.equals("breakfask"))
            {
                holder.relativeLayout_meeting.setVisibility(View.GONE);
                holder.relativeLayout_break.setVisibility(View.VISIBLE);
                holder.txt_break.setText("Breakfast");
                holder.img_break.setImageResource(R.drawable.ic_lunch);

            }
            else {

                holder.relativeLayout_meeting.setVisibility(View.VISIBLE);
                holder.relativeLayout_break.setVisibility(View.GONE);
            }

        }
        holder.title.setText(current.gettitle());
        // q_flag is a Boolean unboxed by this test, so it must not be null for any item.
        if (q_flag) {
            holder.ask_question.setVisibility(View.VISIBLE);
        } else {
            holder.ask_question.setVisibility(View.GONE);

        }

        holder.ask_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AskQuestion_Activity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity,
                // such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The list is read again at tap time with the bind-time position, so the extras
                // come from whatever item holds that index when tapped.
                intent.putExtra("event_id", data.get(position).event_id);
                intent.putExtra("title", data.get(position).title);
                context.startActivities(new Intent[]{intent});


            }
        });


    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Finds each row view once when the cardview is inflated, so every later bind reuses these
     * references without another lookup.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView desc, time, title;

        public NetworkImageView VollyImageView;


        public RelativeLayout lunch,eventlist;
        public Button ask_question;
        public RelativeLayout relativeLayout_meeting,relativeLayout_break;
        public TextView txt_break;
        public ImageView img_break;
        public View divider;


        public ViewHolder(View itemView) {

            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.desc);
            time = (TextView) itemView.findViewById(R.id.time);
            title = (TextView) itemView.findViewById(R.id.title);
            ask_question = (Button) itemView.findViewById(R.id.ask_q);
            eventlist = (RelativeLayout) itemView.findViewById(R.id.eventlist);
            relativeLayout_meeting = (RelativeLayout)itemView.findViewById(R.id.relative_meeting);
            relativeLayout_break = (RelativeLayout)itemView.findViewById(R.id.relative_break);
            txt_break = (TextView)itemView.findViewById(R.id.txt_break);
            img_break = (ImageView) itemView.findViewById(R.id.img_break);
            divider = itemView.findViewById(R.id.divider);


        }
    }

}
