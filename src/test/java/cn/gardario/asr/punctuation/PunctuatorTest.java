package cn.gardario.asr.punctuation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PunctuatorTest {

	/**
	 * Each segment goes through one Punctuator in turn, then finish("") so a mark still held back
	 * at the end is settled.
	 */
	private static String run(Punctuator p, String... segments) {
		StringBuilder text = new StringBuilder();
		for (String segment : segments) {
			text.append(p.punctuate(segment));
		}
		return text.append(p.finish("")).toString();
	}

	@Test
	public void chineseSegmentsGetCommaAndEndMark() {
		assertEquals("今天天气，怎么样？", run(new Punctuator(), "今天天气</s>", "怎么样"));
		// a comma held back at the end gives way to the end mark
		assertEquals("好的。", run(new Punctuator(), "好的</s>"));
	}

	@Test
	public void englishSegmentsUseAsciiCommaAndEndMark() {
		// A trailing ASCII comma at the very end gives way to the end mark.
		assertEquals("what time is it?", run(new EnglishPunctuator(), "what time is it,"));
		assertEquals("ok then, see you.", run(new EnglishPunctuator(), "ok then,", "see you"));
	}
}
