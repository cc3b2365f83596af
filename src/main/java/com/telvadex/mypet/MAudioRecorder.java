/*
 * Calls must come in this order: constructor, setOutputFile, prepare, start, stop, release. In
 * uncompressed mode, prepare writes a 44-byte WAV header with zero sizes, start launches a worker
 * thread that appends little-endian samples and counts their bytes in payloadSize, and stop ends
 * the worker and patches the two size fields. In compressed mode each call passes straight to the
 * MediaRecorder.
 */
package com.telvadex.mypet;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone. Uncompressed, it reads 16-bit PCM from an AudioRecord on its own thread
 * into a WAV file; otherwise a MediaRecorder writes 3GP/AMR.
 */
public class MAudioRecorder {
    private AudioRecord audioRecord;
    private MediaRecorder mediaRecorder;
    private final int sampleRate;
    private final int channels;
    private final int bufferSize;
    private String filePath;
    private RandomAccessFile out;
    private Thread thread;
    /**
     * Volatile so the worker thread sees stop clear it.
     */
    private volatile boolean recording = false;
    /**
     * Bytes of samples written after the header. Only the worker writes it, and stop reads it
     * after join, which makes the worker's last value visible.
     */
    private int payloadSize;

    public MAudioRecorder(boolean uncompressed, int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        // Mono configs have one channel bit and stereo configs two, legacy or CHANNEL_IN_*.
        channels = Integer.bitCount(channelConfig);
        // The same size serves as the AudioRecord buffer and as the worker's read chunk.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (uncompressed) {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        } else {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(audioSource);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
    }

    public void setOutputFile(String path) {
        filePath = path;
        if (mediaRecorder != null)
            mediaRecorder.setOutputFile(path);
    }

    /**
     * Writes the WAV header with empty sizes; stop fills them in.
     */
    public void prepare() throws IOException {
        if (mediaRecorder != null) {
            mediaRecorder.prepare();
            return;
        }
        out = new RandomAccessFile(filePath, "rw");
        out.setLength(0);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // For mono at 44100 Hz this writes a byte rate of 44100 × 1 × 2 = 88200 and a block align
        // of 2. The format code 1 and the 16 bits per sample are fixed.
        header.put("RIFF".getBytes()).putInt(0).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(0);
        out.write(header.array());
        payloadSize = 0;
    }

    public void start() {
        if (mediaRecorder != null) {
            mediaRecorder.start();
            return;
        }
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            public void run() {
                writeSamples();
            }
        });
        thread.start();
    }

    private void writeSamples() {
        // Holds half as many shorts as there are buffer bytes, so one read of 16-bit samples fills
        // at most bufferSize bytes.
        short[] buffer = new short[bufferSize / 2];
        ByteBuffer bytes = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN);
        try {
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code and ends the loop; a read of 0
                // simply loops again.
                if (read < 0)
                    break;
                bytes.clear();
                // The short view inherits the little-endian order, so samples land in WAV byte
                // order. The clear above resets the position so each chunk starts at byte 0.
                bytes.asShortBuffer().put(buffer, 0, read);
                out.write(bytes.array(), 0, read * 2);
                payloadSize += read * 2;
            }
        } catch (IOException ex) {
            Log.e("MAudioRecorder", "write failed", ex);
        }
    }

    public void stop() throws IOException, InterruptedException {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            return;
        }
        recording = false;
        // Stopping the AudioRecord lets a blocked read return, so the join below can finish before
        // the header is patched.
        audioRecord.stop();
        thread.join();
        out.seek(4);
        // RandomAccessFile writes big-endian, so the bytes are reversed to keep the header
        // little-endian. The RIFF size is the 36 header bytes after this field plus the data, e.g.
        // 88200 data bytes give 88236.
        out.writeInt(Integer.reverseBytes(36 + payloadSize));
        out.seek(40);
        out.writeInt(Integer.reverseBytes(payloadSize));
        out.close();
    }

    public void release() {
        if (mediaRecorder != null)
            mediaRecorder.release();
        else
            audioRecord.release();
    }
}
