/*
 * Exercises the search screens through taps: keyword search, the five-row filter search and the
 * retrieve screen reached from the main header. `keyword` and `pick` fill the search inputs, and
 * `allRows` keeps binding the last list row to pull further pages until the loading footer goes
 * away. Each test then checks the collected rows against the chosen terms, and the keyword test
 * also checks paging when a fetch fails and the browsing history stored in the app's database.
 */
package com.example.tripticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tripticket.activity.DetailedPageActivity;
import com.example.tripticket.activity.DistanceActivity;
import com.example.tripticket.activity.PriceActivity;
import com.example.tripticket.activity.ProvinceUtilListActivity;
import com.example.tripticket.activity.R;
import com.example.tripticket.activity.RetrieveActivity;
import com.example.tripticket.activity.SearchActivity;
import com.example.tripticket.activity.SearchSightListActivity;
import com.example.tripticket.activity.SightSortActivity;
import com.example.tripticket.activity.TicketSortActivity;
import com.example.tripticket.handler.SightListContent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Keyword search, filter search and 筛选, as a user taps them. */
public class SearchJobsTest extends TripTestBase {

	private static SearchActivity openSearch() {
		// The second bottom tab on the main screen opens the search screen.
		click(launch(), R.id.linear_second);
		return next(SearchActivity.class);
	}

	private static SearchSightListActivity keyword(SearchActivity s, String word) {
		((EditText) s.findViewById(R.id.search_header_btn_text)).setText(word);
		click(s, R.id.search_header_btn);
		return next(SearchSightListActivity.class);
	}

	/** Taps a filter row, then the picker's row, and hands the picker's result back; returns the shown choice. */
	private static String pick(Activity from, int row, Class<? extends Activity> picker, int list, int position, int shown) {
		click(from, row);
		Activity p = next(picker);
		tapRow((ListView) p.findViewById(list), position);
		// The result is delivered with request code 0 and the picker's own result code and intent,
		// as the framework would do when the picker finishes.
		shadowOf(from).callOnActivityResult(0, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return ((TextView) from.findViewById(shown)).getText().toString();
	}

	/** The rows shown, after binding the last row (as scrolling to it does) until no more pages come. */
	private static List<SightListContent> allRows(SearchSightListActivity l) {
		ListView lv = l.listview;
		// While the loading footer is present more pages may follow; binding the last data row is
		// what asks the activity for the next page.
		while (lv.getFooterViewsCount() > 0) {
			int n = l.totalList.size();
			lv.getAdapter().getView(n - 1, null, lv);
			appThreadsDone();
			assertEquals("the list is told of each page", lv.getAdapter().getCount(), lv.getCount());
			// The wait ends either when the page has been added or when the footer is removed
			// because no more pages exist.
			waitUntil("next page", () -> l.totalList.size() > n || lv.getFooterViewsCount() == 0);
		}
		List<SightListContent> rows = new ArrayList<>();
		// Counting through the inner adapter excludes the footer row.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			rows.add(l.totalList.get(i).get(0));
		return rows;
	}

	@Test
	public void keywordSearchPagesAndOpensDetailRecordingHistory() {
		SearchActivity s = openSearch();
		SearchSightListActivity none = keyword(s, "火星");
		assertEquals("没有检索到符合您条件的景区！", ((TextView) none.findViewById(R.id.search_sight_text)).getText().toString());

		SearchSightListActivity l = keyword(s, "公园");
		// The first page holds 10 sights, and position 10 is the loading footer.
		assertEquals(10, l.totalList.size());
		tapRow(l.listview, 10); // the loading footer opens nothing
		assertEquals("a reused row shows only its own sight's picture", 1, picturesOnReusedRow(l.listview, R.id.weight_list_image).size());
		List<SightListContent> rows = allRows(l);
		// The second page adds the remaining 2 matches.
		assertEquals(12, rows.size());
		for (SightListContent r : rows)
			assertTrue(r.name, r.name.contains("公园") || r.addr.contains("公园"));

		SightListContent last = rows.get(11);
		tapRow(l.listview, 11);
		next(DetailedPageActivity.class);
		// `scanSight` records opened sights in order, so its last row must be the sight just
		// opened.
		Cursor c = SQLiteDatabase.openDatabase(app().getDatabasePath("Tickets.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)
				.rawQuery("select sid, sname from scanSight", null);
		assertTrue(c.moveToLast());
		assertEquals(last.id, c.getString(0));
		assertEquals(last.name, c.getString(1));

		SearchSightListActivity failed = keyword(s, "公园"); // a page that can't be fetched ends the list
		// Scrolling to row 9 shows the last data row and asks for page two, which the failing
		// `search.do` request cannot deliver.
		failRequest("search.do", () -> failed.listview.setSelection(9));
		waitUntil("the list's end", () -> failed.listview.getFooterViewsCount() == 0);
		assertEquals(10, failed.totalList.size());
	}

	@Test
	public void filterSearchListsOnlySightsPassingEveryChoice() {
		SearchActivity s = openSearch();
		// Each call picks a row in a picker and checks the label the search screen shows for it,
		// e.g. position 2 in the distance list is "50km".
		assertEquals("50km", pick(s, R.id.set_range_1, DistanceActivity.class, R.id.distance_listview, 2, R.id.search_item_dis_tv));
		assertEquals("0--100元", pick(s, R.id.set_range_2, PriceActivity.class, R.id.price_listview, 0, R.id.search_item_price_tv));
		assertEquals("历史古迹", pick(s, R.id.set_range_3, SightSortActivity.class, R.id.sightsort_listview, 2, R.id.search_item_sort_tv));
		assertEquals("北京市", pick(s, R.id.set_range_4, ProvinceUtilListActivity.class, R.id.province_util_list, 1, R.id.search_item_pro_tv));
		assertEquals("不限", pick(s, R.id.set_range_5, TicketSortActivity.class, R.id.ticket_sort_listview, 0, R.id.search_item_tic_tv));

		click(s, R.id.search_bottom_btn);
		List<SightListContent> rows = allRows(next(SearchSightListActivity.class));
		// 历史古迹 in 北京市 within 50 km: 故宫 天坛 颐和园 圆明园 恭王府 雍和宫 明十三陵 潭柘寺 大观园 卢沟桥 孔庙
		assertEquals(11, rows.size());
		for (SightListContent r : rows)
			assertTrue(r.name, r.stype.equals("历史古迹") && Integer.parseInt(r.space) <= 50000
					&& Integer.parseInt(r.discountprice) <= 100 && r.addr.startsWith("北京市"));
	}

	@Test
	public void retrieveSearchesWithinTheUsersRange() {
		click(launch(), R.id.header_button_left);
		RetrieveActivity r = next(RetrieveActivity.class);
		assertEquals("历史古迹", pick(r, R.id.retrieve_range_3, SightSortActivity.class, R.id.sightsort_listview, 2, R.id.retrieve_item_sort_tv));
		assertEquals("河北省", pick(r, R.id.retrieve_range_4, ProvinceUtilListActivity.class, R.id.province_util_list, 2, R.id.retrieve_item_pro_tv));
		// Picking position 0 afterwards replaces the earlier province with "不限".
		assertEquals("不限", pick(r, R.id.retrieve_range_4, ProvinceUtilListActivity.class, R.id.province_util_list, 0, R.id.retrieve_item_pro_tv));

		// The header's right button submits the retrieve search.
		click(r, R.id.hreader_button_right);
		List<SightListContent> rows = allRows(next(SearchSightListActivity.class));
		// 历史古迹 anywhere within the default 100 km (none in 河北省): 15; 司马台长城, 避暑山庄, 清东陵, 灵隐寺, 乌镇 lie outside
		assertEquals(15, rows.size());
		for (SightListContent s : rows)
			assertTrue(s.name, s.stype.equals("历史古迹") && Integer.parseInt(s.space) <= 100000);
	}
}
