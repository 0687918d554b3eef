/*
 * Drives the booking flow against the backend replacement: from a logged-in garage to the
 * maintenance plan, the order form with its time picker and checks, and the pay screen, plus
 * direct checks of the vendor adapter and WheelMain.judgeDate. The helpers build on each other:
 * openOrderInfo reuses openPlan and leaves a fully filled form, so each test varies only what it
 * checks. Order numbers, totals and per-day limits come from the backend and show here only as
 * expected texts.
 */
package com.jaltara.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jaltara.car.entity.extendModle.CarVendor;
import com.jaltara.car.entity.extendModle.JCarMaintenanceItem;
import com.jaltara.car.entity.extendModle.JFrontCustomerCar;
import com.jaltara.car.pay.PayService;
import com.jaltara.car.ui.activity.ActCompleteOrderInfor;
import com.jaltara.car.ui.activity.ActMaintainCar;
import com.jaltara.car.ui.activity.ActMyGarage;
import com.jaltara.car.ui.activity.ActPayOrder;
import com.jaltara.car.ui.adapter.MyMantainceAdapter;
import com.jaltara.car.ui.view.wheel.WheelMain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 to 17: maintenance plan, order info and paying, with the rules they rest on. */
public class BookingTest extends CarTestCase {

	/**
	 * Dates are computed in the default zone, which CarTestCase moves to about noon, so day(1) is
	 * tomorrow for the app as well.
	 */
	private static String day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	private static ActMaintainCar openPlan() throws Exception {
		loginAs("13800000001");
		ActMyGarage garage = open(ActMyGarage.class, new Intent());
		// A touch that starts and ends at x 20 is a tap on the first car, which opens its plan.
		touch(waitForRows(garage, 1), 0, 20, 20);
		return open(ActMaintainCar.class, shadowOf(garage).getNextStartedActivity());
	}

	private static ActCompleteOrderInfor openOrderInfo() throws Exception {
		ActMaintainCar plan = openPlan();
		// 10000 km is the distance for which the backend answers with a plan of five rows.
		type(plan, R.id.distance, "10000");
		click(plan, R.id.query);
		waitForRows(plan, 5);
		click(plan, R.id.entainace);
		ActCompleteOrderInfor info = open(ActCompleteOrderInfor.class, shadowOf(plan).getNextStartedActivity());
		type(info, R.id.name, "李四");
		type(info, R.id.phone, "13700000000");
		type(info, R.id.address, "北京市海淀区中关村大街1号");
		return info;
	}

	private static String dialogMessage() {
		// Reads the message view of the newest dialog; returns null when that dialog has no
		// tv_message view.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
		return message == null ? null : message.getText().toString();
	}

	@Test
	public void planGivesItemsPriceAndShopsThenOpensOrderInfo() throws Exception {
		ActMaintainCar plan = openPlan();
		// The two empty-form checks toast at once without a network round trip, so the latest
		// toast is read directly; the 100 km query needs the backend and is awaited.
		click(plan, R.id.query);
		assertEquals("请输入汽车保养公里数", ShadowToast.getTextOfLatestToast());
		click(plan, R.id.entainace);
		assertEquals("请选择一家4S店进行保养", ShadowToast.getTextOfLatestToast());
		type(plan, R.id.distance, "100");
		click(plan, R.id.query);
		waitForToast("没有该保养方案");

		type(plan, R.id.distance, "10000");
		click(plan, R.id.query);
		ListView list = waitForRows(plan, 5);
		assertEquals("总价：660.0元", text(plan.getWindow().getDecorView(), R.id.totalMoney));
		// Row 4, after the four item rows, is the vendor row holding its own list of two shops;
		// tapping the second chooses vendor 2, which then travels with the car.
		ListView shops = (ListView) row(list, 4).findViewById(R.id.list);
		assertEquals(2, shops.getAdapter().getCount());
		row(shops, 1).performClick();
		click(plan, R.id.entainace);
		Intent next = shadowOf(plan).getNextStartedActivity();
		assertEquals(ActCompleteOrderInfor.class.getName(), next.getComponent().getClassName());
		assertEquals(4, ((List<?>) next.getSerializableExtra("paramer_pass")).size());
		JFrontCustomerCar car = (JFrontCustomerCar) next.getSerializableExtra("KEY_PASS_1");
		assertEquals(2, car.getCarVendor().vendorId.intValue());
		assertEquals("2", car.vendorId);
	}

	@Test
	public void vendorRowFollowsItemsAndOneVendorIsChosenAtATime() {
		MyMantainceAdapter adapter = new MyMantainceAdapter(RuntimeEnvironment.getApplication());
		List<JCarMaintenanceItem> items = Arrays.asList(new JCarMaintenanceItem(), new JCarMaintenanceItem());
		// An empty vendor list adds no row, a non-empty one adds exactly one, and the first vendor
		// starts out chosen.
		adapter.setData(items, new ArrayList<CarVendor>());
		assertEquals(2, adapter.getCount());
		List<CarVendor> vendors = Arrays.asList(new CarVendor(), new CarVendor());
		adapter.setData(items, vendors);
		assertEquals(3, adapter.getCount());
		assertEquals(vendors.get(0), adapter.getSelectedVendor());

		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		ListView shops = (ListView) adapter.getView(2, null, parent).findViewById(R.id.list);
		// Tapping another vendor moves the choice and clears the old flag; tapping the chosen one
		// again leaves none chosen.
		row(shops, 1).performClick();
		assertEquals(vendors.get(1), adapter.getSelectedVendor());
		assertFalse(vendors.get(0).isSelct);
		row(shops, 1).performClick();
		assertNull(adapter.getSelectedVendor());
	}

	@Test
	public void orderInfoTakesPickedTimeAndCreatesOrderThenOpensPay() throws Exception {
		ActCompleteOrderInfor info = openOrderInfo();
		click(info, R.id.time);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) picker.findViewById(R.id.day)).setValue(1);
		((NumberPicker) picker.findViewById(R.id.month)).setValue(1);
		((NumberPicker) picker.findViewById(R.id.year)).setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
		((NumberPicker) picker.findViewById(R.id.hour)).setValue(10);
		((NumberPicker) picker.findViewById(R.id.min)).setValue(0);
		// New Year's Day next year at 10:00 is always in the future and clear of today's rules;
		// the positive button writes the pick into the time field.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String time = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-01 10:00";
		assertEquals(time, text(info.getWindow().getDecorView(), R.id.time));

		click(info, R.id.btnOrder);
		waitForToast("订单创建成功");
		ShadowActivity.IntentForResult pay = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(ActPayOrder.class.getName(), pay.intent.getComponent().getClassName());
		// The backend numbers this order 5, and the amount equals the plan total.
		assertEquals("5", pay.intent.getStringExtra("paramer_pass"));
		assertEquals("660.0", pay.intent.getStringExtra("KEY_PASS_1"));
	}

	@Test
	public void contactNamePhoneAndAddressAreRequired() throws Exception {
		ActCompleteOrderInfor info = openOrderInfo();
		// Fields are cleared from last to first, and each newly emptied one wins the toast, which
		// shows the checks run name, then phone, then address.
		type(info, R.id.address, "");
		click(info, R.id.btnOrder);
		assertEquals("请输入您的联系地址", ShadowToast.getTextOfLatestToast());
		type(info, R.id.phone, "");
		click(info, R.id.btnOrder);
		assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
		type(info, R.id.name, "");
		click(info, R.id.btnOrder);
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedTimeIsExplainedAndOnlyCodeOneGoesOn() throws Exception {
		ActCompleteOrderInfor info = openOrderInfo();
		// 20:00 tomorrow is refused: the dialog's confirm button only closes it and no screen
		// starts.
		type(info, R.id.time, day(1) + " 20:00");
		click(info, R.id.btnOrder);
		assertEquals("工人都已经下班了，请试试明天。", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());

		// 17:00 tomorrow draws the warning of code 1; here confirming goes on and creates the
		// order.
		type(info, R.id.time, day(1) + " 17:00");
		click(info, R.id.btnOrder);
		assertEquals("您选择的时间无法保证当天还车，继续么？", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		waitForToast("订单创建成功");
	}

	@Test
	public void shopFullThatDayIsRefused() throws Exception {
		ActCompleteOrderInfor info = openOrderInfo();
		type(info, R.id.time, day(2) + " 10:00");
		// Two orders for the same shop and day succeed; the third is refused with a dialog once
		// the backend answers.
		for (int i = 0; i < 2; i++) {
			// Resetting makes waitForToast wait for this order's toast instead of matching the
			// previous one.
			ShadowToast.reset();
			click(info, R.id.btnOrder);
			waitForToast("订单创建成功");
		}
		click(info, R.id.btnOrder);
		waitFor(() -> "该4S店当天已达到最大接单量，不能继续接单".equals(dialogMessage()));
	}

	@Test
	public void judgeDateCodes() {
		Calendar now = Calendar.getInstance();
		// Built from the current minute, today is not before now because judgeDate zeroes seconds.
		String today = day(0) + new SimpleDateFormat(" HH:mm").format(now.getTime());
		assertEquals(3, WheelMain.judgeDate(day(-1) + " 10:00", "08:00-18:00"));
		assertEquals(4, WheelMain.judgeDate(today, ""));
		// End 0 means any current time after midnight is past closing; the noon zone from
		// CarTestCase makes sure of that.
		assertEquals(5, WheelMain.judgeDate(today, "00:00-00:00"));
		assertEquals(2, WheelMain.judgeDate(day(1) + " 07:59", "08:00-18:00"));
		// With closing at 18:00 the cut is 16:00: one minute later gives 1, 16:00 itself gives 0.
		assertEquals(1, WheelMain.judgeDate(day(1) + " 16:01", "08:00-18:00"));
		assertEquals(0, WheelMain.judgeDate(day(1) + " 16:00", "08:00-18:00"));
		assertEquals(0, WheelMain.judgeDate(day(1) + " 10:00", null));
	}

	@Test
	public void payAnswersUnpaidUntilPaidThenClosesWithItsOpener() throws Exception {
		ActCompleteOrderInfor info = openOrderInfo();
		type(info, R.id.time, day(1) + " 10:00");
		click(info, R.id.btnOrder);
		waitForToast("订单创建成功");
		ShadowActivity.IntentForResult toPay = shadowOf(info).getNextStartedActivityForResult();

		ActPayOrder pay = open(ActPayOrder.class, toPay.intent);
		assertEquals("订单号：5", text(pay.getWindow().getDecorView(), R.id.tv));
		assertEquals("支付金额：660.0元", text(pay.getWindow().getDecorView(), R.id.totalMoney));
		click(pay, R.id.okPay);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		// The payment result is a static switch; CarTestCase turns it off again after each test.
		PayService.setPaid(true);
		click(pay, R.id.okPay);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// Delivers the pay screen's OK to the order form, which then finishes as well.
		shadowOf(info).receiveResult(toPay.intent, Activity.RESULT_OK, null);
		assertTrue(info.isFinishing());
	}
}
