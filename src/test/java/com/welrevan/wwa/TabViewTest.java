/*
 * Robolectric tests of TabView, plus helpers that the other tests use to pick a tab and read its
 * indicator through Robolectric shadows, since tab content is not started on its own. The tests
 * show four tabs whose tags are fixed in the language at creation, whose captions follow a later
 * language change and whose selection sets the window title. They also cover the rating dialog,
 * driven by the preferences "timesUsed04" and "questionAsked04": it stays away on the fourth use,
 * shows on later resumes until answered, and either answer stops it.
 */
package com.welrevan.wwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TabViewTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WWA", Context.MODE_PRIVATE);

	/** Chooses tab index as the user would and gives the intent that the TabHost starts for it. */
	static Intent openTab(Activity tabs, int index) {
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		host.setCurrentTab(index);
		return Shadows.shadowOf(Shadows.shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
	}

	/**
	 * Looks up a tab by its tag, which keeps the language the tabs were created in.
	 */
	static View indicator(Activity tabs, String tag) {
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		return Shadows.shadowOf(Shadows.shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
	}

	static String caption(View indicator) {
		return ((TextView) indicator.findViewById(R.id.tabsText)).getText().toString();
	}

	@Test
	public void fourTabsCaptionedInTheLanguageAndTheTitleFollowsTheTab() {
		prefs.edit().putInt("language", 2).commit();
		TabView tabs = Robolectric.buildActivity(TabView.class).setup().get();
		// Tags are Dutch because language 2 was stored when the tabs were created.
		String[] tags = {"Landen", "Favorieten", "Vitens", "Meer"};
		int[] icons = {R.drawable.tab_fg_selector_country, R.drawable.tab_fg_selector_fav,
				R.drawable.tab_fg_selector_vitens, R.drawable.tab_fg_selector_more};
		Class<?>[] content = {Countries.class, Countries.class, Vitens.class, More.class};
		for (int i = 0; i < 4; i++) {
			View indicator = indicator(tabs, tags[i]);
			assertEquals(tags[i], caption(indicator));
			ImageView icon = indicator.findViewById(R.id.imageView1);
			assertEquals(icons[i], Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(content[i].getName(), openTab(tabs, i).getComponent().getClassName());
			// Selecting a tab sets the window title to that tab's tag.
			assertEquals(tags[i], tabs.getTitle().toString());
		}

		prefs.edit().putInt("language", 1).commit();
		openTab(tabs, 1);
		// After the switch to language 1, choosing a tab gives English captions while the tags
		// stay Dutch.
		assertEquals("Countries", caption(indicator(tabs, "Landen")));
		assertEquals("Favorites", caption(indicator(tabs, "Favorieten")));
		assertEquals("More", caption(indicator(tabs, "Meer")));
	}

	@Test
	public void ratingRequestFromTheFifthUseReturnsUntilAnswered() {
		// Creation raises the count from 3 to 4, which is still too early for the dialog.
		prefs.edit().putInt("timesUsed04", 3).commit();
		ActivityController<TabView> controller = Robolectric.buildActivity(TabView.class).setup();
		assertEquals(4, prefs.getInt("timesUsed04", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The resume that follows shows the rating request.
		controller.pause().resume();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		assertEquals("Recommend Water Advisor", Shadows.shadowOf(first).getTitle().toString());
		// Cancelling is no answer, so "questionAsked04" stays 0 and the next resume asks again
		// with a new dialog.
		first.cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(0, prefs.getInt("questionAsked04", 0));

		controller.pause().resume();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		// Yes marks the question asked and opens the store page for the app's package.
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, prefs.getInt("questionAsked04", 0));
		Intent store = Shadows.shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.welrevan.wwa", store.getDataString());

		controller.pause().resume();
		// No new dialog appears once answered; the latest is still the second one.
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void yesWithoutAStoreAppMarksItAskedAndKeepsTheTabsOpen() {
		// With activity checking on, startActivity fails when no app handles the intent, as on a
		// device without a store app.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// At 4 the count reaches the asking threshold during creation, so the dialog shows right
		// away.
		prefs.edit().putInt("timesUsed04", 4).commit();
		TabView tabs = Robolectric.buildActivity(TabView.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, prefs.getInt("questionAsked04", 0));
		// The failed store launch still leaves the question marked asked and TabView running.
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void noInTheDutchRatingRequestMarksItAsked() {
		prefs.edit().putInt("language", 2).putInt("timesUsed04", 4).commit();
		TabView tabs = Robolectric.buildActivity(TabView.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Water Advisor aanbevelen", Shadows.shadowOf(dialog).getTitle().toString());
		// No marks the question asked as well, closes the dialog and starts nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, prefs.getInt("questionAsked04", 0));
		assertFalse(dialog.isShowing());
		assertNull(Shadows.shadowOf(tabs).getNextStartedActivity());
	}
}
