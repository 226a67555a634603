/*
 * Builds ffmpeg argument arrays for audio edits: silence before a track, volume, cutting, a
 * ten-band equalizer, fades and mixing. Each method puts every argument in its own array element,
 * logs the arguments joined by spaces, and returns the array; nothing runs ffmpeg here. Because
 * each path is a single element, a path with spaces stays one argument, while the joined log text
 * would look split.
 */
package app.audio

import android.util.Log

class FfmpegCommands {
    fun buildBlankBeforeAudio(originalAudioPath: String, newAudioPath: String, blankTime: String): Array<out String>? {
        // aevalsrc=0 generates silence lasting blankTime, labelled s; concat then joins s and
        // input 0 as two audio-only segments (v=0:a=1), so the silence plays first. -y overwrites
        // newAudioPath if it exists.
        val cmd = arrayOf("ffmpeg", "-i", originalAudioPath, "-filter_complex",
                "aevalsrc=0:d=$blankTime[s];[s][0]concat=n=2:v=0:a=1", "-y", newAudioPath)
        val com = cmd.joinToString(" ")
        Log.d("addBlankBeforeAudio", "$com")
        return cmd
    }

    fun buildVolumeCommand(name: String?, volume: String, audioPath: String?): Array<String>? {
        // volume goes into the filter exactly as given. A null name or audioPath becomes the text
        // null through the string template.
        val cmd = arrayOf("ffmpeg", "-y", "-i", "$name", "-filter:a", "volume=$volume", "$audioPath")
        val com = cmd.joinToString(" ")
        Log.e("test__", "com == $com")
        Log.e("test__", "com.split(\" \") == " + cmd.toList())
        Log.e("ffmpeg/com/vol", com)
        return cmd
    }

    fun buildCutCommand(startTime: String?, endTime: String, selectedAudioPath: String?, cutAudioPath: String?): Array<out String>? {
        // -vn drops any video stream and -acodec copy keeps the audio without re-encoding. With
        // startTime 00:00:05 and endTime 00:00:10, five seconds are kept.
        val cmd = arrayOf("ffmpeg", "-i", "$selectedAudioPath", "-vn", "-acodec", "copy",
                "-ss", "$startTime", "-to", endTime, "$cutAudioPath")
        val com = cmd.joinToString(" ")
        Log.e("test__", "com == $com")
        Log.e("test__", "com.split(\" \") == " + cmd.toList())
        Log.e("ffmpeg/com/cut", com)
        return cmd
    }

    fun buildEqualizerCommand(name: String?, num1: String, num2: String, num3: String, num4: String, num5: String,
                              num6: String, num7: String, num8: String, num9: String, num10: String, audioPath: String?): Array<out String> {
        // num1 to num10 are the gains of bands centred from 31 Hz up to 16000 Hz, in that order,
        // each 200 Hz wide (width_type=h). The commas chain the ten filters in series.
        val filter = "equalizer=f=31:width_type=h:width=200:g=" + num1 +
                ",equalizer=f=63:width_type=h:width=200:g=" + num2 +
                ",equalizer=f=125:width_type=h:width=200:g=" + num3 +
                ",equalizer=f=250:width_type=h:width=200:g=" + num4 +
                ",equalizer=f=500:width_type=h:width=200:g=" + num5 +
                ",equalizer=f=1000:width_type=h:width=200:g=" + num6 +
                ",equalizer=f=2000:width_type=h:width=200:g=" + num7 +
                ",equalizer=f=4000:width_type=h:width=200:g=" + num8 +
                ",equalizer=f=8000:width_type=h:width=200:g=" + num9 +
                ",equalizer=f=16000:width_type=h:width=200:g=" + num10
        val cmd = arrayOf("ffmpeg", "-y", "-i", "$name", "-af", filter, "$audioPath")
        val com = cmd.joinToString(" ")
        Log.e("test__", "com == $com")
        Log.e("test__", "com.split(\" \") == " + cmd.toList())
        Log.e("ffmpeg/com/vol", com)
        return cmd
    }

    fun buildFadeCommand(fadeIn: Boolean?, name: String?, audioPath: String?, siVal: String?, fadeTime: String?): Array<String>? {
        val cmd: Array<String>
        // Only true selects a fade-in; false and null both give a fade-out. st is the start and d
        // the length, so siVal 0 and fadeTime 3 fade over the first three seconds.
        if (fadeIn == true) {
            Log.e("ffmpeg/com/fade", "in")
            cmd = arrayOf("ffmpeg", "-y", "-i", "$name", "-filter_complex", "afade=t=in:st=$siVal:d=$fadeTime", "$audioPath")
        } else {
            Log.e("ffmpeg/com/fade", "out")
            cmd = arrayOf("ffmpeg", "-y", "-i", "$name", "-filter_complex", "afade=t=out:st=$siVal:d=$fadeTime", "$audioPath")
        }
        val com = cmd.joinToString(" ")
        Log.e("test__", "com == $com")
        Log.e("test__", "com.split(\" \") == " + cmd.toList())
        return cmd
    }

    fun buildMixCommand(bgMusNames: List<String>?, audioPath: String?): Array<String>? {
        // A null list throws here. Each entry becomes its own -i in list order, and inputs equals
        // the list size, so two files give amix=inputs=2, lasting as long as the longest input.
        val arrSize = bgMusNames!!.size
        val args = ArrayList<String>()
        args.add("ffmpeg")
        for (i in bgMusNames) {
            args.add("-i")
            args.add(i)
        }
        val sz = "" + arrSize
        Log.e("ffmpeg/com/mix", "ffmpeg %s-filter_complex amix=inputs=%s:duration=longest %s")
        args.add("-filter_complex")
        args.add("amix=inputs=$sz:duration=longest")
        args.add("$audioPath")
        val com = args.joinToString(" ")
        Log.e("test__", "com == $com")
        Log.e("test__", "com.split(\" \") == " + args)
        return args.toTypedArray()
    }

}
