/*
 * Routes WakeUpConfig calls to the controller's wakeup fields. The listener becomes wakeupHelper,
 * while start, stop, command and threshold calls go to wakeupManager when it is set, each logged
 * under RecognizerTalk.
 */
package cn.gardario.vui.talk;

import java.util.List;

import cn.gardario.util.log.Logger;
import cn.gardario.vui.wakeup.WakeUpConfig;
import cn.gardario.vui.wakeup.WakeUpListener;

class WakeupAdapter implements WakeUpConfig {

	final TalkController owner;

	WakeupAdapter(TalkController wakeupMonitor) {
		this.owner = wakeupMonitor;
	}

	@Override
	public void setParams(Object listener) {
		Logger.info("RecognizerTalk", "setWakeupListener");
		if (listener != null) {
			// A null listener, or one that is not a WakeUpListener, is ignored without error.
			if(listener instanceof WakeUpListener){
				owner.wakeupHelper = (WakeUpListener) listener;
				// A helper set after wakeupInitDone is already true gets onInitDone at once.
				if (owner.wakeupInitDone) {
					owner.wakeupHelper.onInitDone();
				}
			}
		}
	}
	
	@Override
	public void start() {
		Logger.info("RecognizerTalk", "startWakeup");
		// While wakeupRunning is true, a repeated start does nothing; the flag is set before the
		// manager starts.
		if (owner.wakeupManager != null && !owner.wakeupRunning) {
			owner.wakeupRunning = true;
			owner.wakeupManager.start();
		}
	}

	@Override
	public void stop() {
		Logger.info("RecognizerTalk", "stopWakeup");
		// The flag is set even when wakeupManager is null.
		owner.wakeupBusy = true;
		if (owner.wakeupManager != null) {
			owner.wakeupManager.stop();
		}
	}

	@Override
	public void setCommands(List<String> commands) {
		Logger.info("RecognizerTalk", "setCommandData");
		if (owner.wakeupManager != null) {
			owner.wakeupManager.setCommands(commands);
		}
	}

	@Override
	public List<String> getCommands() {
		Logger.info("RecognizerTalk", "setCommandData");
		// Returns null while there is no wakeupManager.
		return owner.wakeupManager != null ? owner.wakeupManager.getCommands() : null;
	}

	@Override
	public void setThreshold(double threshold) {
		Logger.info("RecognizerTalk", "setBenchmark:mark " + threshold);
		if (owner.wakeupManager != null) {
			// The threshold is passed on unchanged as the manager's benchmark.
			owner.wakeupManager.setBenchmark(threshold);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {

	}

	@Override
	public void release() {

	}
	
}
