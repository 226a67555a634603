package app.audio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Covers MediaFileChecker's extension rules and the 44-byte WAV header that PcmToWavConverter
 * writes before raw PCM.
 */
class MediaFilesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun audioAndVideoPassButRecordingsAndCoversDoNot() {
        val checker = MediaFileChecker()
        for (p in listOf("/a/b.mp3", "/a/b.WAV", "/a/b.m4a", "/a/b.flac", "/a/b.mp4", "/a/b.mkv")) assertTrue(p, checker.isMediaFile(p))
        // Only the last path part's extension counts: a folder named a.mp3 or a name mp3 without a
        // dot fails. Case is ignored for WAV and MP4.
        for (p in listOf("/a/b.pcm", "/a/b.png", "/a.mp3/b", "/a/mp3", "")) assertFalse(p, checker.isMediaFile(p))
        assertTrue(checker.isVideo("/a/clip.MP4"))
        assertFalse(checker.isVideo("/a/song.mp3"))
    }

    @Test
    fun pcmGetsA44ByteWaveHeader() {
        val pcm = tmp.newFile("r.pcm").apply { writeBytes(ByteArray(1000) { it.toByte() }) }
        val wav = File(tmp.root, "r.wav")
        PcmToWavConverter.convert(pcm.path, wav.path, 44100, 1, 16)
        val bytes = wav.readBytes()
        val h = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // 44 header bytes plus 1000 PCM bytes give 1044. The RIFF size 1036 is the file size minus
        // 8.
        assertEquals(1044, bytes.size)
        assertEquals("RIFF", String(bytes, 0, 4))
        assertEquals(1036, h.getInt(4))
        assertEquals("WAVEfmt ", String(bytes, 8, 8))
        // The fmt chunk size is 16, and format tag 1 is plain PCM.
        assertEquals(16, h.getInt(16))
        assertEquals(1, h.getShort(20).toInt())
        assertEquals(1, h.getShort(22).toInt())
        assertEquals(44100, h.getInt(24))
        // The byte rate is 44100 × 1 channel × 16/8 = 88200, and the block align is 1 × 16/8 = 2.
        assertEquals(88200, h.getInt(28))
        assertEquals(2, h.getShort(32).toInt())
        assertEquals(16, h.getShort(34).toInt())
        assertEquals("data", String(bytes, 36, 4))
        // The data size is 1000, followed by the PCM bytes unchanged.
        assertEquals(1000, h.getInt(40))
        assertEquals(pcm.readBytes().toList(), bytes.copyOfRange(44, 1044).toList())
    }
}
