/*
 * Runs the purchase flows end to end. Tests open sights from the main list, add tickets through
 * date dialogs and fill the buyer form. They then drive the cart, buy-once, order and gold booking
 * screens, checking toasts, list rows and the Tickets.db tables directly. Helpers step over
 * ConnRun's progress dialogs among the shown dialogs and wait for server answers by polling saved
 * preferences. Gold booking reads contacts from a stub provider registered for the contacts
 * authority.
 */
package com.example.tripticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.example.tripticket.activity.AccountActivity;
import com.example.tripticket.activity.AccountInforActivity;
import com.example.tripticket.activity.AccountInforShowActivity;
import com.example.tripticket.activity.AccountOrderActivity;
import com.example.tripticket.activity.AccountOrderTicActivity;
import com.example.tripticket.activity.DataWidget;
import com.example.tripticket.activity.DetailedPageActivity;
import com.example.tripticket.activity.MainActivity;
import com.example.tripticket.activity.OnceBuyActivity;
import com.example.tripticket.activity.PayMethodActivity;
import com.example.tripticket.activity.R;
import com.example.tripticket.activity.ShoppCardActivity;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.source.Users;
import com.example.tripticket.tool.MySqlite;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying: the cart and its buyer screens, buy once, my orders and gold booking. */
public class BuyJobsTest extends TripTestBase {

	/** The phone book: one contact, 王芳, with one number. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			// Phone URIs get a one-column cursor holding the number; any other URI, such as the
			// contact lookup, gets id 7 and the name.
			boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
			MatrixCursor c = new MatrixCursor(phones ? new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }
					: new String[] { "_id", ContactsContract.Contacts.DISPLAY_NAME });
			c.addRow(phones ? new Object[] { "13912345678" } : new Object[] { "7", "王芳" });
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Taps the nth main-list sight that is gold (classify 4) or not, and returns its detail page. */
	private static DetailedPageActivity open(MainActivity main, boolean gold, int nth) {
		// nth-- runs only for matching sights because of &&, so nth 1 means the second match. If
		// too few sights match, get(i) throws.
		for (int i = 0;; i++)
			if ("4".equals(main.totalList.get(i).get(0).classify) == gold && nth-- == 0) {
				tapRow(main.listview, i);
				return next(DetailedPageActivity.class);
			}
	}




	/** The latest dialog other than ConnRun's progress dialog. */
	private static AlertDialog dialog() {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// Scans from the newest dialog backwards and casts the first one that is not a progress
		// dialog; one such dialog must exist.
		for (int i = all.size() - 1;; i--)
			if (!(all.get(i) instanceof ProgressDialog))
				return (AlertDialog) all.get(i);
	}

	private static void answer(int which) {
		dialog().getButton(which).performClick();
		// Runs pending main-thread work, so the click's effects are visible when this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the date (month counted from 0) in the shown date picker. */
	private static void pickDate(int y, int m, int d) {
		((DatePickerDialog) dialog()).updateDate(y, m, d);
		// The positive button hands the date to the page. For example, pickDate(2030, 4, 1) is
		// stored as 2030-5-1.
		answer(YES);
	}

	/** Submits the buyer form and returns the toast it shows. */
	private static String submit(AccountInforActivity f, String name, String phone) {
		// Clearing older toasts makes toast() report only this submit's message.
		ShadowToast.reset();
		type(f, R.id.account_infor_name_value, name);
		type(f, R.id.account_infor_phone_value, phone);
		click(f, R.id.account_infor_ok);
		return toast();
	}

	/** Fills the buyer form, saves the buyer and returns the cart it opens. */
	private static ShoppCardActivity buyer(String name, String phone) {
		submit(next(AccountInforActivity.class), name, phone);
		// YES answers the question the form asks after a valid submit.
		answer(YES);
		return next(ShoppCardActivity.class);
	}

	private static SharedPreferences prefs() {
		return app().getSharedPreferences("setting", 0);
	}

	/** Waits for the answer to the buyer request (6002) that stores the buyer's name. */
	private static void waitForBuyer(String name) {
		// Polls until the preferences hold this name and some aid, both saved from the buyer
		// answer.
		waitUntil("buyer " + name, () -> name.equals(prefs().getString("really_name", "")) && !prefs().getString("aid", "").isEmpty());
	}

	/** A cart or order row as shown: name, unit price, count, total, date. */
	private static String row(ListView list, int p) {
		View v = list.getAdapter().getView(p, null, list);
		// Fields are joined by single spaces, for example "name 60 2 120 2030-5-1".
		return text(v, R.id.widget_shopcart_sname) + " " + text(v, R.id.widget_shopcart_danva) + " " + text(v, R.id.widget_shopcart_ticva)
				+ " " + text(v, R.id.widget_shopcart_totalva) + " " + text(v, R.id.widget_shopcart_timeva);
	}

	private static String stored(String sql) {
		// Opens its own helper and returns the first column of the first row as text; the query
		// must return a row.
		try (Cursor c = new MySqlite(app(), "Tickets.db", null, 1).getReadableDatabase().rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	@Test
	public void cartMergesSightsTakesBuyerAndSettlesAndPays() {
		MainActivity main = launch();
		DetailedPageActivity a = open(main, false, 0);
		String name = text(a, R.id.detail_sight_na);
		int price = Integer.parseInt(text(a, R.id.detail_new_value));
		// An empty count is refused only after a date has been picked.
		type(a, R.id.detail_yugu_value, "");
		click(a, R.id.detail_button2);
		pickDate(2030, 4, 1);
		assertEquals("请填写购票张数", toast());
		type(a, R.id.detail_yugu_value, "2");
		click(a, R.id.detail_button2);
		pickDate(2030, 4, 1);
		assertEquals("已加入购物车", toast());
		// The same sight is added again with a later date. The cart later shows one row with count
		// 5 and the first date, so adds of one sight merge.
		type(a, R.id.detail_yugu_value, "3");
		click(a, R.id.detail_button2);
		pickDate(2030, 4, 2);
		DetailedPageActivity b = open(main, false, 1);
		// The second sight keeps its page's starting count, which the later total shows to be one
		// ticket.
		click(b, R.id.detail_button2);
		pickDate(2030, 4, 3);

		click(b, R.id.detail_button3);
		ShoppCardActivity cart = buyer("韩梅梅", "13800138000");
		ListView list = cart.findViewById(R.id.shopp_card_list);
		assertEquals(2, list.getCount());
		assertEquals(name + " " + price + " 5 " + 5 * price + " 2030-5-1", row(list, 0));
		// Deleting row 0 removes the merged row, and the observer updates the total to the second
		// sight's price.
		list.getAdapter().getView(0, null, list).findViewById(R.id.widget_shopcart_del).performClick();
		assertEquals(1, list.getCount());
		assertEquals("总计：" + text(b, R.id.detail_new_value) + "元", text(cart, R.id.shopp_card_total));
		type(a, R.id.detail_yugu_value, "3"); // an add after the delete, on the same page
		click(a, R.id.detail_button2);
		pickDate(2030, 4, 4);
		// The newest stored row is the fresh add of 3, not merged into the deleted row.
		assertEquals(name + " 3", stored("select sname || ' ' || num from shopcart order by id desc"));

		click(cart, R.id.shopp_card_paymethod);
		ListView ways = next(PayMethodActivity.class).findViewById(R.id.paymethod_listview);
		assertEquals("手机支付", text(ways.getAdapter().getView(0, null, ways), R.id.retrieve_item_text));

		// Waits until the buyer answer is stored before settling.
		waitForBuyer("韩梅梅");
		click(cart, R.id.shopp_card_settle);
		waitForToast("订单信息保存成功");
		assertEquals(0, list.getCount());
		// The settled row has buy 1 and count 1. The add of 3, made after the cart was read, is
		// still buy 0.
		assertEquals("1 1,0 3", stored("select group_concat(buy || ' ' || num) from shopcart"));
		click(cart, R.id.shopp_card_pay);
		next(MainActivity.class);

		// The sight is added again after its earlier row was bought. Deleting the new row in the
		// reopened cart must leave the bought row as it was.
		click(b, R.id.detail_button2); // the bought sight in the cart again, then deleted there
		pickDate(2030, 4, 5);
		click(b, R.id.detail_button3);
		// The form is prefilled with the saved buyer, so OK goes straight to the cart.
		click(next(AccountInforActivity.class), R.id.account_infor_ok);
		ListView again = next(ShoppCardActivity.class).findViewById(R.id.shopp_card_list);
		again.getAdapter().getView(1, null, again).findViewById(R.id.widget_shopcart_del).performClick();
		assertEquals("1 1,0 3", stored("select group_concat(buy || ' ' || num) from shopcart"));
	}

	@Test
	public void loggedInUserKeepsAtMostFiveBuyersAndPicksOneByLongPress() {
		DetailedPageActivity d = open(launch(), false, 0);
		Users.setLandUser(true); // as a login (602) leaves it
		Users.usename = "李雷";
		click(d, R.id.detail_button3);
		click(next(AccountInforShowActivity.class), R.id.account_infor_show_ok); // no buyer saved yet: stays
		for (int k = 0; k < 5; k++) {
			click(d, R.id.detail_button3);
			// Cancel on the saved-buyer list leads to the new-buyer form.
			click(next(AccountInforShowActivity.class), R.id.account_infor_show_cancle);
			buyer("买家" + k, "1380013800" + k);
		}
		click(d, R.id.detail_button3);
		AccountInforShowActivity s = next(AccountInforShowActivity.class);
		ListView list = s.findViewById(R.id.account_infor_show_list);
		assertEquals(5, list.getCount());
		click(s, R.id.account_infor_show_cancle);
		// A sixth attempt is refused with a dialog saying the list is full.
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("已满五条"));
		answer(YES);

		list.getAdapter().getView(0, null, list).findViewById(R.id.widget_infor_show_del).performClick();
		assertEquals(4, list.getCount());
		// Deleting in the list also removes the row from the user table.
		assertEquals("4", stored("select count(*) from user"));
		View row = list.getAdapter().getView(1, null, list);
		// Long-pressing row 1 marks it for use; after row 0 was deleted, that row is 买家2.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.widget_infor_use).getVisibility());
		click(s, R.id.account_infor_show_ok);
		next(ShoppCardActivity.class);
		waitForBuyer("买家2");
	}

	@Test
	public void buyerFormRefusesIncompleteBuyerAndTakesTheSavedOneAgain() {
		DetailedPageActivity d = open(launch(), false, 0);
		click(d, R.id.detail_button3);
		AccountInforActivity f = next(AccountInforActivity.class);
		// An empty name is refused, as are numbers of 10 or 12 digits; only 11 digits pass.
		assertEquals("真实姓名必须填写。", submit(f, "", "13800138000"));
		assertEquals("您的手机号码填写有误，请核实后重新填写！", submit(f, "韩梅梅", "1380013800"));
		assertEquals("您的手机号码填写有误，请核实后重新填写！", submit(f, "韩梅梅", "138001380001"));
		submit(f, "韩梅梅", "13800138000");
		answer(YES);
		next(ShoppCardActivity.class);

		click(d, R.id.detail_button3);
		f = next(AccountInforActivity.class);
		// The form opens prefilled with the buyer saved last time.
		assertEquals("韩梅梅", text(f, R.id.account_infor_name_value));
		click(f, R.id.account_infor_ok);
		next(ShoppCardActivity.class);
	}

	@Test
	public void buyOnceSettlesTheTicketAndShowsItWithTheBuyer() {
		MainActivity main = launch();
		DetailedPageActivity d = open(main, false, 0);
		String name = text(d, R.id.detail_sight_na);
		int price = Integer.parseInt(text(d, R.id.detail_new_value));
		type(d, R.id.detail_yugu_value, "");
		// detail_button1 buys once, so the cart it leads to holds only this ticket.
		click(d, R.id.detail_button1);
		pickDate(2030, 5, 9);
		assertEquals("请填写购票张数", toast());
		type(d, R.id.detail_yugu_value, "2");
		click(d, R.id.detail_button1);
		pickDate(2030, 5, 9);
		ShoppCardActivity cart = buyer("李雷", "13900139000");
		assertEquals(1, ((ListView) cart.findViewById(R.id.shopp_card_list)).getCount());
		waitForBuyer("李雷");
		click(cart, R.id.shopp_card_settle);

		OnceBuyActivity once = next(OnceBuyActivity.class);
		// pickDate(2030, 5, 9) shows as 2030-6-9, because picker months start at 0.
		assertEquals(name + " 2 " + price + " " + 2 * price + " 2030-6-9", text(once, R.id.once_name_value) + " " + text(once, R.id.once_number_value)
				+ " " + text(once, R.id.once_price_value) + " " + text(once, R.id.once_total_value) + " " + text(once, R.id.once_time_value));
		assertEquals("李雷 13900139000", text(once, R.id.ed_name) + " " + text(once, R.id.ed_phone));
		click(once, R.id.btn_save);
		click(once, R.id.buy_btn_jiesuan);
		assertEquals("请填写您的真时姓名", toast());
		type(once, R.id.ed_name, "李明");
		click(once, R.id.buy_btn_jiesuan);
		assertEquals("请填写您的联系方式", toast());
		type(once, R.id.ed_phone, "13700137000");
		click(once, R.id.buy_btn_jiesuan);
		waitForBuyer("李明");

		DetailedPageActivity e = open(main, false, 1); // a second buy-once shows its own ticket
		type(e, R.id.detail_yugu_value, "4");
		click(e, R.id.detail_button1);
		pickDate(2030, 5, 10);
		click(next(AccountInforActivity.class), R.id.account_infor_ok);
		click(next(ShoppCardActivity.class), R.id.shopp_card_settle);
		once = next(OnceBuyActivity.class);
		assertEquals(text(e, R.id.detail_sight_na) + " 4", text(once, R.id.once_name_value) + " " + text(once, R.id.once_number_value));
	}

	@Test
	public void myOrdersListsOnlyBoughtTickets() {
		DetailedPageActivity d = open(launch(), false, 0);
		String name = text(d, R.id.detail_sight_na);
		int price = Integer.parseInt(text(d, R.id.detail_new_value));
		// One cart add and one buy-once are made. Only the buy-once row is settled, so only it
		// appears in the orders.
		click(d, R.id.detail_button2);
		pickDate(2030, 0, 1);
		click(d, R.id.detail_button1);
		pickDate(2030, 0, 2);
		click(buyer("李雷", "13900139000"), R.id.shopp_card_settle);
		next(OnceBuyActivity.class);

		click(d, R.id.linear_four);
		AccountActivity account = next(AccountActivity.class);
		tapRow(account.findViewById(R.id.account_listview), 1);
		ListView orders = next(AccountOrderActivity.class).findViewById(R.id.my_order_listview);
		assertEquals(1, orders.getCount());
		// Count 1, with the date 2030-1-2 coming from month index 0.
		assertEquals(name + " " + price + " 1 " + price + " 2030-1-2", row(orders, 0));
		// Order rows hide the delete button.
		assertEquals(View.GONE, orders.getAdapter().getView(0, null, orders).findViewById(R.id.widget_shopcart_del).getVisibility());
	}

	@Test
	public void goldBookingCountsTakesDateAndContactAndBooks() {
		// Registers the stub phone book so the contact pick below resolves to its one contact.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		DetailedPageActivity d = open(launch(), true, 0);
		String name = text(d, R.id.detail_gold_sight_na);
		int price = Integer.parseInt(text(d, R.id.detail_gold_new_price));
		click(d, R.id.detail_gold_yueding);
		AccountOrderTicActivity t = next(AccountOrderTicActivity.class);
		// The booking screen receives the sight's entry titled 景区简介 as its Comm extra.
		assertEquals("景区简介", ((CommonContent) t.getIntent().getParcelableExtra("Comm")).map.get("title"));
		type(t, R.id.account_order_tic_ticket_num_value, "");
		// From an empty field, minus, plus, minus ends at 1, not 0. Then plus, plus, minus gives 2
		// and a total of twice the price.
		click(t, R.id.account_order_tic_ticket_jian);
		click(t, R.id.account_order_tic_ticket_jia);
		click(t, R.id.account_order_tic_ticket_jian);
		assertEquals("1", text(t, R.id.account_order_tic_ticket_num_value));
		click(t, R.id.account_order_tic_ticket_jia);
		click(t, R.id.account_order_tic_ticket_jia);
		click(t, R.id.account_order_tic_ticket_jian);
		assertEquals("2 共计：" + 2 * price + "元", text(t, R.id.account_order_tic_ticket_num_value) + " " + text(t, R.id.account_order_tic_total_price));

		click(t, R.id.account_order_tic_chose_time);
		DataWidget w = next(DataWidget.class);
		((DatePicker) w.findViewById(R.id.date_widget_picker)).updateDate(2030, 6, 15);
		click(w, R.id.date_widget_ok);
		// Feeds DataWidget's result code and intent to the booking screen as its activity result.
		shadowOf(t).receiveResult(new Intent(t, DataWidget.class), shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		assertEquals("2030年7月15日", text(t, R.id.account_order_tic_chose_time_value));

		click(t, R.id.account_order_tic_choose_btn1);
		// The pick is answered with contact 7, which the stub provider resolves to its name and
		// number.
		shadowOf(t).receiveResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("王芳 13912345678", text(t, R.id.account_order_tic_show_name) + " " + text(t, R.id.account_order_tic_show_phone));

		click(t, R.id.account_order_tic_yud);
		// The success toast repeats sight, date, count and total.
		waitForToast("预订成功：" + name + "，2030年7月15日，2张，共计" + 2 * price + "元");
		next(MainActivity.class);
	}

	@Test
	public void goldBookingRefusesIncompleteBooker() {
		click(open(launch(), true, 0), R.id.detail_gold_yueding);
		AccountOrderTicActivity t = next(AccountOrderTicActivity.class);
		// An empty name, an empty phone and phones of 10 or 12 digits all get the same message.
		String[][] cases = { { "", "" }, { "", "13912345678" }, { "王芳", "1391234567" }, { "王芳", "139123456789" } };
		for (String[] c : cases) {
			ShadowToast.reset();
			// Name and phone are typed in directly, without the contact picker.
			type(t, R.id.account_order_tic_show_name, c[0]);
			type(t, R.id.account_order_tic_show_phone, c[1]);
			click(t, R.id.account_order_tic_yud);
			assertEquals("预订人信息未填写完善", toast());
		}
	}
}
