/*
 * Runs the shopping jobs end to end under Robolectric against the shop service: browsing
 * categories, paging product lists, stepping through product details, favourites, the cart, the
 * full-screen gallery, and checkout by card, by web page and by PayPal. The static helpers (list,
 * detail, loadedDetail, listOf, bag, quantity, expiry, payPal) build the intents and wait states
 * that the tests share, and RulesTest reuses some of them. Each test starts from reset(), and
 * tests that need an account first call newCustomer(), because the cart and favourites belong to
 * the signed-in session. Network answers arrive on other threads, so every check on the screen
 * waits through await() or answered() rather than reading at once.
 */
package com.galdezo.wuclean;

import static com.galdezo.wuclean.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomImageView;
import com.galdezo.controls.TouchImageView;
import com.galdezo.tools.FileManager;
import com.galdezo.utility.FullScreenGallery;
import com.paypal.android.MEP.PayPalActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

	/** The mops, a category of 45 products, and its first three products */
	static final String MOPS = "11";
	static final String FIRST = "33619842", SECOND = "33619843", THIRD = "33619844";

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * caseflag 0 browses a category. The favourites list is opened with caseflag 1 and no category
	 * id.
	 */
	static Intent list(String catId, String name, int caseflag) {
		return new Intent(RuntimeEnvironment.getApplication(), CustomCommonListviewLayout.class)
				.putExtra("Cat_id", catId).putExtra("Cat_name", name).putExtra("caseflag", caseflag);
	}

	/**
	 * index is the position of productId within ids, and the up and down buttons on the detail
	 * page step through ids.
	 */
	static Intent detail(String productId, int index, String... ids) {
		ArrayList<String> all = new ArrayList<String>();
		for (String id : ids)
			all.add(id);
		return new Intent(RuntimeEnvironment.getApplication(), MerchantProductDetailActivity.class)
				.putExtra("MerchantProductid", productId).putExtra("ProductID_Array", all)
				.putExtra("Productname", "mop").putExtra("Index", index).putExtra("caseflag", 0);
	}

	static MerchantProductDetailActivity loadedDetail(Intent intent) {
		MerchantProductDetailActivity d = open(MerchantProductDetailActivity.class, intent);
		// The page counts as loaded only when the product layout is shown and its progress dialog
		// is gone; reading views earlier would see an empty page.
		await(() -> d.findViewById(R.id.merchant_productpage_linearlayout).isShown());
		answered();
		return d;
	}

	static ListView listOf(Activity a, int rows) {
		ListView list = view(a, ListView.class);
		// Footer views are left out because the paging list can hold a loading row. At least one
		// laid-out child is also needed before tests use getChildAt.
		await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= rows && list.getChildCount() > 0);
		return list;
	}

	static void tapRow(ListView list, int position) {
		// The row view is built from the adapter rather than taken from the screen, so any loaded
		// position can be clicked even when it is scrolled out of view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void categoriesShowAndOpen() {
		MerchantMainPage page = open(MerchantMainPage.class);
		GridView grid = page.mgridView;
		// The main page shows three categories, and the second one, Laundry, opens category "20".
		await(() -> grid.getChildCount() == 3);
		String screen = texts(page);
		assertTrue(screen, screen.contains("Floor care") && screen.contains("Laundry") && screen.contains("Kitchen"));
		ImageView thumbnail = view(grid, ImageView.class);
		await(() -> thumbnail.getDrawable() != null);
		grid.getChildAt(1).performClick();
		Intent opened = started(CustomCommonListviewLayout.class);
		assertEquals("20", opened.getStringExtra("Cat_id"));
		assertEquals(0, opened.getIntExtra("caseflag", -1));
	}

	@Test
	public void categoryListPagesAndOpensSubcategoriesAndProducts() {
		CustomCommonListviewLayout floor = open(CustomCommonListviewLayout.class, list("10", "floor care", 0));
		// The first row of floor care is the mops subcategory, which opens another list with
		// caseflag 0.
		tapRow(listOf(floor, 2), 0);
		Intent mops = started(CustomCommonListviewLayout.class);
		assertEquals(MOPS, mops.getStringExtra("Cat_id"));

		CustomCommonListviewLayout products = open(CustomCommonListviewLayout.class, mops);
		// The first page holds 21 rows. Selecting row 20, the last one, loads the next page, for
		// 41 rows.
		ListView list = listOf(products, 21);
		assertEquals(21, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertTrue(texts(products).contains("$11.00"));
		list.setSelection(20);
		await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 41);

		tapRow(list, 1);
		Intent detail = started(MerchantProductDetailActivity.class);
		assertEquals(SECOND, detail.getStringExtra("MerchantProductid"));
		assertEquals(1, detail.getIntExtra("Index", -1));
		// The detail activity receives all 41 ids that have been loaded, so it can step past the
		// first page's products.
		assertEquals(41, detail.getStringArrayListExtra("ProductID_Array").size());
	}

	@Test
	public void productDetailStepsAndSlidesTheInformation() {
		MerchantProductDetailActivity d = loadedDetail(detail(FIRST, 0, FIRST, SECOND));
		String name = ((TextView) d.findViewById(R.id.merchant_name_display)).getText().toString();
		assertEquals("$11.00", ((TextView) d.findViewById(R.id.merchant_price_display)).getText().toString());

		// At index 0 there is nothing above, so the up button only shows a toast. The down button
		// then moves to index 1 and loads the second product.
		MerchantProductDetailActivity.TopBar_upbutton_detailpage.performClick();
		assertEquals("There's no more product to show", toast());
		MerchantProductDetailActivity.TopBar_downbutton_detailpage.performClick();
		await(() -> !name.equals(((TextView) d.findViewById(R.id.merchant_name_display)).getText().toString()) && d.findViewById(R.id.merchant_productpage_linearlayout).isShown());
		assertEquals(1, d.IndexOfCurrentProduct);
		answered();

		// Each press toggles the information panel. The first press scrolls it to its full width,
		// the second back to 0, and the third out again. frame() lets each scroll animation finish
		// before the offset is read.
		MerchantProductDetailActivity.information_button.performClick();
		HorizontalScrollView panel = d.infoscrollview;
		frame(d);
		int width = panel.getWidth();
		assertEquals(width, panel.getScrollX());
		assertTrue(texts(d).contains("from the Demo Shop cleaning range"));
		MerchantProductDetailActivity.information_button.performClick();
		frame(d);
		assertEquals(0, panel.getScrollX());
		MerchantProductDetailActivity.information_button.performClick();
		frame(d);
		assertEquals(width, panel.getScrollX());
	}

	@Test
	public void favouritesAreAddedListedAndRemoved() {
		// Favourites belong to the signed-in customer, so a new account starts with none.
		newCustomer();
		MerchantProductDetailActivity d = loadedDetail(detail(SECOND, 1, FIRST, SECOND));
		View add = d.findViewById(R.id.add_to_fav);
		add.performClick();
		assertEquals("Product added in favourites successfully ", toast());
		answered();
		// Adding the same product twice is refused with a toast instead of listing it twice.
		add.performClick();
		assertEquals("Product is already added to favaourites!", toast());

		CustomCommonListviewLayout saved = open(CustomCommonListviewLayout.class, list(null, "Favourites", 1));
		ListView list = listOf(saved, 1);
		assertEquals(1, list.getAdapter().getCount());
		// Removing the only favourite empties the adapter and shows the "No product exist" toast.
		list.getChildAt(0).findViewById(R.id.removeImage).performClick();
		await(() -> "No product exist".equals(toast()));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void addToCartCountsInTheMenu() {
		newCustomer();
		MerchantProductDetailActivity d = loadedDetail(detail(FIRST, 0, FIRST));
		// The first child of the cart layout is the add-to-cart button, and cartcount is the badge
		// in the menu.
		View cart = ((android.view.ViewGroup) d.findViewById(R.id.cartlayout)).getChildAt(0);
		TextView count = (TextView) d.findViewById(R.id.cartcount);
		cart.performClick();
		await(() -> "Product added in your cart".equals(toast()));
		assertEquals("1", count.getText().toString());
		cart.performClick();
		// Two adds give a badge of 2, and the shared SingleTon count must match the text shown.
		await(() -> "2".equals(count.getText().toString()));
		assertEquals(2, SingleTon.getSavedInstance().Count_Badge);
	}

	/**
	 * A drag of 300 pixels to the left over 20 ms, sent as down, move and up, is enough for the
	 * gallery to page forward.
	 */
	static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	@Test
	public void fullScreenGallerySwipesAndShares() {
		MerchantProductDetailActivity d = loadedDetail(detail(FIRST, 0, FIRST));
		Gallery gallery = (Gallery) d.findViewById(R.id.thisgallery);
		// Tapping the first gallery image opens the full-screen gallery, which shows "1 of 2" and
		// saves the current image to GalleryImage.jpg for sharing.
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		FullScreenGallery full = open(FullScreenGallery.class, started(FullScreenGallery.class));
		assertTrue(texts(full).contains("1 of 2"));
		File saved = new File(new FileManager().getFilePath("GalleryImage.jpg"));
		await(saved::exists);

		TouchImageView image = view(full, TouchImageView.class);
		swipeLeft(image);
		await(() -> texts(full).contains("2 of 2"));
		// After the swipe, the wait is for a drawable wider than one pixel before the fit is
		// measured.
		await(() -> image.getDrawable().getIntrinsicWidth() > 1);
		// The drawable's bounds are mapped through the image matrix, and the result must lie
		// wholly inside the view, so the picture is fitted rather than cropped.
		RectF drawn = new RectF(image.getDrawable().getBounds());
		image.getImageMatrix().mapRect(drawn);
		assertTrue(drawn + " in " + image.getWidth() + "x" + image.getHeight(),
				drawn.left >= 0 && drawn.top >= 0 && drawn.right <= image.getWidth() && drawn.bottom <= image.getHeight());

		// The back button has view id 1. Three parents up is the top bar, whose second child is
		// the share button.
		CustomImageView back = (CustomImageView) full.getWindow().getDecorView().findViewById(1);
		View top = (View) back.getParent().getParent().getParent();
		((android.view.ViewGroup) top).getChildAt(1).performClick();
		Intent chooser = started();
		// Sharing starts a chooser that wraps an ACTION_SEND whose stream is the saved file's file
		// URI.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + saved.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	static AddToCartActivity bag(String... products) {
		newCustomer();
		for (String id : products)
			post("http://store.example/services/Merchantdisplaydata.aspx", "POSTDATA", "function=addcart&productid=" + id);
		// The items are added by direct posts that bypass the app's screens, so the badge is set
		// by hand to match the product count.
		SingleTon.getSavedInstance().Count_Badge = products.length;
		AddToCartActivity bag = open(AddToCartActivity.class);
		listOf(bag, 1);
		answered();
		return bag;
	}

	static void quantity(ListView list, int row, String qty) {
		EditText field = (EditText) list.getChildAt(row).findViewById(R.id.ProdQuantity);
		field.setText(qty);
		// The new quantity is sent only on the IME done action; setting the text alone changes
		// nothing.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void bagChangesQuantitiesRemovesAndRefreshes() {
		AddToCartActivity bag = bag(FIRST, SECOND);
		ListView list = listOf(bag, 2);
		// Both products at quantity 1 total $23.00. FIRST costs $11.00, as the detail test shows,
		// so SECOND costs $12.00.
		assertTrue(texts(bag).contains("$ 23.00"));
		// An empty quantity is refused with a toast.
		quantity(list, 0, "");
		assertEquals("Not a valid quantity", toast());

		quantity(list, 0, "3");
		answered();
		await(() -> ((EditText) list.getChildAt(0).findViewById(R.id.ProdQuantity)).getText().toString().equals("3"));
		// The badge is the sum of quantities: 3 + 1 = 4, then 2 + 1 = 3, and after the second row
		// is removed it is 2, with a total of 2 × $11.00 = $22.00.
		assertEquals(4, SingleTon.getSavedInstance().Count_Badge);
		quantity(list, 0, "2");
		answered();
		assertEquals(3, SingleTon.getSavedInstance().Count_Badge);

		list.getChildAt(1).findViewById(R.id.removeCart).performClick();
		answered();
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals(2, SingleTon.getSavedInstance().Count_Badge);
		assertTrue(texts(bag).contains("$ 22.00"));

		// Refresh reloads the cart from the service, and it must still hold the one remaining row.
		bag.mRefreshBtn.performClick();
		answered();
		await(() -> list.getAdapter().getCount() == 1);

		// Removing the last row shows the empty-cart toast and brings the badge to 0.
		list.getChildAt(0).findViewById(R.id.removeCart).performClick();
		await(() -> "There's no product in your cart".equals(toast()));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, SingleTon.getSavedInstance().Count_Badge);
	}

	@Test
	public void checkoutThroughAccountCenterAndPayByCard() {
		AddToCartActivity bag = bag(FIRST);
		tap(bag, "Checkout");
		Intent request = started(AccountCenterPaymentActivity.class);
		assertTrue(request.getStringExtra("ServiceUrl").endsWith("/accountcentre/Accountscentre.aspx"));
		assertEquals("16.00", request.getStringExtra("TotalAmount"));

		AccountCenterPaymentActivity pay = open(AccountCenterPaymentActivity.class, request);
		answered();
		// Back on the payment form raises a warning about losing the cart. Dismissing it must
		// leave the form open.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog().contains("If you continue, you will lose the information in the cart"));
		ShadowDialog.getLatestDialog().dismiss();
		assertFalse(pay.isFinishing());
		type(pay, "House number", "12");
		type(pay, "Name on card", "New Customer");
		type(pay, "Card number", "4111111111111111");
		type(pay, "Security code", "123");
		// Picking 2030 gives a future expiry, so this order is accepted, unlike the 2001 case in
		// RulesTest.
		expiry(pay, 2030);
		tap(pay, "Submit");
		answered();
		await(() -> dialog().contains("Your order has been placed"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the placed order returns to the main page with CLEAR_TOP, and both the badge
		// and the service's cart are empty.
		Intent main = started(MerchantMainPage.class);
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(0, SingleTon.getSavedInstance().Count_Badge);
		assertTrue(post("http://store.example/services/Merchantdisplaydata.aspx", "POSTDATA", "function=shopcart").contains("\"ShopCart\":[]"));
		assertTrue(received().contains("&PostCode=12&"));
	}

	/** Picks the expiry date in the date picker */
	static void expiry(Activity pay, int year) {
		pay.findViewById(R.id.exp_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 5 is June.
		picker.updateDate(year, 5, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		answered();
	}

	@Test
	public void webCheckoutAsksBeforeLeavingUnlessThanked() {
		get("http://shop.example/stub/set?checkout_type=web");
		// The service is switched to web checkout for this test only. The finally block restores
		// native checkout, so later tests still get the card form.
		try {
			AddToCartActivity bag = bag(FIRST);
			tap(bag, "Checkout");
			AccountCenterPaymentWebActivity web = open(AccountCenterPaymentWebActivity.class, started(AccountCenterPaymentWebActivity.class));
			WebView page = view(web, WebView.class);
			// Before the thank-you page, back only raises the cart-loss warning.
			web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(dialog().contains("If you continue, you will lose the information in the cart"));
			ShadowDialog.getLatestDialog().dismiss();
			assertFalse(web.isFinishing());

			// Loading the thank-you image counts as the order being finished. After it, back
			// closes the page and returns IsBack "true" as its result.
			shadowOf(page).getWebViewClient().onLoadResource(page, "http://shop.example/accountcentre/images/Thankyou.png");
			web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(web.isFinishing());
			assertEquals("true", shadowOf(web).getResultIntent().getStringExtra("IsBack"));
		} finally {
			get("http://shop.example/stub/set?checkout_type=native");
		}
	}

	/** Chooses PayPal in the bag and checks out; the PayPal checkout it starts */
	static Intent payPal(AddToCartActivity bag) {
		Spinner modes = view(bag, Spinner.class);
		// Position 1 of the payment-mode spinner is PayPal, and false skips the selection
		// animation.
		modes.setSelection(1, false);
		await(() -> modes.getSelectedItemPosition() == 1);
		tap(bag, "Checkout");
		return started(PayPalActivity.class);
	}

	@Test
	public void payPalAnswersUnpaidAndTheOutcomeIsPostedBack() {
		AddToCartActivity bag = bag(FIRST);
		Intent request = payPal(bag);
		PayPalActivity unpaid = open(PayPalActivity.class, request);
		// By default the PayPal activity answers cancelled. result() hands that answer to the bag,
		// as Android would.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());
		result(bag, request, unpaid);
		assertEquals("The transaction has been cancelled.", toast());
		// A cancel is still posted back, with an empty pay key. The cart is kept, so the badge
		// stays at 1 and the row remains.
		await(() -> received().contains("paykey=&status=PAYPAL_PAYMENTSTATUS_CANCELLED"));
		assertEquals(1, SingleTon.getSavedInstance().Count_Badge);
		listOf(bag, 1);

		// The bag is left and reopened to check that a fresh bag can start PayPal again.
		bag.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bag = open(AddToCartActivity.class);
		listOf(bag, 1);
		request = payPal(bag);
		// The next PayPal answer is set to paid, with pay key PK-7, which must be posted back with
		// a success status.
		PayPalActivity.setAnswer(Activity.RESULT_OK, "PK-7");
		result(bag, request, open(PayPalActivity.class, request));
		assertEquals("You have successfully completed", toast());
		await(() -> received().contains("paykey=PK-7&status=PAYPAL_PAYMENTSTATUS_SUCCESS"));
		// After the whole flow, no password, session id, checkout or pay key may have gone over
		// plain HTTP.
		assertTrue(noSecretsOverHttp());
	}
}
