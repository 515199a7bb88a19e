/*
 * Writes a 40×40 PNG filled with a single colour and opens PaletteActivity on its file URI. It
 * then checks that the file name becomes the title, that the first palette row shows the colour as
 * an upper-case hex code, and that tapping that row puts the same code on the clipboard. Native
 * graphics mode makes the bitmap hold real pixels, so they survive being compressed and decoded.
 */
package com.ixlalin.Browsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteActivityTest {

    @Test
    public void listsTheColoursOfTheImageAndCopiesOne() throws Exception {
        // Every pixel is rgb(0xD0, 0x28, 0x28), so the first row is expected to read #D02828: two
        // hex digits per channel.
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(0xD0, 0x28, 0x28));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixels keep the exact colour. The quality value of
            // 100 has no effect for PNG.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PaletteActivity activity = Robolectric.buildActivity(PaletteActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();

        assertEquals("red.png", ((TextView) activity.findViewById(R.id.palette_image_title)).getText().toString());
        RecyclerView colours = activity.findViewById(R.id.paletteRecycler);
        TextView first = colours.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.palette_item_text);
        assertEquals("#D02828", first.getText().toString());

        // The click goes to the row's item view, not to its text, and that click copies the code.
        colours.findViewHolderForAdapterPosition(0).itemView.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().equals("#D02828"));
    }
}
