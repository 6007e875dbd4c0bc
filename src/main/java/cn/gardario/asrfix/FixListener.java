/*
 * Callback interface that adds an onFixed notification to BaseCallback's events.
 */
package cn.gardario.asrfix;

import cn.gardario.asr.BaseCallback;

/**
 * 识别监听器接口。
 * 
 */
public interface FixListener extends BaseCallback {

	public void onFixed();  
}
