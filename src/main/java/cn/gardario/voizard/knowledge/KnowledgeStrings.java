/*
 * Holds the stage lists used by KnowledgeReplies and loads string-array resources through a static
 * cache. Each stage list is an ordered array of string-array resource ids, one id per stage;
 * loadStrings fetches an id's array from the Context's resources on first use and serves later
 * calls from the cache.
 */
package cn.gardario.voizard.knowledge;

import android.content.Context;
import android.util.SparseArray;

import cn.gardario.voizard.R;

public class KnowledgeStrings {

	public static final String TAG = "KnowledgeBase";

	/*************************
	 *
	 * 页面提示回复语阶段策略
	 *
	 **************************/

	// 网络异常
	public static int[] networkExceptionStages = {
		R.array.knowledge_stage_network_exception
	};

	// 网络状态不给力
	public static int[] noNetworkStages = {
		R.array.knowledge_stage_no_network
	};

	// 网络超时
	public static int[] networkTimeoutStages = {
		R.array.knowledge_stage_network_timeout
	};

	// 识别结果为空
	public static int[] noRecogniseResultStages = {
		R.array.knowledge_stage_no_recognise_result
	};

	// 未检测到语句输入的错误提示回复语
	public static int[] noInputStages = {
		R.array.knowledge_stage_no_input
	};

	// 没有在通讯录中找到姓名
	public static int[] contactNotFoundStages = {
		R.array.knowledge_stage_contact_not_found
	};

	// 呼叫
	public static int[] callDialingStages = {
		R.array.knowledge_stage_call_dialing
	};

	// 语法例句---呼叫
	public static int[] grammarExampleCallStages = {
		R.array.knowledge_grammer_example_call
	};

	/*************************
	 *
	 * App相关阶段策略
	 *
	 **************************/
	public static int[] appNotFoundStages = {
			R.array.knowledge_stage_app_not_found
	};

	public static int[] appOpeningStages = {
			R.array.knowledge_stage_app_opening
	};

	public static int[] appUninstallingStages = {
			R.array.knowledge_stage_app_uninstalling
	};

	/**
	 * Keyed by resource id and never cleared, so each array is read from resources once; the same
	 * instance is returned to every caller, so callers must not change it.
	 */
	private static SparseArray<String[]> stringArrayCache = new SparseArray<String[]>();

	public static String[] loadStrings(Context context, int id) {
		String[] strings = stringArrayCache.get(id);
		if (strings == null) {
			strings = context.getResources().getStringArray(id);
			stringArrayCache.put(id, strings);
		}
		return strings;
	}

}
