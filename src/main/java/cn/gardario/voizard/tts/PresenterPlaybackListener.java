/*
 * Relays engine playback events to the TtsPresenter's PresenterCallback, which is read fresh on
 * each event so that a callback set or replaced after construction is used. onPlayBegin,
 * onPlayEnd, onPause and onResume are forwarded, while onError and onStop are dropped, so a cancel
 * reaches the callback as nothing.
 */
package cn.gardario.voizard.tts;

import cn.gardario.util.log.Logger;

class PresenterPlaybackListener implements TtsPlaybackListener {
    final TtsPresenter presenter;

    PresenterPlaybackListener(TtsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPlayBegin() {
        Logger.debug(TtsPresenter.TAG, "onPlayBegin");
        if (presenter.callback != null) {
            presenter.callback.onPlayBegin();
        }
    }

    @Override
    public void onPlayEnd() {
        Logger.debug(TtsPresenter.TAG, "onPlayEnd");
        if (presenter.callback != null) {
            presenter.callback.onPlayEnd();
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onPause() {
        Logger.debug(TtsPresenter.TAG, "onPause");
        if (presenter.callback != null) {
            presenter.callback.onPause();
        }
    }

    @Override
    public void onResume() {
        Logger.debug(TtsPresenter.TAG, "onResume");
        if (presenter.callback != null) {
            presenter.callback.onResume();
        }
    }

    @Override
    public void onStop() {
    }
}
