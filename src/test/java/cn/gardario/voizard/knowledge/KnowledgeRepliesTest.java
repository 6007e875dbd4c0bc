package cn.gardario.voizard.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.gardario.voizard.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeRepliesTest {

	@Test
	public void repeatedCodesStayOnTheirLastStageAndUnknownCodesGiveNothing() {
		Context context = RuntimeEnvironment.getApplication();
		List<String> noResult = Arrays.asList(context.getResources().getStringArray(
				R.array.knowledge_stage_no_recognise_result));
		// Three calls with one code must all stay inside the no-result array: the stages end on
		// their last reply instead of running past it.
		for (int i = 0; i < 3; i++) {
			assertTrue(noResult.contains(KnowledgeReplies.getStageReply(context, KnowledgeReplies.NO_RECOGNISE_RESULT)));
		}
		// A code without stage replies gives an empty string, not null.
		assertEquals("", KnowledgeReplies.getStageReply(context, KnowledgeReplies.CONTACT_CHOICE));
	}
}
