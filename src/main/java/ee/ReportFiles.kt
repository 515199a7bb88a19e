package ee

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/** The PDFs that the server makes, kept beside those made on the device (CVEditor/cv). */
object PdfFiles {

    fun buildFileName(base: String, ext: String) = "$base.$ext"

    /** Writes the stream into the file of that name and answers its path, or null when it can't be written. */
    fun saveStream(stream: InputStream, name: String): String? = try {
        // The file goes in shared external storage under CVEditor/cv, not in the app's own
        // folders.
        val file = File(Environment.getExternalStorageDirectory(), "CVEditor/cv/$name")
        // Makes any missing folders; parentFile is never null because the path always has folders.
        file.parentFile!!.mkdirs()
        // Both streams are closed even when copying fails.
        stream.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        file.path
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure, including storage that can't be reached, answers null instead of throwing.
        null
    }
}

/** The pictures that the report screens make, kept as PNG files of the app. */
object ImageSaver {

    /** Writes folder/name.png under the app's cache (to be shared) or its files; answers its path. */
    fun save(context: Context, bitmap: Bitmap, folder: String, name: String, forSharing: Boolean): String {
        // Makes the folder when it is missing; an existing file of the same name is overwritten.
        val file = File(File(if (forSharing) context.cacheDir else context.filesDir, folder).apply { mkdirs() }, "$name.png")
        // PNG is lossless, so the quality of 100 has no effect; the stream is closed after
        // writing.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}
