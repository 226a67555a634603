/*
 * Stand-in for ffmpeg-kit's FFmpegKit (com.arthenica.ffmpegkit), which bundles ffmpeg for Android.
 * executeAsync splits the command line into arguments (single or double quotes keep spaces) and
 * runs the machine's ffmpeg through ffmpeg.FfmpegRunner on a thread of its own; the callback gets
 * the finished session on that thread.
 */
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

public class FFmpegKit {

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(parseArguments(command));
        new Thread(() -> {
            session.run();
            completeCallback.apply(session);
        }).start();
        return session;
    }

    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = new StringBuilder();
        boolean inArg = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    arg.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) {
                    args.add(arg.toString());
                    arg.setLength(0);
                    inArg = false;
                }
            } else {
                arg.append(c);
                inArg = true;
            }
        }
        if (inArg) {
            args.add(arg.toString());
        }
        return args;
    }
}
