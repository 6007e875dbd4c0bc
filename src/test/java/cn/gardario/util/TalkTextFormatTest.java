package cn.gardario.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The protocol templates are JSON: their slots are filled literally, braces and quotes kept.
 */
public class TalkTextFormatTest {

	@Test
	public void fillsEverySlotOfAJsonTemplateOnce() {
		// Each {n} is filled once. A brace or quote inside a value is copied as is and not filled
		// again.
		assertEquals("{\"freetext\":\"a{1}'b\",\"message\":\"a{1}'b\",\"x\":\"c\"}",
				TextFormat.format("{\"freetext\":\"{0}\",\"message\":\"{0}\",\"x\":\"{1}\"}", "a{1}'b", "c"));
		// Slots with no value, and non-numeric ones such as {x}, stay as written.
		assertEquals("<name> {2} {x}", TextFormat.format("<{0}> {2} {x}", "name"));
	}

	@Test
	public void takesItsValuesFromAList() {
		List<String> values = new ArrayList<String>(Arrays.asList("x", "y"));
		assertEquals("[y,x]", TextFormat.format("[{1},{0}]", values));
	}

	@Test
	public void combinesOneValueOfEachList() {
		List<List<String>> lists = new ArrayList<List<String>>();
		lists.add(Arrays.asList("a", "b"));
		lists.add(Arrays.asList("1", "2"));
		// The first list varies slowest.
		assertEquals("[[a, 1], [a, 2], [b, 1], [b, 2]]", TextFormat.combinations(lists).toString());
	}
}
