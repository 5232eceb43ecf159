/*
 * Runs the account screens end to end against the server the base class provides. Helpers register
 * users straight through the server's request API and reach the login screen through the main tab.
 * Each test then checks toasts, header text, list rows and saved state. Names and phone numbers
 * get a fresh value on every call.
 */
package com.example.tripticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.tripticket.activity.AccountActivity;
import com.example.tripticket.activity.AccountCheakActivity;
import com.example.tripticket.activity.AccountInformationActivity;
import com.example.tripticket.activity.AccountRegisterActivity;
import com.example.tripticket.activity.AppWebActivity;
import com.example.tripticket.activity.BookmarkActivity;
import com.example.tripticket.activity.DetailedPageActivity;
import com.example.tripticket.activity.MainActivity;
import com.example.tripticket.activity.MoreLoginActivity;
import com.example.tripticket.activity.R;
import com.example.tripticket.source.Users;
import com.example.tripticket.util.HttpTool;
import com.example.tripticket.util.PingDeal;

import java.util.Map;

import org.junit.Test;

/** Login and logout, registration, account info, bookmarks. */
public class AccountJobsTest extends TripTestBase {
	/**
	 * Appended to every generated value, so two calls in the same millisecond still differ.
	 */
	private static int count;

	private static String unique(String prefix) {
		// For example, with the clock at 12345678 ms and count 3, unique("li") is "li456783".
		return prefix + System.currentTimeMillis() % 100000 + count++;
	}

	private static String phone() {
		// The remainder is zero-padded to nine digits, so 4207 gives 13000004207.
		return "13" + String.format("%09d", (System.nanoTime() / 1000 + count++) % 1000000000);
	}

	private static String post(String xml) throws Exception {
		// Every helper request goes to the same action, with the request XML as the single form
		// field "xml". The call blocks until the server answers.
		return HttpTool.getString("https://m.tourism.example/TourismServer1/user-totalMethod.action", Map.of("xml", xml), 1);
	}

	/** Registers a user with a bound phone at the server, as the registration screens do. */
	private static void register(String name, String phone) throws Exception {
		// Keeps only the text between the uid tags. (?s) lets .* cross line breaks, and if there
		// is no match the whole answer is kept.
		String uid = post(PingDeal.pingUserRegisterTmpUser()).replaceAll("(?s).*<uid>(\\w+)</uid>.*", "$1");
		post(PingDeal.pingUserRegisterLandUser(uid, name, "secret1", "secret1"));
		post(PingDeal.pingUserMessageIssued(uid, phone));
		// The code comes from the server's record of the SMS sent to this phone, so the request
		// before it must have gone through.
		post(PingDeal.pingUserChecking(uid, phone, server.lastSmsCode(phone), name, "secret1"));
	}



	private static String header(Activity a) {
		return text(a, R.id.hreader_button_right);
	}

	private static MoreLoginActivity openLogin() {
		// Reaches login as a user would: the fourth tab, then the right header button, which must
		// read 登录 while nobody is logged in.
		MainActivity main = launch();
		click(main, R.id.linear_four);
		AccountActivity account = next(AccountActivity.class);
		assertEquals("登录", header(account));
		click(account, R.id.hreader_button_right);
		return next(MoreLoginActivity.class);
	}

	private static void submitLogin(MoreLoginActivity login, String name, String pass) {
		type(login, R.id.login_edit_name, name);
		type(login, R.id.login_edit_pass, pass);
		click(login, R.id.login_btn_name);
	}

	private static AccountActivity login(String name) {
		submitLogin(openLogin(), name, "secret1");
		// Waits for the server's answer, after which the login screen leads back to the account
		// page.
		waitForToast("登录成功!");
		return next(AccountActivity.class);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static String rowText(ListView list, int position) {
		// Builds a fresh row view for the position rather than the one on screen, then reads its
		// bookmark text.
		return text(list.getAdapter().getView(position, null, list), R.id.bookmarks_item_text);
	}

	@Test
	public void loginShowsNameAndLogoutClearsIt() throws Exception {
		String name = unique("li");
		register(name, phone());
		AccountActivity account = login(name);
		assertEquals(name, header(account));
		assertTrue(Users.isLandUser());

		// Row 4 is logout. It returns to a filled main list, ends the logged-in state and removes
		// the saved user name.
		tapRow(list(account, R.id.account_listview), 4);
		assertFalse(next(MainActivity.class).totalList.isEmpty());
		assertFalse(Users.isLandUser());
		assertFalse(account.getSharedPreferences("setting", 0).contains("user_name"));
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndUnknownName() throws Exception {
		String name = unique("lr");
		register(name, phone());
		MoreLoginActivity login = openLogin();
		// Empty-field checks answer at once without a request, so toast() is enough. The wrong
		// password and unknown name need the server's answer, so they use waitForToast.
		submitLogin(login, "", "secret1");
		assertEquals("用户名不能为空", toast());
		submitLogin(login, name, "");
		assertEquals("密码不能为空", toast());
		submitLogin(login, name, "wrong12");
		waitForToast("密码不正确！");
		submitLogin(login, unique("nobody"), "secret1");
		waitForToast("账号有误");
		assertFalse(Users.isLandUser());
	}

	@Test
	public void registerVerifiesPhoneThenLogsIn() {
		MoreLoginActivity login = openLogin();
		click(login, R.id.zhuce_btn_name);
		AccountRegisterActivity reg = next(AccountRegisterActivity.class);
		click(reg, R.id.register_check);
		AppWebActivity agreement = next(AppWebActivity.class);
		// The agreement opens in a web screen, whose source extra must not be empty.
		assertFalse(agreement.getIntent().getStringExtra("source").isEmpty());

		String name = unique("rg"), phone = phone();
		type(reg, R.id.register_name_value, name);
		type(reg, R.id.register_pass_value, "secret1");
		type(reg, R.id.repeat_register_pass_value, "secret1");
		((CheckBox) reg.findViewById(R.id.register_checkBox1)).setChecked(true);
		click(reg, R.id.register_next_btn);
		AccountCheakActivity check = next(AccountCheakActivity.class);

		// Dropping the leading 1 leaves ten digits, which the check screen refuses before sending
		// anything.
		type(check, R.id.account_check_phonenum, phone.substring(1));
		click(check, R.id.account_check_btn1);
		assertEquals("手机号码有误，请重新输入！", toast());
		type(check, R.id.account_check_phonenum, phone);
		click(check, R.id.account_check_btn1);
		waitForToast("正在下发短信，请注意查收！");
		// The real code with an x in front must fail; the real code alone is entered next.
		type(check, R.id.account_yanzheng_value, "x" + server.lastSmsCode(phone));
		click(check, R.id.button1);
		waitForToast("验证失败");
		type(check, R.id.account_yanzheng_value, server.lastSmsCode(phone));
		click(check, R.id.button1);
		waitUntil("the question", () -> "是否完善用户信息？".equals(dialogMessage()));
		// Declining to complete the profile ends registration and asks the user to log in again.
		pressDialog(NO);
		assertEquals("注册成功，请重新登录！", toast());

		submitLogin(login, name, "secret1");
		waitForToast("登录成功!");
		assertEquals(name, header(next(AccountActivity.class)));
	}

	@Test
	public void registerRefusesInItsOrder() {
		MoreLoginActivity login = openLogin();
		click(login, R.id.zhuce_btn_name);
		AccountRegisterActivity reg = next(AccountRegisterActivity.class);
		// each case also fails every later check, and the agreement box stays unticked
		String[][] cases = { { "", "", "", "登录账号不能设置为空" }, { "n", "", "", "密码不能为空" },
				{ "n", "12345", "", "密码长度不少于6位" }, { "n", "secret1", "", "确认密码不能为空" },
				{ "n", "secret1", "secret2", "两次输入的密码不一致，请核实后重新输入" }, { "n", "secret1", "secret1", "请同意注册协议" } };
		// Each case is name, password, repeat and expected toast. The same form is reused, so
		// every case overwrites all three fields.
		for (String[] c : cases) {
			type(reg, R.id.register_name_value, c[0]);
			type(reg, R.id.register_pass_value, c[1]);
			type(reg, R.id.repeat_register_pass_value, c[2]);
			click(reg, R.id.register_next_btn);
			assertEquals(c[3], toast());
		}
	}

	@Test
	public void accountInfoShowsLoginAndKeepsSavedDetails() throws Exception {
		String name = unique("ai"), phone = phone();
		register(name, phone);
		AccountActivity account = login(name);
		tapRow(list(account, R.id.account_listview), 0);
		AccountInformationActivity info = next(AccountInformationActivity.class);
		assertEquals(name, text(info, R.id.account_login_value));
		assertEquals(phone, text(info, R.id.account_phone_value));
		type(info, R.id.account_address_value, "北京市东城区1号");
		type(info, R.id.account_mail_value, "a@b.cn");
		type(info, R.id.account_postcode_value, "100010");
		click(info, R.id.account_information_show_ok);
		// Saving closes the screen, so finishing shows that the save came back.
		waitUntil("saving", info::isFinishing);

		tapRow(list(account, R.id.account_listview), 0);
		info = next(AccountInformationActivity.class);
		assertEquals("北京市东城区1号", text(info, R.id.account_address_value));
		assertEquals("a@b.cn", text(info, R.id.account_mail_value));
		assertEquals("100010", text(info, R.id.account_postcode_value));
	}

	@Test
	public void accountInfoWithoutLoginAsksToLogIn() {
		MainActivity main = launch();
		click(main, R.id.linear_four);
		// With nobody logged in, the information screen still opens but refuses to save.
		tapRow(list(next(AccountActivity.class), R.id.account_listview), 0);
		AccountInformationActivity info = next(AccountInformationActivity.class);
		click(info, R.id.account_information_show_ok);
		assertEquals("您没有注册登录，请登录后完善信息", toast());
	}

	@Test
	public void bookmarksListOpenAndDelete() throws Exception {
		String name = unique("bm");
		register(name, phone());
		AccountActivity account = login(name);
		// Two bookmarks are stored straight on the server for the logged-in uid before row 2 opens
		// the bookmark list.
		for (String[] s : new String[][] { { "1", "故宫博物院" }, { "2", "天坛公园" } })
			HttpTool.getString("http://m.tourism.example/TourismServer1/collect.do",
					Map.of("xml", PingDeal.pingBookmarkDo(s[0], Users.uid, "1", s[1])), 1);

		tapRow(list(account, R.id.account_listview), 2);
		BookmarkActivity marks = next(BookmarkActivity.class);
		ListView list = list(marks, R.id.bookmark_listview);
		assertEquals(2, list.getCount());
		assertEquals("故宫博物院", rowText(list, 0));
		assertEquals("天坛公园", rowText(list, 1));

		tapRow(list, 0);
		assertEquals("故宫博物院", text(next(DetailedPageActivity.class), R.id.detail_sight_na));

		View row = list.getAdapter().getView(0, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		Button del = row.findViewById(R.id.bookmarks_item_del);
		assertEquals(View.VISIBLE, del.getVisibility());
		assertEquals("删除", del.getText().toString());
		del.performClick();
		// Deleting reopens the bookmark screen, so the shorter list is read from the next
		// activity.
		ListView after = list(next(BookmarkActivity.class), R.id.bookmark_listview);
		assertEquals(1, after.getCount());
		assertEquals("天坛公园", rowText(after, 0));
	}
}
