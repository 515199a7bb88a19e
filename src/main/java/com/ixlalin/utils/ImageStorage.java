package com.ixlalin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.ixlalin.R;

import java.io.File;
import java.io.FileOutputStream;

/** The app's pictures on the device's storage, under CVEditor/, and the app's files handed to other apps. */
public class ImageStorage {

    /**
     * Writes the picture as a PNG into CVEditor/folder/subFolder and returns the file's path, or
     * "" when it can't be written.
     */
    public static String save(Bitmap bitmap, String folder, String subFolder) {
        File dir = new File(Environment.getExternalStorageDirectory(), "CVEditor/" + folder + "/" + subFolder);
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
        // mkdirs returns false for a folder that exists, so it is called only when the folder is
        // missing.
        if (!dir.isDirectory() && !dir.mkdirs())
            return "";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A compress that returns false gives "", just like a write error.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Offers a stored file (e.g. a PDF) to the apps that can send it. */
    public static void shareFile(Context context, String path) {
        share(context, Uri.fromFile(new File(path)));
    }

    /** Offers a stored file to the apps that can show it. */
    public static void openFile(Context context, String path) {
        openWith(context, Uri.fromFile(new File(path)));
    }

    public static void share(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type(context, uri))
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void openWith(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type(context, uri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_with)));
    }

    /** The file's type, from the content provider or the name's extension. */
    private static String type(Context context, Uri uri) {
        String type = "content".equals(uri.getScheme()) ? context.getContentResolver().getType(uri)
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
