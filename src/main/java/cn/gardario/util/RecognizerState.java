/*
 * Lists the three states a recognizer can report.
 */
package cn.gardario.util;

public enum RecognizerState {
	idle, recording, recognizing
}
