/*
 * Shows the image passed as intent data beside a list of its Palette swatches, each row showing a
 * color's hex code on that color. onCreate styles the screen, loads the image into an ImageView
 * and calls showPalette, which takes the bitmap back out of that view, generates the palette
 * synchronously and hands the swatches to ColorAdapter. Tapping a row copies its hex text to the
 * clipboard.
 */
package com.ixlalin.Browsers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;

import java.util.List;

public class PaletteActivity extends AppCompatActivity
{
    private ImageView imageView;
    private Uri imageUri;

    /**
     * Up navigation closes the screen.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    /**
     * Needs onCreate to have set imageUri and loaded it into imageView. If the drawable is not a
     * BitmapDrawable, the cast throws, the trace is printed and no list is shown. The title takes
     * the path after the last slash, so /x/CVEditor/img/123.png gives 123.png, and the caption
     * shows the full path.
     */
    public void showPalette()
    {
        try
        {
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bmp = drawable.getBitmap();

            ((TextView) findViewById(R.id.palette_image_title)).setText(imageUri.getPath()
                    .substring(imageUri.getPath()
                            .lastIndexOf("/") + 1));
            ((TextView) findViewById(R.id.palette_image_caption)).setText(imageUri.getPath());
            // generate() runs on the calling thread, here the main thread during onCreate.
            Palette palette = Palette.from(bmp)
                    .generate();
            ColorAdapter colorAdapter = new ColorAdapter(palette.getSwatches());
            RecyclerView recyclerView = findViewById(R.id.paletteRecycler);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(colorAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_palette);
            setTitle(R.string.color_palette);

            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            AppUtils.setLocale(getBaseContext(), new AppPreferences(this).getLang());

            findViewById(R.id.palette_background).setBackgroundColor(
                    ContextCompat.getColor(getApplicationContext(), R.color.backGroundScreen));

            ((CardView) findViewById(R.id.palette_colors_card)).setCardBackgroundColor(
                    ContextCompat.getColor(getApplicationContext(), R.color.backGroundScreen));

            ((CardView) findViewById(R.id.palette_image_card)).setCardBackgroundColor(
                    ContextCompat.getColor(getApplicationContext(), R.color.backGroundScreen));

            ((TextView) findViewById(R.id.palette_image_title)).setTextColor(
                    ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            ((TextView) findViewById(R.id.palette_image_caption)).setTextColor(
                    ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            imageUri = getIntent().getData();
            imageView = findViewById(R.id.palette_image);
            // Clearing first makes setImageURI load the image even if the same Uri was already
            // set, since ImageView skips a repeated Uri.
            imageView.setImageURI(null);
            imageView.setImageURI(imageUri);
            showPalette();

            LinearLayout main = findViewById(R.id.main);
            AppUtils.loadBanner(this, main);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per swatch from the list generated in showPalette.
     */
    private class ColorAdapter extends RecyclerView.Adapter
    {
        private List<Palette.Swatch> colors;

        private ColorAdapter(List<Palette.Swatch> colors)
        {
            this.colors = colors;
        }

        @Override
        public int getItemCount()
        {
            // A null list yields an empty list view.
            return colors != null ? colors.size() : 0;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_list_palette_item, parent, false);

            // Copies the tapped color's hex code to the clipboard
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TextView textView = v.findViewById(R.id.palette_item_text);
                    // Reads the hex the row currently shows rather than a stored position, so it
                    // stays correct after rows are recycled and rebound.
                    String hex = textView.getText()
                            .toString();

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(getString(R.string.color_palette), hex);
                    // If no clipboard service is returned, the copy is skipped but the toast is
                    // still shown.
                    if (clipboard != null)
                    {
                        clipboard.setPrimaryClip(clip);
                    }

                    Toast.makeText(PaletteActivity.this,
                            getString(R.string.color_has_been_copied) + ": " + hex,
                            Toast.LENGTH_SHORT).show();
                }
            });

            return new ColorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindColor((ColorViewHolder) holder, position);
        }

        public void bindColor(ColorViewHolder holder, int position)
        {
            Palette.Swatch color = colors.get(position);

            holder.hexText.setTextColor(color.getTitleTextColor());
            // Alpha is masked off and six uppercase hex digits are printed, so getRgb 0xFF3366CC
            // gives "#3366CC". The text uses the swatch's title text color for contrast against
            // its background.
            holder.hexText.setText(String.format("#%06X", 0xFFFFFF & color.getRgb()));
            holder.container.setBackgroundColor(color.getRgb());
        }

        class ColorViewHolder extends RecyclerView.ViewHolder
        {
            TextView hexText;
            LinearLayout container;

            /**
             * Looks up the two row views once, so binding does not repeat findViewById.
             */
            ColorViewHolder(View view)
            {
                super(view);
                hexText = view.findViewById(R.id.palette_item_text);
                container = view.findViewById(R.id.ll_palette_item);
            }
        }
    }
}
