package com.galdezo.wuclean;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomProgressDialog;
import com.galdezo.httpfetcher.WebClient;
import com.galdezo.singleton.SingleCookieStore;
import com.galdezo.singleton.SingleHttpContext;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does with the app, and what the tests read back, against the stand-in service */
final class Steps {

	/**
	 * NEW_PASSWORD holds & and =, which split a form body unless they are encoded.
	 */
	static final String CUSTOMER = "demo@shop.example", PASSWORD = "secret", NEW_PASSWORD = "pw&1=2";

	/** The app's process-wide state as a fresh start leaves it */
	static void reset() {
		SingleTon s = SingleTon.getSavedInstance();
		s.Login_Count = 0;
		s.Count_Badge = 0;
		s.mPHPSessionId = "";
		s.isResumeFromHome = false;
		SingleCookieStore.getSvaedInstance().setAllInstanceToNull();
		SingleHttpContext.getSvaedInstance().setAllInstanceToNull();
		AddToCartActivity.mProductcollection._merchantproducts.clear();
		// Intents left over from an earlier test would otherwise be matched by started().
		sStarted.clear();
	}

	/** Lets the main thread run until the condition holds (the answers come from the network) */
	static <T> T await(Callable<T> what) {
		// A wall-clock limit of 20 seconds, since the answers come from real threads.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				// The looper moves 10 ms on and the thread then sleeps 10 ms, so main-thread
				// callbacks and background work both get their turn.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				T t = what.call();
				// Null and false both mean "not yet"; any other value ends the wait and is
				// returned.
				if (t != null && !Boolean.FALSE.equals(t))
					return t;
				if (System.currentTimeMillis() > end)
					fail("timed out");
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// fail() throws an Error, which passes this catch unchanged; only exceptions from the
			// condition are wrapped.
			throw new AssertionError(e);
		}
	}

	/** Until the app has handled the answer it waits for (its progress dialog is gone) */
	static void answered() {
		// This also holds when no dialog has been shown at all, since null is no
		// CustomProgressDialog.
		await(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Half a second for what is still on its way */
	static void settle() {
		long end = System.currentTimeMillis() + 500;
		// Waits through await, not sleep, so the main looper keeps running during the half second.
		await(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Intents already drained from Robolectric but not yet claimed, oldest first, kept between
	 * calls.
	 */
	private static final ArrayList<Intent> sStarted = new ArrayList<Intent>();

	/** The activities the app started, oldest first (Robolectric hands out the newest first) */
	private static Intent next(String cls) {
		ArrayList<Intent> batch = new ArrayList<Intent>();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			batch.add(0, i);
		sStarted.addAll(batch);
		for (Intent i : sStarted)
			if (cls == null || i.getComponent() != null && cls.equals(i.getComponent().getClassName())) {
				// Safe inside the loop only because the method returns at once.
				sStarted.remove(i);
				return i;
			}
		return null;
	}

	/** The next activity the app started */
	static Intent started() {
		return await(() -> next(null));
	}

	/** The next activity of that class that the app started */
	static Intent started(Class<? extends Activity> cls) {
		return await(() -> next(cls.getName()));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of the latest dialog (the app's pop-ups) */
	static String dialog() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Android hands the finished activity's result back to the one that started it */
	static void result(Activity caller, Intent request, Activity finished) {
		ShadowActivity done = shadowOf(finished);
		shadowOf(caller).receiveResult(request, done.getResultCode(), done.getResultIntent());
	}

	/** One frame drawn: scrolling animations move on */
	static void frame(Activity a) {
		// A second of looper time first, so posted animation steps are due before the draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = a.getWindow().getDecorView();
		// createBitmap throws on a zero size, which a view that was never laid out has.
		root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	/** All the text on the screen */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// Buttons are TextViews too, so their labels are included; hidden views are left out.
		if (v instanceof TextView && v.isShown())
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The first shown view of that class that passes the test */
	static <V extends View> V first(View v, Class<V> cls, Predicate<V> test) {
		if (cls.isInstance(v) && v.isShown() && test.test(cls.cast(v)))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = first(((ViewGroup) v).getChildAt(i), cls, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The shown view that displays this text (or hint) */
	static TextView find(View v, String text) {
		// The text is trimmed but the hint is not; String.valueOf turns a missing hint into "null"
		// rather than throwing.
		return first(v, TextView.class, t -> text.equals(t.getText().toString().trim()) || text.equals(String.valueOf(t.getHint())));
	}

	static TextView find(Activity a, String text) {
		TextView t = find(a.getWindow().getDecorView(), text);
		if (t == null)
			fail("no \"" + text + "\" on " + texts(a));
		return t;
	}

	static void tap(Activity a, String text) {
		find(a, text).performClick();
	}

	static void type(Activity a, String hint, String text) {
		find(a, hint).setText(text);
	}

	/** The first shown view of that class */
	static <V extends View> V view(View v, Class<V> cls) {
		return first(v, cls, x -> true);
	}

	static <V extends View> V view(Activity a, Class<V> cls) {
		return view(a.getWindow().getDecorView(), cls);
	}

	/** Signs in through the app's own HTTP client, as Login_Form does, and returns the session id */
	static String signIn(String uid, String pwd) {
		// Two separate sign-ins: one with the shop service and one with the PHP login that hands
		// out the sid.
		post("https://shop.example/services/Merchantdisplaydata.aspx", "POSTDATA", "function=customerlogin&uid=" + Uri.encode(uid) + "&pwd=" + Uri.encode(pwd));
		String answer = post("https://login.example/nativeapp/login.php", "user_id", uid, "password", pwd, "app_name", "infiniapp");
		SingleTon s = SingleTon.getSavedInstance();
		s.mUid = uid;
		s.mPass = pwd;
		// Keeps only the sid value; if the answer has no "sid" field, the whole answer is left
		// unchanged.
		s.mPHPSessionId = answer.replaceAll(".*\"sid\":\"([^\"]*)\".*", "$1");
		return s.mPHPSessionId;
	}

	/** A new customer of the shop, signed in */
	static String newCustomer() {
		// nanoTime keeps the address unique, because the service refuses an address that is
		// already registered.
		String email = "c" + System.nanoTime() + "@shop.example";
		post("https://shop.example/services/Merchantdisplaydata.aspx", "POSTDATA", "function=registercustomer&fname=New&lname=Customer&email=" + email + "&pw=" + Uri.encode(NEW_PASSWORD));
		signIn(email, NEW_PASSWORD);
		return email;
	}

	static String post(String url, String... fields) {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// fields alternate name and value; an odd count throws.
		for (int i = 0; i < fields.length; i += 2)
			pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		WebClient client = new WebClient();
		client.setNameValuePairs(pairs, RuntimeEnvironment.getApplication());
		client.setServiceUrl(url);
		return client.getHTTPPostResult().toString();
	}

	/** What the stand-in service has received so far, a line a request: its scheme, path and fields */
	static String received() {
		return get("http://shop.example/received");
	}

	/** No password, Facebook token, session id, checkout nor pay key has gone to the service over plain HTTP */
	static boolean noSecretsOverHttp() {
		for (String line : received().split("\n"))
			if (line.startsWith("http ") && line.matches(".*\\b(pwd|pw|password|AccessToken|sid|paykey)=.*|.*function=(checkout|MerchantCheckOutFinal)\\b.*"))
				return false;
		return true;
	}

	static String get(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
