/* Stand-in for the shop's backend state (shop service, CRM PHP service, account centre, Facebook Graph): all kept in memory. */
package com.example.shop;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Answers the shop app's backend calls from in-memory maps: shopService runs the "function" named
 * in a POSTDATA string, php serves the CRM calls, graphToken and graphMe stand in for the Graph
 * API, and accountCentre renders the HTML payment pages. Shop sign-in sets a random session as the
 * reply's cookie, and functions in NEEDS_CUSTOMER answer ErrorCode 4 without one; php calls need a
 * separate sid from phpLogin. checkout turns the cart into an order, which is then paid either by
 * a PayPal pay key (checkout with type addpaykey) or on the account-centre form reached through
 * MerchantCheckOutFinal's token. Each method that touches state is synchronized on the Shop.
 */
final class Shop {

	record Reply(int status, String type, byte[] body, String cookie) {
		static Reply of(int status, String type, String body) {
			return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8), null);
		}
		static Reply json(Object value) {
			return of(200, "application/json; charset=utf-8", val(value));
		}
		static Reply text(String body) {
			return of(200, "text/plain; charset=utf-8", body);
		}
		static Reply html(String body) {
			return of(200, "text/html; charset=utf-8", body);
		}
		static Reply notFound() {
			return of(404, "text/plain; charset=utf-8", "Not found");
		}
		Reply withCookie(String cookie) {
			return new Reply(status, type, body, cookie);
		}
	}

	/** JSON text that is written as it is. */
	record Json(String text) {}

	record Product(String id, String name, int price, String description, int images) {}

	record Category(String no, String description, List<Category> subs, List<Product> products) {}

	private static final class Customer {
		final String mEmail, mFirstName, mLastName, mPassword, mId;
		final int mTicketCount;
		String mFacebookId;
		final List<String> mFavourites = new ArrayList<>();
		final Map<String, Integer> mCart = new LinkedHashMap<>();
		final List<Order> mOrders = new ArrayList<>();

		Customer(String email, String firstName, String lastName, String password, String id, int ticketCount) {
			mEmail = email;
			mFirstName = firstName;
			mLastName = lastName;
			mPassword = password;
			mId = id;
			mTicketCount = ticketCount;
		}
	}

	private static final class Order {
		final String mId;
		final Customer mCustomer;
		final int mAmount;
		String mStatus = "NEW", mPayKey = "";

		Order(String id, Customer customer, int amount) {
			mId = id;
			mCustomer = customer;
			mAmount = amount;
		}
	}

	static final String FB_ACCOUNT = "100001234567";
	private static final String COUPON_PRODUCT = "33619838";
	private static final int SHIPPING = 5;
	private static final Set<String> NEEDS_CUSTOMER = Set.of("favouriteproduct", "addcart", "shopcart", "updatecart", "removecart", "checkout", "MerchantCheckOutFinal");
	private static final String[] FIELDS = {"CardName", "Name on card", "CardNumber", "Card number", "ExpireyDateMM", "Expiry month",
			"ExpireyDateYY", "Expiry year", "Scode", "Security code", "PostCode", "House number", "_ctl8", "Street", "_ctl9", "Post code"};

	private final SecureRandom mRandom = new SecureRandom();
	private final Map<String, Customer> mCustomers = new LinkedHashMap<>();
	private final List<Category> mTop = new ArrayList<>();
	private final Map<String, Category> mCategories = new HashMap<>();
	private final Map<String, Product> mProducts = new LinkedHashMap<>();
	private final Map<String, List<Json>> mCoupons = new HashMap<>();
	private final Map<String, Customer> mShopSessions = new HashMap<>(), mPhpSessions = new HashMap<>();
	private final Map<String, String> mGraphTokens = new HashMap<>();
	private final Map<String, Order> mOrders = new HashMap<>(), mOrderTokens = new HashMap<>();
	private final List<String> mLog = new ArrayList<>();
	private String mCheckoutType = "native";
	private int mNextCustomer = 1001, mNextOrder = 5001;

	Shop() {
		Category floor = category("10", "Floor care", null), mops = category("11", "Mops", floor), brushes = category("12", "Brushes", floor);
		Category laundry = category("20", "Laundry", null), kitchen = category("30", "Kitchen", null);
		product(laundry, "Laundry Detergent", 12);
		product(laundry, "Free Sample Sachet", 0);
		product(laundry, "Fabric Softener", 7);
		product(laundry, "Stain Remover", 9);
		String[] kinds = {"Flat Mop", "Spin Mop", "Spray Mop"};
		for (int i = 1; i <= 45; i++)
			product(mops, kinds[i % 3] + " No. " + i, 10 + i % 15);
		product(brushes, "Scrubbing Brush", 6);
		product(brushes, "Deck Brush", 15);
		product(brushes, "Dustpan Set", 8);
		product(kitchen, "Dish Soap", 4);
		product(kitchen, "Sponge Pack", 3);
		product(kitchen, "Oven Cleaner", 11);
		Customer demo = addCustomer("demo@shop.example", "Demo", "Shopper", "secret", 3);
		String name = mProducts.get(COUPON_PRODUCT).name();
		mCoupons.put(COUPON_PRODUCT, List.of(
				obj("product_name", name, "description", "10% off your next spring order", "product_code", "SPRING10", "customer_id", demo.mId, "claimed", new Json("false")),
				obj("product_name", name, "description", "20% off in the winter sale", "product_code", "WINTER20", "customer_id", demo.mId)));
	}

	private Category category(String no, String description, Category parent) {
		Category c = new Category(no, description, new ArrayList<>(), new ArrayList<>());
		mCategories.put(no, c);
		(parent == null ? mTop : parent.subs()).add(c);
		return c;
	}

	private void product(Category c, String name, int price) {
		String id = String.valueOf(33619838 + mProducts.size());
		Product p = new Product(id, name, price, "<p><b>" + name + "</b> from the Demo Shop cleaning range.</p><ul><li>Made for everyday use</li></ul>",
				2 + mProducts.size() % 2);
		mProducts.put(id, p);
		c.products().add(p);
	}

	private Customer addCustomer(String email, String firstName, String lastName, String password, int tickets) {
		Customer c = new Customer(email, firstName, lastName, password, String.valueOf(mNextCustomer++), tickets);
		mCustomers.put(email.toLowerCase(), c);
		return c;
	}

	synchronized void log(String target, Map<String, String> form) {
		StringJoiner j = new StringJoiner("&");
		form.forEach((k, v) -> j.add(k + "=" + v));
		mLog.add((target + " " + j).replace("\r", "\\r").replace("\n", "\\n"));
	}

	synchronized String received() {
		return mLog.isEmpty() ? "" : String.join("\n", mLog) + "\n";
	}

	synchronized Reply setCheckoutType(String type) {
		if (!"web".equals(type) && !"native".equals(type))
			return Reply.of(400, "text/plain; charset=utf-8", "checkout_type must be web or native");
		mCheckoutType = type;
		return Reply.text("checkout_type=" + type);
	}

	/** Merchantdisplaydata.aspx: POSTDATA holds "function=NAME&key=value...". */
	synchronized Reply shopService(String postData, String session) {
		Map<String, String> a = pairs(postData);
		String f = a.getOrDefault("function", "");
		Customer c = mShopSessions.get(session);
		if (c == null && NEEDS_CUSTOMER.contains(f))
			return Reply.json(obj("ErrorCode", "4", "ErrorMsg", "Please sign in"));
		return switch (f) {
			case "customerlogin" -> {
				Customer k = mCustomers.get(String.valueOf(a.get("uid")).toLowerCase());
				yield k != null && k.mPassword.equals(a.get("pwd")) ? signIn(k, obj("ErrorCode", "0")) : Reply.json(obj("ErrorCode", "2"));
			}
			case "registercustomer" -> {
				String email = a.getOrDefault("email", "");
				if (mCustomers.containsKey(email.toLowerCase()))
					yield Reply.json(obj("ErrorCode", "1", "ErrorMsg", "This e-mail address is already registered"));
				yield signIn(addCustomer(email, a.getOrDefault("fname", ""), a.getOrDefault("lname", ""), a.getOrDefault("pw", ""), 0), obj("ErrorCode", "0"));
			}
			case "FacebookLogin" -> facebookLogin(a.get("facebookID"), a.get("AccessToken"));
			case "logout" -> {
				mShopSessions.remove(session);
				yield Reply.text("Message : Successfully logged out");
			}
			case "InfiniMenu" -> menu(a);
			case "favouriteproduct" -> favourites(c, a.get("productid"), a.get("action"));
			case "addcart" -> {
				if (!mProducts.containsKey(a.get("productid")))
					yield Reply.json(obj("ErrorCode", "1", "ErrorMsg", "Unknown product"));
				c.mCart.merge(a.get("productid"), 1, Integer::sum);
				yield Reply.json(obj("ErrorCode", "0", "Message", "Product added"));
			}
			case "shopcart", "updatecart", "removecart" -> cart(c, f, a.get("productid"), num(a.get("quantity"), 0));
			case "paymentmodes" -> Reply.json(obj("PaymentModes", List.of("ACheckout", "PCheckout")));
			case "checkout" -> "addpaykey".equals(a.get("type")) ? addPayKey(c, a) : checkout(c);
			case "paypalinfo" -> Reply.json(obj("PAYPALINFO", List.of(obj("PayPal_Email_ID", "payments@shop.example", "Paypal_Name", "Demo Shop"))));
			case "MerchantCheckOutFinal" -> {
				if (c.mOrders.isEmpty())
					yield Reply.json(obj("ErrorCode", "3", "ErrorMsg", "There is no order to pay"));
				String token = token();
				mOrderTokens.put(token, c.mOrders.get(c.mOrders.size() - 1));
				yield Reply.json(obj("URL", "http://shop.example/accountcentre/Accountscentre.aspx", "PostData", token));
			}
			default -> Reply.json(obj("ErrorCode", "1", "ErrorMsg", "Unknown function"));
		};
	}

	private Reply signIn(Customer c, Json answer) {
		String session = token();
		mShopSessions.put(session, c);
		return Reply.json(answer).withCookie(session);
	}

	private Reply facebookLogin(String facebookId, String accessToken) {
		if (facebookId == null || !facebookId.equals(mGraphTokens.get(accessToken)))
			return Reply.json(obj("ErrorCode", "2"));
		Customer c = mCustomers.values().stream().filter(k -> facebookId.equals(k.mFacebookId)).findFirst().orElse(null);
		if (c == null) {
			c = addCustomer("fb" + facebookId + "@facebook.example", "Facebook", "User", token().substring(0, 12), 0);
			c.mFacebookId = facebookId;
		}
		return signIn(c, obj("ErrorCode", "0", "UserId", c.mEmail, "Password", c.mPassword));
	}

	private Reply menu(Map<String, String> a) {
		String id = a.getOrDefault("categoryid", "");
		List<Json> items = new ArrayList<>();
		Category c = mCategories.get(id);
		for (Category k : id.isEmpty() ? mTop : c == null ? List.<Category>of() : c.subs())
			items.add(obj("no", k.no(), "description", k.description()));
		if (c != null)
			for (Product p : c.products())
				items.add(obj("ProductID", p.id(), "cart_product_name", p.name(), "sale_price", p.price() + ".0000", "CurrencySign", "$"));
		int from = Math.max(0, num(a.get("startindex"), 0)), to = Math.min(items.size() - 1, num(a.get("endindex"), items.size() - 1));
		return Reply.json(obj("CompleteSet", from <= to ? items.subList(from, to + 1) : List.of()));
	}

	private Reply favourites(Customer c, String id, String action) {
		if ("add".equals(action) && mProducts.containsKey(id) && !c.mFavourites.contains(id))
			c.mFavourites.add(id);
		if ("remove".equals(action))
			c.mFavourites.remove(id);
		List<Json> items = new ArrayList<>();
		for (String f : c.mFavourites) {
			Product p = mProducts.get(f);
			items.add(obj("customer_id", c.mId, "product_id", p.id(), "cart_product_name", p.name(), "total_price", money(p.price())));
		}
		return Reply.json(items);
	}

	private Reply cart(Customer c, String function, String id, int quantity) {
		if (function.equals("removecart") || function.equals("updatecart") && quantity <= 0)
			c.mCart.remove(id);
		else if (function.equals("updatecart") && mProducts.containsKey(id))
			c.mCart.put(id, quantity);
		List<Json> items = new ArrayList<>();
		c.mCart.forEach((k, q) -> {
			Product p = mProducts.get(k);
			items.add(obj("ProductID", k, "Quantity", String.valueOf(q), "Prodtotal", money(q * p.price()), "ProductName", p.name(),
					"UnitPrice", money(p.price()), "Tax", "0.00"));
		});
		if (!items.isEmpty())
			items.add(obj("carttotal", money(cartTotal(c)), "currency_sign", "$"));
		return Reply.json(obj("ShopCart", items));
	}

	private int cartTotal(Customer c) {
		int total = 0;
		for (Map.Entry<String, Integer> e : c.mCart.entrySet())
			total += e.getValue() * mProducts.get(e.getKey()).price();
		return total;
	}

	private Reply checkout(Customer c) {
		if (c.mCart.isEmpty())
			return Reply.json(obj("ErrorCode", "3", "ErrorMsg", "Your cart is empty"));
		Order o = new Order(String.valueOf(mNextOrder++), c, cartTotal(c));
		c.mOrders.add(o);
		mOrders.put(o.mId, o);
		return Reply.json(obj("orderID", o.mId, "amount", money(o.mAmount), "vattype", "0.00", "shipcharges", money(SHIPPING),
				"total", money(o.mAmount + SHIPPING), "address", "1 Main Street, Springfield", "country", "USA", "currency", "$"));
	}

	private Reply addPayKey(Customer c, Map<String, String> a) {
		Order o = mOrders.get(a.get("orderid"));
		if (o == null || o.mCustomer != c)
			return Reply.json(obj("ErrorCode", "1", "ErrorMsg", "Unknown order"));
		o.mPayKey = a.getOrDefault("paykey", "");
		o.mStatus = a.getOrDefault("status", "");
		if (o.mStatus.equals("PAYPAL_PAYMENTSTATUS_SUCCESS"))
			c.mCart.clear(); // paid through PayPal: the cart became this order
		return Reply.json(obj("ErrorCode", "0"));
	}

	synchronized Reply phpLogin(Map<String, String> f) {
		Customer c = mCustomers.get(String.valueOf(f.get("user_id")).toLowerCase());
		if (c == null || !c.mPassword.equals(f.get("password")))
			return Reply.json(obj("ErrorCode", "2", "sid", ""));
		String sid = token();
		mPhpSessions.put(sid, c);
		return Reply.json(obj("ErrorCode", "0", "sid", sid));
	}

	/** nativeapp/index.php: plain form fields, "function" names the call. */
	synchronized Reply php(Map<String, String> f) {
		Product p = mProducts.get(f.get("product_id"));
		Customer c = mPhpSessions.get(f.get("sid"));
		return switch (String.valueOf(f.get("function"))) {
			case "GetTicketInfoBySessionId" -> c == null ? Reply.json(obj("ErrorCode", "1"))
					: Reply.json(obj("ticket_count", String.valueOf(c.mTicketCount), "profile_name", c.mFirstName + " " + c.mLastName,
							"profile_image", "http://crm.example/profiles/" + c.mId + ".png"));
			case "GetProductDetail" -> {
				if (p == null)
					yield Reply.text("Product Does Not Exist");
				List<String> large = new ArrayList<>(), thumbs = new ArrayList<>();
				for (int n = 1; n <= p.images(); n++) {
					large.add("http://catalog.example/productfiles/" + p.id() + "/" + n + "/Large.jpg");
					thumbs.add("http://catalog.example/productfiles/" + p.id() + "/" + n + "/Thumb.jpg");
				}
				yield Reply.json(obj("name", p.name(), "product_price", money(p.price()), "product_price_symbol", "$",
						"description", p.description(), "images", large, "thumbImages", thumbs));
			}
			case "GetCheckOutType" -> Reply.json(obj("checkout_type", mCheckoutType));
			case "GetCouponsDetail" -> mCoupons.containsKey(f.get("product_id")) ? Reply.json(mCoupons.get(f.get("product_id"))) : Reply.text("false");
			default -> Reply.json(obj("ErrorCode", "1", "ErrorMsg", "Unknown function"));
		};
	}

	synchronized Reply graphToken() {
		String token = token();
		mGraphTokens.put(token, FB_ACCOUNT);
		return Reply.json(obj("access_token", token, "expires_in", "5183999"));
	}

	synchronized Reply graphMe(String token) {
		String id = mGraphTokens.get(token);
		if (id != null)
			return Reply.json(obj("id", id));
		return Reply.of(400, "application/json; charset=utf-8",
				val(obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190))));
	}

	/** Accountscentre.aspx: PostData opens the payment form of an order, the form posts back with cart_step=2. */
	synchronized Reply accountCentre(Map<String, String> query, Map<String, String> form) {
		Order o = form.containsKey("PostData") ? mOrderTokens.get(form.get("PostData")) : mOrders.get(query.getOrDefault("Cart_ID", form.get("Cart_ID")));
		if (o == null)
			return Reply.of(404, "text/html; charset=utf-8", page("<p>This order is not known.</p>"));
		if (o.mStatus.equals("PLACED"))
			return thanks(o);
		if (form.containsKey("PostData"))
			return payForm(o, null);
		String error = "Credit Card".equals(form.get("PaymentMode")) ? cardError(form) : null;
		if (error != null)
			return payForm(o, error);
		o.mStatus = "PLACED";
		o.mCustomer.mCart.clear();
		return thanks(o);
	}

	private static String cardError(Map<String, String> f) {
		String number = f.getOrDefault("CardNumber", "");
		if (f.getOrDefault("CardName", "").trim().length() < 3)
			return "Please enter the name on the card.";
		if (!number.matches("\\d{12,20}") || !luhn(number))
			return "The card number is not valid.";
		if (!f.getOrDefault("Scode", "").matches("\\d{3,4}"))
			return "The security code is not valid.";
		try {
			int year = Integer.parseInt(f.get("ExpireyDateYY"));
			if (!YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(f.get("ExpireyDateMM"))).isBefore(YearMonth.now()))
				return null;
		} catch (RuntimeException e) {
			// not a date: falls through to the message
		}
		return "The card has expired or its expiry date is not valid.";
	}

	private static boolean luhn(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int d = number.charAt(number.length() - 1 - i) - '0';
			sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
		}
		return sum % 10 == 0;
	}

	private Reply payForm(Order o, String error) {
		String total = money(o.mAmount + SHIPPING);
		StringBuilder b = new StringBuilder("<p>Order " + o.mId + ", total $" + total + "</p>");
		if (error != null)
			b.append("<p class=\"error\">").append(error).append("</p>");
		b.append("<form method=\"post\" action=\"Accountscentre.aspx?Cart_ID=").append(o.mId).append("&amp;cart_step=2\">");
		b.append("<label>Payment mode <select name=\"PaymentMode\"><option>Credit Card</option><option>Cash on Delivery</option><option>Invoice</option></select></label><br>");
		b.append("<label>Card type <select name=\"CardType\"><option>Visa</option><option>MasterCard</option><option>American Express</option></select></label><br>");
		for (int i = 0; i < FIELDS.length; i += 2)
			b.append("<label>").append(FIELDS[i + 1]).append(" <input name=\"").append(FIELDS[i]).append("\"></label><br>");
		String[] hidden = {"Cart_ID", o.mId, "RPInvoiceAmount", total, "PurchaseOrderReferenceNumber", "1", "CustomerCountry", "USA",
				"CustomerDeliveryAddress", "", "_ctl21", "1", "__EVENTTARGET", "Accountscentre.aspx$SubmitButton_Click", "mobileservices", "true"};
		for (int i = 0; i < hidden.length; i += 2)
			b.append("<input type=\"hidden\" name=\"").append(hidden[i]).append("\" value=\"").append(hidden[i + 1]).append("\">");
		return Reply.html(page(b.append("<input type=\"submit\" value=\"Pay now\"></form>").toString()));
	}

	private Reply thanks(Order o) {
		return Reply.html(page("<img src=\"images/Thankyou.png\" alt=\"\"><form method=\"post\" action=\"Accountscentre.aspx?Cart_ID=" + o.mId
				+ "&amp;cart_step=15\"><p>Thank you, your order has been placed.</p><p>Order " + o.mId + "</p></form>"));
	}

	private static String page(String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Account Centre</title></head><body><h1>Demo Shop Account Centre</h1>"
				+ body + "</body></html>";
	}

	private String token() {
		byte[] b = new byte[16];
		mRandom.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	private static String money(int dollars) {
		return dollars + ".00";
	}

	private static int num(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** Splits "a=b&c=d" and URL-decodes the values. */
	static Map<String, String> pairs(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s != null && !s.isEmpty())
			for (String part : s.split("&")) {
				int i = part.indexOf('=');
				m.put(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
			}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static Json obj(Object... kv) {
		StringJoiner j = new StringJoiner(",", "{", "}");
		for (int i = 0; i < kv.length; i += 2)
			j.add(val(kv[i]) + ":" + val(kv[i + 1]));
		return new Json(j.toString());
	}

	/** Lists become arrays, Json and numbers stay as they are, anything else is a string. */
	static String val(Object v) {
		if (v instanceof List<?> list) {
			StringJoiner j = new StringJoiner(",", "[", "]");
			for (Object o : list)
				j.add(val(o));
			return j.toString();
		}
		if (v instanceof Json json)
			return json.text();
		if (v instanceof Number)
			return v.toString();
		StringBuilder b = new StringBuilder("\"");
		for (char ch : v.toString().toCharArray())
			if (ch == '"' || ch == '\\')
				b.append('\\').append(ch);
			else if (ch < 0x20)
				b.append(String.format("\\u%04x", (int) ch));
			else
				b.append(ch);
		return b.append('"').toString();
	}
}
