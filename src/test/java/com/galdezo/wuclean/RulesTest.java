/*
 * Checks rules the shopping jobs rest on: how list prices are formatted or hidden, the card form's
 * field checks, that an account-centre answer with a past expiry is not taken as a placed order,
 * how the JSON parser counts objects, how the splash movie is chosen, and how the video view keeps
 * its proportions. The payment tests share paymentForm() and submit(), which drive a real checkout
 * through the Steps helpers and read back only the pop-ups that each submit raised.
 */
package com.galdezo.wuclean;

import static com.galdezo.wuclean.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galdezo.collection.MerchantProduct;
import com.galdezo.controls.CustomVideoView;
import com.galdezo.parser.JSONParser;
import com.galdezo.utility.SplashUtility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules that the jobs rest on, where a job's own test would not show a fault */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void setUp() {
		// SingleTon and the cookie and HTTP-context stores are static, so without this an earlier
		// test's badge count or session would leak in.
		reset();
	}

	@Test
	public void listPricesTrimTheirCentsAndHideZero() {
		// A real list activity is opened so that the parser has a list to build its adapter for.
		CustomCommonListviewLayout list = open(CustomCommonListviewLayout.class, ShoppingJobsTest.list("20", "Laundry", 0));
		ParseJsonforCustomClass parsed = new ParseJsonforCustomClass(list, 320, 0, "http://shop-service.example/services/Merchantdisplaydata.aspx");
		// Three cases are traced: "12.0000" with "$" must read "$12.00", "0.0000" must be hidden,
		// and "4.5" with a pound sign keeps its single decimal.
		parsed.parseJson(new StringBuilder("{\"CompleteSet\":[{\"ProductID\":\"1\",\"cart_product_name\":\"a\",\"sale_price\":\"12.0000\",\"CurrencySign\":\"$\"},"
				+ "{\"ProductID\":\"2\",\"cart_product_name\":\"b\",\"sale_price\":\"0.0000\",\"CurrencySign\":\"$\"},"
				+ "{\"ProductID\":\"3\",\"cart_product_name\":\"c\",\"sale_price\":\"4.5\",\"CurrencySign\":\"\u00a3\"}]}"));
		MerchantProduct twelve = (MerchantProduct) parsed.mProdListAdapter.getItem(0), free = (MerchantProduct) parsed.mProdListAdapter.getItem(1);
		assertEquals("$12.00", twelve.mMerchantProductPrice);
		assertTrue(twelve.isPriceVisible);
		assertFalse(free.isPriceVisible);
		// "4.5" stays as it is, so the trim only drops digits beyond two decimals and never pads.
		assertEquals("\u00a34.5", ((MerchantProduct) parsed.mProdListAdapter.getItem(2)).mMerchantProductPrice);
		// Besides the service's host, the thumbnail path holds the first product's ProductID of 1.
		assertEquals("http://shop-service.example/productfiles/1/mobileimages/7/Thumb.jpg", twelve.mPicUrl);
	}

	/** A payment form for a new order of one product */
	private AccountCenterPaymentActivity paymentForm() throws Exception {
		// The form needs a signed-in customer with one product in the cart, and it needs a
		// checkout before the final checkout call gives an account-centre URL and its post data.
		newCustomer();
		String shop = "https://store.example/services/Merchantdisplaydata.aspx";
		post(shop, "POSTDATA", "function=addcart&productid=" + ShoppingJobsTest.FIRST);
		post(shop, "POSTDATA", "function=checkout");
		JSONObject account = new JSONObject(post(shop, "POSTDATA", "function=MerchantCheckOutFinal&token=1007047&paymentType=ACheckout"));
		// The extras are those the bag would pass: the answer's URL and PostData, plus a total of
		// 16.00.
		AccountCenterPaymentActivity pay = open(AccountCenterPaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountCenterPaymentActivity.class)
				.putExtra("ServiceUrl", account.getString("URL")).putExtra("PostData", account.getString("PostData")).putExtra("TotalAmount", "16.00"));
		answered();
		return pay;
	}

	/** Submits the card form as given; the pop-ups it raised */
	private String submit(AccountCenterPaymentActivity pay, String name, String number, String code) {
		// Dialogs shown before this submit are skipped, so the result holds only what this submit
		// raised.
		int before = ShadowDialog.getShownDialogs().size();
		type(pay, "Name on card", name);
		type(pay, "Card number", number);
		type(pay, "Security code", code);
		tap(pay, "Submit");
		answered();
		StringBuilder popUps = new StringBuilder();
		// Each dialog that is still showing adds its message and its "OK" button as lines, and is
		// then dismissed so that the next submit starts clear.
		for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size()))
			if (d.isShowing()) {
				popUps.append(texts(d.getWindow().getDecorView()));
				d.dismiss();
			}
		return popUps.toString();
	}

	@Test
	public void cardFormChecksNameNumberAndCode() throws Exception {
		AccountCenterPaymentActivity pay = paymentForm();
		int posted = received().split("\n").length;
		// The three submits each break one field: a two-letter name, a number with a dash and too
		// few digits, and a code with a symbol.
		assertEquals("Enter valid Card Name\nOK\n", submit(pay, "Al", "4111111111111111", "123"));
		assertEquals("Enter valid Credit Card Number\nOK\n", submit(pay, "Al Smith", "4111-1111", "123"));
		assertEquals("Enter valid Security Code\nOK\n", submit(pay, "Al Smith", "4111111111111111", "1#"));
		assertEquals(posted, received().split("\n").length);
	}

	@Test
	public void accountCenterAnswerIsNotAPlacedOrder() throws Exception {
		AccountCenterPaymentActivity pay = paymentForm();
		// An expiry in 2001 passes the form's own checks. The account centre's answer must then
		// read as invalid fields, not as a placed order.
		ShoppingJobsTest.expiry(pay, 2001);
		assertEquals("Some fields aren't valid\nOK\n", submit(pay, "Al Smith", "4111111111111111", "123"));
	}

	@Test
	public void parserReadsEveryObjectOfTheAnswer() {
		JSONParser parser = new JSONParser();
		// Of the four top-level keys, three hold objects, including the empty one; "ErrorCode"
		// holds a string and is not counted. "sid" is found by object number 3, which is "user",
		// counting from 1.
		parser.Set_Object(new StringBuilder("{\"ErrorCode\":\"0\",\"error\":{\"code\":\"190\"},\"empty\":{},\"user\":{\"sid\":\"42\"}}"));
		assertEquals(3, parser.getObjectLength());
		assertEquals("42", parser.ParseJson("sid", 3));
	}

	@Test
	public void splashMovieFitsTheScreenOrFallsBackTo480by800() {
		// A 640 by 960 screen has a movie of its own, but a 500 by 500 screen matches none and
		// falls back to 480 by 800.
		new SplashUtility(RuntimeEnvironment.getApplication(), 640, 960).getSplash_Url();
		assertTrue(SplashUtility.Splash_url.endsWith("splashmovie_640by960.mp4"));
		new SplashUtility(RuntimeEnvironment.getApplication(), 500, 500).getSplash_Url();
		assertTrue(SplashUtility.Splash_url.endsWith("splashmovie_480by800.mp4"));
	}

	@Test
	public void videoKeepsTheMoviesProportions() {
		// The movie is 480 by 800. A width of exactly 240 gives a height of 240×800/480 = 400, and
		// a height of 400 gives back a width of 240, even though the other dimension is offered
		// more space.
		CustomVideoView video = new CustomVideoView(RuntimeEnvironment.getApplication(), 480, 800);
		video.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		assertEquals(400, video.getMeasuredHeight());
		video.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		assertEquals(240, video.getMeasuredWidth());
	}
}
