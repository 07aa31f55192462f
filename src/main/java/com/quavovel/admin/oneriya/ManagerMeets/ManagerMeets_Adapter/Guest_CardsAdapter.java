/*
 * Fills one card per Guest_CardItem with name, location and guest info text, plus an avatar that
 * Glide loads from the item's drawable id string. Views are reused through the convertView and tag
 * ViewHolder pattern.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin.Guest_CardItem;
import com.quavovel.admin.oneriya.R;

import java.util.List;

public class Guest_CardsAdapter extends BaseAdapter {

    private Activity activity;
    private List<Guest_CardItem> data;
    public Guest_CardsAdapter(Activity activity, List<Guest_CardItem> data) {
        this.data = data;
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Guest_CardItem getItem(int location) {
        return data.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the data list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A view is inflated only when no recycled view is offered. A recycled view carries its
        // ViewHolder in its tag, set just after inflation, so the view lookups run once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.guest_item_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read once and kept final; the text fields below call getItem again for each value.
        final String drawbleID = getItem(position).getDrawableId();

        holder.name.setText(getItem(position).getName());
        // Location goes into the view with id designation and guest info into description,
        // matching the ViewHolder's lookups.
        holder.location.setText(getItem(position).getLocation());
        holder.guestinfo.setText(getItem(position).getGuest_info());

        // The image loads only when Common_Utility.hasValue accepts the id. Otherwise the
        // avatar is cleared.
        if (Common_Utility.hasValue(drawbleID)) {
            // Glide caches both source and decoded images on disk and keeps memory caching on, so
            // a recycled card reloads its avatar quickly.
            Glide.with(activity).load(drawbleID)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false))
                    .into(holder.avatar);
        } else {
            Glide.with(activity).clear(holder.avatar);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView location;
        private TextView guestinfo;
        public ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            location = (TextView) view.findViewById(R.id.designation);
            guestinfo = (TextView) view.findViewById(R.id.description);
        }
    }
}
