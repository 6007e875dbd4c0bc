/*
 * On touch of the result field, makes the field focusable in touch mode, focuses it and forces the
 * soft keyboard up. Returning false leaves the event to the field's own handling.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TranslationResultTouchListener implements View.OnTouchListener {
	
	final TranslationFloatView view;
	
	TranslationResultTouchListener(TranslationFloatView view){
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This runs for every motion event of a gesture, not only the first, so these requests
		// repeat during one touch.
		view.outputText.setFocusableInTouchMode(true);
		view.outputText.requestFocus();
		InputMethodManager mInputMethodManager = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		return false;
	}

}
