package com.ixlalin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ixlalin.utils.ImageUtils;

import java.io.ByteArrayOutputStream;

/** Makes a picked picture small enough to keep in the CV database. */
public class ImageCompressor {

    private static final int MAX_SIDE = 512;

    /** The picture at the uri, scaled to at most 512 pixels a side and compressed as JPEG. */
    public static Bitmap compressUriToJpeg(Context context, Uri uri) throws Exception {
        Bitmap picture = ImageUtils.getBitmap(context, uri);
        // Capped at 1, so a small picture keeps its size. 2048×1536 gives 0.25, so 512×384.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(picture.getWidth(), picture.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                Math.round(picture.getHeight() * scale), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] jpeg = out.toByteArray();
        // Decoded back so the JPEG's loss is applied. The bitmap returned is uncompressed again.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
