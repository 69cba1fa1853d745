/*
 * Checks the envelope that getRequsetString builds. Token is fixed, Source is the request code,
 * Content is the map as JSON, and Key is the MD5 of the token followed by the content. The last
 * assertion pins getMD5 to a known lowercase hex digest.
 */
package com.Dorvenor.Utils.httpUtils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpDataUtilTest {

	@Test
	public void envelopeCarriesContentSignedWithMd5OfTokenAndContent() throws Exception {
		Map<String, Object> content = new HashMap<String, Object>();
		content.put("usCode", "13800000000");
		// 1001 is the request code that register in AccountTestSupport sends.
		JSONObject envelope = new JSONObject(HttpDataUtil.getRequsetString(1001, content));

		assertEquals("YOUR_API_TOKEN", envelope.getString("Token"));
		assertEquals(1001, envelope.getInt("Source"));
		assertEquals("{\"usCode\":\"13800000000\"}", envelope.getString("Content"));
		assertEquals(StringUtil.getMD5("YOUR_API_TOKEN" + envelope.getString("Content")), envelope.getString("Key"));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtil.getMD5("123456"));
	}
}
