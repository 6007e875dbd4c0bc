/*
 * Receives which of a dialog's two buttons was pressed: positive or negative.
 */
package cn.gardario.voizard.view;

public interface ButtonCallback {

	void onPositiveClick();

	void onNegativeClick();

}
