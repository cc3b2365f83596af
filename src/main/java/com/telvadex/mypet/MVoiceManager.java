/*
 * Listens on the microphone for a loud sound, records a short clip when one is heard, and plays it
 * back, then listens again. A background thread reads samples and raises lastLevel to the peak,
 * while the update runnable on the handler checks it, halving it each time. Past the threshold,
 * detection stops and a recording to a temp file runs for up to MAX_RECORD ms. After that,
 * playback starts and detection resumes MAX_RECORD ms later. isRecordDetect gates playback and
 * restarts, and the listener hears true when listening and false when recording.
 */
package com.telvadex.mypet;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;

public class MVoiceManager {
    /**
     * Multiplies the minimum buffer size, and is also reused as the 10 ms delay between level
     * checks in update.
     */
    private final static int bufferSizeFactor = 10;
    private final static int sampleRate = 11025;
    /**
     * Used only as the delay in ms before the first level check after detection starts.
     */
    private final static int VOICE_MIN_PER = 25; // % min level un-mute voice
    /**
     * Both the recording cutoff and the delay from playback start until detection restarts.
     */
    private final static int MAX_RECORD = 5000; // ms max time for record voice
    private final static float VOLUME_VALUE = 1.1f; // voice volume when play.
                                                  // voice quality have to fit
                                                  // with this value

	private int bufferSize = 0;
	/**
	 * Created with the constructing thread's Looper, so the object must be built on a thread that
	 * has one; all runnables here run there.
	 */
	private Handler handler = new Handler();

	/**
	 * Peak sample, written by the reader thread and halved by update on the handler thread, with
	 * no lock between them.
	 */
	private int lastLevel = 0;
	private MAudioRecorder mRecorder = null;

	private String mFileName;

	private boolean isRecording = false;

	private int soundID;
	private int streamID;
	private SoundPool soundPool;
	/**
	 * Detection recorder, nulled either by stopLocalVoiceDetect or by the reader thread once its
	 * loop ends.
	 */
	private AudioRecord audio;
	/**
	 * When false, playback and the automatic restart of detection are skipped.
	 */
	private boolean isRecordDetect = false;

	private VoiceListener listener = null;

    public MVoiceManager(Context mActivity) {
        mFileName = FileUtils
                .getBaseFile(mActivity, "temp.3gp").getPath();
	}

	public void setListener(VoiceListener listener) {
		this.listener = listener;
	}

	public synchronized void startVoiceDetect() {

		isRecordDetect = true;

		startVoiceLocalDetect();
	}

	public synchronized void startVoiceLocalDetect() {
		// Does nothing unless isRecordDetect is set, so after stopVoiceDetect only
		// startVoiceDetect can start listening again.
		if (isRecordDetect) {

			lastLevel = 0;
			// getMinBufferSize returns bytes; times 10, for example 1024 becomes 10240, and the
			// same number is used as a count of shorts when reading.
			bufferSize = AudioRecord.getMinBufferSize(sampleRate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT)
					* bufferSizeFactor;

			audio = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);

			startAudioDetect();

		}
	}

	private void startAudioDetect() {
		audio.startRecording();

		if (listener != null)
			listener.onVoiceDetect(true);

		// The reader blocks on the microphone, so it runs off the handler's thread.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				readAudioBuffer();
			}
		});

		thread.setPriority(Thread.currentThread().getThreadGroup()
				.getMaxPriority());
		thread.start();

		handler.removeCallbacks(update);
		// The first check runs after 25 ms; update reschedules itself from then on.
		handler.postDelayed(update,
				VOICE_MIN_PER);
	}

	public synchronized void stopVoiceDetect() {
		isRecordDetect = false;

		// isRecordDetect is already false here, so a recording in progress is stopped but not
		// played.
		stopLocalVoiceDetect();

		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	private void stopLocalVoiceDetect() {
		// Cancels a pending restart so detection stays stopped.
		handler.removeCallbacks(startVoiceUpdate);

		handler.removeCallbacks(update);

		// Errors from stop or release are swallowed, and audio is nulled only when both succeed.
		if (audio != null) {
			try {
				audio.stop();
				audio.release();
				audio = null;
			} catch (Exception ex) {

			}
		}

		// Stops any recording in progress and plays it back if detection is still enabled.
		changeRecord(false);
	}

	private Runnable startVoiceUpdate = new Runnable() {
		public void run() {
			startVoiceDetect();
		}
	};

	// Starts recording once the detected level is loud enough, otherwise decays it and checks again
	private Runnable update = new Runnable() {
		public void run() {
			handler.removeCallbacks(update);

			// Compared with the peak positive sample seen since the last check.
			if (lastLevel >= 8169) {
				// Detection is stopped before recording begins, and stopRecord is scheduled as the
				// cutoff.
				stopLocalVoiceDetect();

				changeRecord(true);

				handler.removeCallbacks(stopRecord);
				handler.postDelayed(stopRecord,
						MAX_RECORD);
			} else {
				// Decays the peak: 6000 with nothing louder becomes 3000, then 1500 on later
				// checks; int truncation makes 1 become 0.
				lastLevel *= 0.5;

				final long start = SystemClock.uptimeMillis();
				// Equivalent to posting 10 ms later.
				handler.postAtTime(update, start
						+ bufferSizeFactor);

			}

		}
	};

	// Runs through the thread and pull out bytes to find the amplitude.

	private void readAudioBuffer() {

		try {
			short[] buffer = new short[bufferSize];

			int bufferReadResult;

			do {
				// Blocks until samples arrive; the loop ends once audio is nulled, a read returns
				// no data or recording stops.
				bufferReadResult = audio.read(buffer, 0, bufferSize);

				for (int i = 0; i < bufferReadResult; i++) {

					// Only positive values are compared, so negative swings never raise the level.
					if (buffer[i] > lastLevel) {
						lastLevel = buffer[i];
					}
				}
			} while (audio != null && bufferReadResult > 0
					&& audio.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);

			// A null here means stopLocalVoiceDetect already released the recorder.
			if (audio == null)
				return;

			try {
				audio.release();
				audio = null;

				handler.removeCallbacks(update);
			} catch (Exception ex) {

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private Runnable stopRecord = new Runnable() {
		public void run() {
			changeRecord(false);
		}
	};

	private void changeRecord(boolean start) {

		if (start) {

			// Releases any earlier recorder before a new one is made.
			stopRecord();

			try {

				// Records at 44100 Hz, apart from the 11025 Hz used for detection.
				mRecorder = new MAudioRecorder(true,
						MediaRecorder.AudioSource.MIC,
						44100,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);

				mRecorder.setOutputFile(mFileName);

				mRecorder.prepare();
				mRecorder.start();

				isRecording = true;

				if (listener != null)
					listener.onVoiceDetect(false);

			} catch (Exception ex) {
				// If setup fails, the listener is told detection is back on, though nothing here
				// restarts it.
				isRecording = false;

				if (listener != null)
					listener.onVoiceDetect(true);
			}
		} else {

			// stop, play
			if (soundPool != null && streamID >= 0)
				soundPool.stop(streamID);

			if (mRecorder != null) {
				stopRecord();

				// Playback happens only while detection is enabled.
				if (isRecordDetect)
					playRecord();

			}

			isRecording = false;
		}
	}

	private void stopRecord() {
		if (mRecorder != null) {
			try {

				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;

			} catch (Exception ex) {

			}
		}

		isRecording = false;
	}

	public void playRecord() {
		// Skipped while recording or once detection is disabled.
		if (!isRecording && isRecordDetect) {

			if (soundPool == null)
				soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			else
				soundPool.unload(soundID);

			// Loading is asynchronous; playback starts in the completion listener below.
			soundID = soundPool.load(mFileName, 1);
			soundPool
					.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
						public void onLoadComplete(SoundPool soundPool,
								int sampleId, int status) {

							if (isRecordDetect) {
								// Plays at 1.4 times normal rate.
								streamID = soundPool.play(soundID, VOLUME_VALUE,
										VOLUME_VALUE, 1, 0, 1.4f);

								handler.removeCallbacks(startVoiceUpdate);
								// Detection restarts MAX_RECORD ms after playback begins, whatever
								// the clip's length.
								handler.postDelayed(startVoiceUpdate,
										MAX_RECORD);
							}
						}
					});
		}
	}

	/**
	 * Only flips the flag; it neither starts nor stops detection.
	 */
	public void setRecordDetect(boolean isRecordDetect) {
		this.isRecordDetect = isRecordDetect;
	}

	public boolean isRecordDetect() {
		return isRecordDetect;
	}

}
