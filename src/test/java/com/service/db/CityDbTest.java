/*
 * Checks SkySysDbAgentImpl's city table: insert and reload per type, the hot and full listings,
 * the first-letter bar, search by name, pinyin or code, and the code lookups. It also checks that
 * DbInitThread reloads the table when the server's city version is newer. setUp loads five cities
 * under type 0, one of them with cityStyle 2, and tearDown empties types 0 and 7.
 */
package com.service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beans.City;
import com.beans.flights.CityVo;
import com.peldevo.stubs.BookingServer;
import com.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The city table through SkySysDbAgentImpl on the schema in res/raw/fly.
 */
@RunWith(RobolectricTestRunner.class)
public class CityDbTest {

	private SkySysDbAgentImpl db;

	/**
	 * Builds a City row from its seven column values, in order: code, name, full pinyin, first
	 * letter, initials, hot flag and style.
	 */
	private static City city(String code, String name, String all, String first, String jp, String hot, String style) {
		City c = new City();
		c.setCityCode(code);
		c.setCityName(name);
		c.setAllSpell(all);
		c.setCityFirstNum(first);
		c.setCitySpell(jp);
		c.setHotFlag(hot);
		c.setCityStyle(style);
		return c;
	}

	@Before
	public void setUp() {
		db = SkySysDbAgentImpl.getInstance(RuntimeEnvironment.getApplication());
		// The last argument is the city type that the rows are stored under; most queries below
		// read type 0 with style 1.
		assertTrue(db.insertCity(new ArrayList<City>(Arrays.asList(
				city("SHA", "上海", "shanghai", "S", "sh", "2", "1"),
				city("CAN", "广州", "guangzhou", "G", "gz", "0", "1"),
				city("PEK", "北京", "beijing", "B", "bj", "1", "1"),
				city("CSX", "长沙", "changsha", "C", "cs", "0", "1"),
				city("HKG", "香港", "xianggang", "X", "xg", "0", "2"))), 0));
	}

	@After
	public void tearDown() {
		// The agent is a process-wide singleton: leave no rows to the tests that follow.
		db.insertCity(new ArrayList<City>(), 0);
		db.insertCity(new ArrayList<City>(), 7);
	}

	private static List<String> codes(List<?> list) {
		List<String> out = new ArrayList<String>();
		for (Object o : list) {
			out.add(o instanceof City ? ((City) o).getCityCode() : ((CityVo) o).getCode());
		}
		return out;
	}

	@Test
	public void storesCitiesHotOnesFirstAndReplacesOnReload() {
		// validateData tells whether a type holds rows: type 0 was just filled and type 1 is
		// empty.
		assertTrue(db.validateData(0));
		assertFalse(db.validateData(1));
		// The hot listing holds only PEK and SHA, whose flags are non-zero. The full style-1 list
		// runs by first letter, B, C, G, S, and leaves out HKG, whose style is 2.
		assertEquals(Arrays.asList("PEK", "SHA"), codes(db.queryCity(true, 0, 1)));
		List<City> all = db.queryCity(false, 0, 1);
		assertEquals(Arrays.asList("PEK", "CSX", "CAN", "SHA"), codes(all));
		assertEquals("北京", all.get(0).getCityName());
		assertEquals("beijing", all.get(0).getAllSpell());
		assertEquals("bj", all.get(0).getCitySpell());
		// The bar holds the first letters of the style-1 cities, each once and in order.
		assertEquals(Arrays.asList("B", "C", "G", "S"), db.queryBarNameList(401, 1));

		// A reload of the same type replaces the rows; other types stay.
		assertTrue(db.insertCity(new ArrayList<City>(Arrays.asList(
				city("TSN", "天津", "tianjin", "T", "tj", "0", "1"))), 7));
		assertTrue(db.insertCity(new ArrayList<City>(Arrays.asList(
				city("CTU", "成都", "chengdu", "C", "cd", "0", "1"))), 0));
		// After the reload, CTU is the only type-0 row, so the old hot cities are gone too.
		assertEquals(Arrays.asList("CTU"), codes(db.queryCity(false, 0, 1)));
		assertEquals(Arrays.asList("TSN"), codes(db.queryCity(false, 7, 1)));
		assertTrue(db.queryCity(true, 0, 1).isEmpty());
	}

	@Test
	public void aServerCityVersionOneDigitLongerReloadsTheTable() {
		Context app = RuntimeEnvironment.getApplication();
		BookingServer.start();
		// Stored versions say the city table is at 9. The server's "10" must count as newer even
		// though, compared as text, "9" sorts after "10".
		SharedPreferenceUtil.saveInt(app, "dbVersion", 10);
		SharedPreferenceUtil.saveString(app, "cityVersion", "9");
		// the stand-in serves city version "10"
		new DbInitThread(app, new Handler(Looper.getMainLooper()), 0).run();
		// run executes on the test thread, so the reload is finished here: the stored version is
		// now 10, and SZX from the server's data can be found.
		assertEquals("10", SharedPreferenceUtil.getString(app, "cityVersion"));
		assertEquals("SZX", db.queryCityCodeByName("深圳", 0));
	}

	@Test
	public void searchesByNamePinyinAndCode() {
		assertEquals(Arrays.asList("PEK"), codes(db.queryLikeCityIndex("北京", 0, 1)));
		assertEquals(Arrays.asList("CAN"), codes(db.queryLikeCityIndex("guangzhou", 0, 1)));
		assertEquals(Arrays.asList("CSX"), codes(db.queryLikeCityIndex("cs", 0, 1)));
		assertEquals(Arrays.asList("PEK"), codes(db.queryLikeCityIndex("PEK", 0, 1)));
		// Matches on several columns, ordered by first letter; cityStyle 2 is left out.
		assertEquals(Arrays.asList("CSX", "SHA"), codes(db.queryLikeCityIndex("sha", 0, 1)));
		// HKG has style 2, so its initials xg find nothing under style 1 and find HKG under style
		// 2.
		assertTrue(db.queryLikeCityIndex("xg", 0, 1).isEmpty());
		assertEquals(Arrays.asList("HKG"), codes(db.queryLikeCityIndex("xg", 0, 2)));

		// Only an exact name gives a code; the partial name 长 gives null.
		assertEquals("CSX", db.queryCityCodeOrderByCityName("长沙", 0, 1));
		assertNull(db.queryCityCodeOrderByCityName("长", 0, 1));
		assertEquals("CAN", db.queryCityCodeByName("广州", 0));
		// In a type that holds no rows, the lookup gives the empty string, not null.
		assertEquals("", db.queryCityCodeByName("广州", 3));
	}
}
