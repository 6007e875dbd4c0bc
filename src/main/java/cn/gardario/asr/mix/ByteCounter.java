package cn.gardario.asr.mix;

/**
 * 统计有效语音数据的字节数，超过设定的阈值时返回true
 * @hide
 */
public class ByteCounter {
	
	private int byteCount = 0;
	private int indicator = -1;
	private boolean isOn = false;
	
	public void reset(){
		byteCount = 0;
	}
	
	/**
	 * -1 turns counting off, so accumulate always returns false.
	 */
	public void configure(int seconds){
		reset();
		if(seconds == -1){
			isOn = false;
		}else{
			isOn = true;
			// The threshold in bytes is seconds*2*16, e.g. 5 seconds gives 160.
			indicator = seconds * 2 * 16;
		}
	}
	
	public boolean accumulate(boolean isSpeech, int length){
		if(isSpeech && isOn){
			byteCount += length;
			if(byteCount > indicator){
				return true;
			}
		}
		return false;
	}
}
