package cn.gardario.grammar.regex;

import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;

/**
 * Adds lookups by group name to MatchResult; several groups may share one name, and the by-name
 * methods then use the first of them that took part in the match.
 */
public interface RegexMatchResult extends MatchResult {
	public String groupByName(String name);
	
	/**
	 * Groups 1 to groupCount() in order, without group 0; a group that did not take part appears
	 * as null.
	 */
	public List<String> getGroups();
	
	/**
	 * Returns the start index of the first group with the given name
	 * that participated in the previous match operation, or {@code -1}
	 * if no group with the given name participated in the match.
	 *
	 * @param  groupName
	 *         The name of a named-capturing group in this matcher's pattern
	 * @return The start index of the given named capturing group, or {@code -1}
	 *          if no group with the given name participated 
	 *          in the match.
	 */
	public int startByName(String groupName);
	
    /**
     * Returns a map containing the captured input groups keyed by group name in the
     * previous match operation. If there are no captured groups the returned
     * map is empty.
     *
     * @return a map of captured groups within the previous match operation.
     */
    public Map<String, String> getNamedGroups();

	/**
	 * Returns the end offset of the first group with the given name
	 * that participated in the previous match operation, or {@code -1}
	 * if no group with the given name participated in the match.
	 *
	 * @param  groupName
	 *         The name of a named-capturing group in this matcher's pattern
	 * @return The end offset of the given named capturing group, or {@code -1}
	 *          if no group with the given name participated 
	 *          in the match.
	 */
	public int endByName(String groupName);
	
	
}
