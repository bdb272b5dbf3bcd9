/*
 * Robolectric tests of the splash movie, claiming a coupon by its QR code, the side menu of
 * MerchantMainPage, the store map balloon and image upload. They use the same Steps helpers and
 * request log as the account tests, and each test starts from reset().
 */
package com.galdezo.wuclean;

import static com.galdezo.wuclean.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdezo.controls.CustomImageView;
import com.galdezo.controls.CustomVideoView;
import com.galdezo.forms.Registration_Form;
import com.galdezo.pref.UserPref;
import com.galdezo.utility.PostImage;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.time.Duration;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * The 480x800 qualifier matches the movie's file name, so the splash looks for that file.
	 */
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void splashDownloadsTheMovieThenPlaysIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File movie = app.getFileStreamPath("SC_splashmovie_480by800.mp4");
		movie.getParentFile().mkdirs();
		// An empty movie file already at that path must not count as downloaded: the splash shows
		// its image and fetches the movie again.
		assertTrue("an earlier download broke off", movie.createNewFile());
		MainSplash first = open(MainSplash.class);
		assertNotNull(view(first, CustomImageView.class));
		await(() -> UserPref.get(app, app, "splash_downloaded"));
		assertTrue(movie.length() > 0);
		// Three seconds later, the first splash has finished on its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(first.isFinishing());

		MainSplash next = open(MainSplash.class);
		CustomVideoView video = view(next, CustomVideoView.class);
		// Once the movie is downloaded, the next splash plays the file, and only the movie's end
		// closes the screen.
		assertEquals(movie.getPath(), shadowOf(video).getVideoURIString());
		assertFalse(next.isFinishing());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(next.isFinishing());
	}

	@Test
	public void couponIsClaimedWithItsQrCode() throws Exception {
		MerchantProductCouponActivity coupons = open(MerchantProductCouponActivity.class);
		ListView list = view(coupons, ListView.class);
		// The two coupons arrive asynchronously as list rows.
		await(() -> list.getChildCount() == 2);
		assertTrue(texts(coupons).contains("20% off in the winter sale"));
		assertTrue(received().contains("https /nativeapp/index.php function=GetCouponsDetail"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		MerchantProductCouponDetailActivity detail = open(MerchantProductCouponDetailActivity.class, started(MerchantProductCouponDetailActivity.class));
		tap(detail, "Claim Coupon");
		ClaimCouponActivity claim = open(ClaimCouponActivity.class, started(ClaimCouponActivity.class));
		ImageView qr = view(claim, ImageView.class);
		Bitmap code = await(() -> qr.getDrawable() == null ? null : ((BitmapDrawable) qr.getDrawable()).getBitmap());
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// The QR bitmap's pixels are read back with ZXing's QR reader to check the text it
		// encodes.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals("geral.coupon:examplecompany:WINTER20:1001", text);
	}

	/**
	 * Menu items respond to ACTION_DOWN, so a single down event at (1,1) is dispatched.
	 */
	private static void touch(MerchantMainPage page, int id) {
		page.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void sideMenuSlidesShowsTheProfileAndOpensItsScreens() {
		signIn(CUSTOMER, PASSWORD);
		ActivityController<MerchantMainPage> controller = Robolectric.buildActivity(MerchantMainPage.class).setup();
		MerchantMainPage page = controller.get();
		await(() -> texts(page).contains("Demo Shopper"));
		// The line after the shopper's name holds the count 3.
		assertEquals("3", texts(page).split("Demo Shopper\n")[1].split("\n")[0]);
		assertTrue(noSecretsOverHttp());
		ImageView picture = (ImageView) page.findViewById(R.id.profile_image);
		await(() -> picture.getDrawable() != null);

		frame(page);
		int menuWidth = page.findViewById(R.id.menu_account).getWidth();
		// After layout, the scroll view sits one menu width in, which keeps the menu off screen;
		// the CustomImageView inside view 5 toggles it between 0 and that width.
		assertEquals(menuWidth, page.scrollView.getScrollX());
		CustomImageView more = view(page.findViewById(5), CustomImageView.class);
		more.performClick();
		frame(page);
		assertEquals(0, page.scrollView.getScrollX());
		touch(page, R.id.menu_account);
		started(MyAccountActivity.class);
		// Coming back from MyAccountActivity closes the menu again.
		controller.pause().stop().restart().start().resume();
		frame(page);
		assertEquals(menuWidth, page.scrollView.getScrollX());
		more.performClick();
		frame(page);
		assertEquals(0, page.scrollView.getScrollX());
		more.performClick();
		frame(page);
		assertEquals(menuWidth, page.scrollView.getScrollX());

		touch(page, R.id.menu_bag);
		started(AddToCartActivity.class);
		touch(page, R.id.menu_saved);
		// Saved items open the common list with caseflag 1.
		assertEquals(1, started(CustomCommonListviewLayout.class).getIntExtra("caseflag", -1));
		touch(page, R.id.menu_coupons);
		started(MerchantProductCouponActivity.class);
	}

	@Test
	public void storeMapCentresThereAndTheMarkerShowsItsName() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreLocationMapActivity.class)
				.putExtra("Merchant_Lat", "51.5").putExtra("Merchant_Lng", "-0.125").putExtra("Merchant_ProductName", "Demo Shop");
		StoreLocationMapActivity map = open(StoreLocationMapActivity.class, intent);
		MapView view = (MapView) map.findViewById(R.id.mapview);
		// GeoPoint takes microdegrees: 51.5 and -0.125 become 51500000 and -125000.
		GeoPoint store = new GeoPoint(51500000, -125000);
		assertEquals(store, view.getMapCenter());
		assertEquals(15, view.getZoomLevel());
		assertFalse(texts(map).contains("Demo Shop"));
		// Tapping the store's marker shows its balloon with the product name.
		assertTrue(((ItemizedOverlay<?>) view.getOverlays().get(0)).onTap(store, view));
		assertTrue(texts(map).contains("Demo Shop"));
		frame(map);
		View balloon = view.getChildAt(view.getChildCount() - 1);
		// The balloon stands with its bottom centre on the map centre, where its BOTTOM_CENTER
		// layout params place it.
		assertEquals(view.getHeight() / 2, balloon.getBottom());
		assertEquals(view.getWidth() / 2, balloon.getLeft() + balloon.getWidth() / 2);
		// The close button hides the balloon again.
		map.findViewById(R.id.balloon_close).performClick();
		assertFalse(texts(map).contains("Demo Shop"));

		assertFalse(open(FindStoreActivity.class).isFinishing());
	}

	@Test
	public void imageUploadPostsTheImageWithTheCallersParameters() {
		Registration_Form form = open(Registration_Form.class);
		// Extra parameters from mCaptureImageHMap follow the Base64 image in the posted body.
		form.mCaptureImageHMap.put("customer_id", "1001");
		byte[] image = { 1, 2, 3, (byte) 250, 0, 42 };
		PostImage.uploadImage(form, image, "http://media.example/upload.php");
		assertTrue(received().contains("/upload.php image=" + Base64.getEncoder().encodeToString(image) + "&customer_id=1001"));
	}
}
