/*
 * Folds groups of raw recognizer error codes into one representative code each, and supplies a
 * message for the local not-initialized code when the base class has none.
 */
package cn.gardario.asrfix;

import cn.gardario.asr.AsrError;

public class ErrorMapper extends AsrError{
	/**
	 * -63502; ERROR_LOCAL_BUSY is one below it, -63503.
	 */
	public static final int ERROR_LOCAL_NOT_INIT = -63500-2;
	public static final int ERROR_LOCAL_BUSY = ErrorMapper.ERROR_LOCAL_NOT_INIT-1; 
	 
	@Override
	public int normalizeErrorCode(int inCode){
		// Codes not listed come back unchanged; for example -50003 and -40001 both become -50006,
		// and -30004 becomes -30003.
		switch (inCode) {
		case -70002:
		case -70001:
		case -10009:
		case -10008:
		case -10007:
		case -10006:
		case -10005:
		case -10004:
		case -10001:
			return -10001;
		case ERROR_LOCAL_NOT_INIT:
			return ERROR_LOCAL_NOT_INIT;
			
		case -50011:
		case -50010:
		case -50009:
		case -50008:
		case -50007:
		case -50006:
		case -50005:
		case -50004:
		case -50003:
		case -50002:
		case -50001:
		case -40003:
		case -40002:
		case -40001:
			return -50006;
		
		case -30004:
		case -30003:
			return -30003;
		case -20008:
		case -20007:
		case -20006:
		case -20005:
		case -20004:
		case -20003:
		case -20002:
		case -20001:
			return -20001;
		}
		return inCode;
	}

	@Override
	public String getErrorMessage(int code) {
		String errorMessage = super.getErrorMessage(code);
		// Local messages are filled in only when the base class has no text for the code;
		// otherwise its message wins.
		if (errorMessage == null) {
			switch (code) {
			case ErrorMapper.ERROR_LOCAL_NOT_INIT:
				errorMessage = "本地识别没有初始化";
				break;
			default:
				if (!(code > JniAsrFix.ERROR_LOCAL_MIN && code > JniAsrFix.ERROR_LOCAL_BASE))
					errorMessage = "本地识别错误";
				break;
			}
		}
		return errorMessage;
	}
}
