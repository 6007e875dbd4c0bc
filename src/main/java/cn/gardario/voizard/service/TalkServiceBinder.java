package cn.gardario.voizard.service;

import android.os.RemoteException;

/**
 * Forwards each remote call to TalkService. Several names map to differently named service calls:
 * resetTalk starts wakeup and destroyTalk stops it. setTalkOption, setTalkParam, setTalkScene and
 * setWakeupWord set the language, recognizer domain, wakeup command and recognizer mode.
 */
class TalkServiceBinder extends ITalkService.Stub {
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
	public void resetTalk() throws RemoteException {
		this.service.startWakeup();
	}

	@Override
	public void destroyTalk() throws RemoteException {
		this.service.stopWakeup();
	}

	@Override
	public void setTalkOption(String option) throws RemoteException {
		this.service.setLanguage(option);
	}

	@Override
	public void setTalkParam(String param) throws RemoteException {
		this.service.setRecognizerDomain(param);
	}

	@Override
	public void setTalkScene(String scene) throws RemoteException {
		this.service.setWakeupCommand(scene);
	}

	@Override
	public void setWakeupWord(String word) throws RemoteException {
		this.service.setRecognizerMode(word);
	}
	
}
