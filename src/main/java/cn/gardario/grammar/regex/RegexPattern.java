package cn.gardario.grammar.regex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lets patterns use "(?<name>...)" groups whose names java.util.regex would reject, such as names
 * with CJK characters or '_': the names are recorded in order and the groups compiled as plain
 * capturing groups.
 */
public class RegexPattern {
	
	/**
	 * Matches "(?<" plus a name of word or CJK characters plus ">"; lookbehinds "(?<=" and "(?<!"
	 * do not match, since '=' and '!' are outside the name class.
	 */
	private static final Pattern NAMED_GROUP_PATTERN = Pattern.compile("\\(\\?<([\\u4E00-\\u9FA5\\w]+)>");
	
	private String source;
	private Pattern compiled;
	private List<String> groupNames;
	
	public Pattern getCompiled() {
		return this.compiled;
	}
	
	/**
	 * Only the compiled pattern changes; source and group names stay as they were, so name lookups
	 * still follow the old source.
	 */
	public void setCompiled(Pattern compiled) {
		this.compiled = compiled;
	}
	
	public static RegexPattern compile(String regex){
		return new RegexPattern(regex, 0);
	}
	
	public static RegexPattern compileWithFlags(String regex, int flags){
		return new RegexPattern(regex, flags);
	}
	
	/**
	 * Names are read from the source and the rewritten text is compiled; a malformed expression
	 * throws PatternSyntaxException here.
	 */
	private RegexPattern(String regex, int flags){
		this.source = regex;
		this.compiled = toPlainRegex(regex, flags);
		this.groupNames = extractGroupNames(regex);
	}
	
	public int flags(){
		return compiled.flags();
	}
	
	/**
	 * Each call builds a separate matcher, so one RegexPattern can serve several threads as long
	 * as each uses its own result.
	 */
	public RecognizeResult matcher(CharSequence input){
		return new RecognizeResult(this,input);
	}

	Pattern getPattern() {
		return compiled;
	}
	
	/**
	 * Returns the regular expression that was compiled, with named groups
	 * turned into plain capturing groups.
	 *
	 * @return  The compiled regular expression
	 */
	public String getPatternString() {
		return compiled.pattern();
	}
	
	public String getSource() {return this.source; }
	
	/**
	 * The list itself is returned, not a copy; changing it changes name lookups for every result
	 * of this pattern.
	 */
	public List<String> getGroupNames(){
		return this.groupNames;
	}
	
    /**
     * Splits the given input sequence around matches of this pattern.
     *
     * <p> The array returned by this method contains each substring of the
     * input sequence that is terminated by another subsequence that matches
     * this pattern or is terminated by the end of the input sequence.  The
     * substrings in the array are in the order in which they occur in the
     * input. If this pattern does not match any subsequence of the input then
     * the resulting array has just one element, namely the input sequence in
     * string form.
     *
     * <p> When there is a positive-width match at the beginning of the input
     * sequence then an empty leading substring is included at the beginning
     * of the resulting array. A zero-width match at the beginning however
     * never produces such empty leading substring.
     *
     * <p> The {@code limit} parameter controls the number of times the
     * pattern is applied and therefore affects the length of the resulting
     * array.
     * <ul>
     *    <li><p>
     *    If the <i>limit</i> is positive then the pattern will be applied
     *    at most <i>limit</i>&nbsp;-&nbsp;1 times, the array's length will be
     *    no greater than <i>limit</i>, and the array's last entry will contain
     *    all input beyond the last matched delimiter.</p></li>
     *
     *    <li><p>
     *    If the <i>limit</i> is zero then the pattern will be applied as
     *    many times as possible, the array can have any length, and trailing
     *    empty strings will be discarded.</p></li>
     *
     *    <li><p>
     *    If the <i>limit</i> is negative then the pattern will be applied
     *    as many times as possible and the array can have any length.</p></li>
     * </ul>
     *
     * <p> The input <tt>"boo:and:foo"</tt>, for example, yields the following
     * results with these parameters:</p>
     *
     * <blockquote><table cellpadding=1 cellspacing=0 summary="Split example showing regex, limit, and result">
     * <tr><th align="left"><p><i>Regex</i></p></th>
     *     <th align="left"><p><i>Limit</i></p></th>
     *     <th align="left"><p><i>Result</i></p></th></tr>
     * <tr><td align=center>:</td>
     *     <td align=center>2</td>
     *     <td><tt>{ "boo", "and:foo" }</tt></td></tr>
     * <tr><td align=center>:</td>
     *     <td align=center>5</td>
     *     <td><tt>{ "boo", "and", "foo" }</tt></td></tr>
     * <tr><td align=center>:</td>
     *     <td align=center>-2</td>
     *     <td><tt>{ "boo", "and", "foo" }</tt></td></tr>
     * <tr><td align=center>o</td>
     *     <td align=center>5</td>
     *     <td><tt>{ "b", "", ":and:f" }</tt></td></tr>
     * <tr><td align=center>o</td>
     *     <td align=center>-2</td>
     *     <td><tt>{ "b", "", ":and:f", "", "" }</tt></td></tr>
     * <tr><td align=center>o</td>
     *     <td align=center>0</td>
     *     <td><tt>{ "b", "", ":and:f" }</tt></td></tr>
     * </table></blockquote>
     *
     * @param  input
     *         the sequence to be split
     *
     * @param  limit
     *         the result threshold, as described above
     *
     * @return  the array of strings computed by splitting the input
     *          around matches of this pattern
     */
    public String[] splitWithLimit(CharSequence input, int limit) {
        return compiled.split(input, limit);
    }
	
	/**
	 * Splits the given input sequence around matches of this pattern.
	 *
	 * <p> This method works as if by invoking the two-argument {@link
	 * #splitWithLimit(java.lang.CharSequence, int) split} method with the given input
	 * sequence and a limit argument of zero.  Trailing empty strings are therefore
	 * not included in the resulting array.</p>
	 *
	 * <p> The array returned by this method contains each substring of the
     * input sequence that is terminated by another subsequence that matches
     * this pattern or is terminated by the end of the input sequence.  The
     * substrings in the array are in the order in which they occur in the
     * input. If this pattern does not match any subsequence of the input then
     * the resulting array has just one element, namely the input sequence in
     * string form.
	 *
	 * <p> When there is a positive-width match at the beginning of the input
     * sequence then an empty leading substring is included at the beginning
     * of the resulting array. A zero-width match at the beginning however
     * never produces such empty leading substring.
	 *
	 * <p> The input <tt>"boo:and:foo"</tt>, for example, yields the following
	 * results with these expressions:
	 *
	 * <blockquote><table cellpadding=1 cellspacing=0 summary="Split examples showing regex and result">
	 * <tr><th align="left"><p><i>Regex</i></p></th>
	 *     <th align="left"><p><i>Result</i></p></th></tr>
	 * <tr><td align=center>:</td>
	 *     <td><tt>{ "boo", "and", "foo" }</tt></td></tr>
	 * <tr><td align=center>o</td>
	 *     <td><tt>{ "b", "", ":and:f" }</tt></td></tr>
	 * </table></blockquote>
	 *
	 * @param  input
	 *         the sequence to be split
	 *
	 * @return  the array of strings computed by splitting the input
	 *          around matches of this pattern
	 */
	public String[] split(CharSequence input) {
		return compiled.split(input);
	}
	
	/**
	 * Returns the source with group names, while getPatternString returns the compiled plain form.
	 */
	@Override
	public String toString(){
		return source;
	}
	
	/**
	 * One entry per occurrence, duplicates included, so list order matches group order:
	 * "(?<城市>a)(?<id>b)" gives ["城市", "id"].
	 */
	static List<String> extractGroupNames(String regex){
		List<String> list = new ArrayList<String>();
		Matcher m = NAMED_GROUP_PATTERN.matcher(regex);
		while(m.find()){
			list.add(m.group(1));
		}
		return list;
	}
	
	static Pattern toPlainRegex(String regex, int flags){
		// The same example compiles as "(a)(b)".
		return Pattern.compile(NAMED_GROUP_PATTERN.matcher(regex).replaceAll("("), flags);
	}
}
