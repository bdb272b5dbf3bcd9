/*
 * Launches the app as a tap on its icon would, from the package's launch intent, then also opens
 * any activity the first one started, such as a splash handing over to the next screen. It runs
 * the main looper for about four seconds and prints whether the top activity closed, followed by
 * the first activity's screen text.
 */
package com.galdezo.wuclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start example: what Android does on a tap of the app's icon (run with -Dtest=StartApp) */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity top = next == null ? main : launch(next);
		System.out.println("Started " + main.getLocalClassName() + "; on top: " + top.getLocalClassName());
		// Forty rounds of 100 ms looper time plus real sleep give answers from background network
		// threads time to arrive and be handled.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		System.out.println(top.getLocalClassName() + (top.isFinishing() ? " has closed." : " is still shown."));
		System.out.println("The screen shows:\n" + Steps.texts(main));
	}

	private Activity launch(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}
}
