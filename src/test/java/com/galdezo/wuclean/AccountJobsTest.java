/*
 * Robolectric tests of signing in, signing up, the profile photo, the account page, logout and
 * resuming from another app, driven through the Steps helpers against the app's server. Sign-in
 * state is checked through the remembered preferences, SingleTon's user id and session id, and the
 * request log that received() returns. Each test starts from reset().
 */
package com.galdezo.wuclean;

import static com.galdezo.wuclean.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.android.FacebookError;
import com.galdezo.collection.SingleTon;
import com.galdezo.forms.Login_Form;
import com.galdezo.forms.Registration_Form;
import com.galdezo.settings.Config;
import com.galdezo.social.FaceBookLoginActivity;
import com.galdezo.utility.Choose_Image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * The preferences MainActivity remembers a login in; tests write them to seed automatic
	 * sign-in and read them to check what was saved.
	 */
	private SharedPreferences remembered() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
	}

	/** MainActivity opens the main page once the sign-in it started has answered */
	private void signedIn(MainActivity main, Intent request, Activity signIn) {
		// Waits for the sign-in screen to finish, hands its result to MainActivity for the given
		// request, then expects MerchantMainPage to start.
		await(signIn::isFinishing);
		result(main, request, signIn);
		started(MerchantMainPage.class);
	}

	@Test
	public void welcomeShowsLoginSignUpAndFacebook() {
		MainActivity main = open(MainActivity.class);
		String screen = texts(main);
		assertTrue(screen, screen.contains("Login") && screen.contains("Sign up") && screen.contains("Facebook"));
		started(MainSplash.class);
	}

	@Test
	public void rememberedCredentialsAndFacebookTokenSignInByThemselves() throws Exception {
		// With a remembered e-mail login, MainActivity starts Login_Form by itself, carrying the
		// remembered Id.
		remembered().edit().putString("IsFacebook", "false").putString("Id", CUSTOMER).putString("Pass", PASSWORD).commit();
		MainActivity main = open(MainActivity.class);
		Intent request = started(Login_Form.class);
		assertEquals(CUSTOMER, request.getStringExtra("Id"));
		started(MainSplash.class);
		Login_Form leaving = open(Login_Form.class, request);
		// Back on this automatic login finishes it, yet the test still expects the user id to be
		// set and a session to arrive.
		leaving.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(leaving.isFinishing());
		assertEquals(CUSTOMER, SingleTon.getSavedInstance().mUid);
		await(() -> !SingleTon.getSavedInstance().mPHPSessionId.isEmpty());
		// A second Login_Form opened from the same request then completes the sign-in.
		signedIn(main, request, open(Login_Form.class, request));

		// A real access token from Facebook's token endpoint, requested with the app id, so the
		// remembered Facebook path can sign in.
		String token = new JSONObject(get("https://graph.facebook.com/oauth/access_token?client_id=" + Config.Facebook_AppId)).getString("access_token");
		remembered().edit().putString("IsFacebook", "true").putString("Access_Token", token).commit();
		open(MainActivity.class);
		started(MainSplash.class);
		started(MerchantMainPage.class);
		assertTrue(SingleTon.getSavedInstance().mUid.endsWith("@facebook.example"));
	}

	@Test
	public void loginChecksTheFormAndTakesASecondTry() {
		String email = newCustomer();
		// newCustomer() leaves that customer signed in, so state is reset again before the welcome
		// screen opens.
		reset();
		MainActivity main = open(MainActivity.class);
		started(MainSplash.class);
		tap(main, "Login");
		Intent request = started(Login_Form.class);
		Login_Form login = open(Login_Form.class, request);

		type(login, "EMAIL", "not an e-mail");
		tap(login, "LOGIN");
		// A malformed address is refused on the device, so the toast is already there.
		assertEquals("Please enter your valid email address", toast());

		type(login, "EMAIL", email);
		type(login, "PASSWORD", "wrong");
		tap(login, "LOGIN");
		// A wrong password needs the server's answer, hence await.
		await(() -> "Invalid UserId or Password".equals(toast()));

		type(login, "PASSWORD", NEW_PASSWORD);
		tap(login, "LOGIN");
		signedIn(main, request, login);
		assertEquals(email, remembered().getString("Id", null));
		assertFalse(SingleTon.getSavedInstance().mPHPSessionId.isEmpty());
		assertTrue(noSecretsOverHttp());
	}

	@Test
	public void registrationChecksTheFormThenSignsUp() {
		MainActivity main = open(MainActivity.class);
		started(MainSplash.class);
		tap(main, "Sign up");
		Intent request = started(Registration_Form.class);
		Registration_Form form = open(Registration_Form.class, request);

		type(form, "FIRST NAME", "Ann");
		tap(form, "SIGN UP");
		// A three-letter first name is refused before any other field is checked.
		assertEquals("Please enter user name (max 5 char)", toast());

		type(form, "FIRST NAME", "Annie");
		type(form, "LAST NAME", "Lee");
		type(form, "EMAIL", CUSTOMER);
		type(form, "PASSWORD", NEW_PASSWORD);
		type(form, "RE-TYPE PASSWORD", "pw2");
		tap(form, "SIGN UP");
		assertEquals("These passwords don't match.", toast());

		type(form, "RE-TYPE PASSWORD", NEW_PASSWORD);
		tap(form, "SIGN UP");
		// CUSTOMER already has an account, so the server refuses the address.
		await(() -> "This e-mail address is already registered".equals(toast()));

		// nanoTime makes the address new on every run.
		String email = "annie" + System.nanoTime() + "@shop.example";
		type(form, "EMAIL", email);
		tap(form, "SIGN UP");
		signedIn(main, request, form);
		assertEquals(email, remembered().getString("Id", null));
		assertTrue(noSecretsOverHttp());
		// The new account can then sign in on its own and get a session id.
		assertNotEquals("", signIn(email, NEW_PASSWORD));
	}

	/** Taps the profile picture and the pop-up's item */
	private Intent choose(Registration_Form form, String item) {
		// The first ImageView on the form is the profile picture; clicking it opens the pop-up,
		// whose item is clicked and which must then close.
		view(form, ImageView.class).performClick();
		PopupWindow popup = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		find(popup.getContentView(), item).performClick();
		assertFalse(popup.isShowing());
		return started();
	}

	/** The device's media store, which Android asks for a content Uri of the camera's file */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void profilePhotoFromTheCameraOrTheLibrary() throws Exception {
		// Registered under MediaStore's authority so that the form's camera path reaches it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Registration_Form form = open(Registration_Form.class);
		ImageView picture = view(form, ImageView.class);
		Intent camera = choose(form, "Take Photo");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 100x80 PNG is written where the camera would have saved its shot.
		File shot = new File(Choose_Image.mImageCaptureUri.getPath());
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The form shows the picture halved: 100 wide becomes 50.
		assertEquals(50, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		picture.setImageBitmap(null);
		Intent library = choose(form, "Upload from Library");
		// The library choice is a chooser wrapping ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) library.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(form).receiveResult(library, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		// The same file picked from the library is halved too: 80 high becomes 40.
		assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void facebookSignIn() {
		MainActivity main = open(MainActivity.class);
		started(MainSplash.class);
		tap(main, "Facebook");
		Intent request = started(FaceBookLoginActivity.class);
		signedIn(main, request, open(FaceBookLoginActivity.class, request));
		assertEquals("true", remembered().getString("IsFacebook", null));
		assertNotNull(remembered().getString("Access_Token", null));
		assertTrue(SingleTon.getSavedInstance().mUid.endsWith("@facebook.example"));
		assertFalse(SingleTon.getSavedInstance().mPHPSessionId.isEmpty());
		assertTrue(noSecretsOverHttp());

		// Built but never created, only to check that a Facebook error finishes the screen.
		FaceBookLoginActivity failed = Robolectric.buildActivity(FaceBookLoginActivity.class, request).get();
		failed.onFacebookError(new FacebookError("The dialog failed"));
		assertTrue(failed.isFinishing());
	}

	@Test
	public void myAccountShowsTheSessionsPageAndClosesOnBack() {
		String sid = signIn(CUSTOMER, PASSWORD);
		MyAccountActivity account = open(MyAccountActivity.class);
		WebView web = view(account, WebView.class);
		// The account page is MyAccount_Url filled with the session id.
		assertEquals(String.format(Config.MyAccount_Url, sid), shadowOf(web).getLastLoadedUrl());
		// The page closes once it starts loading the Back_Btn url.
		shadowOf(web).getWebViewClient().onPageStarted(web, Config.Back_Btn, null);
		assertTrue(account.isFinishing());
	}

	@Test
	public void logoutClearsTheRememberedLogin() {
		signIn(CUSTOMER, PASSWORD);
		remembered().edit().putString("IsFacebook", "false").putString("Id", CUSTOMER).putString("Pass", PASSWORD).commit();
		MerchantMainPage page = open(MerchantMainPage.class);
		// The logout item acts on ACTION_DOWN, so one down event is enough.
		page.findViewById(R.id.menu_businessloungelogout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent intent = started(MainActivity.class);
		assertTrue(intent.getBooleanExtra("islogout", false));
		MainActivity main = open(MainActivity.class, intent);
		assertNotNull(find(main, "Login"));
		assertFalse(remembered().contains("Id"));
		tap(main, "Login");
		Intent next = started();
		// After logout, Login opens directly with no splash first, and its e-mail field is empty.
		assertEquals("no splash on logout", Login_Form.class.getName(), next.getComponent().getClassName());
		Login_Form login = open(Login_Form.class, next);
		assertEquals("", find(login, "EMAIL").getText().toString());
	}

	@Test
	public void backFromAnotherAppSignsInAgainOnce() {
		newCustomer();
		String sid = SingleTon.getSavedInstance().mPHPSessionId;
		ActivityController<MerchantMainPage> page = Robolectric.buildActivity(MerchantMainPage.class).setup();
		answered();
		ActivityManager.RunningAppProcessInfo inBackground = new ActivityManager.RunningAppProcessInfo();
		inBackground.pid = android.os.Process.myPid();
		// Marking this process IMPORTANCE_CACHED makes the stop look like leaving for another app,
		// which sets isResumeFromHome.
		inBackground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) page.get().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(inBackground));
		page.pause().stop();
		assertTrue(SingleTon.getSavedInstance().isResumeFromHome);

		settle();
		// Counted after settle(), so only the requests made by the resume are compared.
		int before = received().split("\n").length;
		page.restart().start().resume();
		await(() -> !sid.equals(SingleTon.getSavedInstance().mPHPSessionId));
		settle();
		String[] log = received().split("\n");
		// Resuming sends exactly two requests, the customer login and then login.php, and leaves
		// Login_Count at 0.
		assertEquals(2, log.length - before);
		assertTrue(log[log.length - 2].contains("function=customerlogin"));
		assertTrue(log[log.length - 1].contains("login.php"));
		assertNotEquals("", SingleTon.getSavedInstance().mPHPSessionId);
		assertEquals(0, SingleTon.getSavedInstance().Login_Count);
		assertTrue(noSecretsOverHttp());
	}
}
