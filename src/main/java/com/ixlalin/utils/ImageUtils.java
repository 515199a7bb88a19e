package com.ixlalin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/** Reading, shrinking and sending the pictures of the résumé sections. */
public class ImageUtils {

    /** The longest side of a picture kept for a section. */
    private static final int MAX_SIDE = 800;

    /** Shows a picture from the server in the view (through Fresco, which keeps it on disk). */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Results arrive on the UI thread, so the view is set directly. A failure leaves the view
        // unchanged.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), context).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /** A stored picture (a file's path or a content address), or null when there is none to read. */
    public static Bitmap loadImage(Context context, String path) {
        try {
            // null or "" gives null without reading, and any read error also gives null.
            return path == null || path.isEmpty() ? null : getBitmap(context, parseUri(path));
        } catch (Exception e) {
            return null;
        }
    }

    /** A picture as the Base64 text of a PNG, as the server takes it. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap getBitmap(Context context, Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Null when the stream isn't a decodable picture. The stream is closed either way.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The picture scaled down so that its longest side is at most MAX_SIDE. */
    public static Bitmap resize(Bitmap bitmap) {
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A picture already within MAX_SIDE comes back as the same object, not a copy. 1600×1200
        // gives 0.5, so 800×600.
        if (scale >= 1)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /** An address or a stored file's path as a Uri. */
    public static Uri parseUri(String url) {
        return url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
    }
}
