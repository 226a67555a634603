package audio;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cover pictures for extracted audio: a frame of the source video, saved as PNG beside the WAV.
 */
public class WaveformUtils {
    public static Bitmap createWaveform(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    public static void saveWaveform(Bitmap bitmap, String pngPath) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(pngPath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
