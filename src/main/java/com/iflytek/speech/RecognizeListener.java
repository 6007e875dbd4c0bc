/*
 * Callbacks a transfer session uses to report buffered byte chunks with progress, completion and
 * errors.
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizeListener
{
	public void onEnd();
	
	public void onBufferData(ArrayList<byte[]> candidates, int percent, int beginPos, int endPos);
	
	public void onError(MscException error);
}
