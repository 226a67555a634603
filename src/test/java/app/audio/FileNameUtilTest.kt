package app.audio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

/**
 * Checks that uniqueDenoiseFileName returns a name without extension, carrying the prefix once.
 * The name is numbered past files already in the folder, and the result is null when the folder is
 * missing.
 */
class FileNameUtilTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun denoiseNameIsPrefixedOnceAndNumberedPastTakenNames() {
        val dir = tmp.root
        assertEquals("(降噪)song", FileNameUtil.uniqueDenoiseFileName(dir.path, "/music/song.mp3"))
        File(dir, "(降噪)song.mp3").createNewFile()
        File(dir, "(降噪)song(1).mp3").createNewFile()
        // With the plain name and the (1) name taken, the next free name is (2). An input whose
        // name already carries the prefix gets no second prefix.
        assertEquals("(降噪)song(2)", FileNameUtil.uniqueDenoiseFileName(dir.path, "/music/song.mp3"))
        assertEquals("(降噪)song(2)", FileNameUtil.uniqueDenoiseFileName(dir.path, "/works/(降噪)song.mp3"))
        assertNull(FileNameUtil.uniqueDenoiseFileName(File(dir, "missing").path, "/music/song.mp3"))
    }
}
