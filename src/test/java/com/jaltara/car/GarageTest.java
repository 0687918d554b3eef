/*
 * Covers the garage list and the three-screen chain for adding a car, then the brand and series
 * lists with their letter headers, index bars and filters. The chain test walks the brand, series
 * and model screens, opening each from the intent captured on the one before, then feeds each OK
 * result back up so every screen finishes. rowText reads laid-out rows while header builds rows
 * straight from the adapter, and touchSidebar taps the middle of one section of the index bar.
 */
package com.jaltara.car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.jaltara.car.entity.extendModle.JCarBrand;
import com.jaltara.car.entity.extendModle.JFrontCustomerCar;
import com.jaltara.car.ui.activity.ActChoseCarBrand;
import com.jaltara.car.ui.activity.ActChoseCarSeires;
import com.jaltara.car.ui.activity.ActChoseCarVehicles;
import com.jaltara.car.ui.activity.ActMaintainCar;
import com.jaltara.car.ui.activity.ActMyGarage;


import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 13 and 14: the garage and adding a car, with the list rules they rest on. */
public class GarageTest extends CarTestCase {

	private static String rowText(ListView list, int row, int id) {
		// Reads a laid-out child, so the list must have been through layout; a hidden field gives
		// null.
		View child = list.getChildAt(row);
		return child.findViewById(id).getVisibility() == View.VISIBLE ? text(child, id) : null;
	}

	@Test
	public void garageListsCarsOpensPlanAndSwipeDeletes() throws Exception {
		loginAs("13800000001");
		ActMyGarage garage = open(ActMyGarage.class, new Intent());
		ListView list = waitForRows(garage, 1);
		assertEquals("奥迪", rowText(list, 0, R.id.tvCarTypeName));

		touch(list, 0, 20, 20);
		Intent plan = shadowOf(garage).getNextStartedActivity();
		assertEquals(ActMaintainCar.class.getName(), plan.getComponent().getClassName());
		// A tap on the first row opens its plan with the car whose id is 1.
		assertEquals(1L, ((JFrontCustomerCar) plan.getSerializableExtra("paramer_pass")).carId.longValue());

		// A drag from near the left edge to near the right edge deletes the car; the empty list is
		// then hidden and the empty-garage text shown.
		touch(list, 0, 10, list.getWidth() - 10);
		waitForRows(garage, 0);
		assertEquals(View.VISIBLE, garage.findViewById(R.id.tvGarage).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void addedCarClosesTheChainAndShowsInGarage() throws Exception {
		loginAs("13800000001");
		ActMyGarage garage = open(ActMyGarage.class, new Intent());
		waitForRows(garage, 1);
		click(garage, R.id.right_btn);
		ShadowActivity.IntentForResult toBrand = shadowOf(garage).getNextStartedActivityForResult();
		// A cancelled result from brand selection leaves the garage open.
		shadowOf(garage).receiveResult(toBrand.intent, Activity.RESULT_CANCELED, null);
		assertFalse(garage.isFinishing());

		ActChoseCarBrand brand = open(ActChoseCarBrand.class, toBrand.intent);
		ListView brands = waitForRows(brand, 4);
		brands.getChildAt(0).performClick();
		ShadowActivity.IntentForResult toSeries = shadowOf(brand).getNextStartedActivityForResult();
		assertEquals("奥迪", ((JCarBrand) toSeries.intent.getSerializableExtra("paramer_pass")).brandName);

		ActChoseCarSeires series = open(ActChoseCarSeires.class, toSeries.intent);
		// Picks the second of three series.
		waitForRows(series, 3).getChildAt(1).performClick();
		ShadowActivity.IntentForResult toModels = shadowOf(series).getNextStartedActivityForResult();

		ActChoseCarVehicles models = open(ActChoseCarVehicles.class, toModels.intent);
		ListView modelList = waitForRows(models, 3);
		// A year header shows only on the first model of each year, so the third row, sharing the
		// second's year, has none.
		assertEquals("2016款", header(modelList, 0));
		assertEquals("2015款", header(modelList, 1));
		assertEquals(null, header(modelList, 2));
		modelList.getChildAt(0).findViewById(R.id.addCar).performClick();
		waitForToast("添加成功");
		assertTrue(models.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(models).getResultCode());

		// Each screen finishes on an OK result, so the result passes up the chain back to the
		// garage.
		shadowOf(series).receiveResult(toModels.intent, Activity.RESULT_OK, null);
		assertTrue(series.isFinishing());
		shadowOf(brand).receiveResult(toSeries.intent, Activity.RESULT_OK, null);
		assertTrue(brand.isFinishing());
		shadowOf(garage).receiveResult(toBrand.intent, Activity.RESULT_OK, null);
		assertTrue(garage.isFinishing());

		// A reopened garage lists the added car after the existing one.
		ListView cars = waitForRows(open(ActMyGarage.class, new Intent()), 2);
		assertEquals("奥迪A4L 2016款 45 TFSI quattro 运动型", rowText(cars, 1, R.id.tvCarDes));
	}

	private static void touchSidebar(Activity activity, int section, int sections) {
		View bar = activity.findViewById(R.id.sidebar);
		// Aims at the centre of one equal slot; with a 300 px bar, section 2 of 3 lies at 300 *
		// 2.5 / 3 = 250.
		float y = bar.getHeight() * (section + 0.5f) / sections;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, y, 0));
	}

	private static String header(ListView list, int row) {
		View view = row(list, row);
		return view.findViewById(R.id.tvLetter).getVisibility() == View.VISIBLE ? text(view, R.id.tvLetter) : null;
	}

	@Test
	public void brandsGroupByLetterJumpAndFilter() throws Exception {
		final ActChoseCarBrand brand = open(ActChoseCarBrand.class, new Intent());
		final ListView list = waitForRows(brand, 4);
		// Brands are grouped by letter, and a second brand under B repeats no header.
		assertEquals("A", header(list, 0));
		assertEquals("B", header(list, 1));
		assertEquals(null, header(list, 2));
		assertEquals("D", header(list, 3));
		// The third section is D, so the list jumps to row 3.
		touchSidebar(brand, 2, 3);
		assertEquals(3, list.getSelectedItemPosition());

		type(brand, R.id.query, "宝");
		waitForRows(brand, 1);
		assertEquals("宝马", text(row(list, 0), R.id.tvBrandName));
		assertEquals(View.VISIBLE, brand.findViewById(R.id.search_clear).getVisibility());
		click(brand, R.id.search_clear);
		waitForRows(brand, 4);
		// Clearing brings back all four brands and hides the clear button as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, brand.findViewById(R.id.search_clear).getVisibility());
	}

	@Test
	public void seriesHeadersFollowMakersAndIndexBarJumps() throws Exception {
		JCarBrand bmw = new JCarBrand();
		bmw.brandId = 2L;
		bmw.brandName = "宝马";
		ActChoseCarSeires series = open(ActChoseCarSeires.class, new Intent().putExtra("paramer_pass", bmw));
		ListView list = waitForRows(series, 2);
		assertEquals("宝马(进口)", header(list, 0));
		assertEquals("华晨宝马", header(list, 1));
		// The series adapter exposes two index sections, and tapping the second selects the 华晨宝马
		// group at row 1.
		assertArrayEquals(new Object[] { "搜", "H" }, ((SectionIndexer) list.getAdapter()).getSections());
		touchSidebar(series, 1, 2);
		assertEquals(1, list.getSelectedItemPosition());

		// The filter is driven through the adapter directly; each result is awaited before the
		// next call.
		Filter filter = ((Filterable) list.getAdapter()).getFilter();
		filter.filter("华");
		waitForRows(series, 1);
		assertEquals("华晨宝马", header(list, 0));
		filter.filter("宝");
		waitForRows(series, 1);
		// Only the 宝马(进口) group is left for 宝, though 华晨宝马 also contains that character; an empty
		// query brings back both rows.
		assertEquals("宝马(进口)", header(list, 0));
		filter.filter("奔");
		waitForRows(series, 0);
		filter.filter("");
		waitForRows(series, 2);
	}
}
