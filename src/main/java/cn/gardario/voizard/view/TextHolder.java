/*
 * Mutable holder for one string that can be read and replaced after it is created.
 */
package cn.gardario.voizard.view;

public class TextHolder {

	private String text;

	public TextHolder(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
