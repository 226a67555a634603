/*
 * Pins the exact argument arrays that FfmpegCommands builds for each audio edit, element by
 * element. Any change of flag, order or filter text fails a test. Every builder tested places its
 * path and number strings into the array as given.
 */
package app.audio

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FfmpegCommandsTest {
    /**
     * One builder instance serves all tests, and each test only reads its output.
     */
    private val commands = FfmpegCommands()

    @Test
    fun cutCopiesTheRangeWithoutVideo() {
        // A cut drops video with -vn, copies the audio codec, and takes the range from -ss 1.5 to
        // -to 4. Unlike the fade and volume commands, it has no -y.
        assertArrayEquals(
            arrayOf("ffmpeg", "-i", "/a/in.mp3", "-vn", "-acodec", "copy", "-ss", "1.5", "-to", "4", "/a/out.mp3"),
            commands.buildCutCommand("1.5", "4", "/a/in.mp3", "/a/out.mp3")
        )
    }

    @Test
    fun fadeInAndOutUseTheirFilters() {
        // A flag of true gives a fade in and null gives a fade out. The start and duration strings
        // go into st and d.
        assertArrayEquals(
            arrayOf("ffmpeg", "-y", "-i", "/a/in.wav", "-filter_complex", "afade=t=in:st=0:d=3", "/a/out.wav"),
            commands.buildFadeCommand(true, "/a/in.wav", "/a/out.wav", "0", "3")
        )
        assertArrayEquals(
            arrayOf("ffmpeg", "-y", "-i", "/a/in.wav", "-filter_complex", "afade=t=out:st=7:d=3", "/a/out.wav"),
            commands.buildFadeCommand(null, "/a/in.wav", "/a/out.wav", "7", "3")
        )
    }

    @Test
    fun volumeScalesTheAudio() {
        assertArrayEquals(
            arrayOf("ffmpeg", "-y", "-i", "/a/in.wav", "-filter:a", "volume=0.5", "/a/out.wav"),
            commands.buildVolumeCommand("/a/in.wav", "0.5", "/a/out.wav")
        )
    }

    @Test
    fun mixKeepsEveryInputPathWhole() {
        // Each path stays a single array element, so a path is never split into several arguments.
        // Two inputs give inputs=2 with the longest duration kept.
        assertArrayEquals(
            arrayOf("ffmpeg", "-i", "/data/files/a.wav", "-i", "/data/files/b.wav",
                "-filter_complex", "amix=inputs=2:duration=longest", "/data/files/mix.wav"),
            commands.buildMixCommand(listOf("/data/files/a.wav", "/data/files/b.wav"), "/data/files/mix.wav")
        )
    }

    @Test
    fun equalizerSetsTenBandsInOrder() {
        // The ten gains pair by index with fixed bands from 31 Hz to 16000 Hz, all of width 200
        // Hz. They are joined with commas into one -af chain in band order.
        val gains = arrayOf("1", "2", "3", "4", "5", "-1", "-2", "-3", "-4", "-5")
        val bands = arrayOf(31, 63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
        val filter = bands.indices.joinToString(",") { "equalizer=f=${bands[it]}:width_type=h:width=200:g=${gains[it]}" }
        assertArrayEquals(
            arrayOf("ffmpeg", "-y", "-i", "/a/in.wav", "-af", filter, "/a/out.wav"),
            commands.buildEqualizerCommand("/a/in.wav", gains[0], gains[1], gains[2], gains[3], gains[4],
                gains[5], gains[6], gains[7], gains[8], gains[9], "/a/out.wav")
        )
    }

    @Test
    fun leadingSilenceIsConcatenatedBeforeTheAudio() {
        // aevalsrc=0:d=2 makes two seconds of silence labelled s. concat then joins s before input
        // 0 as two audio-only segments.
        assertArrayEquals(
            arrayOf("ffmpeg", "-i", "/a/in.wav", "-filter_complex", "aevalsrc=0:d=2[s];[s][0]concat=n=2:v=0:a=1", "-y", "/a/out.wav"),
            commands.buildBlankBeforeAudio("/a/in.wav", "/a/out.wav", "2")
        )
    }
}
