/*
 * Loads a JSON grammar description into in-memory rule lists and turns recognised text into
 * protocol strings. loadGrammar fills four shared structures: main rules in the head list, tag and
 * action word groups, and a parameter registry. The trans2Protocal methods then read what
 * loadGrammar or addCustomItem stored there. Recognition first tries an exact match of the cleaned
 * text against parameter action words, then either builds regular expressions from main-rule
 * patterns or extracts marked spans, and lets the registry expand the matches into result strings.
 * Priority, required and enabled flags set on a main rule are pushed to every registry parameter
 * whose <name> appears in that rule's text. The same structures are rendered as JSGF and data text
 * and can be written to configured file paths.
 */
package cn.gardario.grammar;

import cn.gardario.config.ConfigManager;
import cn.gardario.config.GrammarConfig;
import cn.gardario.grammar.regex.NonCapturingConverter;
import cn.gardario.grammar.regex.RecognizeResult;
import cn.gardario.grammar.regex.RegexPattern;
import cn.gardario.util.TextFileWriter;
import cn.gardario.util.TextFormat;
import cn.gardario.util.JsonUtil;
import cn.gardario.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Grammar {
	public static final String STRUCT_TAG = "GrammarStruct";
	public static final String MAIN_GRAMMAR_NAME = "GRAMMAR_MAIN";
	/**
	 * Matches any string that contains at least one ASCII letter anywhere. containsLetter applies
	 * it with matches(), so "ab1" and "中a" pass while "中文" and "123" fail.
	 */
	private static final Pattern LETTER_PATTERN = Pattern
			.compile("^([\\s\\S]*)[A-Za-z]+([\\s\\S]*)$");
	/**
	 * Sentinel responses, each placed alone in the result list; trans2Protocal returns one
	 * unchanged as soon as it sees it. NO_RESULT marks empty or blank input, UNRELIABLE_RESULT a
	 * score below the benchmark, and ERROR_RESULT the case where nothing was expanded.
	 */
	public static String NO_RESULT = "##GRAMMAR_NO_RESULT##";
	public static String ERROR_RESULT = "##GRAMMAR_ERROR_RESULT##";
	public static String UNRELIABLE_RESULT = "##GRAMMAR_UNRELIABLE_RESULT##";

	/**
	 * Main sentence rules from the "main" array; the <name> references in their text tie them to
	 * registry parameters.
	 */
	private GrammarStructHead grammarList;
	/**
	 * Receives every entry whose type is not "action" (the "tag" groups, see addEntry);
	 * recognition turns each one into a plain alternation group.
	 */
	private GrammarStructGroup actionList;
	/**
	 * Receives the entries typed "action"; recognition turns each one into a named group whose
	 * capture selects the action name.
	 */
	private GrammarStructGroup paramList;
	/**
	 * Parameter registry holding per-parameter action words (counts), value lists and
	 * alternatives, plus the required, priority and enabled flags; expandMatches turns matches
	 * into result items.
	 */
	private GrammarParamGroup paramRegistry;

	public Grammar() {
		grammarList = new GrammarStructHead();
		actionList = new GrammarStructGroup();
		paramList = new GrammarStructGroup();
		paramRegistry = new GrammarParamGroup();
		// GrammarConfig.initialize runs on every construction, before any method here reads
		// GrammarConfig's static fields.
		GrammarConfig.initialize();
	}

	/**
	 * Routes entries by type: "action" entries go to paramList and every other type (only "tag"
	 * from loadGrammar) goes to actionList. Recognition relies on this routing when it chooses
	 * between named and plain groups.
	 */
	private void addEntry(GrammarStructItem entry) {
		if ("action".equals(entry.type)) {
			paramList.addItem(entry);
		} else {
			actionList.addItem(entry);
		}
	}

	private void addParam(GrammarParamItem item) {
		paramRegistry.addItem(item);
	}

	public void addItem(String type, String name, String protocol,
			ArrayList<String> values, Map<String, ArrayList<String>> customValues) {
		this.addCustomItem(name, protocol, values, customValues);
	}

	/**
	 * Registers one parameter at runtime without a reload. The values become its outputs, and each
	 * custom value becomes its own one-element value list under its key. Afterwards every registry
	 * parameter referenced as <name> by a main rule with priority 0 or more takes that rule's
	 * priority. The registry is then resorted.
	 */
	public void addCustomItem(String name, String protocol,
			ArrayList<String> values, Map<String, ArrayList<String>> customValues) {
		Logger.debug(STRUCT_TAG, "addCustomItem name:" + name + "; protocal:" + protocol);
		GrammarParamItem item = new GrammarParamItem(name);
		item.tag = protocol;
		int i = 0;
		if (values != null && values.size() > 0) {
			for (i = 0; i < values.size(); i++) {
				item.addOutput(values.get(i));
			}
		}
		if (customValues != null && customValues.keySet().size() > 0) {
			for (String key: customValues.keySet()) {
				if (customValues.get(key) != null && customValues.get(key).size() > 0) {
					for (String value: customValues.get(key)) {
						// Each value gets its own list: for key "city" with ["a","b"], addValues
						// is called twice, each time with a single-element list, rather than once
						// with both values.
						ArrayList<String> valuelist = new ArrayList<>();
						valuelist.add(value);
						item.addValues(key, valuelist);
					}
				}
			}
		}
		this.addParam(item);
		int priority;
		GrammarStructItem gsi;
		GrammarStructGroup list;
		GrammarStructItem param;
		if (grammarList.items != null && grammarList.items != null
				&& grammarList.items.size() > 0) {
			for (i = 0; i < grammarList.items.size(); i++) {
				gsi = grammarList.items.get(i);
				String text = gsi.toText();
				priority = gsi.priority;
				if (item != null && priority >= 0) {
					list = paramRegistry.getStructure();
					int j = 0;
					for (j = 0; j < list.items.size(); j++) {
						param = list.items.get(j);
						if (text.contains(TextFormat.format("<{0}>", new Object[] { param.name}))) {
							paramRegistry.setPriority(param.name, gsi.priority);
						}
					}
				}
			}
		}
		// Sorting must follow the priority updates, because the exact-match pass in recognition
		// walks the structures in this order and stops at the first hit.
		paramRegistry.sortStructs();
	}

	/**
	 * Parses a grammar JSON that must have "main" and "param" arrays and may have "tag", "action"
	 * and "custom" sections. Every thrown exception is caught at the end and only logged. This
	 * includes the explicit ones for non-JSON input, an empty object or a missing section. Entries
	 * added before the failure therefore stay in place.
	 */
	public void loadGrammar(InputStream input) {
		try {
			// A null or empty stream returns silently without being closed; any other stream is
			// closed here after a single read.
			if (input == null || input.available() <= 0) {
				return;
			}
			byte[] buf = new byte[input.available()];
			input.read(buf);
			input.close();
			String grammarJson = new String(buf, "utf-8");
			JSONObject json = JsonUtil.parseObject(grammarJson);
			if (json == null) {
				throw new Exception("grammar is not json");
			}
			// An object with no keys serialises the same way as new JSONObject(), so "{}" is
			// rejected.
			if (json.toString().equals(new JSONObject().toString())) {
				throw new Exception("grammar has error");
			}
			JSONArray arr = null;
			ArrayList<String> parameters = new ArrayList<>();
			if (json.has("main")) {
				arr = json.getJSONArray("main");
			} else {
				throw new Exception("'main' not found");
			}
			int i = 0;
			int j = 0;
			String type = "";
			JSONObject jobj = null;
			String name = null;
			GrammarStructItem gsi = null;
			JSONArray data = null;
			String desc = null;
			for (i = 0; i < arr.length(); i++) {
				jobj = JsonUtil.getJsonObjectAt(arr, i);
				if (jobj != null) {
					type = "main";
					name = JsonUtil.getString(jobj, "name");
					if (name == null) {
						name = "";
					}
					// Main names are lowercased, and buildJsgf and buildData lowercase the
					// requested name as well, so a name passed to them in any case reaches the
					// same rule.
					name = name.toLowerCase();
					gsi = new GrammarStructItem(type, name);
					data = JsonUtil.getJsonArray(jobj, "data");
					if (data != null) {
						for (j = 0; j < data.length(); j++) {
							gsi.addValue((String)data.get(j));
						}
					}
					// The "define" field marks the rule as required only for the spellings true,
					// True and TRUE; any other value leaves required as constructed.
					desc = JsonUtil.getString(jobj, "define");
					if ("true".equals(desc) || "True".equals(desc)
							|| "TRUE".equals(desc)) {
						gsi.required = true;
					}
					desc = JsonUtil.getString(jobj, "priority");
					if (desc != null && !desc.equals("")) {
						// A non-numeric priority prints a stack trace and keeps the item's
						// constructed priority instead of aborting the load.
						try {
							gsi.priority = Integer.parseInt(desc);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Main items are enabled on load; clearByName and setEnabled can turn them off
					// later.
					gsi.enabled = true;
					grammarList.addItem(gsi);
				}
			}
			ArrayList<String> tagValues = new ArrayList<>();
			if (json.has("tag")) {
				arr = JsonUtil.getJsonArray(json, "tag");
				if (arr != null) {
					for (i = 0; i < arr.length(); i++) {
						jobj = JsonUtil.getJsonObjectAt(arr, i);
						if (jobj != null) {
							type = "tag";
							name = JsonUtil.getString(jobj, "name");
							gsi = new GrammarStructItem(type, name);
							data = JsonUtil.getJsonArray(jobj, "data");
							if (data != null) {
								for (j = 0; j < data.length(); j++) {
									gsi.addValue((String)data.get(j));
								}
							}
							// sortByLength runs before the entry is stored. Recognition later
							// joins rawValues into alternations in their stored order, and a regex
							// tries alternatives from left to right.
							gsi.sortByLength();
							this.addEntry(gsi);
							tagValues.add(name);
						}
					}
				}
			}
			if (grammarList != null) {
				// Tag names are taken out of the main items' token lists once every main item has been added.
				grammarList.excludeValues(tagValues);
			}
			if (json.has("action")) {
				arr = JsonUtil.getJsonArray(json, "action");
				if (arr != null) {
					for (i = 0; i < arr.length(); i++) {
						jobj = JsonUtil.getJsonObjectAt(arr, i);
						if (jobj != null) {
							type = "action";
							name = JsonUtil.getString(jobj, "name");
							gsi = new GrammarStructItem(type, name);
							data = JsonUtil.getJsonArray(jobj, "data");
							if (data != null) {
								for (j = 0; j < data.length(); j++) {
									gsi.addValue((String)data.get(j));
								}
							}
							gsi.sortByLength();
							this.addEntry(gsi);
						}
					}
				}
			}
			// Unlike tag and action, a missing "param" section aborts the load here, and the main,
			// tag and action entries already stored remain.
			if (json.has("param")) {
				arr = JsonUtil.getJsonArray(json, "param");
			} else {
				throw new Exception("'param' not found");
			}
			String key = "";
			JSONArray params = null;
			JSONArray counts = null;
			JSONArray outputs = null;
			String value = null;
			JSONArray jval = null;
			GrammarParamItem item = null;
			if (arr != null) {
				for (i = 0; i < arr.length(); i++) {
					jobj = JsonUtil.getJsonObjectAt(arr, i);
					name = JsonUtil.getString(jobj, "name");
					// The protocol string is read from the key spelled "protocal" and stored as
					// the item's tag.
					type = JsonUtil.getString(jobj, "protocal");
					counts = JsonUtil.getJsonArray(jobj, "action");
					outputs = JsonUtil.getJsonArray(jobj, "params");
					item = new GrammarParamItem(name);
					item.tag = type;
					if (counts != null) {
						for (j = 0; j < counts.length(); j++) {
							// Each string of the "action" array is passed to addInput for this
							// parameter.
							item.addInput((String)counts.get(j));
						}
					}
					if (outputs != null) {
						for (j = 0; j < outputs.length(); j++) {
							key = (String)outputs.get(j);
							item.addOutput(key);
							// Outputs other than MESSAGE are remembered in parameters. When the
							// object also has a key with the same name, that key is read as an
							// array of arrays: "city": [["a","b"],["c"]] calls addValues twice,
							// once per inner list.
							if (!"MESSAGE".equals(key)) {
								if (!parameters.contains(key)) {
									parameters.add(key);
								}
								if (!jobj.has(key)) {
									continue;
								}
								jval = (JSONArray) jobj.get(key);
								if (jval != null) {
									for (int k = 0; k < jval.length(); k++) {
										params = (JSONArray)jval.get(k);
										ArrayList<String> paralist = new ArrayList<>();
										if (params != null) {
											for (int m = 0; m < params.length(); m++) {
												value = params.getString(m);
												paralist.add(value);
											}
										}
										item.addValues(key, paralist);
									}
								}
							}
						}
					}
					this.addParam(item);
				}
			}
			// The custom section is first read as an object that maps group names to arrays of
			// string arrays. Any exception during that reading switches to the array form below,
			// even if some alternatives were already added.
			if (json.has("custom")) {
				try {
					JSONObject xml = json.getJSONObject("custom");
					Iterator<String> it = xml.keys();
					while (it.hasNext()) {
						String group = it.next();
						JSONArray temp = xml.getJSONArray(group);
						for (i = 0; i < temp.length(); i++) {
							JSONArray alternatives = (JSONArray)temp.get(i);
							ArrayList<String> values = new ArrayList<>();
							for (j = 0; j < alternatives.length(); j++) {
								values.add(alternatives.getString(j));
							}
							paramRegistry.addAlternatives(group, values);
						}
					}
				} catch (Exception e) {
					// In the array form, each object gives a name, inline "data" rows and a "file"
					// path resolved through ConfigManager; the inline rows are added before the
					// file's rows.
					arr = JsonUtil.getJsonArray(json, "custom");
					if (arr != null) {
						for (i = 0; i < arr.length(); i++) {
							jobj = JsonUtil.getJsonObjectAt(arr, i);
							if (jobj != null) {
								name = JsonUtil.getString(jobj, "name");
								outputs = JsonUtil.getJsonArray(jobj, "data");
								value = JsonUtil.getString(jobj, "file");
								for (j = 0; j < outputs.length(); j++) {
									counts = (JSONArray)outputs.get(j);
									ArrayList<String> paralist = new ArrayList<>();
									for (int k = 0; k < counts.length(); k++) {
										paralist.add(counts.getString(k));
									}
									paramRegistry.addAlternatives(name, paralist);
								}
								String path = ConfigManager.resolvePath(value);
								File datafile = new File(path);
								// The file is read as UTF-8 text with one alternative per line,
								// and each line is split on commas, so a line "a,b" adds
								// ["a","b"]. A blank line still adds an empty list, and any read
								// error is swallowed.
								if (datafile.exists()) {
									try {
										FileInputStream fis = new FileInputStream(datafile);
										if (fis != null) {
											buf = new byte[fis.available()];
											fis.read(buf);
											fis.close();
											grammarJson = new String(buf, "utf-8");
											if (grammarJson != null && !grammarJson.equals("")) {
												String[] rows = grammarJson.replaceAll("\r\n", "\n").split("\n");
													if (rows != null && rows.length > 0) {
														for (String row: rows) {
															ArrayList<String> alternative = new ArrayList<>();
															if (row != null && !row.equals("")) {
																String[] vals = row.split(",");
																if (vals != null && vals.length > 0) {
																	for (String val: vals) {
																		alternative.add(val);
																	}
																}
															}
															paramRegistry.addAlternatives(name, alternative);
														}
													}
											}
										}
									} catch (Exception ee) { }
								}
							}
						}
					}
				}
			}
			// Every non-MESSAGE output name collected from the param section gets the same
			// one-element alternative list added.
			ArrayList<String> othervalues = new ArrayList<>();
			othervalues.add("cccc");
			int m = 0;
			for (m = 0; m < parameters.size(); m++) {
				paramRegistry.addAlternatives(parameters.get(m), othervalues);
			}
			String defs = "";
			int k = 0;
			GrammarStructGroup plist = null;
			GrammarStructItem param = null;
			if (grammarList.items != null && grammarList.items != null
					&& grammarList.items.size() > 0) {
				// A second pass over the main rules runs now that all parameters exist. Required
				// and priority are pushed to each registry parameter whose <name> appears in the
				// rule text. For example, a rule containing "<city>" with priority 3 gives
				// parameter city priority 3.
				for (m = 0; m < grammarList.items.size(); m++) {
					gsi = grammarList.items.get(m);
					defs = gsi.toText();
					if (gsi != null) {
						if (gsi.required) {
							plist = paramRegistry.getStructure();
							for (k = 0; k < plist.items.size(); k++) {
								param = plist.items.get(k);
								if (defs.contains(TextFormat.format("<{0}>", new Object[] { param.name}))) {
									paramRegistry.setRequired(param.name, gsi.required);
								}
							}
						}
						if (gsi.priority >= 0) {
							plist = paramRegistry.getStructure();
							for (k = 0; k < plist.items.size(); k++) {
								param = plist.items.get(k);
								if (defs.contains(TextFormat.format("<{0}>", new Object[] { param.name}))) {
									paramRegistry.setPriority(param.name, gsi.priority);
								}
							}
						}
						// Writes this rule's JSGF and data files only when SAVE_PATH is set.
						saveGrammar(gsi.name);
					}
				}
			}
			// A final sort after all priority updates fixes the order that the recognition methods
			// walk.
			paramRegistry.sortStructs();
		} catch (Exception e) {
			Logger.debug("Grammar", "grammar file error :" + e.getMessage());
		}
	}

	// 不返回tag值的转换方法，直接返回协议或空串
	public String trans2ProtocalNoTag(String result) {
		Logger.debug(STRUCT_TAG, "trans2ProtocalNoTag");
		String res = "";
		List<String> reslist = this.trans2ProtocalListNoTag(result);
		if (reslist != null && reslist.size() > 0) {
			res = reslist.get(0);
		}
		return res;
	}

	/**
	 * Runs recognition without any score check. The cleaned text is first tried as an exact action
	 * word, then against the main-rule regexes. The result holds only the expanded data items; no
	 * sentinel is ever added here, so the list can be empty.
	 */
	public List<String> trans2ProtocalListNoTag(String result) {
		Logger.debug(STRUCT_TAG, "trans2ProtocalListNoTag");
		ArrayList<String> responses = new ArrayList<>();
		HashMap<String, ArrayList<String>> params = new HashMap<>();
		GrammarData data = new GrammarData();
		data.text = result;
		// key is the text after stripNonWordChars, and every match below, exact or regex, runs on
		// key rather than on the raw text.
		String key = GrammarUtil.stripNonWordChars(result);
		key = (key == null) ? "" : key;
		ArrayList<GrammarStructItem> temps = new ArrayList<>(paramRegistry.getStructure().items);
		GrammarStructItem gspi;
		ArrayList<String> actionlist = null;
		// Exact-match pass over parameters in registry order. The first enabled one with an action
		// word equal to the whole key is recorded as params[name] = [key], and the loop stops;
		// partial overlaps do not count.
		if (temps != null && temps.size() > 0) {
			for (int m = 0; m < temps.size(); m++) {
				gspi = temps.get(m);
				if (gspi == null) {
					continue;
				}
				if (!gspi.enabled) {
					continue;
				}
				actionlist = new ArrayList<>();
				if (gspi.counts == null || gspi.counts.size() <= 0 || gspi.counts.keySet().size() <= 0) {
					continue;
				}
				ArrayList<String> actions = new ArrayList<>(gspi.counts.keySet());
				if (actions != null && actions.size() > 0) {
					for (int p = 0; p < actions.size(); p++) {
						if (key.equals(actions.get(p))) {
							actionlist.add(key);
							break;
						}
					}
				}
				if (actionlist.size() <= 0) {
					continue;
				}
				params.put(gspi.name, actionlist);
				break;
			}
		}
		String regex = "";
		ArrayList<String> grammarstructs = null;
		GrammarStructItem gsi = null;
		String tokens = "";
		ArrayList<String> vallist = null;
		ArrayList<String> alternative = null;
		int i = 0;
		String grammar = null;
		String paramkey = "";
		GrammarParamValue grampv = null;
		String val = "";
		String actionName = "";
		ArrayList<String> silvals = new ArrayList<>();
		ArrayList<String> opstvals = new ArrayList<>();
		Map<String, String> silregexes = new HashMap<>();
		Map<String, String> actionregexes = new HashMap<>();
		Map<String, String> paramregexes = new HashMap<>();
		HashSet<String> keywordsets = null;
		// regex is still empty here, so expandMatches receives an empty action name, and params
		// holds at most the exact-match entry.
		paramRegistry.expandMatches(regex, params, key, data.items);
		if (data.items == null || data.items.size() <= 0) {
			// Regex pass, run only when the exact pass produced no items. Each enabled main rule
			// is tried type by type, starting from its regexByValue pattern. Every <token> in that
			// pattern is replaced by a group built from the matching tag, action or registry
			// value.
			synchronized (grammarList.items) {
				actionName = "";
				for (i = 0; i < grammarList.items.size(); i++) {
					regex = "";
					gsi = grammarList.items.get(i);
					if (gsi.enabled) {
						synchronized (gsi) {
							for (String type: gsi.tokenLists.keySet()) {
								vallist = new ArrayList<>(gsi.tokenLists.get(type));
								regex = gsi.regexByValue.get(type);
								if (vallist != null && vallist.size() > 0) {
									for (int j = 0; j < vallist.size(); j++) {
										paramkey = "";
										tokens = "";
										grammar = vallist.get(j);
										if ("".equals(paramkey)) {
											// Tag groups are cached per call in silregexes. A tag
											// whose raw values are "turn on" and "open" yields
											// "(turnon|open)", because cleanText drops the space.
											if (silregexes.containsKey(grammar)) {
												paramkey = silregexes.get(grammar);
											} else {
												int k = 0;
												if (actionList != null && actionList.items != null
														&& actionList.items.size() > 0) {
													synchronized (actionList.items) {
														for (k = 0; k < actionList.items.size(); k++) {
															GrammarStructItem acts = actionList.items.get(k);
															if (acts != null && acts.name != null && acts.name.equals(grammar)
																	&& acts.rawValues.size() > 0) {
																StringBuilder alternation = new StringBuilder();
																for (int n = 0; n < acts.rawValues.size(); n++) {
																	val = cleanText(acts.rawValues.get(n));
																	if (alternation.length() <= 0) {
																		alternation.append(val);
																	} else {
																		alternation.append("|");
																		alternation.append(val);
																	}
																}
																paramkey = "(" + alternation.toString() + ")";
																silregexes.put(grammar, paramkey);
																break;
															}
														}
													}
												}
											}
										}
										// Action entries become named groups marked with ###.
										// Stripping the markers before compiling leaves
										// "(?<name>(...))". The name is queued in silvals so that
										// its capture can select the action.
										if (paramkey.equals("")) {
											if (!actionregexes.containsKey(grammar)) {
												int k = 0;
												while (k < paramList.items.size()) {
													GrammarStructItem acts = paramList.items.get(k);
													synchronized (acts) {
														if (acts != null && acts.name != null && acts.name.equals(grammar)
																&& acts.rawValues.size() > 0) {
															StringBuilder alternation = new StringBuilder();
															for (String raw: acts.rawValues) {
																val = cleanText(raw);
																if (alternation.length() <= 0) {
																	alternation.append(val);
																} else {
																	alternation.append("|");
																	alternation.append(val);
																}
															}
															paramkey = "(?<###" + grammar + "###>(" + alternation.toString() + "))";
															silvals.add(grammar);
															actionregexes.put(grammar, paramkey);
															break;
														}
														k++;
													}
												}
											} else {
												silvals.add(grammar);
												paramkey = actionregexes.get(grammar);
											}
										}
										// Registry values become a named group over the plain
										// values followed by every alternative, and the name is
										// queued in opstvals so its capture becomes a parameter
										// value. A token that matches no tag, action or registry
										// value is replaced by an empty string.
										if (paramkey.equals("")) {
											if (paramregexes.containsKey(grammar)) {
												opstvals.add(grammar);
												paramkey = paramregexes.get(grammar);
											} else {
												synchronized (paramRegistry) {
													keywordsets = new HashSet<>(paramRegistry.getValueNames());
													if (keywordsets != null && keywordsets.size() > 0) {
														for (String action: keywordsets) {
															if (action != null && action.equals(grammar)) {
																grampv = paramRegistry.getValue(action);
																grammarstructs = new ArrayList<>(grampv.plain);
																StringBuilder alternation = new StringBuilder();
																for (int n = 0; n < grammarstructs.size(); n++) {
																	tokens = cleanText(grammarstructs.get(n));
																	if (alternation.length() <= 0) {
																		alternation.append(tokens);
																	} else {
																		alternation.append("|");
																		alternation.append(tokens);
																	}
																}
																alternative = null;
																for (int n = 0; n < grampv.alternatives.size(); n++) {
																	alternative = new ArrayList<>(grampv.alternatives.get(n));
																	for (int k = 0; k < alternative.size(); k++) {
																		tokens = cleanText(alternative.get(k));
																		if (alternation.length() <= 0) {
																			alternation.append(tokens);
																		} else {
																			alternation.append("|");
																			alternation.append(tokens);
																		}
																	}
																}
																paramkey = "(?<###" + grammar + "###>(" + alternation.toString() + "))";
																opstvals.add(grammar);
																paramregexes.put(grammar, paramkey);
																System.out.println(paramkey);
																break;
															}
														}
													}
												}
											}
										}
										tokens = escapeRegex(paramkey);
										regex = regex.replaceAll("<" + grammar + ">", tokens);
									}
								}
								// The ### markers are removed and the pattern goes through
								// NonCapturingConverter before it is compiled; find() then looks
								// for the pattern anywhere in key.
								RegexPattern pattern = RegexPattern.compile(
										NonCapturingConverter.convertToNonCapturing(
												regex.replaceAll("###", "")));
								RecognizeResult ms = pattern.matcher(key);
								if (ms.find()) {
									// 单独判断动作词
									if (silvals.size() > 0) {
										// The first queued action name whose group captured
										// something other than the string "null" becomes
										// actionName. Names recorded while building earlier
										// patterns in this call stay in the lists.
										for (String paramk: silvals) {
											String paramv = ms.groupByName(paramk);
											if (paramv != null) {
												if (!paramv.equals("null")) {
													actionName = paramk;
													break;
												}
											}
										}
									}
									// 逐个判断参数值
									if (opstvals.size() > 0) {
										for (String paramk: opstvals) {
											String paramv = ms.groupByName(paramk);
											if (paramv != null) {
												if (!paramv.equals("null")) {
													actionlist = new ArrayList<>();
													actionlist.add(paramv);
													params.put(paramk, actionlist);
												}
											}
										}
									}
								}
								// A find() hit is kept only when the whole key also matches and
								// something was captured. Otherwise params and actionName are
								// reset, which discards partial hits and any earlier exact-match
								// entry before the next type is tried.
								if (ms.matches() && params != null && params.size() > 0) {
									break;
								}
								params.clear();
								actionName = "";
							}
						}
						// Stops at the first main rule whose pattern captured parameters, so the
						// order of the rules decides which interpretation wins.
						if (params != null && params.size() > 0) {
							break;
						}
					}
				}
			}
			// The second expansion receives the action name chosen from the winning rule's
			// captures together with its parameter captures.
			paramRegistry.expandMatches(actionName, params, key, data.items);
		}
		GrammarDataItem dataItem = null;
		if (data.items != null && data.items.size() > 0) {
			for (i = 0; i < data.items.size(); i++) {
				dataItem = data.items.get(i);
				responses.addAll(dataItem.expand());
			}
		}
		return responses;
	}

	/**
	 * Keeps only CJK ideographs in U+4E00 to U+9FA5, ASCII letters, digits, dots and plus signs.
	 * It then escapes dots and plus signs so they match literally, so "Wi-Fi 2.4" becomes
	 * "WiFi2\.4".
	 */
	private String cleanText(String text) {
		if (text != null && !text.equals("")) {
			text = text.replaceAll("([^\u4e00-\u9fa5a-zA-Z0-9\\.\\+])", "").trim();
			text = escapeRegex(text);
		}
		return text;
	}

	/**
	 * Puts a backslash before each dot and plus sign; null and empty input come back unchanged.
	 */
	private String escapeRegex(String text) {
		if (text != null && !text.equals("")) {
			text = text.replaceAll("\\.", "\\\\.").replaceAll("\\+", "\\\\+");
		}
		return text;
	}
	
	/**
	 * Collapses the response list into one string. A sentinel is returned as soon as it is
	 * reached. Responses that parse as JSON arrays contribute their objects: two or more objects
	 * are rejoined into one array, and a single object is returned alone. With no objects, the
	 * first raw response is returned, and an empty list gives "".
	 */
	public String trans2Protocal(String result) {
		Logger.debug(STRUCT_TAG, "trans2Protocal");
		List<String> reslist = this.trans2ProtocalList(result);
		String res = "";
		if (reslist != null && reslist.size() > 0) {
			String item;
			ArrayList<JSONObject> jobjlist = new ArrayList<>();
			int i = 0;
			int k = 0;
			for (i = 0; i < reslist.size(); i++) {
				item = reslist.get(i);
				if (NO_RESULT.equals(item) || ERROR_RESULT.equals(item) || UNRELIABLE_RESULT.equals(item)) {
					res = item;
					return res;
				}
				JSONArray jarray = JsonUtil.parseArray(item);
				if (jarray != null) {
					for (k = 0; k < jarray.length(); k++) {
						// Elements that are not objects make getJSONObject throw and are skipped.
						try {
							if (jarray.getJSONObject(k) != null) {
								jobjlist.add(jarray.getJSONObject(k));
							}
						} catch (Exception e) { }
					}
				}
			}
			if (jobjlist.size() > 1) {
				JSONArray jarray = new JSONArray();
				for (i = 0; i < jobjlist.size(); i++) {
					jarray.put(jobjlist.get(i));
				}
				res = jarray.toString();
			} else if (jobjlist.size() == 1) {
				JSONObject jobj = jobjlist.get(0);
				if (jobj != null) {
					res = jobj.toString();
					return res;
				}
				if (reslist != null && reslist.size() > 0) {
					res = reslist.get(0);
				} else {
					res = "";
				}
			} else if (reslist != null && reslist.size() > 0) {
				res = reslist.get(0);
			} else {
				res = "";
			}
		}
		return res;
	}

	/**
	 * Runs recognition on decoder output that carries a score. Blank input gives NO_RESULT and a
	 * low score gives UNRELIABLE_RESULT. When neither the exact pass nor the marker pass yields
	 * data items, the only response is ERROR_RESULT.
	 */
	public List<String> trans2ProtocalList(String result) {
		Logger.debug(STRUCT_TAG, "trans2ProtocalList result:" + result);
		ArrayList<String> responses = new ArrayList<>();
		HashMap<String, ArrayList<String>> params = new HashMap<>();
		GrammarDataItem dataItem = null;
		GrammarData datas = new GrammarData();
		datas.text = result;
		if (result == null || result.equals("")) {
			responses.add(NO_RESULT);
			return responses;
		} else if (result.trim().equals("")) {
			responses.add(NO_RESULT);
			return responses;
		} else {
			// 去除<sil>
			result = result.replaceAll("<sil>", "");
			String val = "";
			// With two or more lines, the last line holds the score and the rest, rejoined with
			// newlines, is the text: "play music\n-1200" gives the text "play music" and a score
			// of -1200. A single line serves as both the text and the source of the score.
			String[] items = result.split("\n");
			String item = "";
			int i = 0, j = 0;
			double benchmark = -99999.9999;
			if (items != null && items.length >= 2) {
				val = items[0]; // 文本
				for (i = 1; i < items.length - 1; i++) {
					val = val + "\n" + items[i];
				}
				item = items[items.length - 1]; // 分数
			} else {
				val = result;
			}
			if (items == null || items.length < 2) {
				item = result;
			}
			// When no number can be parsed, the score falls to -99999.9999.
			String score = GrammarUtil.extractNumber(item);
			try {
				benchmark = Double.parseDouble(score);
			} catch (NumberFormatException e) {
				benchmark = -99999.9999;
			}
			datas.defaultScore = benchmark;
			// Text that still contains an ASCII letter after <...> tags are removed is judged
			// against LOOSE_OFFLINE_BENCHMARK, and any other text against OFFLINE_BENCHMARK. A
			// score below the chosen threshold ends recognition with UNRELIABLE_RESULT.
			if (this.containsLetter(val.replaceAll("<[a-zA-Z0-9_/]*>", "").trim())) {
				if (benchmark < GrammarConfig.LOOSE_OFFLINE_BENCHMARK) {
					responses.add(UNRELIABLE_RESULT);
					return responses;
				}
			} else {
				if (benchmark < GrammarConfig.OFFLINE_BENCHMARK) {
					responses.add(UNRELIABLE_RESULT);
					return responses;
				}
			}
			String key = GrammarUtil.stripNonWordChars(val);
			key = (key == null) ? "" : key;
			ArrayList<GrammarStructItem> temps = new ArrayList<>(paramRegistry.getStructure().items);
			GrammarStructItem gspi;
			ArrayList<String> actionlist = null;
			// Same exact-match pass as in trans2ProtocalListNoTag: the first enabled registry
			// parameter with an action word equal to the whole key wins.
			for (i = 0; i < temps.size(); i++) {
				gspi = temps.get(i);
				if (gspi == null) {
					continue;
				}
				if (!gspi.enabled) {
					continue;
				}
				actionlist = new ArrayList<>();
				if (gspi.counts == null || gspi.counts.size() <= 0 || gspi.counts.keySet().size() <= 0) {
					continue;
				}
				ArrayList<String> actions = new ArrayList<>(gspi.counts.keySet());
				if (actions != null && actions.size() > 0) {
					for (j = 0; j < actions.size(); j++) {
						if (key.equals(actions.get(j))) {
							actionlist.add(key);
							break;
						}
					}
				}
				if (actionlist.size() <= 0) {
					continue;
				}
				params.put(gspi.name, actionlist);
				break;
			}

			// 用paramRegistry进行fill()、分析
			paramRegistry.expandMatches("", params, key, datas.items);
			if (datas.items == null || datas.items.size() <= 0) {
				// 判断result中存不存在全语句的grammar(不使用句式匹配)
				item = "";
				GrammarStructItem gpi = null;
				GrammarStructGroup list = null;
				synchronized (paramList) {
					// The first action entry whose open marker appears in the text names the
					// action, and that name later becomes a required key.
					for (i = 0; i < paramList.items.size(); i++) {
						gpi = paramList.items.get(i);
						if (val.contains(gpi.getOpenMarker())) {
							item = gpi.name;
							break;
						}
					}
				}
				int k = 0, x = 0;
				GrammarStructItem param = null;
				String sentence = val;
				// Marker pass: for each registry parameter, the text between its first open marker
				// and the next close marker after it becomes its value. The span is swapped for
				// <name> in sentence, so expandMatches later sees the placeholder instead of the
				// words.
				synchronized (paramRegistry) {
					list = paramRegistry.getStructure();
					for (i = 0; i < list.items.size(); i++) {
						param = list.items.get(i);
						String s = param.getOpenMarker();
						String e = param.getCloseMarker();
						j = val.indexOf(s);
						if (j >= 0) {
							k = val.indexOf(e, j + s.length());
							// The close marker must lie beyond the open marker's end, so adjacent
							// markers with nothing between them are ignored.
							if (k > j + s.length()) {
								ArrayList<String> sval = new ArrayList<>();
								String goods = val.substring(j + s.length(), k);
								goods = goods == null ? "" : goods;
								if (!goods.equals("")) {
									String g = TextFormat.format("<{0}>", new Object[] { param.name});
									sentence = sentence.replaceAll(g, "")
											.replace(goods, g);
									items = goods.split("\n");
									if (items != null && items.length > 0) {
										boolean required = paramRegistry
												.isRequired(param.name);
										for (x = 0; x < items.length; x++) {
											String word = items[x];
											word = (word == null) ? "" : word;
											if (!word.equals("")) {
												// Values of non-required parameters are mapped
												// through lookupOriginal and dropped when no
												// original is found. Values of required parameters
												// keep the spoken words, trimmed and with runs of
												// spaces collapsed to one.
												if (!required) {
													word = GrammarUtil.lookupOriginal(
															param.name, word.trim());
													if (word == null || word.equals("")) {
														continue;
													}
												} else {
													word = word.trim().replaceAll("[ ]+", " ");
												}
												sval.add(word);
											}
										}
									} else {
										sval.add(GrammarUtil
												.lookupOriginal(param.name, goods.trim()));
									}
									if (sval.size() > 0) {
										params.put(param.name, sval);
									}
								}
							}
						}
					}
				}
				// A main rule accepts the marker results only if, for some type, its tokensByValue
				// list holds every key: the action name when one was found, and every extracted
				// parameter name. The inner loop breaks at the first missing key, so k reaching
				// keys.size() means all keys were present.
				boolean matched = false;
				ArrayList<String> keys = new ArrayList<>();
				if (item != null && !item.equals("")) {
					keys.add(item);
				}
				if (params != null && params.size() > 0) {
					keys.addAll(params.keySet());
				}
				if (keys.size() > 0) {
					synchronized (grammarList.items) {
						k = 0;
						for (i = 0; i < grammarList.items.size(); i++) {
							GrammarStructItem structItem = grammarList.items.get(i);
							if (structItem.enabled) {
								synchronized (structItem) {
									for (String type: structItem.tokensByValue.keySet()) {
										ArrayList<String> vals = new ArrayList<>(structItem.tokensByValue.get(type));
										for (k = 0; k < keys.size(); k++) {
											if (!vals.contains(keys.get(k))) {
												break;
											}
										}
										if (k >= keys.size()) {
											matched = true;
											break;
										}
									}
								}
								if (matched) {
									break;
								}
							}
						}
					}
				}
				if (matched) {
					// Expansion runs on sentence, where the spans are already replaced by
					// placeholders, with the action name found above.
					paramRegistry.expandMatches(item, params, sentence, datas.items);
				}
			}

			// 展开返回
			if (datas.items != null && datas.items.size() > 0) {
				for (i = 0; i < datas.items.size(); i++) {
					dataItem = datas.items.get(i);
					responses.addAll(dataItem.expand());
				}
			} else {
				responses.add(ERROR_RESULT);
			}
		}
		return responses;
	}

	private boolean containsLetter(String val) {
		Matcher matcher = LETTER_PATTERN.matcher(val);
		return matcher.matches();
	}

	/**
	 * Strips the grammar string the same way recognition strips its input before asking the
	 * registry, so the query has the same form as the recognition key.
	 */
	public boolean containsGrammarWord(String name, String grammar) {
		boolean res = false;
		grammar = GrammarUtil.stripNonWordChars(grammar);
		res = paramRegistry.hasValue(name, grammar);
		return res;
	}

	public void setCustomWords(String param, List<String> grammars) {
		// Adds the values straight to the registry; unlike addCustomItem, this propagates no
		// priorities and does not resort.
		paramRegistry.addValues(param, grammars);
	}

	/**
	 * Clears the registry and GrammarUtil's cache, while main rules, tags and actions stay, so a
	 * later load or addCustomItem rebuilds only the parameters.
	 */
	public void clearParams() {
		Logger.debug(STRUCT_TAG, "clearParams");
		paramRegistry.clear();
		GrammarUtil.clearCache();
	}
	
	/**
	 * Clears every structure; the GrammarConfig setup done by the constructor is not repeated.
	 */
	public void clearAll() {
		Logger.debug(STRUCT_TAG, "clearAll");
		grammarList.clear();
		actionList.clear();
		paramList.clear();
		this.clearParams();
	}
	
	/**
	 * Disables the main rule and adds each of its tokensByValue lists to the registry as values
	 * under the rule's name. An unknown name, or a rule without tokensByValue, leaves everything
	 * untouched.
	 */
	public void clearByName(String name) {
		Logger.debug(STRUCT_TAG, "clearByName name:" + name);
		GrammarStructItem gsi = grammarList.findItem(name);
		if (gsi == null || gsi.tokensByValue == null) {
			return;
		}
		grammarList.findItem(name).enabled = false;
		synchronized (gsi.tokensByValue) {
			for (String type: gsi.tokensByValue.keySet()) {
				paramRegistry.addValues(name, gsi.tokensByValue.get(type));
			}
		}
	}

	@Deprecated
	public void clearParamsByName(String name) {
		Logger.debug(STRUCT_TAG, "clearParams name:" + name);
		paramRegistry.removeStruct(name);
	}

	/**
	 * Returns the names of the main rules in stored order, including disabled ones; the list is
	 * empty when there are none.
	 */
	public ArrayList<String> getGrammarNames() {
		ArrayList<String> lists = new ArrayList<>();
		if (grammarList.items == null || grammarList.items == null
				|| grammarList.items.size() <= 0) {
			return lists;
		}
		for (int i = 0; i < grammarList.items.size(); i++) {
			GrammarStructItem gsi = grammarList.items.get(i);
			if (gsi == null) {
				continue;
			}
			lists.add(gsi.name);
		}
		return lists;
	}

	public boolean hasGrammar(String name) {
		return grammarList.isRequired(name);
	}

	/**
	 * Sets a main rule's priority, copies it to every registry parameter the rule references as
	 * <name>, then resorts. An unknown name only triggers the resort, and with no main rules
	 * nothing happens.
	 */
	public void setPriority(String name, int priority) {
		if (grammarList.items == null || grammarList.items == null
				|| grammarList.items.size() <= 0) {
			return;
		}
		GrammarStructItem gsi = grammarList.findItem(name);
		if (gsi == null) {
			paramRegistry.sortStructs();
			return;
		}
		GrammarStructGroup list = null;
		int i = 0;
		GrammarStructItem param = null;
		String text = gsi.toText();
		list = paramRegistry.getStructure();
		gsi.priority = priority;
		for (i = 0; i < list.items.size(); i++) {
			param = list.items.get(i);
			if (text.contains(TextFormat.format("<{0}>", new Object[] { param.name}))) {
				paramRegistry.setPriority(param.name, gsi.priority);
			}
		}
		paramRegistry.sortStructs();
	}

	/**
	 * Enables or disables a main rule together with every registry parameter it references. Unlike
	 * setPriority there is no resort, and an unknown name changes nothing.
	 */
	public void setEnabled(String name, boolean enabled) {
		if (grammarList.items == null || grammarList.items == null
				|| grammarList.items.size() <= 0) {
			return;
		}
		GrammarStructItem gsi = grammarList.findItem(name);
		if (gsi == null) {
			return;
		}
		GrammarStructGroup list = null;
		int i = 0;
		GrammarStructItem param = null;
		String text = gsi.toText();
		list = paramRegistry.getStructure();
		gsi.enabled = enabled;
		for (i = 0; i < list.items.size(); i++) {
			param = list.items.get(i);
			if (text.contains(TextFormat.format("<{0}>", new Object[] { param.name}))) {
				paramRegistry.setEnabled(param.name, enabled);
			}
		}
	}

	/**
	 * Only grammar version "3.0" produces text; any other version returns an empty string and
	 * writes nothing.
	 */
	public String getMainJsgf() {
		String result = "";
		if ("3.0".equals(GrammarConfig.GRAMMAR_VERSION)) {
			result = buildJsgf(MAIN_GRAMMAR_NAME);
		}
		return result;
	}

	/**
	 * Fills one JSGF template: {0} is the rule text, {1} the tag groups, {2} the action groups,
	 * {3} is empty and {4} the grammar name. The main grammar uses every rule under the name
	 * "main". Other names are lowercased and use only that rule's text; a rule with no text
	 * returns "" without saving. Every built grammar is also passed to saveJsgf.
	 */
	public String buildJsgf(String name) {
		String jsgf = "";
		if (MAIN_GRAMMAR_NAME.equals(name)) {
			jsgf = TextFormat.format("#JSGF V1.0 utf-8 cn;\ngrammar {4};\npublic <{4}> =( \"<s>\" (\n{0}\n) \"</s>\");\n\n{1}\n\n{2}\n\n{3}\n\n",
					new Object[] { grammarList.toText(),
					actionList.toGrammarString(),
					paramList.toGrammarString(), "",
					"main" });
			this.saveJsgf(jsgf);
			return jsgf;
		}
		name = (name == null) ? "" : name.toLowerCase();
		String rules = grammarList.getTextFor(name);
		if (rules == null || rules.equals("")) {
			return "";
		}
		jsgf = TextFormat.format("#JSGF V1.0 utf-8 cn;\ngrammar {4};\npublic <{4}> =( \"<s>\" (\n{0}\n) \"</s>\");\n\n{1}\n\n{2}\n\n{3}\n\n",
				new Object[] { rules,
				actionList.toGrammarString(), paramList.toGrammarString(),
				"", name });
		this.saveJsgf(jsgf);
		return jsgf;
	}

	/**
	 * Mirrors getMainJsgf, but for the data text.
	 */
	public String getMainData() {
		String result = "";
		if ("3.0".equals(GrammarConfig.GRAMMAR_VERSION)) {
			result = buildData(MAIN_GRAMMAR_NAME);
		}
		return result;
	}

	/**
	 * For the main grammar, the data is the registry's whole struct text. For a named rule, it is
	 * the grammar string of the registry parameters referenced as <name> in that rule's text,
	 * collected through a HashMap, so their order follows its iteration order. The result is
	 * passed to saveData.
	 */
	public String buildData(String name) {
		String data = "";
		if (MAIN_GRAMMAR_NAME.equals(name)) {
			data = paramRegistry.getStructText();
			this.saveData(data);
			return data;
		}
		int i = 0;
		name = (name == null) ? "" : name.toLowerCase();
		HashMap<String, GrammarStructItem> paramsByName = new HashMap<>();
		GrammarStructGroup plist = paramRegistry.getStructure();
		synchronized (plist) {
			if (plist != null && plist.items != null && plist.items.size() > 0) {
				for (i = 0; i < plist.items.size(); i++) {
					GrammarStructItem pi = plist.items.get(i);
					if (pi != null) {
						paramsByName.put(pi.name, pi);
					}
				}
			}
		}
		String rules = grammarList.getTextFor(name);
		GrammarStructGroup sublist = new GrammarStructGroup();
		synchronized (paramsByName) {
			for (String key: paramsByName.keySet()) {
				if (rules.contains(TextFormat.format("<{0}>", new Object[] { key}))) {
					sublist.addItem(paramsByName.get(key));
				}
			}
		}
		data = sublist.toGrammarString();
		this.saveData(data);
		return data;
	}

	/**
	 * Both paths are static GrammarConfig fields, so they apply to every Grammar instance, and an
	 * empty string disables the matching save.
	 */
	public void setFilePaths(String name, String data) {
		GrammarConfig.OUTFILE_PATH = name;
		GrammarConfig.DATAFILE_PATH = data;
	}
	
	public void setDataPath(String path) {
		// SAVE_PATH is joined to file names without a separator, so it must end with one; null or
		// empty turns off the per-rule files.
		GrammarConfig.SAVE_PATH = path;
	}

	/**
	 * Writes name.jsgf and name.data under SAVE_PATH. Building them also calls saveJsgf and
	 * saveData, so the configured output paths receive the same text.
	 */
	private void saveGrammar(String name) {
		if (GrammarConfig.SAVE_PATH == null
				|| GrammarConfig.SAVE_PATH.equals("")) {
			return;
		}
		String jsgf = this.buildJsgf(name);
		String data = this.buildData(name);
		this.writeFile(jsgf, name + ".jsgf");
		this.writeFile(data, name + ".data");
	}

	private void writeFile(String text, String name) {
		if (GrammarConfig.SAVE_PATH == null
				|| GrammarConfig.SAVE_PATH.equals("")) {
			return;
		}
		TextFileWriter processor = new TextFileWriter(GrammarConfig.SAVE_PATH
				+ name);
		processor.write(text, false);
	}

	private void saveJsgf(String jsgf) {
		if (GrammarConfig.OUTFILE_PATH == null
				|| GrammarConfig.OUTFILE_PATH.equals("")) {
			return;
		}
		TextFileWriter processor = new TextFileWriter(
				GrammarConfig.OUTFILE_PATH);
		processor.write(jsgf, false);
	}

	private void saveData(String data) {
		if (GrammarConfig.DATAFILE_PATH == null
				|| GrammarConfig.DATAFILE_PATH.equals("")) {
			return;
		}
		TextFileWriter processor = new TextFileWriter(
				GrammarConfig.DATAFILE_PATH);
		processor.write(data, false);
	}
}
