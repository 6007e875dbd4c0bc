package cn.gardario.recognizer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the device microphone under the speech engine (there is no audio here): it "hears"
 * the text that is handed to it from outside, by the start command or a test, one utterance per
 * {@link #say(String)}. The recognizer and wake-up stand-ins take the next utterance when they
 * start listening; "" (or nothing queued) is silence.
 */
public class Microphone {

	private static final LinkedList<String> utterances = new LinkedList<String>();

	/** Queues what the user says next; "" is silence. */
	public static synchronized void say(String text) {
		utterances.add(text == null ? "" : text);
	}

	/** Forgets everything not yet heard, and returns it. */
	public static synchronized List<String> clear() {
		List<String> left = new ArrayList<String>(utterances);
		utterances.clear();
		return left;
	}

	/** Takes the next utterance, "" when nothing is queued. */
	public static synchronized String listen() {
		String text = utterances.poll();
		return text == null ? "" : text;
	}

	/** Looks at the next utterance without taking it, "" when nothing is queued. */
	public static synchronized String peek() {
		String text = utterances.peek();
		return text == null ? "" : text;
	}
}
