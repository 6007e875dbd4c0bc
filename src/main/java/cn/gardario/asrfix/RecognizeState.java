/*
 * Adds a priority (default 0) and an active flag (default false) to the AsrOptions settings; the
 * flag is package-visible, so code in the same package can read or set it directly.
 */
package cn.gardario.asrfix;

import cn.gardario.asr.AsrOptions;

public class RecognizeState extends AsrOptions {
	private int priority;
	boolean active;
	
	public RecognizeState() {
		priority = 0;
		active = false;
	}
	
	public void setPriority(int value) {
		priority = value;
	}
	
	public void setActive(boolean value) {
		active = value;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public boolean isActive() {
		return active;
	}
}
