/*
 * Picks spoken reply text for reply codes and string-array resource ids, loading the arrays
 * through KnowledgeStrings.loadStrings and choosing one entry at random. getStageReply keeps
 * static state, the last code and a repeat count, so consecutive calls with the same code step
 * through that code's stage list, while any other code resets the count. The other getters skip
 * that state and draw directly from a given array id. Empty or missing arrays yield an empty
 * string.
 */
package cn.gardario.voizard.knowledge;

import android.content.Context;

import cn.gardario.voizard.R;

import java.util.Random;

public class KnowledgeReplies {

	public static final String TAG = "KnowledgeMode";

	/**
	 * Only the codes handled in getStageReply's switch map to stages; passing any other code there
	 * returns an empty string but still updates the repeat tracking.
	 */
	public static final int CALL_RETRY_PROMPT = 11308;
	public static final int CALL_RETRY_CONFIRM = 11309;
	public static final int CALL_RETRY_CANCEL = 11310;

	public static final int CONTACT_NOT_FOUND = 10001;
	public static final int CONTACT_CHOICE = 10002;
	public static final int CONTACT_CALL = 10003;
	public static final int CALL_CONFIRM = 10004;
	public static final int NETWORK_EXCEPTION = 10005;
	public static final int NO_NETWORK = 10006;
	public static final int NETWORK_TIMEOUT = 10007;
	public static final int NO_RECOGNISE_RESULT = 10008;
	public static final int NO_INPUT = 10009;
	public static final int GRAMMAR_EXAMPLE_CALL = 10010;
	public static final int CALL_CANCEL = 10011;

	public static final int SMS_NOT_FOUND = 10901;
	public static final int SMS_CHOICE = 10902;
	public static final int SMS_SEND = 10903;
	public static final int CALL_DIALING = 10904;

	public static final int APP_CHOICE = 11001;
	public static final int APP_LAUNCH_CONFIRM = 11002;
	public static final int APP_LAUNCH_CANCEL = 11003;

    public static final int APP_NOT_FOUND = 11301;
    public static final int APP_INSTALL_PROMPT = 11302;
    public static final int APP_INSTALL_CONFIRM = 11303;
    public static final int APP_OPENING = 11304;
    public static final int APP_OPEN_CONFIRM = 11305;
    public static final int APP_OPEN_CANCEL = 11306;
    public static final int APP_UNINSTALLING = 11307;

	/**
	 * Shared by every call of getStageReply; lastCode starts at 0, which matches no code, so the
	 * first call always starts at stage 0.
	 */
	private static int lastCode = 0;
	private static int repeatCount = 0;
	private static Random random = new Random();

	// Repeated requests for the same code move on to the next stage, stopping at the last one
	public static String getStageReply(Context context, int code) {

		// Example: NO_INPUT three times in a row gives repeatCount 0, 1, 2; a call with NO_NETWORK
		// in between resets it to 0.
		if (lastCode == code) {
			repeatCount++;
		} else {
			lastCode = code;
			repeatCount = 0;
		}

		int[] stages = null;
		switch (code) {
			case NETWORK_EXCEPTION:
				stages = KnowledgeStrings.networkExceptionStages;
				break;
			case NO_NETWORK:
				stages = KnowledgeStrings.noNetworkStages;
				break;
			case NETWORK_TIMEOUT:
				stages = KnowledgeStrings.networkTimeoutStages;
				break;
			case NO_RECOGNISE_RESULT:
				stages = KnowledgeStrings.noRecogniseResultStages;
				break;
			case NO_INPUT:
				stages = KnowledgeStrings.noInputStages;
				break;
			case CONTACT_NOT_FOUND:
				stages = KnowledgeStrings.contactNotFoundStages;
				break;
			case CALL_DIALING:
				stages = KnowledgeStrings.callDialingStages;
				break;
			case GRAMMAR_EXAMPLE_CALL:
				stages = KnowledgeStrings.grammarExampleCallStages;
				break;
			case APP_NOT_FOUND:
				stages = KnowledgeStrings.appNotFoundStages;
				break;
			case APP_OPENING:
				stages = KnowledgeStrings.appOpeningStages;
				break;
			case APP_UNINSTALLING:
				stages = KnowledgeStrings.appUninstallingStages;
				break;
			default:
				break;
		}

		String reply = "";
		if (stages != null && stages.length != 0) {

			// Clamping writes back to repeatCount, so further repeats stay on the last stage; with
			// the single-entry stage arrays in KnowledgeStrings, every repeat uses stage 0.
			if (repeatCount >= stages.length)
				repeatCount = stages.length - 1;
			String[] strings = KnowledgeStrings.loadStrings(context, stages[repeatCount]);

			reply = pickRandom(strings);
		}

		return reply;
	}

	public static String getNoRecogniseReply(Context context,String initialListenMsg) {
		return getRandomReply(context, R.array.knowledge_stage_no_recognise_result);
	}

	public static String getRandomReply(Context context, int id) {
		String[] strings = KnowledgeStrings.loadStrings(context, id);
		return pickRandom(strings);
	}

	/**
	 * Returns the array's first entry deterministically, or an empty string when the array is
	 * empty.
	 */
	public static String getFirstReply(Context context, int id) {
		String[] strings = KnowledgeStrings.loadStrings(context, id);
		return strings.length > 0 ? strings[0] : "";
	}

    public static String getRandomStageReply(Context context, int stageReplyId) {
        String[] strings = KnowledgeStrings.loadStrings(context, stageReplyId);
        return pickRandom(strings);
    }

    /**
     * Uniform choice over the whole array using the class's shared Random.
     */
    private static String pickRandom(String[] array) {
        if (array == null || array.length == 0) {
            return "";
        } else {
            return array[random.nextInt(array.length)];
        }
    }

	private static String pickRandomFrom(String[] array, int referenceIdx) {
		return array == null || array.length == 0 ? "" : array[random.nextInt(array.length - referenceIdx) + referenceIdx];
	}

}
