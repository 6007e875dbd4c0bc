/*
 * Stores an enabled state as bit 0 of an int; setEnabled sets or clears only that bit, leaving
 * other bits as they are.
 */
package cn.gardario.util;

public class BitFlags {
	final static int FLAG_ENABLED 		 =  0x01;
	
	int flags = 0;
	
	public int getFlags() {
		return flags;
	}
	
	public void setEnabled(boolean enabled) {
		if (enabled) {
			flags |= FLAG_ENABLED;
		} else {
			flags &= ~FLAG_ENABLED;
		}
	}
	
	public boolean isEnabled() {
		return (flags & FLAG_ENABLED) != 0; 
	}
}
