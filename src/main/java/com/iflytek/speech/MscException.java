/*
 * Recognition error that carries a display type, a numeric code and a localized description. The
 * type selects the description through LocalizedStrings and the suggested next step through
 * getRecoveryAction. toString joins them and adds the code when DebugFlags asks for it. A type of
 * 30000 marks a raw engine code that still has to be mapped to a type.
 */
package com.iflytek.speech;

import com.iflytek.b.DebugFlags;
import com.iflytek.b.LocalizedStrings;

/**语音识别－异常类。
 * 当语音识别过程中，若出现错误，会出现语音识别－异常类。
 */

public class MscException extends Exception {
	private static final long serialVersionUID = 4434424251478985596L;
	private int errorType = 0;
	private int errorCode = 0;
	private String description ="";
	
	public enum RecoveryAction{NETSET, RETRY, MORE, CANCEL};
	
	public MscException(int type, int code){
		errorType = type;
		errorCode = code;

		// Code 30000 is replaced by 20000 plus the type; for example, type 5 gives code 20005.
		if(errorCode == MscException.MSC_ERROR_OFFLINE)
		{
			errorCode = 20000 + type;
		}
		// Maps the engine code to a type, defaulting to 2: code 10118 gives 11, and 10250 falls in
		// 10200 to 10299 and gives 3.
		if(errorType == MscException.MSC_ERROR_OFFLINE){
			errorType = 2;
			if(10118 == errorCode)
				errorType = 11;
			else if(10106 == errorCode
					|| 10107 == errorCode
					|| 10124 == errorCode)
				errorType = 7;
			else if(errorCode >= 10200 && errorCode < 10300)
				errorType = 3;
			else if(10117 == errorCode
					|| 10101 == errorCode)
				errorType = 16;
			else if(10113 == errorCode)
				errorType = 17;
			else if(errorCode >= 11000 && errorCode < 11100) 
				errorType = 18;
			else if(10129 == errorCode)
				errorType = 19;
			else if(10109 == errorCode)
				errorType = 20;
			else if(10702 == errorCode)
				errorType = 21;
			else if(10500<=errorCode && 10600>errorCode)
			{
				errorType = 22;
			}
		}
		
		// Types outside 1 to 22 get the unknown-error text.
		description = LocalizedStrings.getErrorMessage(errorType);
	}
	
	public MscException(Exception e){
		// Wrapped exceptions always report code 30000 and type 8, with the exception's own text as
		// description.
		errorCode = MscException.MSC_ERROR_OFFLINE;
		errorType = 8;
		description = e.toString();
	}
	
	/**
	 * 获取错误的恢复类型及恢复操作
	 */
	public RecoveryAction getRecoveryAction(){
		// Type 1 gives NETSET, types 2, 3 and 5 give MORE, type 13 gives CANCEL, and any other
		// type gives RETRY.
		RecoveryAction action = RecoveryAction.RETRY;
		switch(errorType){
		case MscException.MSC_ERROR_EMPTY_NETCONN:
			action = RecoveryAction.NETSET;
			break;
		case MscException.MSC_ERROR_NETCONN_EXCEPT:
		case MscException.MSC_ERROR_CONNECT_EXCEPT:
		case MscException.MSC_ERROR_RESULT_CANT_PARSE:
			action = RecoveryAction.MORE;
			break;
		case MscException.MSC_ERROR_TEXTEMPTY:
			action = RecoveryAction.CANCEL;
			break;
		}
		// With moreActionEnabled off, MORE is never returned and RETRY replaces it.
		if(!DebugFlags.moreActionEnabled && action == RecoveryAction.MORE)
			action = RecoveryAction.RETRY;
			
		return action;
	}
	
	@Override
	public String toString(){
		String errmsg = "";
		// With showErrorCode on, adds the error-code label, a full-width colon and the code on a
		// line of their own.
		if(DebugFlags.showErrorCode)
		{
			errmsg = errmsg + LocalizedStrings.getErrorLabel(0) + "：";
			errmsg = errmsg + errorCode;
			errmsg = errmsg + "\n";
		}
		errmsg = errmsg + description;
		return errmsg;
	}
	
	
	/**
	 * Type values tested in getRecoveryAction; 30000 marks an unmapped engine code or type.
	 */
	private static final int MSC_ERROR_EMPTY_NETCONN = 1;
	private static final int MSC_ERROR_NETCONN_EXCEPT = 2;
	private static final int MSC_ERROR_CONNECT_EXCEPT = 3;
	private static final int MSC_ERROR_RESULT_CANT_PARSE = 5;
	private static final int MSC_ERROR_TEXTEMPTY = 13;
	
	private static final int MSC_ERROR_OFFLINE = 30000;
}
