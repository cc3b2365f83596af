/*
 * Tests the voice loop: it listens to a faked microphone, records when the level is loud, writes a
 * WAV file and plays it back pitched. Microphone reads run in real time on another thread, so
 * tests mix Thread.sleep with idling the main looper in simulated time. Outcomes are read from the
 * "AppActivity" log and, through reflection, from the voice manager's soundPool and mRecorder
 * fields. The @After step stops recording after every test.
 */
package com.telvadex.mypet;

import android.media.SoundPool;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VoiceTest extends AppTest {
    private AppActivity activity;

    /** Starts listening to a microphone that hears the level, in 5 ms reads. */
    private void startRecordHearing(final short level) throws InterruptedException {
        // Each read fills the requested span with the level after a 5 ms sleep. An interrupt
        // returns 0 samples.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
                Arrays.fill(audioData, offset, offset + size, level);
                return size;
            }
        });
        activity = start();
        BHUtils.startRecord();
        // 100 real ms allows about 20 reads before 30 ms of main-looper time passes.
        Thread.sleep(100);
        idle(30);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> heard() {
        // The first entry under the tag is dropped, so the list starts with "listening".
        return ShadowLog.getLogsForTag("AppActivity").stream().skip(1).map(item -> item.msg).collect(Collectors.toList());
    }

    private SoundPool soundPool() {
        // Both field names are read by reflection, so renaming them breaks this.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mVoiceManager"), "soundPool");
    }

    @After
    public void stop() {
        BHUtils.stopRecord();
    }

    @Test
    public void loudVoiceIsRecordedThenPlayedBackPitched() throws Exception {
        startRecordHearing((short) 10000);
        assertEquals(Arrays.asList("listening", "recording"), heard());
        Thread.sleep(100);
        idle(5000);

        File recorded = FileUtils.getBaseFile(activity, "temp.3gp");
        // Checks the WAV header: the RIFF size at offset 4 is length - 8 and the data size at
        // offset 40 is length - 44. For a 1044-byte file these are 1036 and 1000. The first 16-bit
        // sample is the heard level.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(recorded.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4));
        assertEquals(wav.limit() - 8, wav.getInt(4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8));
        assertEquals(wav.limit() - 44, wav.getInt(40));
        assertTrue(wav.limit() > 44);
        assertEquals(10000, wav.getShort(44));

        shadowOf(soundPool()).notifyPathLoaded(recorded.getPath(), true);
        // Once the file is reported loaded, it is expected to play at rate 1.4.
        assertEquals(1.4f, shadowOf(soundPool()).getPathPlaybacks(recorded.getPath()).get(0).rate, 0);
        idle(5000);
        assertEquals(Arrays.asList("listening", "recording", "listening"), heard());
        BHUtils.stopRecord();
        assertNull(soundPool());
    }

    @Test
    public void silenceIsNotRecorded() throws Exception {
        startRecordHearing((short) 0);
        idle(1000);
        assertEquals(Arrays.asList("listening"), heard());
        assertFalse(FileUtils.getBaseFile(activity, "temp.3gp").exists());
    }

    /**
     * Stopping mid-recording is expected to play nothing and to clear both the sound pool and the
     * recorder.
     */
    @Test
    public void stopRecordEndsRecordingWithoutPlayback() throws Exception {
        startRecordHearing((short) 10000);
        BHUtils.stopRecord();
        idle(10000);
        assertEquals(Arrays.asList("listening", "recording"), heard());
        assertNull(soundPool());
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mVoiceManager"), "mRecorder"));
    }
}
