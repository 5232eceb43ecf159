/*
 * Drives the app's sight screens under Robolectric against the server that TripTestBase starts for
 * the class. Each test calls launch() to reach the main list, then taps rows and buttons and uses
 * waitUntil or next to wait for the app's background threads and the activities they start. Checks
 * cover views, toasts, dialogs, the app's SQLite file and started intents. The helpers below find
 * a sight in the loaded pages, open its detail page, press a view with timed touch events and page
 * the list to its end; the Users statics are reset before each test by the base class.
 */
package com.example.tripticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.tripticket.activity.AccountActivity;
import com.example.tripticket.activity.AppWebActivity;
import com.example.tripticket.activity.DetailedPageActivity;
import com.example.tripticket.activity.MainActivity;
import com.example.tripticket.activity.MoreNotesActivity;
import com.example.tripticket.activity.R;
import com.example.tripticket.activity.SightComActivity;
import com.example.tripticket.activity.SightCommentActivity;
import com.example.tripticket.google.GoogleMapActivity;
import com.example.tripticket.google.SightItemOverlay;
import com.example.tripticket.handler.SightListContent;
import com.example.tripticket.source.Users;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The sight jobs: main list, detail, sub-page, comments, bookmark, browse history and map. */
public class SightJobsTest extends TripTestBase {


	/**
	 * Builds a fresh row view (no view to reuse) for the position, so the text read is what the
	 * adapter would show now, not what a laid-out row holds.
	 */
	private static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** The first main-list row that is (or is not) a gold sight. */
	private static SightListContent sight(MainActivity main, boolean gold) {
		// Each totalList entry is a list whose first item is the row's sight; classify equal to
		// "4" counts as gold, and equals() makes a null classify count as not gold. Only pages
		// loaded so far are searched.
		for (List<SightListContent> r : main.totalList)
			if ("4".equals(r.get(0).classify) == gold)
				return r.get(0);
		throw new AssertionError("no such sight");
	}

	private static DetailedPageActivity openDetail(MainActivity main, SightListContent s) {
		// Compares by identity, so only the row holding this very object is tapped; if it is
		// absent no row is tapped and next() fails after its 30 s wait.
		for (int i = 0; i < main.totalList.size(); i++)
			if (main.totalList.get(i).get(0) == s)
				tapRow(main.listview, i);
		return next(DetailedPageActivity.class);
	}

	/** Presses the view at x, y for the time given, as a finger would. */
	private static void press(View v, float x, float y, long ms) {
		// Down and up share one down time so the view sees one gesture; idling the looper for ms
		// in between lets a delayed long-press callback run when ms exceeds the long-press timeout
		// (timeout + 50 in the map test), while 50 ms stays a tap.
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user scrolls to the last row until the list has no more pages. */
	private static void scrollToEnd(MainActivity main) {
		// The footer stays while pages remain; selecting row n - 1 asks for the next page, and
		// appThreadsDone lets the fetch finish before the adapter and list counts are compared.
		while (main.listview.getFooterViewsCount() > 0) {
			int n = main.totalList.size();
			main.listview.setSelection(n - 1);
			shadowOf(Looper.getMainLooper()).idle();
			appThreadsDone();
			assertEquals("the list is told of each page", main.listview.getAdapter().getCount(), main.listview.getCount());
			waitUntil("the next page", () -> main.totalList.size() > n || main.listview.getFooterViewsCount() == 0);
		}
	}

	@Test
	public void mainListPagesToTheLastSightAndSortsEachWay() {
		MainActivity main = launch();
		assertEquals("a reused row shows only its own sight's picture", 1, picturesOnReusedRow(main.listview, R.id.weight_list_image).size());
		// After paging, 48 distinct ids means no page was added twice, and last starting at
		// Long.MAX_VALUE lets the first row pass the non-increasing distance check.
		scrollToEnd(main);
		HashSet<String> ids = new HashSet<>();
		long last = Long.MAX_VALUE;
		for (List<SightListContent> r : main.totalList) {
			ids.add(r.get(0).id);
			assertTrue("farthest first", Long.parseLong(r.get(0).space) <= last);
			last = Long.parseLong(r.get(0).space);
		}
		assertEquals(48, main.listview.getCount());
		assertEquals(48, ids.size());

		// Each row holds a button id, its background after the first tap and after the second, so
		// buttons[b][tap] with tap 1 or 2 picks the expected drawable; keys at the same index give
		// the field that must be ordered, e.g. b = 1, tap = 1 expects distan_up and space
		// descending.
		int[][] buttons = { { R.id.order_btn_moods, R.drawable.renqi_up, R.drawable.renqi_down },
				{ R.id.order_btn_distance, R.drawable.distan_up, R.drawable.distan_down },
				{ R.id.order_btn_sales, R.drawable.sales_up, R.drawable.sales_down },
				{ R.id.order_btn_price, R.drawable.price_up, R.drawable.price_down } };
		List<Function<SightListContent, String>> keys = List.of(s -> s.cnum, s -> s.space, s -> s.tcount, s -> s.discountprice);
		for (int b = 0; b < 4; b++)
			for (int tap = 1; tap <= 2; tap++) {
				main.findViewById(buttons[b][0]).performClick();
				assertEquals("the list is told it was emptied", main.listview.getAdapter().getCount(), main.listview.getCount());
				// A sort reloads from the first page, so the list drops back to 10 rows.
				waitUntil("the sorted list", () -> main.totalList.size() == 10);
				assertEquals(buttons[b][tap], shadowOf(main.findViewById(buttons[b][0]).getBackground()).getCreatedFromResId());
				for (int i = 1; i < 10; i++) {
					long a = Long.parseLong(keys.get(b).apply(main.totalList.get(i - 1).get(0)));
					long c = Long.parseLong(keys.get(b).apply(main.totalList.get(i).get(0)));
					assertTrue("first tap descending, second ascending", tap == 1 ? a >= c : a <= c);
				}
			}
		scrollToEnd(main); // a sort after paging to the end pages to the end again
		assertEquals(48, main.listview.getCount());

		click(main, R.id.order_btn_moods); // a page that can't be fetched adds no rows
		waitUntil("the sorted list", () -> main.totalList.size() == 10);
		main.listview.setSelection(9);
		waitUntil("page 2", () -> main.totalList.size() == 20);
		// failRequest points the proxy at a socket that drops connections and returns once it has
		// seen the sight.do request for page 3.
		failRequest("sight.do", () -> main.listview.setSelection(19));
		main.listview.setSelection(0); // back up, then down to the last row again
		shadowOf(Looper.getMainLooper()).idle();
		scrollToEnd(main);
		ids.clear();
		main.totalList.forEach(r -> ids.add(r.get(0).id));
		// With 48 sights at 10 per page, the failed third page is not fetched again, so paging on
		// yields 48 - 10 = 38 rows, all distinct.
		assertEquals(38, main.totalList.size());
		assertEquals(38, ids.size());
	}

	@Test
	public void backAsksBeforeLeavingAndOtherKeysGoOn() {
		MainActivity main = launch();
		// dispatchKeyEvent returns false when the key is not consumed.
		assertFalse("a volume key goes on to the system", main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出?", dialogMessage());
		pressDialog(YES);
		assertTrue(main.isFinishing());
	}

	@Test
	public void rowOpensDetailGoldLayoutAndRecordsHistory() {
		MainActivity main = launch();
		// Both sights come from the first page loaded by launch().
		SightListContent s = sight(main, false), g = sight(main, true);
		DetailedPageActivity d = openDetail(main, s);
		View page = d.getWindow().getDecorView();
		assertEquals(s.name, text(page, R.id.detail_sight_na));
		assertEquals(s.stype, text(page, R.id.detail_sort_value));
		assertEquals(s.sightprice, text(page, R.id.detail_old_value));
		assertEquals(s.discountprice, text(page, R.id.detail_new_value));
		ListView rows = d.findViewById(R.id.sight_detail_listview);
		// A non-gold detail page shows 5 sub-page rows; the gold layout below shows 6.
		assertEquals(5, rows.getCount());
		assertEquals("景区简介", row(rows, 0, R.id.sight_item_content_text));
		assertEquals("景区评价", row(rows, 4, R.id.sight_item_content_text));
		// The icon arrives from a background fetch, so the test waits for it.
		waitUntil("the icon", () -> d.findViewById(R.id.detail_image).getBackground() != null);

		DetailedPageActivity gd = openDetail(main, g);
		assertEquals(g.name, text(gd.getWindow().getDecorView(), R.id.detail_gold_sight_na));
		assertEquals("预订", text(gd.getWindow().getDecorView(), R.id.detail_gold_yueding));
		assertEquals(6, ((ListView) gd.findViewById(R.id.sight_gold_detail_listview)).getCount());

		// Opens the app's own database file directly; flag 0 is SQLiteDatabase.OPEN_READWRITE.
		// Ordering by id gives the opening order, so exactly one row each for s and then g is
		// expected.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("Tickets.db").getPath(), null, 0);
		Cursor c = db.rawQuery("select sid, sname from scanSight order by id", null);
		List<String> seen = new ArrayList<>();
		while (c.moveToNext())
			seen.add(c.getString(0) + " " + c.getString(1));
		c.close();
		db.close();
		assertEquals(List.of(s.id + " " + s.name, g.id + " " + g.name), seen);
	}

	/** A web view that, as Android's, takes a page only from the main thread. */
	@Implements(WebView.class)
	public static class MainThreadWebView extends ShadowWebView {
		/**
		 * Calls from any other thread are dropped, so getLastLoadDataWithBaseURL stays null and
		 * the wait in the sub-page test times out unless the page is loaded on the main thread.
		 */
		@Override
		@Implementation
		protected void loadDataWithBaseURL(String base, String data, String type, String encoding, String history) {
			if (Looper.myLooper() == Looper.getMainLooper())
				super.loadDataWithBaseURL(base, data, type, encoding, history);
		}
	}

	@Test
	@Config(shadows = MainThreadWebView.class)
	public void subPageRowOpensItsHtmlTitledByTheRow() {
		MainActivity main = launch();
		SightListContent s = sight(main, false);
		ListView rows = openDetail(main, s).findViewById(R.id.sight_detail_listview);
		// Row 2 is the traffic-guide sub-page; its page header takes the row's title.
		tapRow(rows, 2);
		AppWebActivity web = next(AppWebActivity.class);
		assertEquals("交通指南", text(web.getWindow().getDecorView(), R.id.header_text_center));
		waitUntil("the page", () -> shadowOf(web.wv).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web.wv).getLastLoadDataWithBaseURL().data.contains("地址：" + s.addr));
	}

	@Test
	public void commentsPageByFifteenAndANewCommentShowsFirst() {
		MainActivity main = launch();
		ListView rows = openDetail(main, sight(main, false)).findViewById(R.id.sight_detail_listview);
		// The last detail row opens the comment list.
		tapRow(rows, rows.getCount() - 1);
		SightCommentActivity list = next(SightCommentActivity.class);
		assertEquals(0, ((ListView) list.findViewById(R.id.sight_comment_list)).getCount());
		click(list, R.id.hreader_button_right);
		SightComActivity form = next(SightComActivity.class);
		// An empty comment gives a toast instead of being posted.
		click(form, R.id.sight_com_form_ok);
		assertEquals("评论内容不能为空！", toast());
		// Each post reopens the comment list, so list always holds the newest one.
		for (int i = 1; i <= 16; i++) {
			type(form, R.id.sight_com_form_content, "评论" + i);
			click(form, R.id.sight_com_form_ok);
			list = next(SightCommentActivity.class);
		}
		ListView comments = list.findViewById(R.id.sight_comment_list);
		assertEquals(16, comments.getCount()); // 15 comments and the page footer
		assertEquals("评论16", row(comments, 0, R.id.sight_comment_item_info));
		// The first page of 15 starts at the newest comment and hides its previous button; the
		// second page starts with the oldest, 评论1, and hides its next button.
		assertEquals(View.GONE, list.pre_page.getVisibility());
		list.next_page.performClick();
		SightCommentActivity second = next(SightCommentActivity.class);
		comments = second.findViewById(R.id.sight_comment_list);
		assertEquals("评论1", row(comments, 0, R.id.sight_comment_item_info));
		assertEquals(View.GONE, second.next_page.getVisibility());
		second.pre_page.performClick();
		assertEquals("评论16", row(next(SightCommentActivity.class).findViewById(R.id.sight_comment_list), 0, R.id.sight_comment_item_info));
	}

	@Test
	public void bookmarkAsksThenAddsOnceOnly() {
		MainActivity main = launch();
		DetailedPageActivity d = openDetail(main, sight(main, false));
		// The same sight is bookmarked twice; the answer comes back from a server thread, hence
		// waitForToast.
		for (String answer : new String[] { "收藏成功!", "重复收藏!" }) {
			click(d, R.id.linear_second);
			assertEquals("您确定要收藏此景点吗?", dialogMessage());
			pressDialog(YES);
			waitForToast(answer);
		}
	}

	@Test
	public void browseHistoryListsOpenedSightAndReopensIt() {
		MainActivity main = launch();
		SightListContent s = sight(main, false), g = sight(main, true);
		openDetail(main, s);
		DetailedPageActivity d = openDetail(main, g);
		click(d, R.id.linear_four);
		// Row 3 of the account list opens the browse history.
		tapRow(next(AccountActivity.class).findViewById(R.id.account_listview), 3);
		ListView notes = next(MoreNotesActivity.class).findViewById(R.id.more_notes_listview);
		// Two entries, in the order the sights were opened.
		assertEquals(2, notes.getCount());
		assertEquals(s.name, row(notes, 0, R.id.widget_note_textView1));
		tapRow(notes, 0);
		assertEquals(s.name, text(next(DetailedPageActivity.class).getWindow().getDecorView(), R.id.detail_sight_na));
		tapRow(notes, 1); // a gold sight opens its gold layout, as from the main list
		View gold = next(DetailedPageActivity.class).getWindow().getDecorView();
		assertEquals(g.name + " 预订", text(gold, R.id.detail_gold_sight_na) + " " + text(gold, R.id.detail_gold_yueding));
	}

	@Test
	public void mapMarksSightsSearchesAroundALongPressAndRoutesToAMarker() {
		MainActivity main = launch();
		click(main, R.id.hreader_button_right);
		GoogleMapActivity map = next(GoogleMapActivity.class);
		// One marker for each of the 48 sights.
		assertEquals(48, map.SIoverlay.size());
		MapView view = map.findViewById(R.id.mapview);
		// Kept so the check at 286 can show the search replaced the overlay rather than adding to
		// it.
		SightItemOverlay before = map.SIoverlay;
		press(view, view.getWidth() / 2f, view.getHeight() / 2f, ViewConfiguration.getLongPressTimeout() + 50);
		waitUntil("the search", () -> toast() != null && toast().matches("搜索到\\d+条周边!"));
		Matcher m = Pattern.compile("(\\d+)").matcher(toast());
		assertTrue(m.find());
		// The first number in the toast is the result count, which must match the new overlay's
		// size.
		assertEquals(Integer.parseInt(m.group(1)), map.SIoverlay.size());
		assertTrue(map.overLayList.contains(map.SIoverlay) && !map.overLayList.contains(before));
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		// Another map activity is set up and destroyed; the listener count staying 1 shows it
		// removes the listener it added.
		Robolectric.buildActivity(GoogleMapActivity.class, map.getIntent()).setup().destroy(); // a map opened and left
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());

		SightListContent s = sight(main, false);
		click(openDetail(main, s), R.id.hreader_button_right);
		GoogleMapActivity one = next(GoogleMapActivity.class);
		view = one.findViewById(R.id.mapview);
		// GeoPoint takes microdegrees, latitude first, so yy is read as latitude and xx as
		// longitude; 39.908 becomes 39908000.
		GeoPoint at = new GeoPoint((int) (Double.parseDouble(s.yy) * 1E6), (int) (Double.parseDouble(s.xx) * 1E6));
		Point p = view.getProjection().toPixels(at, null);
		press(view, p.x, p.y, 50);
		View pop = one.SIoverlay.overlay_Pop;
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals(s.name, text(pop, R.id.overlay_pop_content));
		pop.performClick();
		Intent route;
		// Skips other started intents until a VIEW intent; none leaves route null and fails the
		// next assertion.
		while ((route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(route.getAction()))
			;
		assertNotNull(route);
		// The destination is the marker's point converted back from microdegrees to degrees.
		assertTrue(route.getDataString().contains("daddr=" + at.getLatitudeE6() / 1E6 + "," + at.getLongitudeE6() / 1E6));
		// resetUsers restores lat before the next test.
		Users.lat = null; // no location fix
		pop.performClick();
		assertEquals("定位不成功,无法查询乘车路线!", toast());
	}
}
