/*
 * Runs MainActivity under Robolectric against a local HTTP server that serves a one-pack schema
 * and two sticker bodies, then checks the files the activity wrote. Separate tests call Config's
 * file-name and disk-writing helpers directly, and one checks a helper's results for an
 * ErrnoException, null and a plain Exception.
 */
package com.EvnoTix.packs

import android.os.Looper
import android.system.ErrnoException
import android.widget.TextView
import com.google.android.gms.internal.ads.`zzf$$ExternalSyntheticApiModelOutline0`
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PacksTest {

    // Starts MainActivity against a server at stickers.url
    private fun start(schema: String?): File {
        // The two sticker paths hold pack p1's images a.webp and b.webp, which the first test
        // expects back as files.
        val served = mapOf("/generator.php" to schema, "/uploadpack/p1/a.webp" to "A", "/uploadpack/p1/b.webp" to "B")
        val server = HttpServer.create(InetSocketAddress("localhost", 8089), 0)
        server.createContext("/") { exchange ->
            val body = served[exchange.requestURI.path]?.toByteArray() ?: ByteArray(0)
            exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val activity = Robolectric.setupActivity(MainActivity::class.java)
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("Downloading stickers...", dialog.findViewById<TextView>(R.id.txtDialog).text)
            // Idles the main looper up to 500 times, 20 ms apart (about 10 s), so the dismiss
            // posted by the download thread can run. Passes after the dismissal do nothing.
            for (i in 1..500) if (dialog.isShowing) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertFalse(dialog.isShowing)
            return activity.filesDir
        } finally {
            // Stopping the server in finally frees port 8089 even when an assertion fails, so the
            // next test can bind it again.
            server.stop(0)
        }
    }

    @Test
    fun downloadsEveryStickerOfThePack() {
        val dir = start("""{"sticker_packs":[{"identifier":"p1","stickers":[{"image_file":"a.webp"},{"image_file":"b.webp"}]}]}""")
        assertEquals("A", File(dir, "p1/a.webp").readText())
        assertEquals("B", File(dir, "p1/b.webp").readText())
    }

    @Test
    fun unknownPackageWritesNothing() {
        // With a null schema the activity should stop before creating any pack folder, leaving
        // filesDir empty.
        assertEquals(0, start(null).list()!!.size)
    }

    @Test
    fun lastBitDropsQueryEvenWithSlash() {
        // The expected name shows the query is cut off before the last path segment is taken, even
        // though the query itself contains a slash.
        assertEquals("a.webp", Config.getLastBitFromUrl("https://h/packs/a.webp?v=2&next=/home"))
    }

    @Test
    fun writeFailsWhereFileStandsForDirectory() {
        val file = File.createTempFile("packs", null).apply { deleteOnExit() }
        // The directory path given is an existing regular file, and the write is expected to
        // return false rather than throw.
        assertFalse(Config.writeResponseBodyToDisk(ResponseBody.create(null, "A"), file.path, "a.webp"))
    }

    @Test
    fun errnoHelperRecognisesErrnoException() {
        val e = ErrnoException("open", 2)
        assertTrue(`zzf$$ExternalSyntheticApiModelOutline0`.m_2(e))
        assertFalse(`zzf$$ExternalSyntheticApiModelOutline0`.m_2(null))
        assertFalse(`zzf$$ExternalSyntheticApiModelOutline0`.m_2(Exception()))
        assertSame(e, `zzf$$ExternalSyntheticApiModelOutline0`.m(e))
    }
}
