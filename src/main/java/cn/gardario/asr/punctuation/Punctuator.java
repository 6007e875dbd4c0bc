package cn.gardario.asr.punctuation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for punctuators for unpunctuated text segments.
 */
public class Punctuator {

	// comma held back from the previous segment
	protected String pendingPunct = "";
	// text emitted so far
	protected String output = "";
	/**
	 * Removes a space after any character outside a-z. Spaces after lowercase ASCII letters are
	 * kept.
	 */
	protected final Pattern spacePattern = Pattern.compile("([^a-z]) ");
	protected String comma = "，"; // chinese comma
	protected String doubleComma = "，，";
	protected String question = "？";
	protected String period = "。";
	
	/**
	 * Matches a trailing 吗 or 呢, a leading 请问, or 为什么, 为啥 or 怎么 anywhere in the text.
	 */
	protected String questionPattern = "([吗呢]$)|(^(请问)|(为(什么|啥))|(怎么))";
	protected String leadingComma = "^"+comma;
	protected String trailingComma = comma+"$";
	
	protected boolean punctuationEnabled = true;
	protected Pattern sentencePattern = null;
	/**
	 * Compiled from the comma in effect at construction; a subclass that changes the comma in
	 * configure() compiles them again.
	 */
	protected Pattern leadingCommaPattern = Pattern.compile(leadingComma);
	protected Pattern trailingCommaPattern = Pattern.compile(trailingComma);
	
	/**
	 * Punctuates one recognized segment and returns the text to emit.
	 */
	public String punctuate(String text) {
		
		if (text == null)
			return "";
		if ("".equals(text))
			return "";
			
		String cleanText = cleanText(text);
		
		// 去除交互之间，交互之前的逗号
		if ("".equals(output) || !"".equals(pendingPunct)) { // 交互之间的情况
			// When nothing has been emitted yet or a comma is already held back, a leading comma
			// here would either start the text or double the held one.
			cleanText = leadingCommaPattern.matcher(cleanText).replaceAll("");
		}
		// output keeps the trailing comma, so the next cleanText call can drop a repeated one.
		output += cleanText;
		
		boolean isEndWithComma = endsWithComma(cleanText);
		// A trailing comma is held back and only emitted in front of the next segment that does
		// not end in one.
		if (isEndWithComma) {
			cleanText = trailingCommaPattern.matcher(cleanText).replaceAll("");
			pendingPunct = comma;
		} else {
			if (punctuationEnabled) {
				cleanText = pendingPunct + cleanText;
			}
			// This is cleared even when punctuation is off, so a held comma is dropped rather than
			// emitted later.
			pendingPunct = "";
		}
		return cleanText;
	}
	
	protected void configure() {
		
	}
	
	public void setPunctuationEnabled(boolean enabled) {
		punctuationEnabled = enabled;
	}
	
	public Punctuator newInstance() {
		return new Punctuator();
	}

	public String cleanText(String text) {
		
		if (text == null || "".equals(text))
			return "";

		Pattern pattern1 = Pattern.compile("<s>|<unk>");
		Pattern pattern2 = Pattern.compile("(</s>)+|<SIL>");
		Pattern pattern3 = Pattern.compile(doubleComma);
		String filteredText = pattern1.matcher(text).replaceAll("");
		if (punctuationEnabled) {
			// For example, "你好</s></s><SIL>" becomes "你好，，" and then "你好，". Only pairs collapse,
			// so three commas become two.
			filteredText = pattern2.matcher(filteredText).replaceAll(comma);
			filteredText = pattern3.matcher(filteredText).replaceAll(comma);
		} else {
			filteredText = pattern2.matcher(filteredText).replaceAll("");
			filteredText = pattern3.matcher(filteredText).replaceAll("");
		}
		
		// drop a space that follows any character other than a-z
		filteredText = spacePattern.matcher(filteredText).replaceAll("$1");
		
		// output already ends in a comma, so a second trailing one is dropped.
		if (endsWithComma(output)) {
			filteredText = trailingCommaPattern.matcher(filteredText).replaceAll("");
		}
		
		return filteredText;
	}
	
	/**
	 * The argument is not read; this returns the current flag.
	 */
	public boolean isPunctuationEnabled(boolean enabled) {
		return punctuationEnabled;
	}
	
	/**
	 * Clears per-utterance state. The punctuation flag is kept.
	 */
	public void reset() {
		output = "";
		pendingPunct = "";
	}
    
	public boolean startsWithComma(String aWord) {
		
		if ("".equals(aWord))
			return false;

		return leadingCommaPattern.matcher(aWord).find();
	}

	/**
	 * Returns a fresh instance from newInstance. Output, the held comma and the enabled flag are
	 * not copied.
	 */
	@Override
	public Object clone() {

		return newInstance();
	}

	public boolean endsWithComma(String aWord) {

		if (aWord == null || "".equals(aWord))
			return false;
		
		return trailingCommaPattern.matcher(aWord).find();
	}
	
	/**
	 * 处理遗留下的逗号
	 */
	public String finish(String aWord) {
		if (aWord == null)
			aWord = "";
		
		aWord = cleanText(aWord);
		// Trailing commas are stripped so the text ends with the terminal mark instead.
		Pattern pattern = Pattern.compile("("+trailingComma+")");
		String newWord = pattern.matcher(aWord).replaceAll("");
		// If nothing was emitted and nothing new arrives, this returns "" with no terminal mark.
		if ("".equals(newWord) && "".equals(output)) { // 无标点无交互
		}else {
			output += newWord;
			
			// 去除交互之间，交互之前的逗号
			if ("".equals(output) || !"".equals(pendingPunct)) { // 交互之间的情况
				newWord = leadingCommaPattern.matcher(newWord).replaceAll("");
			}
			
			if ("".equals(output)) { // 无交互情况
			}else {  // 交互情况
				
				if (punctuationEnabled && !"".equals(newWord))
					newWord = pendingPunct + newWord;
				
				pendingPunct = "";
				
			}
			
			if (punctuationEnabled) {
				// The mark is chosen from all accumulated output, e.g. "你好吗" gives "？".
				newWord += terminalMark(output);
			}
		}
		return newWord;
	}
	
	protected String terminalMark(String output) {

		Pattern pattern = Pattern.compile(questionPattern);
		Matcher m = pattern.matcher(output);
		if (m.find())
			return question;
		else
			return period;
	}
}
