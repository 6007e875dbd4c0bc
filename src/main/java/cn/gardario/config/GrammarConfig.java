/*
 * Holds grammar-related settings: templates with numbered {n} placeholder slots for rule names and
 * bodies, two canned reply JSON arrays, domain and key names, and mutable static values.
 * loadPreferences reads output, data and save paths, the grammar version and two benchmark scores
 * through ConfigManager. Each key is read with the field's current value as its default.
 * initialize runs that read once, then registers a DefaultConfigLoader whose load repeats the same
 * read.
 */
package cn.gardario.config;

public class GrammarConfig {

	public static final String OPEN_UNDERSCORE_TAG = "<{0}_>";
	public static final String CLOSE_UNDERSCORE_TAG = "</{0}_>";
	
	/**
	 * {0} is the rule name and appears three times; {1} is the body. For example, name song and
	 * body x give <song>=( "<song_>"( x )"</song_>" );
	 */
	public static final String RULE_TEMPLATE = "<{0}>=(\n\"<{0}_>\"(\n{1}\n)\"</{0}_>\"\n);";
	public static final String OPEN_TAG = "<{0}>";
	public static final String OPEN_PADDED_TAG = "<_{0}_>";
	public static final String CLOSE_PADDED_TAG = "</_{0}_>";
	public static final String ELEMENT_TEMPLATE = "<{0}>\n{1}\n</{0}>\n";
	
	public static final String TOO_SHORT_REPLY = "[{\"rc\":\"0\",\"id\":\"test_id\",\"message\":\"\",\"domain\":\"UNKNOWN\",\"hasAnswer\":true,\"general\":{\"type\":\"T\",\"text\":\"您说的太少了，请再说一遍\"},\"history\":\"UNKNOWN\"}]";
	public static final String NOT_UNDERSTOOD_REPLY = "[{\"rc\":\"0\",\"id\":\"test_id\",\"message\":\"\",\"domain\":\"UNKNOWN\",\"hasAnswer\":true,\"general\":{\"type\":\"T\",\"text\":\"对不起，我不明白你说的意思，如果有网络的话，我会表现的比现在更好哦！\"},\"history\":\"UNKNOWN\"}]";
	public static final String PREFERENCE_NAME = "GrammarPreference";
	public static final String VERSION_3_0 = "3.0";
	public static final String VERSION_5_0 = "5.0";
	public static final String SEPARATOR = "|";
	public static final String EMPTY = "";
	public static final String NEWLINE = "\n";
	
	public static final String KEY_MAIN = "main";
	public static final String KEY_TAG = "tag";
	public static final String KEY_ACTION = "action";
	public static final String KEY_PARAM = "param";
	public static final String KEY_CUSTOM = "custom";
	public static final String MESSAGE_TYPE = "MESSAGE";
	public static final String CONTACT_DOMAIN = "Contact";
	public static final String APPS_DOMAIN = "Apps";
	public static final String SETTING_DOMAIN = "Setting";
	public static final String VIDEO_DOMAIN = "Video";
	public static final String CHANNEL_DOMAIN = "Channel";
	public static final String SONG_DOMAIN = "Song";
	public static final String SINGER_DOMAIN = "Singer";
	public static final String UNKNOWN_DOMAIN = "unk";
	
	/**
	 * {4} names both the grammar and its public rule, {0} fills the alternatives between the <s>
	 * and </s> markers, and {1} to {3} are appended as separate blocks.
	 */
	public static final String GRAMMAR_TEMPLATE = "#JSGF V1.0 utf-8 cn;\ngrammar {4};\npublic <{4}> =( \"<s>\" (\n{0}\n) \"</s>\");\n\n{1}\n\n{2}\n\n{3}\n\n";
	public static final String RULE_OPEN_TAG = "<{0}>";
	public static final String RULE_DEFINITION = "<{0}> = (\n{1}\n);";
	public static final String DECL_OPEN_TAG = "<{0}>";
	
	/**
	 * These are defaults until loadPreferences replaces them; the loose value sits one point
	 * lower.
	 */
	public static double OFFLINE_BENCHMARK = -8.0;
	public static double LOOSE_OFFLINE_BENCHMARK = -9.0;
	
	/**
	 * The paths stay empty strings until loadPreferences assigns them.
	 */
	public static String OUTFILE_PATH = "";
	public static String DATAFILE_PATH = "";
	public static String SAVE_PATH = "";
	public static String GRAMMAR_VERSION = VERSION_5_0;
	
	static void loadPreferences(){
		
		OUTFILE_PATH = ConfigManager.getValue("grammar_outfile", OUTFILE_PATH);
		DATAFILE_PATH = ConfigManager.getValue("grammar_datafile", DATAFILE_PATH);
		SAVE_PATH = ConfigManager.getValue("grammar_save_path", SAVE_PATH);
		
		// Paths are resolved only after all three raw values are read, so a configured or default
		// value both pass through resolvePath.
		OUTFILE_PATH = ConfigManager.resolvePath(OUTFILE_PATH);
		DATAFILE_PATH = ConfigManager.resolvePath(DATAFILE_PATH);
		SAVE_PATH = ConfigManager.resolvePath(SAVE_PATH);
		
		GRAMMAR_VERSION = ConfigManager.getValue("grammar_version", GRAMMAR_VERSION);
		
		// The current numbers are passed as strings, such as "-8.0", so the usual result parses
		// back to the same value.
		String benchmarkValue = ConfigManager.getValue("offline_recognition_benchmark", String.valueOf(OFFLINE_BENCHMARK));
		String looseBenchmarkValue = ConfigManager.getValue("loose_offline_recognition_benchmark", String.valueOf(LOOSE_OFFLINE_BENCHMARK));
		// A null or empty string keeps the old benchmark, and unparseable text does too, because
		// the catch leaves benchmark at its prior value. For example, "abc" keeps -8.0, while
		// "-7.5" sets -7.5.
		if(benchmarkValue != null && !benchmarkValue.equals("")) {
			double benchmark = OFFLINE_BENCHMARK;
			try{
				benchmark = Double.parseDouble(benchmarkValue);
			}catch(Exception e){}
			OFFLINE_BENCHMARK = benchmark;
		}
		if(looseBenchmarkValue != null && !looseBenchmarkValue.equals("")) {
			double looseBenchmark = LOOSE_OFFLINE_BENCHMARK;
			try{
				looseBenchmark = Double.parseDouble(looseBenchmarkValue);
			}catch(Exception e){}
			LOOSE_OFFLINE_BENCHMARK = looseBenchmark;
		}
	}
	
	/**
	 * 初始化方法<br>
	 * 此方法做三件事情：<br>
	 * 1、读取配置文件中语法文件名和配置文件名的配置项，并把带路径的文件名设置到{@link #OUTFILE_PATH}和{@link #DATAFILE_PATH}中<br>
	 * 2、读取配置文件中其他配置项，给对应的变量设置上值<br>
	 * 3、向{@link ConfigManager}注册{@link DefaultConfigLoader}，由其回调重新读取这些配置项
	 */
	public static void initialize() {
		// Values are loaded before the loader is registered, so the fields hold read values from
		// that point on.
		GrammarConfig.loadPreferences();
		final DefaultConfigLoader loader = new DefaultConfigLoader();
		ConfigManager.registerLoader(loader);
	}
	
	
}
