package cn.gardario.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.gardario.grammar.regex.NonCapturingConverter;
import cn.gardario.grammar.regex.RecognizeResult;
import cn.gardario.grammar.regex.RegexPattern;

/**
 * The shipped grammar.mg turns recognized text into the command JSON: plain (online) text
 * against the user's words, tagged (offline) text with its score.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkGrammarTest {

	private Grammar grammar;

	@Before
	public void setUp() throws Exception {
		grammar = new Grammar();
		// grammar.mg is read from the app's assets.
		grammar.loadGrammar(RuntimeEnvironment.getApplication().getAssets().open("grammar.mg"));
		// The Contact and Apps slots match only these words, so 王五 below matches nothing.
		grammar.setCustomWords("Contact", Arrays.asList("张三", "李四"));
		grammar.setCustomWords("Apps", Arrays.asList("计算器", "微信"));
		Map<String, ArrayList<String>> words = new HashMap<String, ArrayList<String>>();
		words.put("Setting", new ArrayList<String>(Arrays.asList("打开蓝牙", "开启蓝牙")));
		// The template's {0} takes the matched text. 开启蓝牙 matches through the Setting words given
		// here, and the JSON carries the operands.
		grammar.addCustomItem("ACT_OPEN_OBJ_BLUETOOTH", "{\"text\":\"{0}\",\"operands\":\"OBJ_BLUETOOTH\"}",
				new ArrayList<String>(Arrays.asList("MESSAGE", "Setting")), words);
	}

	private JSONObject online(String text) throws Exception {
		// Plain text with no match gives "", and new JSONObject would throw on that.
		return new JSONObject(grammar.trans2ProtocalNoTag(text));
	}

	private static String name(JSONObject json) throws Exception {
		return json.getJSONObject("semantic").getJSONObject("intent").getString("name");
	}

	@Test
	public void plainTextMatchesCommandsWithUserWords() throws Exception {
		JSONObject call = online("给张三打电话");
		assertEquals("cn.gardario.call", call.getString("service"));
		assertEquals("张三", name(call));
		assertEquals("给张三打电话", call.getString("text"));
		JSONObject sms = online("发短信给李四");
		assertEquals("cn.gardario.sms", sms.getString("service"));
		assertEquals("李四", name(sms));
		assertEquals("APP_LAUNCH", online("打开计算器").getString("code"));
		assertEquals("APP_UNINSTALL", online("卸载微信").getString("code"));
		assertEquals("APP_EXIT", online("关闭微信").getString("code"));
		assertEquals("OBJ_BLUETOOTH", online("开启蓝牙").getString("operands"));
		assertEquals("send", online("发送").getString("confirm"));
	}

	@Test
	public void plainTextOutsideTheWordsMatchesNothing() {
		assertEquals("", grammar.trans2ProtocalNoTag("打电话给王五"));
		assertEquals("", grammar.trans2ProtocalNoTag("今天天气怎么样"));
	}

	@Test
	public void taggedTextNeedsItsScore() throws Exception {
		// Tagged text is followed by a newline and its score. -3.5 is accepted, -12.5 gives
		// UNRELIABLE_RESULT, untagged text gives ERROR_RESULT, and blank input gives NO_RESULT.
		String tagged = "<s> <call_act_> 打 电 话 给 </call_act_> <_Contact_>张三</_Contact_> </s>";
		assertEquals("张三", name(new JSONObject(grammar.trans2Protocal(tagged + "\n-3.5"))));
		assertEquals(Grammar.UNRELIABLE_RESULT, grammar.trans2Protocal(tagged + "\n-12.5"));
		assertEquals(Grammar.ERROR_RESULT, grammar.trans2Protocal("今天天气\n-3"));
		assertEquals(Grammar.NO_RESULT, grammar.trans2Protocal(" "));
	}

	@Test
	public void compiledDataHoldsTheUserWords() {
		assertTrue(grammar.buildJsgf("call").contains("<call_act_>"));
		String data = grammar.buildData("call");
		// The compiled data begins with the <Contact> header and lists each word on a line of its
		// own.
		assertTrue(data, data.startsWith("<Contact>") && data.contains("张三\n") && data.contains("李四\n"));
	}

	@Test
	public void taggedNameWithRegexCharactersIsTakenAsText() throws Exception {
		// These Contact words replace the earlier ones. The name holds regex characters and must
		// still match as literal text.
		grammar.setCustomWords("Contact", Arrays.asList("小美:)"));
		String tagged = "<s> <call_act_> 打 电 话 给 </call_act_> <_Contact_>小美:)</_Contact_> </s>";
		assertEquals("小美:)", name(new JSONObject(grammar.trans2Protocal(tagged + "\n-3.5"))));
	}

	@Test
	public void removingDropsEachMatchingItem() {
		GrammarParamGroup params = new GrammarParamGroup();
		// Two identical items, so removal must drop every match and not just the first.
		for (int i = 0; i < 2; i++) {
			GrammarParamItem item = new GrammarParamItem("call");
			item.addOutput("Contact");
			item.addValues("Contact", new ArrayList<String>(Arrays.asList("张三")));
			params.addItem(item);
		}
		params.applyItems("call", new ArrayList<String>(Arrays.asList("Contact")));
		assertTrue(params.items.isEmpty());
		assertEquals("", params.getStructText().trim());
		GrammarStructGroup group = new GrammarStructGroup();
		group.addItem(new GrammarStructItem("param", "Contact"));
		group.addItem(new GrammarStructItem("param", "Contact"));
		group.removeItems("Contact");
		assertTrue(group.items.isEmpty());
	}

	@Test
	public void namedPatternsKeepFlagsSnapshotsAndOtherGroups() {
		// Group names may be non-ASCII.
		RecognizeResult city = RegexPattern.compile("(?<城市>北京)").matcher("去北京");
		assertTrue(city.find());
		assertEquals("北京", city.toMatchResult().groupByName("城市"));
		RegexPattern word = RegexPattern.compileWithFlags("(?<w>abc)", Pattern.CASE_INSENSITIVE);
		assertEquals(Pattern.CASE_INSENSITIVE, word.flags());
		assertTrue(word.matcher("ABC").matches());
		// Capturing groups become (?:...). Escaped parentheses, lookaheads and inline flags are
		// left as they are.
		assertEquals("(?:a)\\((?=b)(?i)", NonCapturingConverter.convertToNonCapturing("(a)\\((?=b)(?i)"));
	}
}
