/*
 * Checks TictetFilterActivity's five filter slots on flights built in the test rather than
 * fetched. Each case opens the screen with a chosen index and label per slot, presses confirm, and
 * reads back the flights and prices it returns. Going by the labels passed, the slots are time,
 * airport, plane type, cabin and airline, and index 0 with 不限 means no limit. The last tests cover
 * the reset button, a flight with no seats, a plane type with no slash, and SelectSortActivity's
 * option lists, which come from the flights it is given.
 */
package com.activity.flight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.beans.SeatingVo;
import com.beans.flights.FlightInfoListVo;
import com.beans.flights.FlightInfoVo;
import com.peldevo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filter screen's rules, each slot alone and together, on flights made here. */
@RunWith(RobolectricTestRunner.class)
public class FlightFilterRulesTest {

	private static FlightInfoVo flight(String no, String dep, String airline, String airport, String size, String... seats) {
		FlightInfoVo f = new FlightInfoVo();
		f.setFlightNo(no);
		f.setStartTime(dep);
		// Every flight uses the same day as the startDate extra passed to the screen.
		f.setStartDay("2030-05-06");
		f.setAirlineName(airline);
		f.setBeginAirportName(airport);
		f.setReachAirportName("虹桥机场");
		List<SeatingVo> list = new ArrayList<SeatingVo>();
		for (int i = 0; i < seats.length; i += 2) { // cabin code, price; cheapest first
			SeatingVo s = new SeatingVo();
			s.setSeatName(seats[i]);
			s.setFacePrice(seats[i + 1]);
			s.setPlaneSize(size);
			list.add(s);
		}
		f.setData(list);
		// The flight's own price is its first seat's price, which is also its cheapest as the
		// pairs are given.
		f.setFacePrice(seats[1]);
		return f;
	}

	private static TictetFilterActivity open(int[] types, String... msgs) {
		return open(new FlightInfoVo[0], types, msgs);
	}

	/** The screen over the three flights and then the more given. */
	private static TictetFilterActivity open(FlightInfoVo[] more, int[] types, String... msgs) {
		// The three base flights are CA1 at 0800 from 首都机场 with three cabins, MU2 at 1300 from
		// 大兴机场 with one, and HU3 at 1900 from 首都机场 with two.
		FlightInfoListVo vo = new FlightInfoListVo();
		vo.setData(new ArrayList<FlightInfoVo>(Arrays.asList(
				flight("CA1", "0800", "国航", "首都机场", "747/0", "3", "600", "2", "1500", "1", "1800"),
				flight("MU2", "1300", "东航", "大兴机场", "320/1", "3", "500"),
				flight("HU3", "1900", "海航", "首都机场", "737/2", "3", "400", "1", "1200"))));
		vo.getData().addAll(Arrays.asList(more));
		// The airport list includes the arrival airport 虹桥机场; airline indices count through this
		// company list after 不限, so index 1 is 东航.
		vo.setAirportList(new ArrayList<String>(Arrays.asList("首都机场", "大兴机场", "虹桥机场")));
		vo.setCompanyList(new ArrayList<String>(Arrays.asList("东航", "国航", "海航")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TictetFilterActivity.class);
		intent.putExtra("date", vo);
		intent.putExtra("startDate", "2030-05-06");
		// siftType holds each slot's chosen index and siftTypemsg its label; the two arrays line
		// up slot by slot.
		intent.putExtra("siftType", types);
		intent.putExtra("siftTypemsg", msgs);
		return Robolectric.buildActivity(TictetFilterActivity.class, intent).setup().get();
	}

	/** The flight numbers and prices that the screen hands back after its confirm button. */
	private static String filter(int[] types, String... msgs) {
		return filter(new FlightInfoVo[0], types, msgs);
	}

	private static String filter(FlightInfoVo[] more, int[] types, String... msgs) {
		TictetFilterActivity screen = open(more, types, msgs);
		screen.findViewById(R.id.btn).performClick();
		// 18 is the result code the confirm button sets.
		assertEquals(18, shadowOf(screen).getResultCode());
		List<FlightInfoVo> data = ((FlightInfoListVo) shadowOf(screen).getResultIntent().getSerializableExtra("date")).getData();
		StringBuilder out = new StringBuilder();
		// A null flight list gives an empty string, and so does an empty one.
		for (int i = 0; data != null && i < data.size(); i++) {
			out.append(i == 0 ? "" : " ").append(data.get(i).getFlightNo()).append(':').append(data.get(i).getFacePrice());
			for (SeatingVo s : data.get(i).getData()) {
				out.append(',').append(s.getSeatNameStr());
			}
		}
		return out.toString();
	}

	private static final String ANY = "不限";

	@Test
	public void eachSlotKeepsTheMatchingFlightsAndTheyCombine() {
		// A time chosen earlier is applied again when the screen is confirmed.
		assertEquals("CA1:600,经济舱,商务舱,头等舱", filter(new int[] { 2, 0, 0, 0, 0 }, "06:00-12:00", ANY, ANY, ANY, ANY));
		// Airport index 1 is 首都机场, which keeps CA1 and HU3.
		assertEquals("CA1:600,经济舱,商务舱,头等舱 HU3:400,经济舱,头等舱", filter(new int[] { 0, 1, 0, 0, 0 }, ANY, "首都机场", ANY, ANY, ANY));
		// Of the three plane sizes, only HU3's 737/2 passes 小型机.
		assertEquals("HU3:400,经济舱,头等舱", filter(new int[] { 0, 0, 3, 0, 0 }, ANY, ANY, "小型机", ANY, ANY));
		assertEquals("MU2:500,经济舱", filter(new int[] { 0, 0, 0, 0, 1 }, ANY, ANY, ANY, ANY, "东航"));
		// The cabin keeps business and first seats; the flight's price is then its cheapest kept seat.
		assertEquals("CA1:1500,商务舱,头等舱 HU3:1200,头等舱", filter(new int[] { 0, 0, 0, 2, 0 }, ANY, ANY, ANY, "商务舱/头等舱", ANY));
		assertEquals("HU3:1200,头等舱", filter(new int[] { 4, 1, 0, 2, 0 }, "18:00-24:00", "首都机场", ANY, "商务舱/头等舱", ANY));
		// No 东航 flight leaves between 18:00 and 24:00, so nothing is returned.
		assertEquals("", filter(new int[] { 4, 0, 0, 0, 1 }, "18:00-24:00", ANY, ANY, ANY, "东航"));
	}

	@Test
	public void defaultClearsEverySlotAndTheListsOfferNoLimitOnce() {
		// The screen opens with a time and an airline already chosen.
		TictetFilterActivity screen = open(new int[] { 2, 0, 0, 0, 1 }, "06:00-12:00", ANY, ANY, ANY, "东航");
		for (int i = 0; i < 2; i++) {
			screen.findViewById(R.id.re2).performClick();
			// The airport popup lists 不限 plus the three airports, and opening it a second time
			// must not add another 不限.
			ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.lv_id);
			assertEquals(4, items.getAdapter().getCount());
			assertEquals(ANY, items.getAdapter().getItem(0));
		}
		// The title's right button resets every slot and returns all three flights.
		screen.findViewById(R.id.title_but_right).performClick();
		Intent back = shadowOf(screen).getResultIntent();
		assertEquals("[0, 0, 0, 0, 0]", Arrays.toString(back.getIntArrayExtra("siftType")));
		assertEquals("[不限, 不限, 不限, 不限, 不限]", Arrays.toString(back.getStringArrayExtra("siftTypemsg")));
		assertEquals(3, ((FlightInfoListVo) back.getSerializableExtra("date")).getData().size());
	}

	@Test
	public void aPlaneTypeDropsAFlightWithoutSeats() {
		FlightInfoVo none = flight("ZH4", "1000", "深航", "首都机场", "320/1", "3", "700");
		// The seats are cleared after building, so this flight keeps a price but has no seat to
		// judge by plane type.
		none.getData().clear();
		// Only HU3 remains; ZH4 is dropped.
		assertEquals("HU3:400,经济舱,头等舱", filter(new FlightInfoVo[] { none }, new int[] { 0, 0, 3, 0, 0 }, ANY, ANY, "小型机", ANY, ANY));
	}

	/** The other filter screen, opened on the flights given with no earlier choice. */
	private static SelectSortActivity sort(FlightInfoVo... flights) {
		// Each earlier-choice key is set to an empty string, which means no earlier choice.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSortActivity.class);
		intent.putExtra("1", new ArrayList<FlightInfoVo>(Arrays.asList(flights)));
		for (String key : new String[] { "timeInfor", "airportInforr", "airtypeInforr", "airPositionInforr", "airCompanyInforr" }) {
			intent.putExtra(key, "");
		}
		return Robolectric.buildActivity(SelectSortActivity.class, intent).setup().get();
	}

	@Test
	public void theSortScreenOffersOnlyTheAirportsAndAirlinesOfItsOwnFlights() {
		// A first screen on CA1 is built and then left, so the test can check that the second
		// screen does not carry CA1's airport or airline.
		sort(flight("CA1", "0800", "国航", "首都机场", "747/0", "3", "600"));
		SelectSortActivity screen = sort(flight("MU2", "1300", "东航", "大兴机场", "320/1", "3", "500"));
		StringBuilder offered = new StringBuilder();
		for (int row : new int[] { R.id.re2, R.id.re5 }) {
			screen.findViewById(row).performClick();
			ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.lv_id);
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				offered.append(items.getAdapter().getItem(i)).append(' ');
			}
		}
		// re2 offers MU2's departure and arrival airports and re5 offers only 东航, with no 不限 entry
		// in either list.
		assertEquals("大兴机场 虹桥机场 东航 ", offered.toString());
	}

	@Test
	public void aPlaneGivenOnlyByItsModelKeepsItsFlight() {
		FlightInfoListVo vo = new FlightInfoListVo();
		// The size ARJ21 has no slash, unlike the sizes of the other test flights.
		vo.setData(new ArrayList<FlightInfoVo>(Arrays.asList(flight("ZH4", "1000", "深航", "首都机场", "ARJ21", "3", "450"))));
		vo.setAirportList(new ArrayList<String>(Arrays.asList("首都机场", "虹桥机场")));
		vo.setCompanyList(new ArrayList<String>(Arrays.asList("深航")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TictetFilterActivity.class).putExtra("date", vo).putExtra("startDate", "2030-05-06")
				.putExtra("siftType", new int[5]).putExtra("siftTypemsg", new String[] { ANY, ANY, ANY, ANY, ANY });
		TictetFilterActivity screen = Robolectric.buildActivity(TictetFilterActivity.class, intent).setup().get();
		screen.findViewById(R.id.btn).performClick();
		// With every slot at 不限, the flight is still returned.
		assertEquals("ZH4", ((FlightInfoListVo) shadowOf(screen).getResultIntent().getSerializableExtra("date")).getData().get(0).getFlightNo());
	}
}
