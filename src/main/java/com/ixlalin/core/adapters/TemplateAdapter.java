/*
 * Shows each PdfTemplate as a row with its asset picture and price. A tap leaves only the tapped
 * item selected, writes the choice into the PDFResumeActivity's settings and rebinds the whole
 * list.
 */
package com.ixlalin.core.adapters;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.R;
import com.ixlalin.core.models.PdfTemplate;
import com.ixlalin.resumes.activities.export.PDFResumeActivity;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The export screen's template or background picker: each choice's picture (an asset) and price;
 * a tap marks it and writes it into the screen's settings (the template's number, or the
 * background's path).
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {

    /**
     * Must be a PDFResumeActivity by the time a row is tapped, because the click handler casts it
     * to reach its settings. Its assets also supply the pictures.
     */
    private final Activity activity;
    /**
     * The caller's own list, held by reference, so the selected flags set on a tap are written
     * straight into the caller's items.
     */
    private final ArrayList<PdfTemplate> items;

    public TemplateAdapter(Activity activity, ArrayList<PdfTemplate> items) {
        this.activity = activity;
        this.items = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView price;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            price = view.findViewById(R.id.txt_price);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PdfTemplate item = items.get(position);
        try (InputStream in = activity.getAssets().open(item.imagePath.replace("asset:///", ""))) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.price.setText(item.priceLabel);
        // An empty priceLabel hides the price view altogether instead of showing a blank.
        holder.price.setVisibility(item.priceLabel.isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(item.selected);
        holder.itemView.setOnClickListener(v -> {
            // Items are compared by reference, so only the tapped item keeps its flag.
            for (PdfTemplate other : items)
                other.selected = other == item;
            // Type 1 stores the item's id as the template number. Any other type stores the raw
            // imagePath as the background.
            if (item.type == 1)
                ((PDFResumeActivity) activity).settings.template = item.id;
            else
                ((PDFResumeActivity) activity).settings.background = item.imagePath;
            // Rebinds every row so each row's setSelected reflects the new flags.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
