/*
 * Shared runner behind the stand-ins for RxFFmpeg, ffmpeg-kit and the audio editor SDK (their
 * libraries bundle ffmpeg; here the machine's ffmpeg runs instead). It runs ffmpeg with the given
 * arguments, keeps all that ffmpeg prints, and reports progress from its "time=" lines measured
 * against the input's "Duration:".
 */
package ffmpeg;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FfmpegRunner {
    /** ffmpeg's exit code when a signal stopped it; ffmpeg-kit's cancel code too. */
    public static final int CANCEL = 255;
    /** Returned when ffmpeg could not be started. */
    public static final int NOT_STARTED = -1;

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d\\d):(\\d\\d\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d\\d):(\\d\\d\\.\\d+)");

    public interface Progress {
        void onProgress(int percent, long timeMs);
    }

    private final List<String> command = new ArrayList<>();
    private final boolean log;
    private final StringBuilder output = new StringBuilder();
    private String lastLine = "";
    private volatile Process process;
    private volatile boolean killed;

    /** args: ffmpeg's arguments, without the program name. */
    public FfmpegRunner(List<String> args, boolean log) {
        command.add("ffmpeg");
        command.add("-nostdin");
        command.addAll(args);
        this.log = log;
    }

    /** Runs ffmpeg to its end and returns its exit code. */
    public int run(Progress progress) {
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            if (killed) {
                process.destroy();
            }
            long durationMs = 0;
            StringBuilder line = new StringBuilder();
            Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            for (int c; (c = in.read()) != -1; ) {
                output.append((char) c);
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                lastLine = line.toString();
                line.setLength(0);
                if (log) {
                    Log.d("ffmpeg", lastLine);
                }
                Matcher m = DURATION.matcher(lastLine);
                if (m.find()) {
                    durationMs = Math.max(durationMs, millis(m));
                }
                m = TIME.matcher(lastLine);
                if (m.find() && progress != null) {
                    long timeMs = millis(m);
                    int percent = durationMs > 0 ? (int) Math.min(100, timeMs * 100 / durationMs) : 0;
                    progress.onProgress(percent, timeMs);
                }
            }
            if (line.length() > 0) {
                lastLine = line.toString();
            }
            return process.waitFor();
        } catch (IOException e) {
            lastLine = String.valueOf(e.getMessage());
            return killed ? CANCEL : NOT_STARTED;
        } catch (InterruptedException e) {
            kill();
            return CANCEL;
        }
    }

    /** Stops ffmpeg; it then ends with CANCEL. */
    public void kill() {
        killed = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    /** All that ffmpeg printed. */
    public String getOutput() {
        return output.toString();
    }

    /** The last line ffmpeg printed: on failure, the reason. */
    public String getLastLine() {
        return lastLine;
    }

    private static long millis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
