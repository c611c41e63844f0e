/*
 * Robolectric tests of the intro launch screen. Creating it stores 2 as the language on a Dutch
 * locale and 1 otherwise, keeps a language already stored, and builds the database. After exactly
 * three seconds it starts TabView and finishes. A later database build keeps the favourites
 * already set.
 */
package com.welrevan.wwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WWA", Context.MODE_PRIVATE);

	@Test
	public void splashOnADutchDeviceStoresDutchPreparesTheDatabaseAndOpensTheTabs() {
		Locale.setDefault(new Locale("nl", "NL"));
		intro splash = Robolectric.buildActivity(intro.class).setup().get();
		assertEquals(2, prefs.getInt("language", 0));
		SQLiteDatabase db = new DataBaseHelper(splash).openDataBase();
		// Ten rows, none a favourite, confirm the database was freshly built from the asset.
		assertEquals(10, db.rawQuery("SELECT * FROM countries WHERE favorite=0", null).getCount());
		db.close();

		// At 2900 ms nothing has started yet; the next 100 ms reach 3000 ms, when TabView is
		// started.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(TabView.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void otherDevicesGetEnglishAndAStoredLanguageIsLeftAlone() {
		Locale.setDefault(Locale.US);
		Robolectric.buildActivity(intro.class).setup();
		assertEquals(1, prefs.getInt("language", 0));

		// A language stored before the screen starts survives a non-Dutch locale.
		prefs.edit().putInt("language", 2).commit();
		Robolectric.buildActivity(intro.class).setup();
		assertEquals(2, prefs.getInt("language", 0));
	}

	@Test
	public void aLaterStartKeepsTheFavourites() throws Exception {
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		helper.createDataBase();
		SQLiteDatabase db = helper.openDataBase();
		db.execSQL("UPDATE countries SET favorite=1 WHERE name_en=?", new Object[] {"India"});
		db.close();

		// The file already exists, so this second build returns at once and India stays the one
		// favourite.
		helper.createDataBase();
		db = helper.openDataBase();
		assertEquals(1, db.rawQuery("SELECT * FROM countries WHERE favorite=1", null).getCount());
		db.close();
	}
}
