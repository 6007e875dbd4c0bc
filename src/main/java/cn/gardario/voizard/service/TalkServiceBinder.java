/*
 * Implements ITalkService.Stub by passing each of the eleven calls, with its argument unchanged,
 * to the same-named method of the TalkService given at construction. No method adds checks or
 * state of its own.
 */
package cn.gardario.voizard.service;

import android.os.RemoteException;

/**
 * Forwards each remote call to TalkService.
 */
class TalkServiceBinder extends ITalkService.Stub {
	/**
	 * Callers in another process reach these methods on Binder pool threads. Same-process callers,
	 * who get this object back through asInterface, reach them on their own thread.
	 */
	final TalkService service;

	TalkServiceBinder(TalkService talkService) {
		this.service = talkService;
	}

	@Override
	public void startTalk(String talkType) throws RemoteException {
		this.service.startTalk(talkType);
	}

	@Override
	public void stopTalk() throws RemoteException {
		this.service.stopTalk();
	}

	@Override
	public void cancelTalk() throws RemoteException {
		this.service.cancelTalk();
	}

	@Override
	public void playTTS(String text) throws RemoteException {
		this.service.playTTS(text);
	}

	@Override
	public void stopTTS() throws RemoteException {
		this.service.stopTTS();
	}

	@Override
	public void startWakeup() throws RemoteException {
		this.service.startWakeup();
	}

	@Override
	public void stopWakeup() throws RemoteException {
		this.service.stopWakeup();
	}

	@Override
	public void setLanguage(String language) throws RemoteException {
		this.service.setLanguage(language);
	}

	@Override
	public void setRecognizerDomain(String domain) throws RemoteException {
		this.service.setRecognizerDomain(domain);
	}

	@Override
	public void setWakeupCommand(String command) throws RemoteException {
		this.service.setWakeupCommand(command);
	}

	@Override
	public void setRecognizerMode(String mode) throws RemoteException {
		this.service.setRecognizerMode(mode);
	}
	
}
