/*
 * Inserts the same sports row twice into the app's database and queries it back. The check is that
 * it comes back once within a covering time range, and not at all for another equipment type.
 */
package com.Dorvenor.Utils;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentValues;

@RunWith(RobolectricTestRunner.class)
public class DBOperationTest {

	private ContentValues sport(long start) {
		// A one-minute sport of type 7: startTime = start, endTime = start + 60000 ms.
		ContentValues cv = new ContentValues();
		cv.put("equipType", 7);
		cv.put("count", 120);
		cv.put("startTime", start);
		cv.put("endTime", start + 60000);
		cv.put("calory", 12.5);
		return cv;
	}

	@Test
	public void createsSchemaAndReadsBackAnInsertedRowOnce() {
		DBOperation db = new DBOperation(RuntimeEnvironment.getApplication());
		db.insert(DBOperation.SPORTS_TABLE_NAME, sport(1000000L));
		// the same sport again is refused: same type, start and end
		db.insert(DBOperation.SPORTS_TABLE_NAME, sport(1000000L));

		// The range 0 to 2,000,000 ms covers the row, which runs from 1,000,000 to 1,060,000. Only
		// one row is expected, although it was inserted twice.
		List<Map<String, Object>> rows = db.query(DBOperation.SPORTS_TABLE_NAME, 7, 0, 2000000L);
		assertEquals(1, rows.size());
		assertEquals(120, ((Number) rows.get(0).get("count")).intValue());
		// Same range, type 5: the equipment type filter alone excludes the row.
		assertEquals(0, db.query(DBOperation.SPORTS_TABLE_NAME, 5, 0, 2000000L).size());
	}
}
