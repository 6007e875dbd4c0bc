package cn.gardario.voizard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.gardario.voizard.R;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void dotsTurnTheFivePagesAndCloseButtonCloses() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.guidePages);
		ViewGroup dots = (ViewGroup) help.findViewById(R.id.slideLayout);
		assertEquals(5, pager.getAdapter().getCount());
		// The current page's dot is disabled; the other dots stay enabled so they can be tapped.
		assertFalse(dots.getChildAt(0).isEnabled());

		// Tapping dot 3 turns the pager to index 3, and the disabled state moves with it.
		dots.getChildAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertFalse(dots.getChildAt(3).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		help.findViewById(R.id.close_help_btn).performClick();
		assertTrue(help.isFinishing());
	}
}
