package cn.gardario.voizard.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.gardario.voizard.R;

/**
 * Shows a short message in the app's own toast layout.
 */
public class ToastHelper {

	public static void show(Context context, String text) {
		// Inflated without a parent because the toast holds the view.
		View layout = View.inflate(context, R.layout.toast_layout, null);
		TextView textView = (TextView) layout.findViewById(R.id.toast_text);
		textView.setText(text);

		// makeText sets the duration. setView then swaps in the custom layout holding the same
		// text.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
