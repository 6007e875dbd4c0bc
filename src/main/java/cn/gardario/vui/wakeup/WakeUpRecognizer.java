package cn.gardario.vui.wakeup;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import cn.gardario.config.WakeupHelper;
import cn.gardario.util.log.Logger;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Listens for the wake-up commands: records the microphone into a queue that a RecognitionThread
 * hands to the wake-up engine. Events reach the listener on the main thread.
 */
public class WakeUpRecognizer {
    private static final String TAG = "WakeUpRecognizer";
    private static final int SAMPLE_RATE = 16000;

    private final Context context;
    /**
     * Posts to the main looper, so listener calls run on the main thread whichever thread raises
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WakeUpRecognizerListener listener;
    private RecognitionThread recognition;
    /**
     * Volatile because stop sets it on the caller's thread while the recording thread reads it on
     * every pass.
     */
    private volatile boolean recording;

    public WakeUpRecognizer(Context context) {
        this.context = context;
    }

    public void setListener(WakeUpRecognizerListener listener) {
        this.listener = listener;
    }

    /** The folder where heard audio and results are saved; "" saves nothing. */
    public void setDataPath(String folder) {
        WakeupHelper.recordingFolder = folder;
    }

    public void setKeywords(List<String> commands) {
        WakeupHelper.setWakeupCommands(commands);
    }

    public void setCommands(List<String> commands) {
        WakeupHelper.setWakeupCommands(commands);
    }

    public List<String> getCommands() {
        return WakeupHelper.getWakeupCommands();
    }

    public void setBenchmark(double benchmark) {
        WakeupHelper.wakeupThreshold = benchmark;
    }

    /** Copies the models; runs on a worker thread. */
    public void init() {
        WakeupHelper.init(context);
        // Success reports onInitDone and failure reports ERROR_MODEL_INIT, both on the main
        // thread.
        if (ModelLoader.getInstance().initModels(context, false)) {
            post(new Runnable() {
                public void run() {
                    if (listener != null) listener.onInitDone();
                }
            });
        } else {
            error(WakeUpErrors.ERROR_MODEL_INIT);
        }
    }

    /**
     * Each call builds a new queue, RecognitionThread and recording thread.
     */
    public void start() {
        // Holds at most 50 buffers. offer drops new audio while the queue is full.
        final BlockingQueue<byte[]> queue = new ArrayBlockingQueue<byte[]>(50);
        recognition = new RecognitionThread(context, new WakeUpJni(), queue);
        recognition.setCallback(new WakeUpCallback() {
            public void onWakeUp(final String keyword) {
                post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onResult(keyword);
                    }
                });
            }

            public void onErrorCode(int errorCode) {
                error(errorCode);
            }
        });
        WakeupHelper.wakeupTestActive = true;
        // Set before the recording thread starts, so its loop does not exit at once.
        recording = true;
        recognition.start();
        new Thread() {
            public void run() {
                record(queue);
            }
        }.start();
        post(new Runnable() {
            public void run() {
                if (listener != null) listener.onRecordingStart();
            }
        });
    }

    private void record(BlockingQueue<byte[]> queue) {
        // The minimum buffer for 16 kHz mono 16-bit audio. Each read fills at most this many
        // bytes.
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
        } catch (Exception e) {
            Logger.e(TAG, "record error " + e);
            error(WakeUpErrors.ERROR_RECORD_DEVICE);
            return;
        }
        while (recording) {
            // A fresh array for each read, since the queued buffer goes to the recognition side.
            byte[] buffer = new byte[size];
            int count = recorder.read(buffer, 0, size);
            // Reads of zero bytes or error codes are skipped. A short read still queues the whole
            // array, with zeros at the end.
            if (count > 0) {
                queue.offer(buffer);
            }
        }
        // Stopped and released on the recording thread once stop clears the flag.
        recorder.stop();
        recorder.release();
    }

    public void stop() {
        // Clearing the flag lets the recording loop end after its current read.
        recording = false;
        if (recognition != null) {
            recognition.release();
            recognition = null;
        }
        // onRecordingStop is posted even if start was never called.
        post(new Runnable() {
            public void run() {
                if (listener != null) listener.onRecordingStop();
            }
        });
    }

    public void release() {
        // Same as stop. The listener is kept.
        stop();
    }

    private void error(final int code) {
        post(new Runnable() {
            public void run() {
                if (listener != null) listener.onError(WakeUpErrors.getErrorInfo(code));
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
