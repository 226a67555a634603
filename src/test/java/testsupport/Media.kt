package testsupport

import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Real WAV files, and a MediaPlayer that reads their length from the header as a device would. */
object Media {
    /** A silent 8 kHz mono 16-bit WAV of the given length. */
    fun wav(file: File, seconds: Int): File {
        file.parentFile?.mkdirs()
        val data = 8000 * 2 * seconds
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        file.writeBytes(header.array() + ByteArray(data))
        return file
    }

    private val pathField = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }

    /** MediaPlayer.prepare() gives the WAV's duration; other files fail as unreadable. */
    fun readDurations() = ShadowMediaPlayer.setMediaInfoProvider { source ->
        val file = File(pathField.get(source) as String)
        if (!file.isFile || file.length() < 44) return@setMediaInfoProvider null
        val seconds = seconds(file.readBytes())
        if (seconds < 0) null else ShadowMediaPlayer.MediaInfo((seconds * 1000).toInt(), 0)
    }

    /** The length of a WAV's data chunk in seconds, or -1. */
    fun seconds(bytes: ByteArray): Double {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var at = 12
        var byteRate = 0
        while (at + 8 <= bytes.size) {
            val id = String(bytes, at, 4)
            val size = buf.getInt(at + 4)
            if (id == "fmt ") byteRate = buf.getInt(at + 16)
            if (id == "data") return minOf(size.toLong(), bytes.size - at - 8L).toDouble() / byteRate
            at += 8 + size
        }
        return -1.0
    }
}
