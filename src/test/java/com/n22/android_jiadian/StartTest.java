/*
 * Launches the app through Phone.launch against the loopback backend, then checks three things:
 * the application object is set, the main content container holds a HeadFragment, and the footer
 * menu has four children.
 */
package com.n22.android_jiadian;

import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.fragment.HeadFragment;
import com.n22.android_jiadian.view.ProposalFooter;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsIntoTheHomeTab() throws Exception {
		MainActivity main = Phone.launch();
		Assert.assertNotNull(Phone.app());
		Assert.assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layoutCotent) instanceof HeadFragment);
		Assert.assertEquals(4, ((ProposalFooter) main.findViewById(R.id.menu_layout)).getChildCount());
	}
}
