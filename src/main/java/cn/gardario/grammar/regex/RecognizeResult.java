package cn.gardario.grammar.regex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps a Matcher over the plain pattern of a RegexPattern and maps group names to numbers: the
 * name at list index i stands for capturing group i + 1. That holds only while the source has no
 * unnamed capturing groups; NonCapturingConverter rewrites those as "(?:".
 */
public class RecognizeResult implements RegexMatchResult {
	
	/**
	 * Supplies the group names, so it must be the pattern the matcher was built from; setRegex
	 * keeps the two in step.
	 */
	private RegexPattern regex;

	/**
	 * Holds all match state, so one instance must not be used from several threads at once.
	 */
	private Matcher matcher;

	/**
	 * What group, start and end read: the matcher itself, or the frozen result of a toMatchResult
	 * snapshot, which has no matcher.
	 */
	private MatchResult result;
	
	RecognizeResult() {
	}
	
	/**
	 * Wraps a snapshot for reading only: group, start, end and the name lookups work, the matching
	 * methods do not.
	 */
	RecognizeResult(RegexPattern pattern, MatchResult matchResult) {
		this.regex = pattern;
		this.result = matchResult;
	}
	
	/**
	 * No match has been tried yet, so group, start and end throw IllegalStateException until find,
	 * matches or lookingAt succeeds.
	 */
	RecognizeResult(RegexPattern pattern, CharSequence input) {
		this.regex = pattern;
		this.matcher = pattern.getPattern().matcher(input);
		this.result = this.matcher;
	}
	
    /**
     * Returns the pattern that is interpreted by this matcher.
     *
     * @return  The pattern for which this matcher was created
     */
	public Pattern getPattern() {
		// This is the compiled plain pattern, with "(?<name>" already turned into "(";
		// getRegex().getSource() still has the names.
		return matcher.pattern();
	}
	
	public RegexPattern getRegex() { return this.regex; }
	
	/**
	 * usePattern keeps the input and position but discards the groups of the last match, so a new
	 * find is needed before reading groups; later name lookups use the new pattern's names.
	 */
	public RecognizeResult setRegex(RegexPattern regex) {
		this.regex = regex;
		this.matcher.usePattern(regex.getPattern());
		return this;
	}
	
    /**
     * Resets this matcher.
     *
     * <p> Resetting a matcher discards all of its explicit state information
     * and sets its append position to zero.  The matcher's region is set to the
     * default region, which is its entire character sequence.  The anchoring
     * and transparency of this matcher's region boundaries are unaffected.
     *
     * @return  This matcher
     */
	public RecognizeResult reset() {
		matcher.reset();
		return this;
	}
	
    /**
     * Resets this matcher with a new input sequence.
     *
     * <p> Resetting a matcher discards all of its explicit state information
     * and sets its append position to zero.  The matcher's region is set to
     * the default region, which is its entire character sequence.  The
     * anchoring and transparency of this matcher's region boundaries are
     * unaffected.
     *
     * @param  input
     *         The new input character sequence
     *
     * @return  This matcher
     */
	public RecognizeResult resetWith(CharSequence input) {
		matcher.reset(input);
		return this;
	}
	
    /**
     * Attempts to match the entire region against the pattern.
     *
     * <p> If the match succeeds then more information can be obtained via the
     * {@code start}, {@code end}, and {@code group} methods.</p>
     *
     * @return  {@code true} if, and only if, the entire region sequence
     *          matches this matcher's pattern
     */
	public boolean matches() {
		return matcher.matches();
	}
	
	/**
     * Returns the match state of this matcher as a {@link RegexMatchResult}.
     * The result is unaffected by subsequent operations performed upon this
     * matcher.
     *
     * @return  a <code>MatchResult</code> with the state of this matcher
     */
	public RegexMatchResult toMatchResult() {
		// The snapshot carries the same RegexPattern, so name lookups still work on it after this
		// matcher moves on.
		return new RecognizeResult(regex, matcher.toMatchResult());
	}
	
    /**
     * Attempts to find the next subsequence of the input sequence that matches
     * the pattern.
     *
     * <p> This method starts at the beginning of this matcher's region, or, if
     * a previous invocation of the method was successful and the matcher has
     * not since been reset, at the first character not matched by the previous
     * match.
     *
     * <p> If the match succeeds then more information can be obtained via the
     * {@code start}, {@code end}, and {@code group} methods.  </p>
     *
     * @return  {@code true} if, and only if, a subsequence of the input
     *          sequence matches this matcher's pattern
     */
	public boolean find() {
		return matcher.find();
	}
	
    /**
     * Resets this matcher and then attempts to find the next subsequence of
     * the input sequence that matches the pattern, starting at the specified
     * index.
     *
     * <p> If the match succeeds then more information can be obtained via the
     * {@code start}, {@code end}, and {@code group} methods, and subsequent
     * invocations of the {@link #find()} method will start at the first
     * character not matched by this match.  </p>
     *
     * @param start the index to start searching for a match
     * @throws  IndexOutOfBoundsException
     *          If start is less than zero or if start is greater than the
     *          length of the input sequence.
     *
     * @return  {@code true} if, and only if, a subsequence of the input
     *          sequence starting at the given index matches this matcher's
     *          pattern
     */
	public boolean findFrom(int start) {
		return matcher.find(start);
	}
	
    /**
     * Attempts to match the input sequence, starting at the beginning of the
     * region, against the pattern.
     *
     * <p> Like the {@link #matches matches} method, this method always starts
     * at the beginning of the region; unlike that method, it does not
     * require that the entire region be matched.
     *
     * <p> If the match succeeds then more information can be obtained via the
     * {@code start}, {@code end}, and {@code group} methods.  </p>
     *
     * @return  {@code true} if, and only if, a prefix of the input
     *          sequence matches this matcher's pattern
     */
	public boolean lookingAt() {
		return matcher.lookingAt();
	}
	
    /**
     * Implements a non-terminal append-and-replace step.
     *
     * <p> This method performs the following actions: </p>
     *
     * <ol>
     *
     *   <li><p> It reads characters from the input sequence, starting at the
     *          append position, and appends them to the given string buffer.
     *          It stops after reading the last character preceding the previous
     *          match, that is, the character at index {@link
     *          #start()}&nbsp;{@code -}&nbsp;{@code 1}.  </p></li>
     *
     *   <li><p> It appends the given replacement string to the string buffer.
     *          </p></li>
     *
     *   <li><p> It sets the append position of this matcher to the index of
     *          the last character matched, plus one, that is, to {@link #end()}.
     *          </p></li>
     *
     * </ol>
     *
     * <p> The replacement string may contain references to subsequences
     * captured during the previous match: Each occurrence of
     * <tt>$</tt><i>g</i> will be replaced by the result of evaluating
     * {@link #group(int) group(g)}. For  <tt>$</tt><i>g</i>,
     * the first number after the <tt>$</tt> is always treated as part of
     * the group reference. Subsequent numbers are incorporated into g if
     * they would form a legal group reference. Only the numerals '0'
     * through '9' are considered as potential components of the group
     * reference. If the second group matched the string <tt>"foo"</tt>, for
     * example, then passing the replacement string <tt>"$2bar"</tt> would
     * cause <tt>"foobar"</tt> to be appended to the string buffer. A dollar
     * sign (<tt>$</tt>)
     * may be included as a literal in the replacement string by preceding it
     * with a backslash (<tt>\$</tt>).
     *
     * <p> The <tt>\</tt> character in replacement string may cause the
     * results to be different than if it were being treated as a literal
     * replacement string; see {@link Matcher#replaceFirst}.
     * Dollar signs may be treated as references to captured subsequences
     * as described above, and backslashes are used to escape literal
     * characters in the replacement string.
     *
     * <p> This method is intended to be used in a loop together with the
     * {@link #appendTail appendTail} and {@link #find find} methods.  The
     * following code, for example, writes {@code one dog two dogs in the
     * yard} to the standard-output stream: </p>
     *
     * <blockquote><pre>
     *
     * Pattern p = Pattern.compile("cat");
     * Matcher m = p.matcher("one cat two cats in the yard");
     * StringBuffer sb = new StringBuffer();
     * while (m.find()) {
     *     m.appendReplacement(sb, "dog");
     * }
     * m.appendTail(sb);
     * System.out.println(sb.toString());</pre></blockquote>
     *
     * @param  sb
     *         The target string buffer
     *
     * @param  replacement
     *         The replacement string
     *
     * @return  This matcher
     *
     * @throws  IllegalStateException
     *          If no match has yet been attempted,
     *          or if the previous match operation failed
     *
     * @throws  IllegalArgumentException
     *          If the replacement string refers to a named-capturing
     *          group that does not exist in the pattern
     *
     * @throws  IndexOutOfBoundsException
     *          If the replacement string refers to a capturing group
     *          that does not exist in the pattern
     */
	public RecognizeResult appendReplacement(StringBuffer sb, String replacement) {
		// The compiled pattern holds no named groups, so a "${name}" reference in the replacement
		// throws IllegalArgumentException; refer to groups by number, as "$1".
		matcher.appendReplacement(sb, replacement);
		return this;
	}
	
    /**
     * Implements a terminal append-and-replace step.
     *
     * <p> This method reads characters from the input sequence, starting at
     * the append position, and appends them to the given string buffer.  It is
     * intended to be invoked after one or more invocations of the {@link
     * #appendReplacement appendReplacement} method in order to copy the
     * remainder of the input sequence.  </p>
     *
     * @param  sb
     *         The target string buffer
     *
     * @return  The target string buffer
     */
	public StringBuffer appendTail(StringBuffer sb) {
		return matcher.appendTail(sb);
	}
	
    /**
     * Returns the input subsequence matched by the previous match.
     *
     * @return  the matched subsequence
     */
	@Override
	public String group() {
		return result.group();
	}
	
    /**
     * Returns the input subsequence captured by the given group during the
     * previous match operation.
     *
     * <p> Capturing groups are indexed from left
     * to right, starting at one.  Group zero denotes the entire pattern, so
     * the expression <i>m.</i><tt>group(0)</tt> is equivalent to
     * <i>m.</i><tt>group()</tt>.  </p>
     *
     * <p> If the match was successful but the group specified failed to match
     * any part of the input sequence, then <tt>null</tt> is returned. Note
     * that some groups, for example <tt>(a*)</tt>, match the empty string.
     * This method will return the empty string when such a group successfully
     * matches the empty string in the input.</p>
     *
     * @param group the index of a capturing group in this matcher's pattern
     * @return  the subsequence captured by the given group during a previous
     *          match operation, or <code>null</code> if the
     *          group did not participate in the match
     */
	@Override
	public String group(int group) {
		return result.group(group);
	}
	
    /**
     * Returns the number of capturing groups in this matcher's pattern.
     *
     * <p> Group zero denotes the entire pattern by convention. It is not
     * included in this count.
     *
     * <p> Any non-negative integer smaller than or equal to the value
     * returned by this method is guaranteed to be a valid group index for
     * this matcher.  </p>
     *
     * @return The number of capturing groups in this matcher's pattern
     */
	@Override
	public int groupCount() {
		return result.groupCount();
	}

    /**
     * Return the subsequences captured by the groups during the
     * previous match, or empty list if there are no captured groups.
     *
     * @return  the subsequences captured by the groups during the
     *          previous match, or empty list if there are no captured groups.
     */	
	@Override
	public List<String> getGroups() {
		// Needs a successful previous match, otherwise group(i) throws IllegalStateException; the
		// list always has groupCount() entries.
		ArrayList<String> res = new ArrayList<String>();
		for(int i = 1; i <= groupCount(); i++){
			res.add(group(i));
		}
		return res;
	}
	
	/**
	 * Return the subsequence of the first group during the last match
	 * or <code>null</code> if the the given group with that name did
	 * not participate in the last match.
	 * 
	 * @param  name
	 *         The name of a named-capturing group in this matcher's pattern
     * @return the subsequence captured by the given group during a previous
     *      match operation,  or null if the given group with that name did
     *      not participate in the last match.
	 */
	@Override
	public String groupByName(String name){
		// Groups with this name are tried in ascending number; a group that matched the empty
		// string counts as taking part and gives "", and an unknown name gives null.
		for (int index : indicesOf(name)) {
			String s = group(index);
			if (s != null){
				return s;
			}
		}
		return null;
	}
	
    /**
     * Returns a map containing the captured input groups keyed by group name in the
     * previous match operation. If there are no captured groups the returned
     * map is empty.
     *
     * @return a map of captured groups within the previous match operation.
     */
	@Override
	public Map<String, String> getNamedGroups(){
		// Assumes at least as many names as capturing groups, else get(i - 1) throws
		// IndexOutOfBoundsException. A repeated name keeps the last group's value, possibly null,
		// unlike groupByName which takes the first that matched.
		Map<String, String> res = new LinkedHashMap<String, String>();
		for(int i = 1; i <= groupCount(); i++){
			res.put(regex.getGroupNames().get(i - 1),
					result.group(i));
		}
		return res;
	}
	
	/**
	 * Name index i maps to group i + 1 because group 0 is the whole match; an unknown name gives
	 * an empty list.
	 */
	private List<Integer> indicesOf(String name){
		List<Integer> list = new ArrayList();
		for(int i = 0; i < regex.getGroupNames().size(); i++){
			if(regex.getGroupNames().get(i).equals(name)){
				list.add(i+1);
			}
		}
		return list;
	}
	
    /**
     * Returns the start index of the previous match.
     *
     * @return  The index of the first character matched
     *
     * @throws IllegalStateException
     *         If no match has yet been attempted,
     *         or if the previous match operation failed
     */
	@Override
	public int start() {
		return result.start();
	}
	
	/**
	 * Returns the start index of the first group with the given name
	 * that participated in the previous match operation, or {@code -1}
	 * if no group with the given name participated in the match.
	 *
	 * @param  name
	 *         The name of a named-capturing group in this matcher's pattern
	 * @return The start index of the given named capturing group, or {@code -1}
	 *          if no group with the given name participated 
	 *          in the match.
	 */
	@Override
	public int startByName(String name){
		// start(index) is -1 for a group that did not take part, which lets the loop move on to
		// the next group of the same name.
		for (int index : indicesOf(name)) {
			int s = start(index);
			if (s != -1){
				return s;
			}
		}
		return -1;
	}


	/**
	 * Gives -1 when the group did not take part; throws IllegalStateException without a successful
	 * match and IndexOutOfBoundsException for a number above groupCount().
	 */
	@Override
	public int start(int group) {
		return result.start(group);
	}
	
    /**
     * Returns the offset after the last character matched by the previous
     * match operation.
     *
     * @return  The offset after the last character matched
     *
     * @throws  IllegalStateException
     *          If no match has yet been attempted,
     *          or if the previous match operation failed
     */
	@Override
	public int end() {
		return result.end();
	}

	/**
	 * Same contract as start(int), returning the offset after the group's last character.
	 */
	@Override
	public int end(int group) {
		return result.end(group);
	}
	
    /**
     * Returns the offset after the last character captured by the first group
     * with the given name that participated in the previous match operation,
     * or {@code -1} if no group with the given name participated 
     * in the match.
     *
     * @param  name
     *         The name of a named-capturing group in this matcher's pattern
     * @return The offset after the last character captured by the given group
     *          during the previous match operation, or -1 if no group with that name
     *          participated in the match.
     */
	@Override
	public int endByName(String name){
		// Scans the same way as startByName, so for one name both return the bounds of the same
		// group.
		for(int index : indicesOf(name)){
			 int i = end(index);
			 if (i != -1){
				 return i;
			 }
		}
		return -1;
	}

	    //
    //
    // Bounds

    /**
     * Sets the limits of this matcher's region.
     *
     * <p> The region is the part of the input sequence that will be searched
     * to find a match.  Invoking this method resets the matcher, and then
     * sets the region to start at the index specified by the <tt>start</tt>
     * parameter and end at the index specified by the <tt>end</tt>
     * parameter.</p>
     *
     * <p>Depending on the transparency and anchoring being used (see
     * {@link #setTransparentBounds(boolean) setTransparentBounds} and
     * {@link #setAnchoringBounds(boolean) setAnchoringBounds}), certain constructs
     * such as anchors may behave differently at or around the boundaries of the
     * region.</p>
     *
     * @param  start
     *         The index to start searching at (inclusive)
     * @param  end
     *         The index to end searching at (exclusive)
     *
     * @throws  IndexOutOfBoundsException
     *          If start or end is less than zero, if
     *          start is greater than the length of the input sequence, if
     *          end is greater than the length of the input sequence, or if
     *          start is greater than end.
     * @return  this matcher
     */
	public RecognizeResult region(int start, int end) {
		// Because this resets the matcher, any earlier match is forgotten and find starts from the
		// new region start.
		matcher.region(start, end);
		return this;
	}

    /**
     * Reports the end index (exclusive) of this matcher's region.
     * The searches this matcher conducts are limited to finding matches
     * within {@link #getRegionStart getRegionStart} (inclusive) and
     * this value (exclusive).
     *
     * @return  The ending point of this matcher's region
     */
	public int getRegionEnd() {
		return matcher.regionEnd();
	}

    /**
     * Reports the start index of this matcher's region. The
     * searches this matcher conducts are limited to finding matches
     * within this value (inclusive) and {@link #getRegionEnd getRegionEnd}
     * (exclusive).
     *
     * @return  The starting point of this matcher's region
     */
	public int getRegionStart() {
		return matcher.regionStart();
	}

    /**
     * Queries the transparency of region bounds for this matcher.
     *
     * <p> This method returns <tt>true</tt> if this matcher uses
     * <i>transparent</i> bounds, <tt>false</tt> if it uses <i>opaque</i>
     * bounds.
     *
     * <p> See {@link #setTransparentBounds(boolean) setTransparentBounds} for a
     * description of transparent and opaque bounds.
     *
     * <p> By default, a matcher uses opaque region boundaries.
     *
     * @return {@code true} iff this matcher is using transparent bounds,
     *         {@code false} otherwise.
     * @see java.util.regex.Matcher#useTransparentBounds(boolean)
     */
	public boolean hasTransparentBounds() {
		return matcher.hasTransparentBounds();
	}

    /**
     * Queries the anchoring of region bounds for this matcher.
     *
     * <p> This method returns <tt>true</tt> if this matcher uses
     * <i>anchoring</i> bounds, <tt>false</tt> otherwise.
     *
     * <p> See {@link #setAnchoringBounds(boolean) setAnchoringBounds} for a
     * description of anchoring bounds.
     *
     * <p> By default, a matcher uses anchoring region boundaries.
     *
     * @return {@code true} iff this matcher is using anchoring bounds,
     *         {@code false} otherwise.
     * @see java.util.regex.Matcher#useAnchoringBounds(boolean)
     */
	public boolean hasAnchoringBounds() {
		return matcher.hasAnchoringBounds();
	}

    /**
     * Returns true if the end of input was hit by the search engine in
     * the last match operation performed by this matcher.
     *
     * <p> When this method returns true, then it is possible that more input
     * would have changed the result of the last search.
     *
     * @return true iff the end of input was hit in the last match; false
     *         otherwise
     * @see java.util.regex.Matcher#requireEnd
     */
	public boolean isHitEnd() {
		return matcher.hitEnd();
	}

    /**
     * Returns true if more input could change a positive match into a
     * negative one.
     *
     * <p> If this method returns true, and a match was found, then more
     * input could cause the match to be lost. If this method returns false
     * and a match was found, then more input might change the match but the
     * match won't be lost. If a match was not found, then requireMore is not
     * useful.
     *
     * @return true iff more input could change a positive match into a
     *         negative one.
     * @see java.util.regex.Matcher#hitEnd
     */
	public boolean isRequireEnd() {
		return matcher.requireEnd();
	}

    /**
     * Replaces every subsequence of the input sequence that matches the
     * pattern with the given replacement string.
     *
     * <p> This method first resets this matcher. It then scans the input
     * sequence looking for matches of the pattern.  Characters that are not
     * part of any match are appended directly to the result string; each match
     * is replaced in the result by the replacement string.  The replacement
     * string may contain references to captured subsequences as in the {@link
     * #appendReplacement appendReplacement} method.
     *
     * <p>Note that backslashes and dollar signs may be present in the
     * replacement string, which may cause the results to be different than if
     * it were being treated as a literal replacement string. Dollar signs may
     * be treated as references to captured subsequences as described above, and
     * backslashes are used to escape literal characters in the replacement
     * string.
     *
     * <p> Given the regular expression {@code dog}, the input
     * {@code "zzzdogzzzdogzzz"}, and the replacement string
     * {@code "cat"}, an invocation of this method on a matcher for that
     * expression would yield the string {@code "zzzcatzzzcatzzz"} </p>.
     *
     * @param  replacement
     *         The replacement string
     *
     * @return  The string constructed by replacing each matching subsequence
     *          by the replacement string, substituting captured subsequences
     *          as needed
     */
	public String replaceAllWith(String replacement) {
		// The same rule as in appendReplacement applies: group references must be numeric, since
		// no names survive in the compiled pattern.
		return matcher.replaceAll(replacement);
	}

    /**
     * Replaces the first subsequence of the input sequence that matches the
     * pattern with the given replacement string.
     *
     * <p> This method first resets this matcher.  It then scans the input
     * sequence looking for a match of the pattern.  Characters that are not
     * part of the match are appended directly to the result string; the match
     * is replaced in the result by the replacement string.  The replacement
     * string may contain references to captured subsequences as in the {@link
     * #appendReplacement appendReplacement} method.
     *
     * <p>Note that backslashes and dollar signs may be present in the
     * replacement string, which may cause the results to be different than if
     * it were being treated as a literal replacement string. Dollar signs may
     * be treated as references to captured subsequences as described above, and
     * backslashes are used to escape literal characters in the replacement
     * string.
     *
     * <p> Given the regular expression <tt>dog</tt>, the input
     * <tt>"zzzdogzzzdogzzz"</tt>, and the replacement string
     * <tt>"cat"</tt>, an invocation of this method on a matcher for that
     * expression would yield the string <tt>"zzzcatzzzdogzzz"</tt>.  </p>
     *
     * @param  replacement
     *         The replacement string
     *
     * @return  The string constructed by replacing the first matching
     *          subsequence by the replacement string, substituting captured
     *          subsequences as needed
     */
	public String replaceFirstWith(String replacement) {
		// Group references must be numeric here too, for the same reason as in replaceAllWith.
		return matcher.replaceFirst(replacement);
	}

    /**
     * Sets the anchoring of region bounds for this matcher.
     *
     * <p> Invoking this method with an argument of <tt>true</tt> will set this
     * matcher to use <i>anchoring</i> bounds. If the boolean argument is
     * <tt>false</tt>, then <i>non-anchoring</i> bounds will be used.
     *
     * <p> Using anchoring bounds, the boundaries of this matcher's region
     * match anchors such as ^ and $.
     *
     * <p> Without anchoring bounds, the boundaries of this matcher's region
     * will not match anchors such as ^ and $.
     *
     * <p> By default, a matcher uses anchoring region boundaries.
     *
     * @param  b a boolean indicating whether or not to use anchoring bounds.
     * @return this matcher
     * @see java.util.regex.Matcher#hasAnchoringBounds
     */
	public RecognizeResult setAnchoringBounds(boolean b) {
		matcher.useAnchoringBounds(b);
		return this;
	}
	
    /**
     * Sets the transparency of region bounds for this matcher.
     *
     * <p> Invoking this method with an argument of <tt>true</tt> will set this
     * matcher to use <i>transparent</i> bounds. If the boolean
     * argument is <tt>false</tt>, then <i>opaque</i> bounds will be used.
     *
     * <p> Using transparent bounds, the boundaries of this
     * matcher's region are transparent to lookahead, lookbehind,
     * and boundary matching constructs. Those constructs can see beyond the
     * boundaries of the region to see if a match is appropriate.
     *
     * <p> Using opaque bounds, the boundaries of this matcher's
     * region are opaque to lookahead, lookbehind, and boundary matching
     * constructs that may try to see beyond them. Those constructs cannot
     * look past the boundaries so they will fail to match anything outside
     * of the region.
     *
     * <p> By default, a matcher uses opaque bounds.
     *
     * @param  b a boolean indicating whether to use opaque or transparent
     *         regions
     * @return this matcher
     * @see java.util.regex.Matcher#hasTransparentBounds
     */
	public RecognizeResult setTransparentBounds(boolean b) {
		matcher.useTransparentBounds(b);
		return this;
	}

	/**
	 * Compares the wrapped matcher with the given one using
	 * {@link Matcher#equals(Object)}, which is an identity comparison.
	 * 
	 * @param other
	 *            another matcher which we want to compare with
	 * @return true if they were equal,false on the contrary
	 */
	public boolean equalsMatcher(Matcher other){
		// Matcher does not override equals, so this is true only for the very instance wrapped
		// here, not for another matcher over the same pattern and input.
		return matcher.equals(other);
	}
	
	/**
	 * equals is left as Object identity; two wrappers of one matcher share this hash but are not
	 * equal, which the equals/hashCode contract allows.
	 */
	@Override
	public int hashCode() {
		return result.hashCode();
	}
	
	@Override
	public String toString(){
		// Shows the plain pattern, region and last match, without group names.
		return result.toString();
	}

}
