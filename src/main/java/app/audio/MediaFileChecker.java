package app.audio;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells audio and video files apart from the other files kept beside them (raw .pcm recordings,
 * .png covers), by extension.
 */
public class MediaFileChecker {
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "mp3", "wav", "m4a", "aac", "flac", "ogg", "amr", "aiff", "aifc", "caf", "m4r", "wma", "opus"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mkv", "mov", "avi", "flv", "webm", "wmv", "ts", "m4v"));

    public boolean isMediaFile(String path) {
        String ext = extension(path);
        return AUDIO.contains(ext) || VIDEO.contains(ext);
    }

    public boolean isVideo(String path) {
        return VIDEO.contains(extension(path));
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }
}
