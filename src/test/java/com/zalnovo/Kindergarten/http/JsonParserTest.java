/*
 * Checks JsonParser.parseResponse, which turns the text of an answer into an ApiResponse2 holding
 * the code, the message, a map of data fields and a vector of row maps.
 */
package com.zalnovo.Kindergarten.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void aSuccessfulAnswerGivesItsFieldsAndRows() {
        ApiResponse2 res = JsonParser.parseResponse("{\"code\":0,\"msg\":\"ok\",\"data\":{\"userId\":\"1001\","
                + "\"nick\":null,\"photos\":[{\"id\":\"7\"}]},\"list\":[{\"id\":\"1\",\"tags\":[{\"t\":\"a\"}]},{\"id\":\"2\"}]}");

        assertEquals(0, res.getResultCode());
        assertEquals("ok", res.getMessage());
        assertEquals("1001", res.getExtras().get("userId"));
        // A JSON null in data becomes an empty string, and a nested array is kept as its JSON
        // text.
        assertEquals("", res.getExtras().get("nick"));
        assertEquals("[{\"id\":\"7\"}]", res.getExtras().get("photos"));
        Vector<HashMap<String, Object>> rows = res.getRecords();
        // The rows number three: the single photos element comes first, followed by the two list
        // entries. An array inside a row becomes a nested vector of maps.
        assertEquals(3, rows.size());
        assertEquals("7", rows.get(0).get("id"));
        assertEquals("1", rows.get(1).get("id"));
        assertEquals("a", ((Vector<HashMap<String, Object>>) rows.get(1).get("tags")).get(0).get("t"));
    }

    @Test
    public void onlyCodesZeroFiveAndTenCarryData() {
        assertEquals("1002", JsonParser.parseResponse("{\"code\":5,\"data\":{\"userId\":\"1002\"}}").getExtras().get("userId"));
        assertEquals("x", JsonParser.parseResponse("{\"code\":10,\"data\":{\"a\":\"x\"}}").getExtras().get("a"));

        ApiResponse2 failed = JsonParser.parseResponse("{\"code\":1,\"msg\":\"密码错误\",\"data\":{\"userId\":\"1\"}}");
        assertEquals(1, failed.getResultCode());
        assertEquals("密码错误", failed.getMessage());
        // Code 1 keeps its message but leaves the extras empty, even though data was sent. Only
        // codes 0, 5 and 10 fill them.
        assertTrue(failed.getExtras().isEmpty());
    }

    @Test
    public void aBrokenAnswerIsCodeMinusOne() {
        ApiResponse2 res = JsonParser.parseResponse("<html>error</html>");
        assertEquals(-1, res.getResultCode());
        // Text that cannot be parsed yields code -1 and a fixed message.
        assertEquals("账号异常请联系管理员,重新设置", res.getMessage());

        // Markup in front of the JSON object is skipped, and the object's code is still read.
        assertEquals(0, JsonParser.parseResponse("<div>notice</div>{\"code\":0}").getResultCode());
    }
}
