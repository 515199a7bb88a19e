package com.ixlalin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.ixlalin.R;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers of the older CV maker: drawables decoded for the PDF reports, pictures encoded as
 * PNG for the CV database and decoded from it.
 */
public class BitmapUtils {

    public static Bitmap loadBitmapResource(Context context, int resId) {
        // Null when the resource can't be decoded as a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The bitmap as PNG bytes; when there is no bitmap or it can't be encoded, a toast tells the
     * user and null is returned.
     */
    public static byte[] toPngBytesOrToast(Bitmap bitmap, Context context) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored. A failed compress is treated like a
        // missing bitmap.
        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            Toast.makeText(context, R.string.toast_cannot_read_image, Toast.LENGTH_SHORT).show();
            return null;
        }
        return out.toByteArray();
    }

    /** Stored picture bytes (PNG or JPEG) as a bitmap. */
    public static Bitmap decodeBytes(byte[] bytes) {
        // Null when the bytes aren't a decodable picture.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
