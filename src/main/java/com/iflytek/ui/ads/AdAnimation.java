/*
 * Wraps an AnimationPlayer that starts playing the ad's animation data as soon as the object is
 * built. It forwards pause and resume and exposes the current frame once the player is ready.
 * getUrl returns the ad link with session parameters appended, falling back to login parameters.
 */
package com.iflytek.ui.ads;

import android.text.TextUtils;

import com.iflytek.msc.util.ResultListener;
import com.iflytek.speech.FlowSession;
import com.iflytek.speech.MscSession;
import com.iflytek.ui.animation.AnimationFrame;
import com.iflytek.ui.animation.AnimationPlayer;
import com.iflytek.ui.animation.PlayerListener;

/**
 * 
 * 广告动画类实现。
 *
 */
public class AdAnimation implements PlayerListener {
	private AnimationPlayer player = null;
	private String url;
	
	/** 
	 * @category AdAnimation构造函数。
	 * @param url : 广告链接
	 * @param data : 广告内含的动画资源数据
	 */
	public AdAnimation(String url, byte[] data) {
		this.url = url;
		player = new AnimationPlayer(data, this);
		player.start();
	}
	
	/** 
	 * @category 暂停广告动画处理。
	 */
	public void pause() {
		if (player != null) {
			player.pause();
		}		
	}
	
	@Override
	public void onStateChanged(boolean started, int State) {
		// do nothing;
	}
	
	/** 
	 * @category 暂停后恢复广告动画处理。
	 */
	public void resume() {
		if (player != null) {
			player.resume();
		}
	}
	
	/** 
	 * @category 获得当前的AnimationFrame资源。
	 */
	public AnimationFrame getResource() {		
		// Null while the player is not ready, so callers get no frame during loading.
		return player.isReady() ? player.getFrame() : null;
	}

	/** 
	 * @category 返回播放器是否就绪的标志。
	 */
	public boolean isReady() {
		return player.isReady();
	}

	/** 
	 * @category 返回广告链接。
	 */
	public String getUrl() {
		// Flow-session parameters take precedence whenever they are non-empty.
		if (!TextUtils.isEmpty(FlowSession.getSessionParams())) {
			return ResultListener.appendParams(url, FlowSession.getSessionParams(),
					true);
		} else {
			return ResultListener.appendParams(url, MscSession.getLoginParams(), true);
		}
	}
}
