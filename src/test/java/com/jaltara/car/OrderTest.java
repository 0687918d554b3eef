/*
 * Robolectric tests for the order list, the order detail screen, the status button that moves an
 * order along, and the on-the-way screen that records locations. Each test first logs in as the
 * owner (13800000001) or the shop (13800000002), because the list and the detail button depend on
 * who is signed in. Small helpers open a detail screen and wait until its order has loaded. Others
 * read the button text and the last track row, and advance clicks the button and waits for the
 * reload.
 */
package com.jaltara.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.ui.activity.ActFillAddress;
import com.jaltara.car.ui.activity.ActOrderDetailInfor;
import com.jaltara.car.ui.activity.ActOrderManger;
import com.jaltara.car.ui.activity.ActPayOrder;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18 to 21: the order list, its detail, moving an order on and the way to the 4S shop. */
public class OrderTest extends CarTestCase {

	private static ActOrderDetailInfor openDetail(String orderId) throws Exception {
		// The order id travels in the "paramer_pass" extra, the same key the list and the pay flow
		// use. The wait on passOrder blocks until the detail request has filled the screen.
		ActOrderDetailInfor detail = open(ActOrderDetailInfor.class, new Intent().putExtra("paramer_pass", orderId));
		waitFor(() -> detail.passOrder != null);
		return detail;
	}

	private static String button(Activity activity) {
		return text(activity.getWindow().getDecorView(), R.id.btnOrder);
	}

	private static String lastTrack(Activity activity) {
		ListView tracks = (ListView) activity.findViewById(R.id.tradeOrderlist);
		// Track rows are in time order, so the newest entry is the last adapter position, count -
		// 1.
		return text(row(tracks, tracks.getAdapter().getCount() - 1), R.id.orderDescription);
	}

	/** Clicks the order button and waits until the reloaded detail shows the next button text. */
	private static void advance(ActOrderDetailInfor detail, String next) throws Exception {
		// Cleared first, so a success toast left over from an earlier step cannot satisfy the wait
		// below.
		ShadowToast.reset();
		click(detail, R.id.btnOrder);
		waitForToast("订单状态更新成功");
		// The toast comes before the detail reloads, so the test also waits for the button text to
		// change, for example from 接单 to 接车.
		waitFor(() -> next.equals(button(detail)));
	}

	@Test
	public void listsOwnOrdersOrShopOrdersAndRowsOpenTheirScreens() throws Exception {
		loginAs("13800000001");
		ActOrderManger owner = open(ActOrderManger.class, new Intent());
		// The owner sees four rows. The assertions show that row 2 holds order 2, which opens
		// ActFillAddress, and row 3 holds order 1, which opens ActOrderDetailInfor. The row's
		// status decides which screen opens.
		ListView list = waitForRows(owner, 4);
		assertEquals("订单待支付", text(row(list, 1), R.id.orderStates));
		row(list, 2).findViewById(R.id.orderStates).performClick();
		Intent next = shadowOf(owner).getNextStartedActivity();
		assertEquals(ActFillAddress.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("paramer_pass"));
		row(list, 3).findViewById(R.id.orderStates).performClick();
		next = shadowOf(owner).getNextStartedActivity();
		assertEquals(ActOrderDetailInfor.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("paramer_pass"));

		// 退出登录 as 我的 does, or the login screen signs the owner in again while the shop signs in
		UserPreference.getInstance().setString(UserPreference.UserType.login_password, "");
		loginAs("13800000002");
		// The shop account sees three rows, not the owner's four.
		waitForRows(open(ActOrderManger.class, new Intent()), 3);
	}

	@Test
	public void ownerSeesDetailAndPaysUnpaidOrder() throws Exception {
		loginAs("13800000001");
		// Order 1 has already been dispatched, so its detail shows two items and the dispatch
		// track, and the owner gets no status button area (ltOrderStatus is GONE).
		ActOrderDetailInfor paid = openDetail("1");
		View screen = paid.getWindow().getDecorView();
		assertEquals("奥迪A4L 2015款 30 TFSI 舒适型", text(screen, R.id.desc));
		assertEquals("张三", text(screen, R.id.name));
		assertEquals("2016-05-20 09:00", text(screen, R.id.time));
		assertEquals(2, ((ListView) paid.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("已经为您派单", lastTrack(paid));
		assertEquals(View.GONE, paid.findViewById(R.id.ltOrderStatus).getVisibility());

		// Order 3 is unpaid, so the owner's button reads 支付 and the total is shown as 440.0.
		ActOrderDetailInfor unpaid = openDetail("3");
		assertEquals("支付", button(unpaid));
		assertEquals("总计：440.0元", text(unpaid.getWindow().getDecorView(), R.id.totalMoney));
		// Paying starts ActPayOrder for a result, carrying order 3. Feeding back RESULT_OK must
		// finish the detail screen.
		click(unpaid, R.id.btnOrder);
		ShadowActivity.IntentForResult pay = shadowOf(unpaid).getNextStartedActivityForResult();
		assertEquals(ActPayOrder.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals("3", pay.intent.getStringExtra("paramer_pass"));
		shadowOf(unpaid).receiveResult(pay.intent, Activity.RESULT_OK, null);
		assertTrue(unpaid.isFinishing());
	}

	@Test
	public void shopTakesOrderOnToTheWay() throws Exception {
		loginAs("13800000002");
		ActOrderDetailInfor detail = openDetail("1");
		assertEquals("接单", button(detail));
		// The shop moves order 1 through 接单 and 接车. At 出发, clicking opens ActFillAddress for the
		// same order instead of posting another status update.
		advance(detail, "接车");
		assertEquals("工人已接单，正前往接车途中", lastTrack(detail));
		advance(detail, "出发");
		click(detail, R.id.btnOrder);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActFillAddress.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("paramer_pass"));
	}

	@Test
	public void shopSetsFinishTimeAndEndsOrder() throws Exception {
		loginAs("13800000002");
		ActOrderDetailInfor detail = openDetail("4");
		assertEquals("开始保养", button(detail));
		// Order 4 at 开始保养 opens a time picker. Accepting its default time gives the toast that the
		// expected finish must be at least 20 minutes after starting.
		click(detail, R.id.btnOrder);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending tasks so the toast posted by the dialog button exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请确保预计保养的时间在开始保养20分钟后完成。", ShadowToast.getTextOfLatestToast());

		// Now plus 21 minutes is just past the 20-minute minimum, so the update is accepted. The
		// same hour and minute are then expected in the track, zero-padded, for example 09:05.
		Calendar finish = Calendar.getInstance();
		finish.add(Calendar.MINUTE, 21);
		click(detail, R.id.btnOrder);
		picker = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) picker.findViewById(R.id.hour)).setValue(finish.get(Calendar.HOUR_OF_DAY));
		((NumberPicker) picker.findViewById(R.id.min)).setValue(finish.get(Calendar.MINUTE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("订单状态更新成功");
		waitFor(() -> "保养完毕".equals(button(detail)));
		assertEquals(String.format("爱车已经在保养中，预计完成时间%02d:%02d", finish.get(Calendar.HOUR_OF_DAY), finish.get(Calendar.MINUTE)), lastTrack(detail));

		// Two more steps lead to 订单结束. The last click is expected to do nothing, so after the
		// reset any toast at all would fail the assertNull.
		advance(detail, "订单完结");
		advance(detail, "订单结束");
		ShadowToast.reset();
		click(detail, R.id.btnOrder);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onTheWayRecordsLocationsThenArrives() throws Exception {
		loginAs("13800000002");
		ActFillAddress way = open(ActFillAddress.class, new Intent().putExtra("paramer_pass", "2"));
		// An empty submit toasts a request for the current location without sending anything. With
		// an address filled in, the update succeeds.
		click(way, R.id.submit);
		assertEquals("请输入当前的位置信息", ShadowToast.getTextOfLatestToast());
		type(way, R.id.address, "西二环复兴门桥");
		click(way, R.id.submit);
		waitForToast("更新位置信息成功");

		// Arriving finishes ActFillAddress and opens the detail for the same order. That detail
		// now shows 开始保养, the recorded location in the second-to-last track and the arrival as the
		// last one.
		click(way, R.id.arrive4s);
		Intent next = waitForNext(way);
		assertTrue(way.isFinishing());
		assertEquals(ActOrderDetailInfor.class.getName(), next.getComponent().getClassName());
		ActOrderDetailInfor detail = openDetail(next.getStringExtra("paramer_pass"));
		assertEquals("开始保养", button(detail));
		ListView tracks = (ListView) detail.findViewById(R.id.tradeOrderlist);
		int count = tracks.getAdapter().getCount();
		assertEquals("工人在送车途中：西二环复兴门桥", text(row(tracks, count - 2), R.id.orderDescription));
		assertEquals("工人已经开车到达4S店", lastTrack(detail));
	}
}
