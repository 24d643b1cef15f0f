/*
 * Builds the fixed 44-byte header of a WAV file from public fields that the caller fills in.
 * toBytes computes none of the sizes or rates, so chunkSize, byteRate, blockAlign and dataSize
 * must already agree with the audio data. Multi-byte numbers are written little-endian, and the
 * four-letter IDs are written as one byte per char.
 */
package app.optional.voice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WavHeader {
    public final char[] riffId = {'R', 'I', 'F', 'F'};
    public int chunkSize;
    public char waveId[] = {'W', 'A', 'V', 'E'};
    public char fmtId[] = {'f', 'm', 't', ' '};
    public int subchunk1Size;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public char dataId[] = {'d', 'a', 't', 'a'};
    public int dataSize;

    public byte[] toBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // The write order matches the WAV layout: 4+4+4+4+4+2+2+4+4+2+2+4+4 = 44 bytes.
            writeChars(stream, riffId);
            writeInt(stream, chunkSize);
            writeChars(stream, waveId);
            writeChars(stream, fmtId);
            writeInt(stream, subchunk1Size);
            writeShort(stream, audioFormat);
            writeShort(stream, numChannels);
            writeInt(stream, sampleRate);
            writeInt(stream, byteRate);
            writeShort(stream, blockAlign);
            writeShort(stream, bitsPerSample);
            writeChars(stream, dataId);
            writeInt(stream, dataSize);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(stream);
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read here.
        return stream.toByteArray();
    }

    private void writeShort(ByteArrayOutputStream stream, int data) throws IOException {
        byte[] bytes = new byte[2];
        // Shifting left and then arithmetic-right by 24 isolates one byte: 0x0102 gives
        // bytes[0]=0x02 and bytes[1]=0x01.
        bytes[1] = (byte) ((data << 16) >> 24);
        bytes[0] = (byte) ((data << 24) >> 24);
        stream.write(bytes);
    }

    private void writeInt(ByteArrayOutputStream stream, int data) throws IOException {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (data >> 24);
        bytes[2] = (byte) ((data << 8) >> 24);
        bytes[1] = (byte) ((data << 16) >> 24);
        bytes[0] = (byte) ((data << 24) >> 24);
        stream.write(bytes);
    }

    private void writeChars(ByteArrayOutputStream os, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            // Only the low 8 bits of each char are written.
            os.write(chars[i]);
        }
    }
}
