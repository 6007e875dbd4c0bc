/*
 * Runs on the worker thread: a GET of session.url (limit 5000) fills session.result, then
 * parseResult posts the outcome to the handler.
 */
package cn.gardario.voizard.session;

import cn.gardario.util.net.HttpUtil;
import cn.gardario.util.log.Logger;

class TranslationTask implements Runnable {
	final TranslationSession session;

	TranslationTask(TranslationSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		session.result = HttpUtil.request(session.url, "GET", 5000);
		Logger.debug(session.tag, "mBaiduString=" + session.result);
		session.parseResult();
	}
}
