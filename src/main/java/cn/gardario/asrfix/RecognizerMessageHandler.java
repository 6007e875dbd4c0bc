/*
 * Dispatches recognizer messages by their integer code. Some codes forward straight to the
 * listener; others first make the recognizer core stop recording, stop or cancel recognition, and
 * finish with a code. The handler keeps only the core it was built with and reads the core's
 * listener field on every message. A null listener therefore silences callbacks while the
 * core-side steps still run. Message objects are cast according to the code: a Boolean for 1, a
 * RecognitionResult for 11, and Integers for 13 and 22.
 */
package cn.gardario.asrfix;

import android.os.Message;

import cn.gardario.asr.MessageCallback;
import cn.gardario.asr.RecognitionResult;
import cn.gardario.asr.punctuation.AsrLog;

class RecognizerMessageHandler implements MessageCallback {
	final RecognizerCore recognizer;
	RecognizerMessageHandler(RecognizerCore recognizer) {  
		this.recognizer = recognizer;
	}
	
	@Override
	public void onMessage(Message message) {
		switch(message.what){
		case 1:
			// Unboxing throws NullPointerException if the message carries no object.
			if((Boolean)message.obj){
				if(recognizer.listener!=null){
					AsrLog.log("msg onRecordingStart true");
					recognizer.listener.onRecordingStart();
				}
			}else{
				AsrLog.log("msg onRecordingStart false");
				// The recorder is stopped before finishing, so a failed start leaves no recorder
				// running.
				recognizer.stopRecorder();
				recognizer.finishRecognition(-61001);
			}
			break;
		case 2:
			// The core is told first, and this happens even when no listener is set.
			recognizer.onRecordingStopped();
			if(recognizer.listener!=null){
				AsrLog.log("msg onRecordingStop");
				recognizer.listener.onRecordingStop();
			}
			break;
		case 3:
			recognizer.stopRecorder();
			recognizer.finishRecognition(-61002);
			break;
		case 4:
			AsrLog.log("msg doRecordingStartData");
			recognizer.doRecordingStartData();
			break;
		case 5:
			recognizer.handleRecordingTips();
			break;
		case 11:
			if(recognizer.listener!=null){
				RecognitionResult result=(RecognitionResult)message.obj;
				recognizer.listener.onResult(result.text, result.isFinal);
			}
			break;
		case 12:
			recognizer.finishRecognition(0);
			break;
		case 13:
			int errorCode=(Integer)message.obj;
			recognizer.finishRecognition(errorCode);
			break;
		case 14:
			recognizer.cancelRecognition("recognizer cancel");
			if(recognizer.listener!=null){
				recognizer.listener.onCancel();
			}
			break;
		case 15:
			recognizer.stopRecognition();
			recognizer.finishRecognition(-62001);
			break;
		case 21:
			if(recognizer.listener!=null){
				recognizer.listener.onEvent();
			}
			break;
		case 22:
			if(recognizer.listener!=null){
				int errCode = (Integer)message.obj;
				recognizer.listener.onEventCode(errCode);
			}
			break;
		case 24:
			if(recognizer.listener!=null){
				int volume=(Integer)message.obj;
			}
			break;
		case 23:
			recognizer.stopRecorder();
			recognizer.stopRecognition();
			recognizer.finishRecognition(-6);
			break;
		default:
			break;
		}
		
	}
}
