/*
 * Lazily created single session that runs text through one TransferThread at a time and reports
 * its progress. startRecognition aborts any running thread before starting a new one. Each
 * thread's callbacks pass through a RecognizeCallback that posts them to a handler on the main
 * Looper. Option and parameter setters forward to static SpeechSettings methods, and flow figures
 * come from the transfer engine or the thread's static counters.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.msc.transfer.TransferThread;

import java.util.ArrayList;

public class MscSession {
	private static MscSession instance = null;	
	Context context = null;
	private TransferThread session = null;
	static String loginParams = "";
	
	private MscSession(Context ctx, String params)
	{
		context = ctx;
		// Static and set only by the first construction, so getLoginParams reports those
		// parameters.
		loginParams = params;
		
		MessageCallback thread = new MessageCallback(this);
		thread.start();
	}
	
	public static MscSession getInstance(Context ctx, String params)
	{
		// Later calls ignore their arguments and return the first instance.
		if(instance == null)
			instance = new MscSession(ctx, params);
		
		return instance;
	}
	
	public static String getLoginParams()
	{
		return loginParams;
	}
	
	public int getDownflow(boolean fromServer)
	{
		if(fromServer)
		{
			return com.iflytek.msc.transfer.TransferEngine.getInfo("downflow\0");
		}
		else
		{
			return TransferThread.downFlow;
		}
	}
	
	public void setIntOption(int value)
	{
		SpeechSettings.setIntOption(value);
	}
	
	public void setStringOption(String value)
	{
		SpeechSettings.setStringOption(value);
	}
	
	public void setOptionListener(SpeechSettings.Listener listener)
	{
		SpeechSettings.setOptionListener(listener);
	}
	
	public synchronized boolean startRecognition(String params, String sessionId, RecognizeListener listener)
	{
		boolean ret = false;
		// A null listener returns false and leaves any running thread untouched.
		if(listener != null)
		{
			RecognizeCallback messageHandler = new RecognizeCallback(listener);
			if(session != null)
				session.abort();
			session = new TransferThread(context);
			session.execute(params, sessionId, messageHandler);
			// Success means the transfer engine reports itself active after execute.
			ret = com.iflytek.msc.transfer.TransferEngine.isActive();
		}
		
		return  ret;
	}
	
	public int getUpflow(boolean fromServer)
	{
		if(fromServer)
		{
			return com.iflytek.msc.transfer.TransferEngine.getInfo("upflow\0");
		}
		else
		{
			return TransferThread.upFlow;
		}
	}
	
	/**
	 * Unlike stopRecognition, this also releases the transfer engine.
	 */
	public synchronized void releaseSession()
	{
		if(session != null)
		{
			session.abort();
			session = null;
		}
		com.iflytek.msc.transfer.TransferEngine.release();
	}
	
	public void setStringParam(String value)
	{
        SpeechSettings.setStringParam(value);
	}
	
	public void setIntParam(int value)
	{
		SpeechSettings.setIntParam(value);
	}
	
	public synchronized void stopRecognition()
	{
		if(session != null)
		{
			session.abort();
		}
		session = null;
	}
	
	public void setMode(int mode)
	{
		SpeechSettings.setMode(mode);
	}
	
	
	final class RecognizeCallback implements RecognizeListener
	{
		RecognizeListener listener = null;
		/**
		 * Last progress percentage; it is kept only here, since the posted message carries the
		 * begin and end positions instead.
		 */
		int percent = 0;
		public RecognizeCallback(RecognizeListener recognizeListener)
		{
			listener = recognizeListener;
		}
		
		private Handler handler = new RecognizeHandler(this, Looper.getMainLooper());
		
		@Override
		public void onEnd()
		{
			// Codes: 2 end, 1 error with the exception, 3 buffer with arg1 begin, arg2 end and the
			// byte chunks as payload.
			Message.obtain(handler, 2, 0, 0).sendToTarget();
		}
		
		@Override
		public void onError(MscException e)
		{
			Message.obtain(handler, 1, e).sendToTarget();
		}

		@Override
		public void onBufferData(ArrayList<byte[]> candidates, int percent, int beginPos, int endPos) {
			this.percent = percent;

			com.iflytek.msc.util.MscLog.i("BUFFER length = " + candidates.size() 
					+ " percent=" + percent + " beginpos=" + beginPos + " endPos=" + endPos);
			Message.obtain(handler,3, beginPos, endPos, candidates).sendToTarget();			
		}
		
	}

	@Override
	protected void finalize() throws Throwable {
		releaseSession();
		super.finalize();
	}
	

}
