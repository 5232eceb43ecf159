/*
 * Drives the message, push, settings, More, share and version-update screens the way a user would,
 * checking what each screen shows against the replies of the base class's `server`. Each test
 * starts from `launch()` or builds one activity, then walks from screen to screen with `click`,
 * `tapRow` and `next`. Dialogs are found by their message text and pressed through the private
 * helpers, which idle the main looper so that queued UI work has run before the next assertion.
 * `server.version` is shared state, so `restore()` resets it after every test, and `ask` reads
 * back what the app stored on the server.
 */
package com.example.tripticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tripticket.activity.*;
import com.example.tripticket.handler.SightListContent;
import com.example.tripticket.service.NotiService;
import com.example.tripticket.source.Users;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Messages, push, settings, more, share and the version prompt, through the screens. */
public class MoreJobsTest extends TripTestBase {

	@After
	public void restore() {
		// Two tests raise the version to "3.100"; the settings test expects "3.022" to count as
		// already current, so the value is reset for whichever test runs next.
		server.version = "3.022";
	}

	@Test
	public void messagesShowReadStateOpenAndDelete() {
		MainActivity main = launch();
		// The unread prompt is shown asynchronously after launch, so the test polls for it; 3 is
		// the number of messages the server lists.
		waitUntil("unread prompt", () -> dialog("有 3 条未读消息, 是否查看?") != null);
		press(dialog("有 3 条未读消息, 是否查看?"), YES);
		MessageActivity msgs = next(MessageActivity.class);
		ListView list = msgs.findViewById(R.id.message_listview);
		assertEquals(3, list.getCount());
		assertEquals("新版本上线", title(list, 0));
		assertRead(list, 0, false);

		// Tapping a row marks it read right away in the same list, before the content screen is
		// checked.
		tapRow(list, 0);
		assertRead(list, 0, true);
		MessageContentActivity content = next(MessageContentActivity.class);
		assertEquals("新版本上线", text(content.findViewById(R.id.message_content_title)));
		click(content, R.id.hreader_button_right);
		assertEquals("删除的信息无法恢复，是否删除该条信息？", dialogMessage());
		pressDialog(YES);
		assertTrue(content.isFinishing());
		// Hands the content screen's result back to the list, as the framework would on finish;
		// this is what makes the list drop the deleted message and fall from 3 rows to 2.
		shadowOf(msgs).receiveResult(content.getIntent(), shadowOf(content).getResultCode(), null);
		assertEquals(2, list.getCount());
		assertEquals("账户安全提示", title(list, 0));

		// opened again, the server no longer lists it; one opened before shows as read
		ListView again = reopenMessages(main);
		assertEquals(2, again.getCount());
		tapRow(again, 0);
		next(MessageContentActivity.class);
		ListView third = reopenMessages(main);
		// Row 0 was opened on the previous visit and row 1 never was, so only the first shows the
		// read look.
		assertRead(third, 0, true);
		assertRead(third, 1, false);
	}

	@Test
	public void pushServiceStartsWithAppAndPostsNextGuideMessageAtEight() throws Exception {
		// The app's startup queued a start of the push service; that same intent is reused to
		// build the service below.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotiService.class.getName(), started.getComponent().getClassName());

		TimeZone saved = TimeZone.getDefault();
		// `now` is milliseconds since UTC midnight, and `half` is twelve hours in milliseconds.
		long now = System.currentTimeMillis() % 86400000L, half = 43200000L;
		// Picks a zone offset that puts the local clock at half past 8 or 20: for now = 3h, 8.5h −
		// 3h = 5.5h, giving 08:30; for now = 20h, floorMod(−11.5h, 12h) = 0.5h, giving 20:30.
		// `floorMod` keeps the offset in [0, 12h).
		TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(8 * 3600000L + 1800000L - now, half), "hour8"));
		try {
			ServiceController<NotiService> service = Robolectric.buildService(NotiService.class, started).create();
			NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			service.startCommand(0, 1);
			waitUntil("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
			Notification n = shadowOf(nm).getNotification(0);
			assertEquals("五一小长假景区门票九折", shadowOf(n).getContentTitle().toString());
			// Sending the content intent stands for the user tapping the notification.
			n.contentIntent.send(); // the tap
			next(NotiSecondActivity.class);

			// A second start command makes the service post the following guide message, which
			// replaces the shown title.
			service.startCommand(0, 2);
			waitUntil("next guide message", () -> "西湖景区夜游开放".equals(
					String.valueOf(shadowOf(shadowOf(nm).getNotification(0)).getContentTitle())));
		} finally {
			// The default zone is global to the JVM, so it is put back even if an assertion fails.
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void settingsRangePushTimeSwitchesUpdateAndFeedback() throws Exception {
		MainActivity main = launch();
		AccountSetActivity set = openSettings(main);
		assertEquals("100km", text(set.findViewById(R.id.setting_range)));

		click(set, R.id.setting_round_range);
		AccountSetDisActivity dis = next(AccountSetDisActivity.class);
		// Index 3 is the tick for the stored default of 100km; choosing row 2 moves the tick to
		// index 1 and stores "20km".
		assertEquals(View.VISIBLE, dis.range_image[3].getVisibility());
		click(dis, R.id.setting_range_2);
		waitUntil("range 20km stored", () -> dis.range_image[1].getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, dis.range_image[3].getVisibility());
		assertEquals("20km", Users.setting_range);
		click(dis, R.id.linear_first);
		MainActivity near = next(MainActivity.class);
		assertFalse(near.totalList.isEmpty());
		// `space` holds metres, so a 20km range allows at most 20000.
		for (List<SightListContent> row : near.totalList)
			assertTrue(Integer.parseInt(row.get(0).space) <= 20000);

		click(set, R.id.setting_Message);
		SetMessagePush push = next(SetMessagePush.class);
		assertEquals("早上8点", text(push.findViewById(R.id.setting_alert_notetime)));
		click(push, R.id.setting_alert_upedition);
		SetAlertEditionActivity edition = next(SetAlertEditionActivity.class);
		edition.findViewById(R.id.setting_alert_edition_systemnote).performClick();
		// Reopening the screen shows that the checkbox state survived the screen being left.
		assertTrue(checked(reopen(SetAlertEditionActivity.class, push, R.id.setting_alert_upedition), R.id.setting_alert_edition_systemnote));
		click(push, R.id.setting_alert_remind);
		SetAlertNewMeActivity newMe = next(SetAlertNewMeActivity.class);
		newMe.findViewById(R.id.setting_alert_msg_systemnote).performClick();
		assertTrue(checked(reopen(SetAlertNewMeActivity.class, push, R.id.setting_alert_remind), R.id.setting_alert_msg_systemnote));
		assertFalse(checked(newMe, R.id.setting_alert_msg_shortnote));

		click(push, R.id.setting_alert_notetime_frame);
		SetNotePushTimeActivity time = next(SetNotePushTimeActivity.class);
		assertEquals(View.VISIBLE, time.notetime_image[0].getVisibility());
		click(time, R.id.setting_notetime_2);
		waitUntil("push time stored", () -> time.notetime_image[1].getVisibility() == View.VISIBLE);
		// Request type 363 asks the server for this user's stored push settings.
		String stored = ask("<type>363</type><uid>" + Users.uid + "</uid>");
		// The reply carries both checkbox states and the chosen push time (id 2, evening), all set
		// through the screens above.
		assertTrue(stored, stored.contains("<systate>1</systate><smstate>2</smstate><id>2</id><name>晚上8点</name>"));
		assertEquals("晚上8点", text(reopen(SetMessagePush.class, set, R.id.setting_Message).findViewById(R.id.setting_alert_notetime)));

		click(set, R.id.setting_system_upgrade);
		// With the reset version the app finds itself up to date and only shows a dialog.
		waitUntil("version is current", () -> dialog("当前版本已经是最新版本.") != null);
		server.version = "3.100";
		click(set, R.id.setting_system_upgrade);
		SettingSystemUpdateActivity update = next(SettingSystemUpdateActivity.class);
		assertEquals("最新版本：3.100", text(update.findViewById(R.id.system_update_new_version)));
		click(update, R.id.system_update_btn);
		// The update button opens the download URL, so the started activity's data must equal it.
		assertEquals(server.downloadUrl, shadowOf(update).getNextStartedActivity().getDataString());

		click(set, R.id.setting_comtent_lay);
		SetFeedBackActivity feed = next(SetFeedBackActivity.class);
		feed.ed_phone.setText("13800138000");
		feed.ed_email.setText("a@b.cn");
		feed.ed_content.setText("景区列表很好用，希望多些景区。");
		click(feed, R.id.setting_feed_submit);
		waitForToast("意见反馈成功");
		// Concatenating the three fields gives "" only if every field was cleared after a
		// successful submit.
		assertEquals("", feed.ed_content.getText().toString() + feed.ed_phone.getText() + feed.ed_email.getText());
	}

	@Test
	public void feedbackFormRefusesBadPhoneEmptyMailAndShortText() {
		// Built on its own, without `launch()`, because only the form's local checks are
		// exercised.
		SetFeedBackActivity feed = Robolectric.buildActivity(SetFeedBackActivity.class).setup().get();
		// Ten digits, one short of a valid mobile number.
		feed.ed_phone.setText("1380013800");
		feed.ed_email.setText("a@b.cn");
		feed.ed_content.setText("景区列表很好用，希望多些景区。");
		click(feed, R.id.setting_feed_submit);
		assertEquals("手机号码输入有误，请重新输入！", toast());
		feed.ed_phone.setText("13800138000");
		feed.ed_email.setText("");
		click(feed, R.id.setting_feed_submit);
		assertEquals("邮箱为空，请填写完整！", toast());
		feed.ed_email.setText("a@b.cn");
		// Three characters, below the 5-character minimum named in the message.
		feed.ed_content.setText("太少了");
		click(feed, R.id.setting_feed_submit);
		assertEquals("评分意见文字请保持在5到60字！", toast());
	}

	@Test
	public void moreTelRegionOftenNumbersAndHelp() {
		MainActivity main = launch();
		click(main, R.id.linear_five);
		ListView items = next(MoreActivity.class).findViewById(R.id.more_listview);

		tapRow(items, 1);
		MoreTelQueryActivity tel = next(MoreTelQueryActivity.class);
		TextView phone = tel.findViewById(R.id.more_tel_phone);
		// Ten digits, which the query rejects before asking the server; the eleven-digit number
		// below is looked up.
		phone.setText("1370571123");
		click(tel, R.id.more_simquery_query);
		assertEquals("手机号码格式有误！", toast());
		phone.setText("13705711234");
		click(tel, R.id.more_simquery_query);
		waitUntil("region", () -> "浙江 杭州".equals(tel.tv_phone_result.getText().toString()));

		tapRow(items, 2);
		ListView bookList = next(MoreQueryOftenTelListActivity.class).findViewById(R.id.more_query_tel_list);
		assertEquals(4, bookList.getCount());
		tapRow(bookList, 2);
		ListView numberList = next(MoreQueryOftenTelActivity.class).findViewById(R.id.often_tel_numbers_list);
		assertEquals(3, numberList.getCount());
		View first = numberList.getAdapter().getView(0, null, numberList);
		// The row's two standard text views hold the name and the number, joined here with a
		// space.
		assertEquals("铁路客服 12306", text(first.findViewById(android.R.id.text1)) + " " + text(first.findViewById(android.R.id.text2)));

		tapRow(items, 3);
		WebView wv = next(AppWebActivity.class).findViewById(R.id.web_wv);
		waitUntil("help page", () -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		// The help page is loaded as data with a base URL, so its HTML is read from the WebView's
		// last load.
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("<h3>帮助中心</h3>"));
	}

	@Test
	public void shareBySmsAndWeiboPromptsForSync() {
		MainActivity main = launch();
		tapRow(main.listview, 0);
		DetailedPageActivity detail = next(DetailedPageActivity.class);

		click(detail, R.id.linear_thrid);
		shareButton(R.id.share_dia_msg);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share text goes into an SMS compose intent; the body starts with the app's pitch and
		// ends with the download URL.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith("我最近在用出去啦"));
		assertTrue(sms.getStringExtra("sms_body").endsWith(server.downloadUrl));

		click(detail, R.id.linear_thrid);
		shareButton(R.id.share_dia_blog_sina);
		assertEquals("新浪微博同步设置未开启, 请进入同步设置, 开启并登录新浪微博!", dialogMessage());
		pressDialog(YES);
		assertEquals("此版本不支持新浪微博登录", toast());
		// Confirming the Sina prompt stores "true" under `openingSina` in the "setting"
		// preferences, even though login then fails.
		assertEquals("true", app().getSharedPreferences("setting", 0).getString("openingSina", ""));

		app().getSharedPreferences("setting", 0).edit().putString("syn_qq", "true").commit(); // QQ sync on, no session
		click(detail, R.id.linear_thrid);
		shareButton(R.id.share_dia_blog_qq);
		assertEquals("腾讯微博已失效, 请进入同步设置, 重新开启腾讯微博!", dialogMessage());
		pressDialog(YES);
		assertEquals("此版本不支持腾讯微博登录", toast());
		// Turning QQ sync off again makes the next share show the not-enabled prompt instead of
		// the expired one.
		app().getSharedPreferences("setting", 0).edit().putString("syn_qq", "false").commit();

		click(detail, R.id.linear_thrid);
		shareButton(R.id.share_dia_blog_qq);
		assertEquals("腾讯微博同步设置未开启, 请进入同步设置, 开启并登录腾讯微博!", dialogMessage());
		pressDialog(YES);
		assertEquals("此版本不支持腾讯微博登录", toast());
	}

	@Test
	public void startOffersUpdateWhenServerVersionDiffers() {
		server.version = "3.100";
		launch();
		waitUntil("update prompt", () -> dialog("发现新版本3.100，请下载更新。") != null);
		AlertDialog d = dialog("发现新版本3.100，请下载更新。");
		assertEquals("发现新版本 3.100", shadowOf(d).getTitle().toString());
		// In the update dialog the NO button is the one that opens the download URL.
		press(d, NO);
		assertEquals(server.downloadUrl, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	// ------------------------------------------------------------------ helpers

	/** The shown alert dialog with that message, or null. */
	private static AlertDialog dialog(String message) {
		// Only dialogs still showing count, and the first match is returned; `String.valueOf` lets
		// a dialog with no message compare as "null" instead of throwing.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				return (AlertDialog) d;
		return null;
	}

	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling the main looper runs whatever the click posted before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String title(ListView list, int row) {
		// Passing a null `convertView` inflates a fresh row, so its title reflects the adapter's
		// current data.
		return text(list.getAdapter().getView(row, null, list).findViewById(R.id.widget_item_msg_title));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	private static void assertRead(ListView list, int row, boolean read) {
		View v = list.getAdapter().getView(row, null, list);
		// The read state is checked two ways: the icon's background resource and the title colour
		// (grey when read, black when unread).
		assertEquals(read ? R.drawable.msg_read_readed : R.drawable.msg_read_unreaded,
				shadowOf(v.findViewById(R.id.widget_item_msg_image1).getBackground()).getCreatedFromResId());
		assertEquals(read ? Color.GRAY : Color.BLACK, ((TextView) v.findViewById(R.id.widget_item_msg_title)).getCurrentTextColor());
	}

	private static ListView reopenMessages(MainActivity main) {
		// This tab on the main screen reopens the message list, which fetches it from the server
		// again.
		click(main, R.id.linear_thrid);
		return next(MessageActivity.class).findViewById(R.id.message_listview);
	}

	private static AccountSetActivity openSettings(MainActivity main) {
		click(main, R.id.linear_five);
		// Row 0 of the More list is the settings entry.
		tapRow(next(MoreActivity.class).findViewById(R.id.more_listview), 0);
		return next(AccountSetActivity.class);
	}

	/** Taps the view again and returns the freshly started screen. */
	private static <T extends Activity> T reopen(Class<T> cls, Activity from, int id) {
		click(from, id);
		return next(cls);
	}

	private static void shareButton(int id) {
		// The share dialog was the last one opened, by the tap on the detail screen's share tab.
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Asks the server stand-in directly (what the app stored there). */
	private static String ask(String body) throws Exception {
		// Posts straight to the same `setting.do` endpoint the app uses, on the port `server`
		// reports.
		URLConnection c = new URL("http://127.0.0.1:" + server.port() + "/TourismServer1/setting.do").openConnection();
		c.setDoOutput(true);
		// The request is sent as a form field `xml` holding the URL-encoded `<request>` wrapper
		// around `body`; enabling output makes the connection a POST.
		c.getOutputStream().write(("xml=" + URLEncoder.encode("<request>" + body + "</request>", "UTF-8")).getBytes());
		// Reads the whole reply and decodes it as UTF-8 so the Chinese names compare correctly.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
