package testsupport

import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile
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
        RandomAccessFile(file, "r").use { raf ->
            val header = ByteArray(44).also { raf.readFully(it) }
            val buf = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
            ShadowMediaPlayer.MediaInfo((buf.getInt(40).toLong() * 1000 / buf.getInt(28)).toInt(), 0)
        }
    }
}
