/*
 * Thread that runs the controller's wakeupManager.init() off the calling thread.
 */
package cn.gardario.vui.talk;

class InitThread extends Thread {
	
	final TalkController owner;

	InitThread(TalkController operator) {
		this.owner = operator;
	}

	@Override
	public void run() {
		super.run();
		owner.wakeupManager.init();
	}

}
