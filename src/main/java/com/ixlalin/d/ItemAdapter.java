/*
 * Picks one of five layouts per row from the row's viewType and binds only the ad and app rows.
 * Loading, offline and not-found rows get their layout and nothing else. The display language is
 * read once from SettingsStore when the adapter is built.
 */
package com.ixlalin.d;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlalin.R;
import com.ixlalin.activities.settings.AboutActivity;
import com.ixlalin.h.ListItem;

import java.util.ArrayList;

import settings.SettingsStore;

/**
 * The rows of the other-apps list: an app (its name and details in the app's language, its icon;
 * a tap opens its store page, or onItemClick when one is given), a native ad, and the offline,
 * loading and empty rows.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(ListItem item);
    }

    private final Activity activity;
    private final ArrayList<ListItem> items;
    private final OnItemClickListener onItemClick;
    /**
     * Any setting other than English selects the Arabic name and details. The choice is fixed for
     * this adapter's life, so a language change needs a new adapter.
     */
    private final boolean arabic;

    public ItemAdapter(Activity activity, ArrayList<ListItem> items, OnItemClickListener onItemClick) {
        this.activity = activity;
        this.items = items;
        this.onItemClick = onItemClick;
        this.arabic = !SettingsStore.getInstance(activity).isEnglish();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Filled from whichever layout was inflated; only the ad and app branches below read them.
         */
        final TextView title, details;
        final SimpleDraweeView icon;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            details = view.findViewById(R.id.txt_details);
            icon = view.findViewById(R.id.image);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout;
        switch (viewType) {
            case 711987: layout = R.layout.load; break;
            case 511987: layout = R.layout.row_offline; break;
            case 811987: layout = R.layout.row_not_found; break;
            case 311987: layout = R.layout.row_native_ad; break;
            // Any viewType not listed above gets the app row layout.
            default: layout = R.layout.row_item;
        }
        return new Holder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ListItem item = items.get(position);
        // An ad row shows the native ad's headline and body only. No icon is set and no click
        // listener is added.
        if (item.viewType == 311987) {
            holder.title.setText(item.nativeAd.getHeadline());
            holder.details.setText(item.nativeAd.getBody());
        } else if (item.viewType == ListItem.TYPE_ITEM) {
            holder.title.setText(arabic ? item.arName : item.enName);
            holder.details.setText(arabic ? item.arDetails : item.enDetails);
            holder.icon.setImageURI(Uri.parse(item.imgUrl));
            // A given listener takes the tap instead of the store page. Without one, the tap opens
            // the item's link through AboutActivity.openStorePage.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClick != null) onItemClick.onItemClick(item);
                else AboutActivity.openStorePage(activity, item.link);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
