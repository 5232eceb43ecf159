package com.example.tripticket;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tripticket.activity.MainActivity;
import com.example.tripticket.activity.UploadMainActivity;
import com.example.tripticket.server.TripServer;
import com.example.tripticket.source.Users;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the server stand-in, started in-process for each test
 * class and reached through the JVM's proxy settings, as the app's fixed host names stay; the
 * stand-in's certificate is trusted for the https ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TripTestBase.ShadowAddressGeocoder.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS serves both ends of the https requests
public abstract class TripTestBase {
	/** The device's position: near Tian'anmen, Beijing. */
	public static final double LAT = 39.908, LON = 116.397;

	protected static TripServer server;
	private static final Map<Field, Object> USERS_AT_START = new HashMap<>();

	static {
		for (Field f : Users.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				f.setAccessible(true);
				try {
					USERS_AT_START.put(f, f.get(null));
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** The geocoder answers every fix with one address in Beijing. */
	@Implements(Geocoder.class)
	public static class ShadowAddressGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("北京");
			a.setLocality("北京市");
			a.setSubLocality("东城区");
			a.setAddressLine(0, "北京市东城区");
			a.setLatitude(latitude);
			a.setLongitude(longitude);
			List<Address> list = new ArrayList<>();
			list.add(a);
			return list;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = TripServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
		trust.init(server.keyStore);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void resetUsers() throws Exception {
		for (Map.Entry<Field, Object> e : USERS_AT_START.entrySet())
			e.getKey().set(null, e.getValue());
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Gives the device a network fix at the position. */
	protected static void setDeviceLocation(double lat, double lon) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the server. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits, without running the main looper, until the app's own threads have ended. */
	protected static void appThreadsDone() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith("com.example.tripticket."))
				try {
					t.join(30000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
	}

	/** The pictures a row shows when it is reused for row 5 before row 0's picture has come in. */
	protected static Set<Drawable> picturesOnReusedRow(ListView list, int imageId) {
		View row = list.getAdapter().getView(0, null, list);
		appThreadsDone();
		list.getAdapter().getView(5, row, list);
		appThreadsDone();
		Set<Drawable> shown = new HashSet<>();
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			if (row.findViewById(imageId).getBackground() != null)
				shown.add(row.findViewById(imageId).getBackground());
		}
		return shown;
	}

	/** Waits for the app to start an activity of the class, and starts it as Android would. */
	protected static <T extends Activity> T next(Class<T> cls) {
		final Intent[] started = new Intent[1];
		waitUntil("start of " + cls.getSimpleName(), () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					started[0] = i;
					return true;
				}
			}
			return false;
		});
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/** Starts the app from its launcher screen and returns the main list once it shows. */
	protected static MainActivity launch() {
		setDeviceLocation(LAT, LON);
		Robolectric.buildActivity(UploadMainActivity.class).setup();
		MainActivity main = next(MainActivity.class);
		waitUntil("the main list", () -> main.listview != null);
		return main;
	}

	/**
	 * Does the step while the server can't be reached, until the app's request to the path has
	 * failed: the proxy setting points at a socket that closes each connection.
	 */
	protected static void failRequest(String path, Runnable step) {
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			down.setSoTimeout(30000);
			System.setProperty("http.proxyPort", String.valueOf(down.getLocalPort()));
			step.run();
			shadowOf(Looper.getMainLooper()).idle();
			while (true)
				try (Socket s = down.accept()) {
					if (String.valueOf(new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8)).readLine()).contains(path))
						break;
				}
		} catch (IOException e) {
			throw new AssertionError(e);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with the text. */
	protected static void waitForToast(String text) {
		waitUntil("toast " + text, () -> text.equals(toast()));
	}

	/** Presses a button of the latest alert dialog. */
	protected static void pressDialog(int which) {
		((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of a list as a user would. */
	protected static void tapRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;
}
