package cn.gardario.common.util;

/**
 * An error: its code and the message shown for it.
 */
public class ErrorInfo {

	public int code;
	public String message;

	public ErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		// Prints as "code:message"; code 3 with message "timeout" gives "3:timeout".
		return code + ":" + message;
	}
}
