/*
 * Runs HttpClient2.init on its own thread, using the server address, app id and shared token read
 * from its MspDownloader, then logs how long the call took.
 */
package com.iflytek.msc.net;

import android.os.SystemClock;

import com.iflytek.speech.MscException;
import com.iflytek.msc.util.MscLog;

import java.io.IOException;

class InitThread extends Thread {
    final MspDownloader owner;

    InitThread(MspDownloader downloader) {
        owner = downloader;
    }

    @Override
    public void run() {
        long startTime = SystemClock.elapsedRealtime();
        // Failures are only printed. The thread ends either way and nothing is reported to
        // callers.
        try {
            HttpClient2.init(owner.context_, owner.serverUrl, owner.appId, MspDownloader.token);
        } catch (MscException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MscLog.log("-----MSPDownLoader init request time:" + (SystemClock.elapsedRealtime() - startTime));
    }
}
