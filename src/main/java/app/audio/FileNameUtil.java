/*
 * Builds an output name for denoised audio that does not clash with files already in a target
 * directory, and strips extensions from file names.
 */
package app.audio;

import java.io.File;

public final class FileNameUtil {

    /**
     * 为降噪输出生成默认且不重复的文件名（不含扩展名）。
     * - 基于输入文件名，前缀 "(降噪)"（若已存在则不重复添加）
     * - 目标目录存在同名则追加递增后缀："(降噪)name", "(降噪)name(1)", "(降噪)name(2)", ...
     * - 最终去掉扩展名返回
     */
    public static String uniqueDenoiseFileName(String dirPath, String inputFilePath) {
        String name = new File(inputFilePath).getName();
        // The tag is matched anywhere in the name, so an input that already carries it is not
        // tagged twice.
        if (!name.contains("(降噪)")) {
            name = "(降噪)" + name;
        }
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            // A missing directory, or a path that is not a directory, yields null instead of a
            // name.
            return null;
        }
        File out = new File(dir, name);
        if (!out.exists()) {
            return stripExtension(name);
        }
        // 已存在，追加 (n) 递增
        String outName = out.getName();
        int idx = outName.lastIndexOf('.');
        String base = idx == -1 ? outName : outName.substring(0, idx);
        String ext = idx == -1 ? "" : outName.substring(idx);
        int counter = 1;
        // The clash check includes the extension: for song.mp3 with (降噪)song.mp3 taken, it tries
        // (降噪)song(1).mp3, then (2) and so on, and returns (降噪)song(1) if that is free.
        while (out.exists()) {
            outName = base + "(" + counter + ")" + ext;
            out = new File(dir, outName);
            counter++;
        }
        return stripExtension(out.getName());
    }

    public static String stripExtension(String fileName) {
        // Cuts at the last dot: a.b.mp3 gives a.b, and a name without a dot comes back unchanged.
        int i = fileName.lastIndexOf('.');
        return i == -1 ? fileName : fileName.substring(0, i);
    }
}
