/*
 * Keeps one process-wide downloader that holds the server address, app id and token, and fetches
 * each URL on a fresh thread. Creating the instance starts an InitThread. download cancels any
 * earlier DownloadThread and then runs a GET. Its bytes and outcome reach the listener through
 * ListenerForwarder, which reposts them to the main thread through CallbackHandler. The token is
 * static, so every thread reads the last value passed to getInstance.
 */
package com.iflytek.msc.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.speech.MscException;
import com.iflytek.msc.util.MscLog;

/**
 * <p>
 * 描述：从服务器上下载文件
 * </p>
 * 
 */
public class MspDownloader {
    private static MspDownloader instance = null;
    static String token = "";
    String serverUrl = "";
    String appId = "";
    protected Context context_ = null;

    private DownloadThread downloadThread = null;

    private MspDownloader(Context context, String netserverUrl, String appid,
            String netToken) {
        context_ = context;
        token = netToken;
        serverUrl = netserverUrl;
        appId = appid;
        init(context);
    }

    /**
     * Only the first call builds the instance and starts initialisation. Later calls just
     * overwrite the context, URL, app id and token, without running init again.
     */
    public static MspDownloader getInstance(Context context,
            String serverUrl, String appid, String token) {
        if (instance == null) {
            instance = new MspDownloader(context, serverUrl, appid, token);
        } else {
            instance.updateParams(context, serverUrl, appid, token);
        }
        return instance;
    }

    private void updateParams(Context context, String netserverUrl,
            String appid, String netToken) {
        this.context_ = context;
        token = netToken;
        this.serverUrl = netserverUrl;
        this.appId = appid;
    }

    /**
     * <p>
     * 方法名称：init
     * </p>
     * <p>
     * 功能描述：初始化，在后台线程中用serverUrl、应用标识和token初始化网络请求
     * </p>
     * 
     */
    public synchronized void init(Context context) {
        (new InitThread(this)).start();
    }

    /**
     * Cancelling only sets the old thread's flag. Its request still runs to the end, but it stops
     * calling its listener. Each call needs a new thread because a Thread can be started only
     * once.
     */
    public void download(DownloadListener listener, String url) {

        if (downloadThread != null)
            downloadThread.cancel();

        downloadThread = new DownloadThread(context_);
        downloadThread.startDownload(new ListenerForwarder(listener), url);
    }

    /** Forwards listener callbacks to the main thread. */
    final class ListenerForwarder implements DownloadListener {
        DownloadListener listener;

        /**
         * These codes must match the cases in CallbackHandler.handleMessage: 0 for onError, 1 for
         * onData.
         */
        private final static int CALLBACK_ERROR = 0;

        private final static int CALLBACK_DATA = 1;

        private Handler handler;

        public ListenerForwarder(DownloadListener listener) {
            this.listener = listener;
            // The handler is bound to the main Looper, so listener methods run on the main thread
            // whichever thread calls onError or onData.
            this.handler = new CallbackHandler(this, Looper.getMainLooper());
        }

        @Override
        public void onError(MscException e) {
            Message msg = handler.obtainMessage(CALLBACK_ERROR, e);
            handler.sendMessage(msg);
        }

        @Override
        public void onData(byte[] data) {
            Message msg = handler.obtainMessage(CALLBACK_DATA, data);
            handler.sendMessage(msg);
        }

    }

    public class DownloadThread extends Thread {
        /**
         * The field is volatile because cancel() is called from the thread starting the next
         * download, while run() reads it on this one.
         */
        protected volatile boolean cancelled = false;

        protected Context context = null;

        private String url = "";

        private boolean usePost = false;

        private byte[] postData = null;

        private String sessionId = "";

        private HttpClient2 client = null;

        private DownloadListener listener = null;

        private MscException error = null;

        public DownloadThread(Context context) {
            this.context = context;
            this.client = new HttpClient2();
        }

        public void cancel() {
            cancelled = true;
        }

        public void startDownload(DownloadListener listener, String url) {
            this.listener = listener;
            this.url = url;
            // startDownload always selects the GET request.
            this.usePost = false;
            this.start();
        }

        @Override
        public void run() {

            try {
                // Initialises HttpClient2 again on this thread before every request, with the
                // outer instance's current settings.
                HttpClient2.init(context, serverUrl, appId, token);

                byte[] data = null;
                if (usePost) {
                    if (postData != null && postData.length > 0)
                        data = client.post(context, sessionId, postData, url);
                    else
                        throw new MscException(13, 30000);
                } else {
                    data = client.request(context, url);
                }
                // A null body is turned into an error, so the listener never receives
                // onData(null).
                if (data == null)
                    throw new MscException(5, 30000);
                // After onData, the finally block still calls onError with a null error, so
                // listeners must treat onError(null) as the end of a successful download. A
                // cancelled thread calls neither method.
                if (!cancelled && listener != null)
                    listener.onData(data);
            } catch (MscException e) {
                error = e;
                MscLog.log("MSPDownloader Exception = " + e.toString());
            } catch (Exception e) {
                MscLog.log("MSPDownloader Exception = " + e.toString());
                // Any other failure is wrapped, so the listener always receives an MscException.
                error = new MscException(e);
            } finally {
                // Always reported; error stays null when the download succeeded
                if (!cancelled && listener != null)
                    listener.onError(error);
            }

        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

}
