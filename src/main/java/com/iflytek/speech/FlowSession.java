/*
 * Lazily created single session that drives one recognizer worker at a time for downloads,
 * queued-audio uploads and flow statistics, and starts an AudioSink thread when built. Each start
 * method cancels the current worker before creating the next, and stop, pause and release act on
 * whichever worker is current. Workers report through a FlowCallback that posts each event to a
 * main-Looper handler, while settings and listeners are forwarded to static SpeechSettings
 * methods.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FlowSession 
{
	private static FlowSession instance = null;
	
	protected Context context = null;
	static String sessionParams = "";
	
	/**
	 * Later calls return the first instance and ignore their context and parameters.
	 */
	public static FlowSession getFlowSession(Context ctx, String loginParams)
	{
		if(instance == null)
			instance = new FlowSession(ctx, loginParams);
		return instance;
	}
	
	public static String getSessionParams()
	{
		return sessionParams;
	}
	
	protected FlowSession(Context ctx, String loginParams)
	{
		context = ctx;
		// Static, so any later construction, such as through a subclass, replaces the parameters
		// that getSessionParams reports.
		sessionParams = loginParams;

		startThread(ctx);
	}
	
	public int getDownflow(boolean fromServer)
	{
		// True asks the session engine, using a NUL-terminated key; false reads the recognizer's
		// static counter.
		if(fromServer)
		{
			return com.iflytek.msc.recognizer.SessionEngine.getInfo("downflow\0");
		}
		else
		{
			return com.iflytek.msc.recognizer.Recognizer.downFlow;
		}
	}
	
	public void stopFlow()
	{
		if(flowWorker != null)
		{
			flowWorker.cancel();
		}
		flowWorker = null;
	}
	
	public void setFlowParam(int param)
	{
		SpeechSettings.setFlowParam(param);
	}
	
	public synchronized void startThread(Context ctx)
	{
		AudioSink thread = new AudioSink(this);
		thread.start();
	}
	
	public void setFlowListener(SpeechSettings.Listener listener)
	{
		SpeechSettings.setFlowListener(listener);
	}
	
	public boolean startDownload(TimeoutCallback listener, String sessionID, String strSessionParams, String strDownloadParams)
	{
		if(flowWorker != null)
			flowWorker.cancel();
		flowWorker = new com.iflytek.msc.recognizer.Recognizer(context);

		flowWorker.beginRecognize(sessionID, strSessionParams, strDownloadParams, new FlowCallback(listener));
		// Success is judged by whether the session engine reports itself active after
		// beginRecognize.
		return com.iflytek.msc.recognizer.SessionEngine.isActive();
	}
	public boolean startUploadQueue(TimeoutCallback listener, ConcurrentLinkedQueue<byte[]> sourcedData,
			String sessionID, String strSessionParams, String strSessionBeginParams)
	{
		if(flowWorker != null)
			flowWorker.cancel();
		flowWorker = new com.iflytek.msc.recognizer.SyncRecognizer(sourcedData, context);
		flowWorker.beginRecognize(sessionID, strSessionParams, strSessionBeginParams,new FlowCallback(listener));
		// Unlike startDownload, this returns true without checking the engine.
		return true;
	}
	
	public int getUpflow(boolean fromServer)
	{
		if(fromServer)
		{
			return com.iflytek.msc.recognizer.SessionEngine.getInfo("upflow\0");
		}
		else
		{
			return com.iflytek.msc.recognizer.Recognizer.upFlow;
		}
	}
	
	public void pauseFlow()
	{
		// Ends the recognition but keeps the worker, so getQueue still reaches it afterwards.
		if(flowWorker != null)
			flowWorker.endRecognize();
	}
	
	public ConcurrentLinkedQueue<byte[]> getQueue()
	{
		if(flowWorker != null)
			return flowWorker.getRecordedAudio();
		// Null when no worker has been started, or after stopFlow or release.
		return null;
	}
	
	public void release()
	{
		if(flowWorker != null)
		{
			flowWorker.cancel();
			flowWorker = null;
		}
		com.iflytek.msc.recognizer.SessionEngine.release();
	}
	
	public int getFlowStatus()
	{
		return SpeechSettings.getFlowStatus();
	}

	/**
	 * Holds at most one worker: each start method cancels the previous one before replacing it.
	 */
	private com.iflytek.msc.recognizer.Recognizer flowWorker = null;
	
	final private class FlowCallback implements TimeoutCallback
	{
		TimeoutCallback listener = null;
		public FlowCallback(TimeoutCallback cb)
		{
			listener = cb;
		}
		
		/**
		 * Bound to the main Looper, so messages sent from the worker's thread are handled on the
		 * main thread.
		 */
		private Handler handler = new EngineThread(this, Looper.getMainLooper());
		
		@Override
		public void onBegin()
		{
			// Message codes: 3 begin, 0 error with the exception as payload, 4 results with arg1
			// set to 1 when last, 1 data with arg1 the total length, 2 end.
			Message msg = handler.obtainMessage(3, 0, 0, null);
			handler.sendMessage(msg);
		}
		
		@Override
		public void onError(MscException e)
		{
			Message msg = handler.obtainMessage(0, e);
			handler.sendMessage(msg);
		}
		
		@Override
		public void onResults(ArrayList<Candidate> candidates, boolean isLast)
		{
			Message msg = handler.obtainMessage(4, isLast?1:0, 0, candidates);
			handler.sendMessage(msg);
		}
		
		@Override
		public void onData(byte[] data, int totalLen)
		{
			Message msg = handler.obtainMessage(1, totalLen, 0, data);
			handler.sendMessage(msg);
		}
		
		@Override
		public void onEnd()
		{
			Message msg = handler.obtainMessage(2, 0, 0, null);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
}
