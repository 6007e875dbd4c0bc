package cn.gardario.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the {0}, {1}, ... slots of a text, literally and in one pass: the patterns are JSON, so
 * braces and quotes are kept as written, and a filled-in value is not filled again.
 */
public class TextFormat {

	public static String format(String pattern, Object... args) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < pattern.length()) {
			// A '{' with no later '}' is copied as text. "{}" and "{x}" are copied one character
			// at a time too.
			int close = pattern.charAt(i) == '{' ? pattern.indexOf('}', i) : -1;
			if (close > i + 1) {
				try {
					// For example, format("{\"a\":{0}}", 5) gives {"a":5}: the outer brace's text
					// "\"a\":{0" does not parse, so that brace is kept.
					int index = Integer.parseInt(pattern.substring(i + 1, close));
					// An out-of-range index, such as {2} with two args or {-1}, stays in the
					// output as written.
					if (index >= 0 && index < args.length) {
						out.append(args[index]);
						i = close + 1;
						continue;
					}
				} catch (NumberFormatException e) {
				}
			}
			out.append(pattern.charAt(i));
			i++;
		}
		return out.toString();
	}

	public static String format(String pattern, List<String> args) {
		return format(pattern, args.toArray());
	}

	/** Every choice of one value from each list, in list order. */
	public static ArrayList<Object> combinations(List<? extends List<String>> lists) {
		ArrayList<Object> result = new ArrayList<Object>();
		// Starts from one empty combination, so no lists give [[]] and any empty list gives none.
		// [[a,b],[c]] gives [a,c] and [b,c].
		result.add(new ArrayList<String>());
		for (List<String> values : lists) {
			ArrayList<Object> next = new ArrayList<Object>();
			for (Object prefix : result) {
				for (String value : values) {
					ArrayList<String> combination = new ArrayList<String>((ArrayList<String>) prefix);
					combination.add(value);
					next.add(combination);
				}
			}
			result = next;
		}
		return result;
	}
}
