/*
 * Shows a progress dialog, then fetches a JSON schema of sticker packs through a Retrofit service
 * on a background thread and saves each listed image in a folder per pack under filesDir. onCreate
 * builds the service and starts the thread, and downloadPacks does all network and disk work off
 * the main thread. The dialog is dismissed on the UI thread once the loop ends, returns early or
 * is stopped by an IOException.
 */
package com.EvnoTix.packs

import android.app.Activity
import android.os.Bundle
import com.EvnoTix.packs.service.FileDownloadService
import java.io.File
import java.io.IOException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = Config.setProgressDialog(this, "Downloading stickers...")
        dialog.show()
        val service = Retrofit.Builder()
            .baseUrl(Config.URL_BASE_STICKERS)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FileDownloadService::class.java)
        Thread {
            try {
                downloadPacks(service)
            } catch (e: IOException) {
            }
            runOnUiThread { dialog.dismiss() }
        }.start()
    }

    // Saves each sticker of each pack in the schema under <filesDir>/<identifier>
    private fun downloadPacks(service: FileDownloadService) {
        // A null body, as Retrofit gives for a non-2xx reply, returns before any folder is
        // touched.
        val schema = service.downloadSchema(Config.URL_STICKERS + packageName).execute().body() ?: return
        for (pack in schema.getAsJsonArray("sticker_packs").map { it.asJsonObject }) {
            val identifier = pack.get("identifier").asString
            val dirName = File(filesDir, identifier).path
            for (sticker in pack.getAsJsonArray("stickers")) {
                val url = Config.URL_IMAGE_BASE_STICKERS + identifier + "/" + sticker.asJsonObject.get("image_file").asString
                // A sticker whose download yields no body is skipped, and the rest of the pack
                // still downloads.
                val body = service.downloadFile(url).execute().body() ?: continue
                Config.writeResponseBodyToDisk(body, dirName, Config.getLastBitFromUrl(url))
            }
        }
    }
}
