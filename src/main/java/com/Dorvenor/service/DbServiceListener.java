/*
 * Callback pair through which DbService delivers results or failure, tagged with a date.
 */
package com.Dorvenor.service;

import java.util.List;
import java.util.Map;

public interface DbServiceListener {
	void onSuccess(List<Map<String, Object>> list, String date);

	void onError(List<Map<String, Object>> mapList, String date);
}
