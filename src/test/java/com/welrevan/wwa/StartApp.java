package com.welrevan.wwa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a phone does (README: mvn -B test -Dtest=StartApp): the launcher activity,
 * the splash's three seconds, the activity it asks for and the content of each tab. Saves a
 * picture of each screen under target/ and prints its title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so this follows whichever activity it marks
		// as launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = show(launch, "1-splash");
		System.out.println("  title: " + splash.getTitle());

		// Long enough to pass the splash's three-second wait.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Activity tabs = show(Shadows.shadowOf(splash).getNextStartedActivity(), "2-tabs");
		System.out.println("  title: " + tabs.getTitle());

		// The TabHost starts no tab content here: each tab is chosen, then its intent started.
		for (int i = 0; i < 4; i++) {
			show(TabViewTest.openTab(tabs, i), "3-tab" + (i + 1));
			System.out.println("  title: " + tabs.getTitle());
		}
	}

	private static Activity show(Intent intent, String name) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
		// Posted work runs first so the picture shows the finished screen.
		ShadowLooper.idleMainLooper();
		View view = activity.getWindow().getDecorView();
		// The view has a size only after visible(); a width or height of 0 makes createBitmap
		// throw. Native graphics mode is what draws real pixels.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The target folder must already exist, as it does under Maven, or the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(name + ": " + cls.getSimpleName() + ", picture in target/" + name + ".png");
		return activity;
	}
}
