package app.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Wraps raw little-endian PCM in a 44-byte RIFF/WAVE header.
 */
public class PcmToWavConverter {
    public static void convert(String pcmPath, String wavPath, int sampleRate, int channels, int bitsPerSample) {
        try (InputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(wavPath)) {
            long dataLength = new File(pcmPath).length();
            int byteRate = sampleRate * channels * bitsPerSample / 8;
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (dataLength + 36));
            header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
            header.putShort((short) 1).putShort((short) channels).putInt(sampleRate).putInt(byteRate);
            header.putShort((short) (channels * bitsPerSample / 8)).putShort((short) bitsPerSample);
            header.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataLength);
            out.write(header.array());
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
