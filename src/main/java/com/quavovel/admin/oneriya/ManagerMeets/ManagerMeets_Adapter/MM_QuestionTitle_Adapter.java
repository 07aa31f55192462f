/*
 * Binds a list of MM_QuestionTitle_Bin records into rows of the question_title_adapter layout,
 * each showing a name and a position string, and opens Question_hub_Activity when a row is tapped.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its views once. onBindViewHolder
 * then fills that holder for a list index and installs a fresh click listener. The constructor
 * keeps the caller's list by reference, so binding and getItemCount read it directly.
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
import android.widget.TextView;

import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.MM_QuestionTitle_Bin;
import com.quavovel.admin.oneriya.ManagerMeets.Question_hub_Activity;
import com.quavovel.admin.oneriya.R;

import java.util.List;

public class MM_QuestionTitle_Adapter extends RecyclerView.Adapter<MM_QuestionTitle_Adapter.MyViewHolder> {
    Context context;
    /**
     * Backing list, indexed directly by adapter position; its size is the row count, so an empty
     * list shows no rows.
     */
    private List<MM_QuestionTitle_Bin> mQuestionTitleList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relLayout;
        TextView name,position;
        ImageView img;

        public MyViewHolder(View view) {
            super(view);

            relLayout=(RelativeLayout)view.findViewById(R.id.relative);
            name = (TextView) view.findViewById(R.id.txt_name);
            position = (TextView) view.findViewById(R.id.txt_position);
        }
    }


    /**
     * Keeps the caller's list and context; this context is the one used to build and start the
     * Intent when a row is tapped.
     */
    public MM_QuestionTitle_Adapter(List<MM_QuestionTitle_Bin> questionTitleList, Context context) {
        this.mQuestionTitleList = questionTitleList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_title_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position is the adapter index; get would throw outside the list, which cannot happen
        // while getItemCount reports the same list's size.
        MM_QuestionTitle_Bin questionTitle = mQuestionTitleList.get(position);

        final String mName = questionTitle.getName();
        String mPosition = questionTitle.getPosition();
        String mImg = questionTitle.getImage();
        String mNo = questionTitle.getMobileNo();
        // Name and id are final locals so the click listener carries this row's values, not those
        // of a later row bound to the same holder; each bind replaces the listener.
        final int EventDetailsId = questionTitle.getId();

        holder.name.setText(mName);

        // The position text goes through parseDate1 only when hasValue returns true for it.
        if (Common_Utility.hasValue(mPosition)) {

            String StartTime1 = Common_Utility.parseDate1(mPosition);
            holder.position.setText(StartTime1);
        }
        else {
            // Clearing the text keeps a recycled holder from still showing an earlier row's
            // position.
            holder.position.setText("");
        }

        Log.e("Adapter data","mName"+mName);
        Log.e("Adapter data","mPosition"+mPosition);

        holder.relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, Question_hub_Activity.class);
                // The id goes in as an int extra and the name as a String extra under these exact
                // keys; the receiving side must use the same keys and types.
                intent.putExtra("EventDetailsId", EventDetailsId);
                intent.putExtra("Event_Title", mName);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mQuestionTitleList.size();
    }
}
