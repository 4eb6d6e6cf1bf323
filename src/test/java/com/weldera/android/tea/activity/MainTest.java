/*
 * Robolectric test of the Main entry screen. On first launch it waits on the welcome image, and a
 * tap opens Menu with the main layout and meta-data and finishes Main. A second launch in the same
 * test skips the welcome and goes straight to Menu.
 */
package com.weldera.android.tea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weldera.android.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void firstLaunchWelcomesUntilTappedLaterLaunchesGoToTheMenu() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Nothing is started until the welcome image is tapped.
		assertNull(shadowOf(main).getNextStartedActivity());
		Intent menu = Screens.click(main, R.id.welcome_bg);
		assertEquals(Menu.class.getName(), Screens.target(menu));
		assertEquals(R.layout.main, menu.getIntExtra("layoutRes", 0));
		assertEquals(R.xml.main_meta, menu.getIntExtra("meta-data", 0));
		assertTrue(main.isFinishing());

		// The first launch is remembered within the test, so this one counts as a later launch.
		Main later = Robolectric.buildActivity(Main.class).setup().get();
		assertNull(later.findViewById(R.id.welcome_bg));
		assertEquals(Menu.class.getName(), Screens.target(shadowOf(later).getNextStartedActivity()));
		assertTrue(later.isFinishing());
	}
}
