/*
 * Shows one row per feedback question, either as radio buttons built from the question's JSON
 * option list or as a free-text field, and reports each answer change to an AdapterCallback. The
 * activity passed in serves both as the Context and as the store of earlier answers. Those answers
 * are read through FinalquestList, Ans_list and Ans_list_text to restore a row on bind.
 * onBindViewHolder first strips a recycled row, then rebuilds its options and restores the saved
 * answer, and only then attaches the listeners, so restoring never reports back as a new answer.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovel.admin.oneriya.ManagerMeets.FeedBack_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.FeedbackModel;
import com.quavovel.admin.oneriya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder>{

    /**
     * The group checked most recently across all rows, shared by every ViewHolder's constructor
     * listener; it is null until the first check change there.
     */
    private RadioGroup lastCheckedRadioGroup = null;
    private int selectedPosition = -1;
    private List<FeedbackModel> packageList;
    private AdapterCallback mAdapterCallback;
    private Context context;
    private ArrayList<String> arrayList;
    /**
     * Scratch values for the option being read in the bind loop; each option overwrites them, so
     * after a bind they hold the last option read.
     */
    public int option_Id;
    public String option;
    public RadioGroup priceGroup;
    /**
     * Answer text handed to the callback: "" for a radio choice, the trimmed text for a typed
     * answer, or the string "null" when the field is left empty.
     */
    public String edtTextOptionData;

    /**
     * The activity is kept as context, and onBindViewHolder later casts context back to
     * FeedBack_Activity, so only that activity type works here.
     */
    public FeedbackAdapter(FeedBack_Activity activity, List<FeedbackModel> packageList, AdapterCallback mAdapterCallback) {
        this.packageList = packageList;
        this.context = activity;
        this.mAdapterCallback = mAdapterCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_feed_back_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FeedbackModel feedbackModel = packageList.get(position);
        holder.tv_feedback_title.setText(feedbackModel.getFeedbackTitle());
        final int feed_quest_id = feedbackModel.getFeedback_question_id();
        final int question_no = feedbackModel.getQuestion_no();
        final int compflag = feedbackModel.getCompflag();

        JSONArray feedback_option = feedbackModel.getFeedback_option();

        Log.e("feedback","feedback feedback_opt"+compflag);

        // A compflag of 1 shows the marker; any other value hides it with INVISIBLE, which keeps
        // its space so rows line up.
        if (compflag == 1){
            holder.tv_compflag.setVisibility(View.VISIBLE);
        }
        else {
            holder.tv_compflag.setVisibility(View.INVISIBLE);
        }
        // A recycled row drops the options, check and text watcher of the question it showed.
        holder.question_id.setOnCheckedChangeListener(null);
        holder.question_id.clearCheck();
        holder.question_id.removeAllViews();
        holder.edtFeed.removeTextChangedListener(holder.textWatcher);
        // Each option object supplies "optionId" and "option". Visibility is set again for every
        // option, so the last one decides the view: options Text then Yes leave the field hidden
        // and the group showing one Yes button, while a lone Text option shows only the field.
        for (int i = 0; i < feedback_option.length(); i++) {
            try {
                JSONObject nestedObj = feedback_option.getJSONObject(i);
                option_Id = nestedObj.getInt("optionId");
                option = nestedObj.getString("option");

                Log.e("Count optionId","feedback robin"+option_Id);
                Log.e("polling option","feedback robin"+option);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if(option.equalsIgnoreCase("Text")){
                holder.edtFeed.setVisibility(View.VISIBLE);
                holder.question_id.setVisibility(View.GONE);
            }
            else {
                holder.edtFeed.setVisibility(View.GONE);
                holder.question_id.setVisibility(View.VISIBLE);
                addOption(option_Id,option,holder.question_id,feed_quest_id,question_no,compflag);
            }
        }
        // The row shows the answer kept for its question, or none. The activity keeps "0" as the
        // option of a text answer and as the text of a choice; each lands on the hidden view.
        FeedBack_Activity answers = (FeedBack_Activity) context;
        int answered = answers.FinalquestList.indexOf(String.valueOf(feed_quest_id));
        // An index of -1 means no saved answer, and check(-1) clears the group; otherwise the
        // stored string is parsed as the radio button id, which equals the option id.
        holder.question_id.check(answered < 0 ? -1 : Integer.parseInt(answers.Ans_list.get(answered)));
        holder.edtFeed.setText(answered < 0 ? "" : answers.Ans_list_text.get(answered));
        // The check listener reports the checked button id, which addOption set to the option id,
        // together with empty text.
        holder.question_id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int optionId) {
                 edtTextOptionData = "";
                    mAdapterCallback.onMethodCallback(optionId, feed_quest_id, edtTextOptionData,compflag);
            }
        });

        // The watcher is kept on the holder so the next bind of this row can remove it before
        // adding a new one.
        holder.edtFeed.addTextChangedListener(holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                edtTextOptionData = holder.edtFeed.getText().toString().trim();

                // Text is trimmed first, so "  good " is sent as "good"; text that trims to
                // nothing is sent as the string "null", always with option id 0.
                if(!edtTextOptionData.equals("")){
                    mAdapterCallback.onMethodCallback(0, feed_quest_id, edtTextOptionData,compflag);
                }
                else {
                     edtTextOptionData = "null";
                     mAdapterCallback.onMethodCallback(0, feed_quest_id, edtTextOptionData,compflag);
                 }
            }
        });
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_feedback_title;
        public TextView tv_compflag;
        public RadioGroup question_id;
        public EditText edtFeed;
        public RelativeLayout feedbackadapter;
        public LinearLayout ll;
        public TextWatcher textWatcher;

        public ViewHolder(View view) {
            super(view);
            tv_feedback_title = (TextView) view.findViewById(R.id.tv_feedback_title);
            tv_compflag = (TextView) view.findViewById(R.id.tv_compflag);
            question_id = (RadioGroup) view.findViewById(R.id.question_id);
            edtFeed = (EditText) view.findViewById(R.id.edtFeed);
            feedbackadapter = (RelativeLayout) view.findViewById(R.id.feedbackadapter);

            // When another group still holds a check that differs from this one, that check is
            // cleared and a toast shows this group's checked id; this group is then remembered as
            // the last checked.
            question_id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(lastCheckedRadioGroup != null ) {
                        if(lastCheckedRadioGroup.getCheckedRadioButtonId()!= group.getCheckedRadioButtonId()) {
                            if(lastCheckedRadioGroup.getCheckedRadioButtonId()!=-1){
                                lastCheckedRadioGroup.clearCheck();
                                Toast.makeText(context, "Radio button clicked " + group.getCheckedRadioButtonId(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    lastCheckedRadioGroup = group;
                }
            });
        }
    }

    /**
     * The button id is the server option id, so RadioGroup.check and the checked-change callback
     * both work in option ids.
     */
    public void addOption(int buttonId, String buttonText,RadioGroup question_id,int feed_quest_id,int question_no,int compflag) {
        RadioButton button = new RadioButton(context);
        button.setId(buttonId);
        button.setText(buttonText);
        question_id.addView(button);
    }
   /**
    * Option id 0 with text marks a typed answer; a real option id with "" marks a choice.
    */
   public interface AdapterCallback {
        public void onMethodCallback(int option_id, int question_id, String edtTextOptionData,int compflag);
    }
}
