/*
 * Single uploader, kept apart from FlowSession's own instance, that sends one PCM block through a
 * TextRecognizer and relays its events to the main thread. uploadData cancels any earlier upload
 * first. UploadCallback posts end, error and result messages to a handler on the main Looper.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.msc.recognizer.TextRecognizer;

public class UploadSession extends FlowSession
{
	private static UploadSession uploadInstance = null;
	private TextRecognizer uploadEngine = null;
	
	protected UploadSession(Context ctx, String loginParams)
	{
		super(ctx, loginParams);
	}
	
	public static UploadSession getUploader(Context ctx, String loginParams)
	{
		// Uses its own static field, so this method and FlowSession.getFlowSession can each create
		// an instance.
		if(uploadInstance == null)
			uploadInstance = new UploadSession(ctx, loginParams);
		return uploadInstance;
	}
	
	@Override
	public void stopFlow()
	{
		// Cancels only the upload engine; the base-class worker is not touched.
		if(uploadEngine != null)
		{
			uploadEngine.cancel();
			uploadEngine = null;
		}
	}
	public boolean uploadData(byte[] pcm, String sessionID, String params, MessageHandler uploadListener)
	{
		stopFlow();
		uploadEngine = new TextRecognizer(context);
		uploadEngine.recognize(pcm, sessionID, params, new UploadCallback(uploadListener));
		return com.iflytek.msc.recognizer.SessionEngine.isActive();
	}
	
	/* 将上传回调转发到主线程处理 */
	final class UploadCallback implements MessageHandler
	{
		MessageHandler listener = null;
		String resultTitle = null;
		String resultBody = null;
		public UploadCallback(MessageHandler uploadListener)
		{
			listener = uploadListener;
		}
		
		private Handler handler = new BandwidthHelper(this, Looper.getMainLooper());
		
		@Override
		public void onEnd()
		{
			// Codes: 1 end, 0 error with the exception, 2 result.
			Message msg = handler.obtainMessage(1, 0, 0, null);
			handler.sendMessage(msg);
		}
		
		@Override
		public void onError(MscException e)
		{
			Message msg = handler.obtainMessage(0, e);
			handler.sendMessage(msg);
		}

		@Override
		public void onResult(final String title, final String body) {
			// The result message carries no payload, so title and body are kept here; a second
			// result that arrives before the first is handled replaces them.
			resultTitle = title;
			resultBody = body;
			Message msg = handler.obtainMessage(2, 0, 0, null);
			handler.sendMessage(msg);
		}
		
	}
}
