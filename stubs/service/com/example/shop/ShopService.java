/* Stand-in for the shop's backend servers (shop service, CRM PHP service, account centre, Facebook Graph, media and QR hosts): HTTP and HTTPS on 127.0.0.1. */
package com.example.shop;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ShopService extends RunListener {
	private static final Shop SHOP = new Shop();
	private static final Pattern SPLASH = Pattern.compile("/misc/androidsplash/coof/splashmovie_(\\d+by\\d+)\\.mp4");
	private static final Set<String> SPLASH_SIZES = Set.of("320by480", "480by640", "480by800", "640by960", "720by960", "768by1024",
			"1024by768", "1536by2048", "960by640");
	private static final byte[] MP4 = placeholderVideo();
	private static final String STARTED = "shop.service.started";

	@Override
	public void testRunStarted(Description description) {
		start();
	}

	/**
	 * Starts the servers once per test JVM, in a process of their own: the tests' JVM has Robolectric's security
	 * providers, which the servers' TLS must not use (the property is shared by a Robolectric sandbox's class loader too).
	 */
	public static synchronized void start() {
		if (System.getProperty(STARTED) != null)
			return;
		try {
			StringJoiner cp = new StringJoiner(File.pathSeparator);
			for (Class<?> c : new Class<?>[] { ShopService.class, QRCodeWriter.class, RunListener.class })
				cp.add(new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
			Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
					"-Dservice.keystore=" + System.getProperty("service.keystore"), "-cp", cp.toString(), ShopService.class.getName())
					.inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
				try (Socket s = new Socket("127.0.0.1", 80)) {
					break;
				} catch (IOException e) {
					if (!server.isAlive() || System.currentTimeMillis() > end)
						throw e;
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("The shop service could not start", e);
		}
		System.setProperty(STARTED, "true");
	}

	/** Runs the servers: port 80, and 443 when a keystore is given. */
	public static void main(String[] args) throws Exception {
		ExecutorService pool = Executors.newCachedThreadPool();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", ShopService::handle);
		http.setExecutor(pool);
		http.start();
		String keystore = System.getProperty("service.keystore");
		if (keystore != null) {
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
			https.createContext("/", ShopService::handle);
			https.setExecutor(pool);
			https.start();
		}
	}

	private static SSLContext sslContext(String keystore) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			Shop.Reply r;
			try {
				r = answer(ex);
			} catch (RuntimeException e) {
				r = Shop.Reply.of(500, "text/plain; charset=utf-8", e.toString());
			}
			ex.getResponseHeaders().set("Content-Type", r.type());
			if (r.cookie() != null)
				ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + r.cookie() + "; Domain=.example; Path=/");
			ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
			ex.getResponseBody().write(r.body());
		} finally {
			ex.close();
		}
	}

	/** Routes by path only: the host names all lead here. */
	private static Shop.Reply answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), p = path.toLowerCase(), query = ex.getRequestURI().getRawQuery();
		Map<String, String> q = Shop.pairs(query);
		if (ex.getRequestMethod().equals("POST")) {
			Map<String, String> form = Shop.pairs(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			SHOP.log((ex instanceof HttpsExchange ? "https " : "http ") + path + (query == null ? "" : "?" + query), form);
			if (p.endsWith("/services/merchantdisplaydata.aspx"))
				return SHOP.shopService(form.get("POSTDATA"), sessionCookie(ex));
			if (p.endsWith("/nativeapp/login.php"))
				return SHOP.phpLogin(form);
			if (p.endsWith("/nativeapp/index.php"))
				return SHOP.php(form);
			if (p.endsWith("/accountcentre/accountscentre.aspx"))
				return SHOP.accountCentre(q, form);
			if (p.endsWith("/upload.php"))
				return Shop.Reply.text("OK");
		} else if (ex.getRequestMethod().equals("GET")) {
			Matcher splash = SPLASH.matcher(p);
			if (p.equals("/received"))
				return Shop.Reply.text(SHOP.received());
			if (p.equals("/stub/set"))
				return SHOP.setCheckoutType(q.get("checkout_type"));
			if (p.equals("/oauth/access_token"))
				return SHOP.graphToken();
			if (p.equals("/me"))
				return SHOP.graphMe(q.get("access_token"));
			if (p.equals("/qrcode/generatecode.php"))
				return qrCode(q.get("str"));
			// The same 300-byte placeholder is served for every listed splash size. It holds only
			// a 24-byte ftyp box and a 276-byte free box, which is 24 + 276 = 300 bytes. It has no
			// moov or media data, so unlike a real movie file it has no playable frames.
			if (splash.matches())
				return SPLASH_SIZES.contains(splash.group(1)) ? new Shop.Reply(200, "video/mp4", MP4, null) : Shop.Reply.notFound();
			// Any path ending in jpg, jpeg or png gets a generated 40x40 PNG of one colour, taken
			// from the path's hash, in place of a stored picture. It is sent as image/png even
			// when the path ends in .jpg.
			if (p.matches(".*\\.(jpg|jpeg|png)"))
				return image(path);
		}
		return Shop.Reply.notFound();
	}

	private static String sessionCookie(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String cookie : header.split(";"))
				if (cookie.trim().startsWith("ASP.NET_SessionId="))
					return cookie.trim().substring("ASP.NET_SessionId=".length());
		return null;
	}

	/** A 40x40 picture in a colour of its own for each path. */
	private static Shop.Reply image(String path) throws IOException {
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 40 * 40; i++)
			img.setRGB(i % 40, i / 40, path.hashCode() & 0xffffff);
		return png(img);
	}

	private static Shop.Reply qrCode(String text) throws IOException {
		if (text == null || text.isEmpty())
			return Shop.Reply.notFound();
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			return png(img);
		} catch (WriterException e) {
			return Shop.Reply.of(400, "text/plain; charset=utf-8", e.getMessage());
		}
	}

	private static Shop.Reply png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Shop.Reply(200, "image/png", out.toByteArray(), null);
	}

	/** An 'ftyp' box (isom, compatible with mp41) followed by a 'free' box: 300 bytes. */
	private static byte[] placeholderVideo() {
		ByteBuffer b = ByteBuffer.allocate(300);
		b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
		b.putInt(276).put("free".getBytes(StandardCharsets.US_ASCII));
		return b.array();
	}
}
