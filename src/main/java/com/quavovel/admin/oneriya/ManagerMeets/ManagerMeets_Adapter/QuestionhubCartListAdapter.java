/*
 * Binds question rows, held as JSONObjects, into list items that show the question text, the
 * asker's name and the date. The adapter reads and removes items directly from the list it was
 * given, so the caller and the adapter always see the same rows. Each view holder keeps a
 * reference to the foreground layout so a swipe helper can move just that layer.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.admin.oneriya.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the questions of one event, each row being an item of getAllHub's "ListQuestion". Swiping
 * (RecyclerItemTouchHelper) moves only viewForeground, uncovering the red background that says delete.
 */
public class QuestionhubCartListAdapter extends RecyclerView.Adapter<QuestionhubCartListAdapter.MyViewHolder> {

    /**
     * Shared with the activity, not copied, so removeItem also shortens the caller's list.
     */
    private List<JSONObject> mQuestionList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView question, name, date;
        /**
         * Exposed so a swipe helper can translate only this layer and leave the row's background
         * in place.
         */
        public RelativeLayout viewForeground;

        public MyViewHolder(View view) {
            super(view);
            question = (TextView) view.findViewById(R.id.txt_question);
            name = (TextView) view.findViewById(R.id.txt_name);
            date = (TextView) view.findViewById(R.id.txt_date);
            viewForeground = (RelativeLayout) view.findViewById(R.id.view_foreground);
        }
    }

    /**
     * The list is kept by reference, so the activity's changes show after a notify call.
     */
    public QuestionhubCartListAdapter(List<JSONObject> questionList) {
        this.mQuestionList = questionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.questionhub_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // optString returns an empty string for a missing key, so a row without a field shows
        // blank text instead of failing.
        JSONObject row = mQuestionList.get(position);
        holder.question.setText(row.optString("Question"));
        holder.name.setText(row.optString("EmpName"));
        holder.date.setText(row.optString("AddedOn"));
    }

    @Override
    public int getItemCount() {
        return mQuestionList.size();
    }

    /**
     * The index must be a current position in the list, or List.remove throws. notifyItemRemoved
     * then animates just that row away instead of redrawing the whole list.
     */
    public void removeItem(int position) {
        mQuestionList.remove(position);
        notifyItemRemoved(position);
    }
}
