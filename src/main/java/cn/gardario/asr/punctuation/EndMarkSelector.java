package cn.gardario.asr.punctuation;

import java.util.regex.Pattern;

/**
 * Chooses the end mark of an English sentence: "?" when it opens with a question word or an
 * auxiliary verb, "." otherwise.
 */
class EndMarkSelector {
	private static final Pattern QUESTION = Pattern.compile(
			"^(what|why|how|who|whom|whose|where|when|which|is|are|am|was|were|do|does|did"
					+ "|can|could|will|would|shall|should|may|might|have|has|had)\\b",
			Pattern.CASE_INSENSITIVE);

	/**
	 * The text is trimmed first, and \b keeps words like "island" or "whatever" from counting as
	 * question openers.
	 */
	static String select(String output) {
		return QUESTION.matcher(output.trim()).find() ? "?" : ".";
	}
}
