/*
 * Dispatches clicks on the translation float view by view id. Playback, translation and recording
 * first check the network and send a show-message event through the plugin listener when offline.
 * Paste and copy move text between the clipboard and the input or output field. The language
 * button swaps the two fields' texts, and the settings button toggles the sliding menu. Every
 * result or notice leaves through pluginListener.onEvent with a string event type.
 */
package cn.gardario.voizard.view;

import android.view.View;

import cn.gardario.voizard.R;
import cn.gardario.voizard.clipboard.ClipboardHelper;
import cn.gardario.voizard.knowledge.MiscUtils;

class TranslationFloatViewClickListener implements View.OnClickListener {
	
	final TranslationFloatView view;

	TranslationFloatViewClickListener(TranslationFloatView view){
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playImButton:
			if (!MiscUtils.isNetworkAvailable(view.getContext())) {
				view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE",
						"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bed\u97f3\u64ad\u62a5\u529f\u80fd\u65e0\u6cd5\u4f7f\u7528");
			} else {
				// Playback acts on the output text; an empty output sends a message event instead.
				String text = view.outputText.getText().toString();
				if (view.outputText != null && !text.equals("")) {
					// The button's tag selects the play, pause or resume action, and a tag
					// matching none of the three does nothing.
					if (v.getTag().equals(TranslationFloatView.TAG_PLAY)) {
						view.play(text);
					} else if (v.getTag().equals(TranslationFloatView.TAG_PAUSE)) {
						view.pausePlay();
					} else if (v.getTag().equals(TranslationFloatView.TAG_RESUME)) {
						view.resumePlay();
					}
				} else {
					view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE",
							"\u7ffb\u8bd1\u7ed3\u679c\u4e3a\u7a7a\uff0c\u8bf7\u6309\u201c\u8bd1\u201d\u540e\u518d\u8bd5");
				}
			}
			break;
		case R.id.transImbutton:
			if (!MiscUtils.isNetworkAvailable(view.getContext())) {
				view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE",
						"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bed\u97f3\u5feb\u8bd1\u529f\u80fd\u65e0\u6cd5\u4f7f\u7528");
			} else {
				// Non-empty input is sent as a translation event with the text itself as its
				// payload; empty input gets a message event instead.
				String message = view.inputText.getText().toString();
				if (message.equals("")) {
					view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE",
							"\u8f93\u5165\u6846\u5185\u5bb9\u4e3a\u7a7a\uff0c\u8bf7\u6309\u5f55\u97f3\u6309\u94ae\u8bf4\u51fa\u9700\u8981\u7ffb\u8bd1\u7684\u5185\u5bb9");
				} else {
					view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_TRANSLATION", message);
				}
			}
			break;
		case R.id.recImButton:
			if (!MiscUtils.isNetworkAvailable(view.getContext())) {
				view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE",
						"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bed\u97f3\u5feb\u8bd1\u529f\u80fd\u65e0\u6cd5\u4f7f\u7528");
			} else {
				// Recording only sends a start-talk event to the plugin listener; no audio is
				// captured in this class.
				view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_START_TALK");
			}
			break;
		case R.id.pasteImButton:
			// Clipboard text replaces the input only when it is non-null and non-empty. Otherwise
			// a message event is sent and the input is kept.
			String result = ClipboardHelper.getText(view.appContext);
			if (view.inputText != null && result != null && !result.equals("")) {
				view.inputText.setText(result);
			} else {
				view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE", "\u526a\u5207\u677f\u4e2d\u5185\u5bb9\u4e3a\u7a7a");
			}
			break;
		case R.id.copyImButton:
			// Only a non-empty result is copied, and the copy is confirmed with a message event.
			if (view.outputText != null && view.outputText.getText().toString() != null && !view.outputText.getText().toString().equals("")) {
				String info = view.outputText.getText().toString();
				ClipboardHelper.setText(view.appContext, info);
				view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE", "\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
			} else {
				view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE",
						"\u5f53\u524d\u590d\u5236\u5185\u5bb9\u4e3a\u7a7a\uff0c\u4e0d\u53ef\u590d\u5236");
			}
			break;
		case R.id.changeImbutton:
			// The tag holds a mode name passed through getLanguageMode to setLanguageMode.
			// "chinese" disables the settings button and "english" enables it, and both swap the
			// two fields. For example, input "a" and output "b" become input "b" and output "a".
			// Any other tag changes the mode without a swap.
			String flag = (String) v.getTag();
			view.setLanguageMode(view.getLanguageMode(flag));
			if (flag.equals("chinese")) {
				view.settingsButton.setEnabled(false);
				String inputtext = view.inputText.getText().toString();
				String outputText = view.outputText.getText().toString();
				view.inputText.setText(outputText);
				view.outputText.setText(inputtext);
			}
			if (flag.equals("english")) {
				view.settingsButton.setEnabled(true);
				String inputtext = view.inputText.getText().toString();
				String outputText = view.outputText.getText().toString();
				view.inputText.setText(outputText);
				view.outputText.setText(inputtext);
			}
			break;
		case R.id.translationClose:
			// Closing is sent as a common dismiss event rather than handled here.
			view.pluginListener.onEvent("PLUGIN_COMMON_TYPE_DISSMISS");
			break;
		case R.id.translationSettings:
			// The settings button's tag stores the drawable id it currently shows, so the icon
			// alternates. The quit icon becomes the settings icon, and any other value becomes the
			// quit icon. The menu is then toggled.
			int settingsIcon = (Integer) view.settingsButton.getTag();
			switch (settingsIcon) {
			default:
				view.settingsButton.setBackgroundResource(R.drawable.btn_plugin_translation_slidemenu_quit);
				view.settingsButton.setTag(R.drawable.btn_plugin_translation_slidemenu_quit);
				break;
			case R.drawable.btn_plugin_translation_slidemenu_quit:
				view.settingsButton.setBackgroundResource(R.drawable.btn_plugin_translation_settings);
				view.settingsButton.setTag(R.drawable.btn_plugin_translation_settings);
				break;
			}
			view.slidingMenu.toggle();
			break;
		}
	}

}
