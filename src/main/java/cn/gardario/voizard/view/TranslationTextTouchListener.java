/*
 * On touch of the input field, enables it, makes it focusable, focuses it and forces the soft
 * keyboard up. Returning false lets the field still handle the touch itself.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TranslationTextTouchListener implements View.OnTouchListener {
	
	final TranslationFloatView view;
	
	TranslationTextTouchListener(TranslationFloatView view){
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.inputText.setFocusable(true);
		view.inputText.setFocusableInTouchMode(true);
		// A view that is disabled or not focusable does not take focus, so both are set before
		// requestFocus.
		view.inputText.setEnabled(true);
		view.inputText.requestFocus();
		InputMethodManager mInputMethodManager = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// As with the result field, this runs on each motion event of a gesture.
		mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		return false;
	}

}
