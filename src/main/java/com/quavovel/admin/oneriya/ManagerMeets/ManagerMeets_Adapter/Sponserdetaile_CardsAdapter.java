/*
 * Supplies sponsor cards from a list of Sponser_CardItem to an AdapterView through BaseAdapter,
 * each card showing a name, an image and scrollable sponsor info. getView reuses a convertView
 * when one is offered and reads its ViewHolder from the view tag. Otherwise it inflates
 * sponsers_item_card and tags it with a new holder. It then fills the holder from
 * getItem(position). Item ids are just positions, and the constructor's list is read directly for
 * the count and the items.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.Sponser_CardItem;
import com.quavovel.admin.oneriya.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Sponserdetaile_CardsAdapter extends BaseAdapter {


    private ArrayList<Sponser_CardItem> data;
    private Activity activity;
    Context context;


    /**
     * The Activity is used both to reach the layout inflater service and as the context field.
     */
    public Sponserdetaile_CardsAdapter(Activity activity, ArrayList<Sponser_CardItem> data) {
        this.data = data;
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Sponser_CardItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list is reordered or items are
        // inserted before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // Tagging a new view with its holder lets a recycled convertView skip the findViewById
        // lookups on later calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sponsers_item_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String imgUrl = getItem(position).getDrawableId();
        String guestinfo=getItem(position).getSponser_info();

        Log.e("Guest info data","" + guestinfo);

        // The designation line is hidden on every card, including recycled ones.
        holder.designation.setVisibility(View.GONE);
        holder.name.setText(getItem(position).getName());






        // Picasso loads only when hasValue returns true. The gallery icon shows while loading,
        // again if the load fails, and when there is no image.
        if (Common_Utility.hasValue(imgUrl)) {


            Picasso.get()
                    .load(imgUrl)
                    .placeholder(R.drawable.ic_galleryicon_blackwhite)
                    .error(R.drawable.ic_galleryicon_blackwhite)

                    .into(holder.avatar);
        } else {
            // Cancelling first stops a load still pending for an earlier card on this reused view
            // from replacing the icon set next.
            Picasso.get().cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.ic_galleryicon_blackwhite);
        }

        // equals is called on getSponser_info's result, so it must not be null; any non-empty text
        // is shown.
        if (!guestinfo.equals("")) {

            holder.sponserinfo.setText(getItem(position).getSponser_info());
            // ScrollingMovementMethod lets long info text scroll within the TextView's bounds.
            holder.sponserinfo.setMovementMethod(new ScrollingMovementMethod());
        } else {
            // The hint and any text from another card are cleared.
            holder.sponserinfo.setHint("");
            holder.sponserinfo.setText("");

        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView avatar;
        private TextView name, designation, sponserinfo;


        public ViewHolder(View view) {
            avatar = ((ImageView) view.findViewById(R.id.avatar));
            name = ((TextView) view.findViewById(R.id.name));
            designation = ((TextView) view.findViewById(R.id.designation));
            sponserinfo = ((TextView) view.findViewById(R.id.description));
        }
    }
}
