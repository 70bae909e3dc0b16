/*
 * Holds three slider drawables, three store links and sticker endpoint URLs built from one base,
 * plus helpers to build a progress dialog, take a URL's last path segment and stream an OkHttp
 * response body into a file.
 */
package com.EvnoTix.packs

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okhttp3.ResponseBody

object Config {
    val IMAGES_SLIDER = arrayListOf(R.drawable.omgbaby,
        R.drawable.omgkermit,
        R.drawable.omgmex)

    /**
     * Holds three entries, the same count as IMAGES_SLIDER.
     */
    val LINKS_IMAGE_SLIDER = arrayListOf("https://play.google.com/store/apps/details?id=com.WAStickerApps.babyfacememes.stickers",
        "https://play.google.com/store/apps/details?id=com.WAStickerApps.kermitmemes.stickers",
        "https://play.google.com/store/apps/details?id=com.WAStickerApps.memesmexicanos.stickers")


    /**
     * The JVM system property "stickers.url" overrides the default base, which must end with a
     * slash because the paths below are appended to it directly.
     */
    val URL_BASE_STICKERS: String = System.getProperty("stickers.url", "https://stickers.example/")
    val URL_STICKERS = URL_BASE_STICKERS + "generator.php?package="
    val URL_IMAGE_BASE_STICKERS = URL_BASE_STICKERS + "uploadpack/"


    /**
     * Builds a cancelable dialog from R.layout.dialog showing the message, but does not show it;
     * the caller must call show().
     */
    fun setProgressDialog(context: Context, message: String): AlertDialog {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog, null)
        val txtDialog = v.findViewById<TextView>(R.id.txtDialog)
        txtDialog.text = message
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(true)
        builder.setView(v)

        val dialog = builder.create()
        val lp = WindowManager.LayoutParams()
        // Copies the window's current attributes first, so only width and height change to wrap
        // content.
        if (dialog.getWindow() != null) {
            lp.copyFrom(dialog.getWindow()!!.getAttributes())
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.getWindow()!!.setAttributes(lp)
        }
        return dialog
    }

    // Returns the last path segment of the URL, without any query part
    fun getLastBitFromUrl(url: String): String {
        return url.replaceFirst("[^?]*/([^/?]+).*".toRegex(), "$1")
    }

    /**
     * Returns false instead of throwing on any IOException; FileOutputStream truncates an existing
     * file, so its old contents are replaced.
     */
    fun writeResponseBodyToDisk(body: ResponseBody, dirName: String, fileName: String): Boolean {
        return try {
            val directory: File = File(dirName)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file: File = File(directory, fileName)
            if (!file.exists()) {
                file.createNewFile()
            }

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            return try {
                val buffer = ByteArray(4096)

                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)

                // Copies the body in chunks of up to 4096 bytes until read returns -1.
                while (true) {
                    val read: Int = inputStream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                }

                outputStream.flush()
                true
            } catch (e: IOException) {

                false
            } finally {
                // Closes both streams whether the copy succeeded or failed.
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            false
        }
    }

}
