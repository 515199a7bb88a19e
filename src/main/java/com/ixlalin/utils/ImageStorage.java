package com.ixlalin.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** The app's pictures on the device's storage, under CVEditor/. */
public class ImageStorage {

    /**
     * Writes the picture as a PNG into CVEditor/folder/subFolder and returns the file's path, or
     * "" when it can't be written.
     */
    public static String save(Bitmap bitmap, String folder, String subFolder) {
        File dir = new File(Environment.getExternalStorageDirectory(), "CVEditor/" + folder + "/" + subFolder);
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
        if (!dir.isDirectory() && !dir.mkdirs())
            return "";
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
