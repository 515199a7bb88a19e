/*
 * Shows the report languages in a RecyclerView. Each item's viewType picks the row layout, and
 * only type 0 rows are bound and clickable. A tap writes the language to resume_report_languages
 * through LocalDatabase.save with the item's own id, replacing any stored copy with that id, then
 * shows a toast saying whether the write succeeded.
 */
package com.ixlalin.lists.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.R;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.lists.models.LanguageItem;

import java.util.ArrayList;

/**
 * The rows of the report languages list: a language (its name, code and direction; a tap keeps it
 * on the device, so that the export screen offers it), and the offline, loading and empty rows.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {

    private final Activity activity;
    /**
     * The caller owns and fills this list and must notify the adapter after changing it; the
     * adapter only reads it.
     */
    private final ArrayList<LanguageItem> items;

    public LanguageAdapter(Activity activity, ArrayList<LanguageItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * txt_name and txt_details come from row_report_language; with the offline, loading and empty
     * layouts these fields are null, which is why onBindViewHolder returns early for those rows.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, details;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            details = view.findViewById(R.id.txt_details);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's viewType is returned as is, so 511987, 711987, 811987 and 0 reach
        // onCreateViewHolder unchanged.
        return items.get(position).viewType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case 711987: layout = R.layout.load; break;
            case 511987: layout = R.layout.row_offline; break;
            case 811987: layout = R.layout.row_not_found; break;
            // Any value other than the three special ones, 0 included, gets the language row.
            default: layout = R.layout.row_report_language;
        }
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LanguageItem item = items.get(position);
        // The other row types have no text views to fill, so binding stops here.
        if (item.viewType != 0)
            return;
        holder.name.setText(item.name);
        // For example, code "ar" with direction "RTL" shows as "ar · RTL".
        holder.details.setText(item.code + " · " + item.direction);
        // Setting the listener on each bind replaces the one left by the item this recycled holder
        // showed before.
        holder.itemView.setOnClickListener(v -> {
            // A new helper is opened for each tap and closed right after the single write, which
            // runs on the main thread.
            LocalDatabase database = new LocalDatabase(activity);
            // Writing under item.id keeps the server's id, so tapping the same language again
            // replaces its row instead of adding another.
            boolean saved = database.save(item.id, "resume_report_languages", item.toContentValues());
            database.close();
            Toast.makeText(activity, saved ? R.string.report_language_saved : R.string.please_try_again, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
