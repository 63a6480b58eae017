/*
 * Checks how AppUtils.parseCacheEntry turns a Volley NetworkResponse's headers into a Cache.Entry.
 * The helper builds each response from alternating header names and values. The test reads the
 * clock before and after parsing and checks the entry's absolute expiry times against those
 * readings.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AppUtilsTest {

    /**
     * Arguments must alternate name and value; an odd count throws at headerPairs[i + 1].
     */
    private static Cache.Entry entryFor(String... headerPairs) {
        Map<String, String> headers = new HashMap<>();
        for (int i = 0; i < headerPairs.length; i += 2) {
            headers.put(headerPairs[i], headerPairs[i + 1]);
        }
        // Status and body stay fixed, so only the headers differ between cases.
        return AppUtils.parseCacheEntry(new NetworkResponse(200, new byte[]{1}, headers, false));
    }

    // The academy's result request caches what the server allows: Cache-Control wins over Expires,
    // a stale window extends the hard expiry, and no-store keeps the response out of the cache.
    @Test
    public void cacheEntryFollowsCacheControl() {
        long before = System.currentTimeMillis();
        Cache.Entry entry = entryFor("Cache-Control", "max-age=60, stale-while-revalidate=30", "ETag", "v1",
                "Date", "Thu, 01 Jan 2026 00:00:00 GMT", "Expires", "Thu, 01 Jan 2026 01:00:00 GMT");
        long after = System.currentTimeMillis();
        // max-age=60 puts softTtl 60000 ms after parse time, although Expires is an hour after
        // Date.
        assertTrue(entry.softTtl >= before + 60000L && entry.softTtl <= after + 60000L);
        // stale-while-revalidate=30 adds 30000 ms to the hard expiry.
        assertEquals(entry.softTtl + 30000L, entry.ttl);
        assertEquals("v1", entry.etag);
        // The Date header as epoch milliseconds.
        assertEquals(1767225600000L, entry.serverDate);

        Cache.Entry revalidate = entryFor("Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate");
        // must-revalidate removes the stale window.
        assertEquals(revalidate.softTtl, revalidate.ttl);

        assertNull(entryFor("Cache-Control", "public, no-store"));

        Cache.Entry expires = entryFor("Date", "Thu, 01 Jan 2026 00:00:00 GMT", "Expires", "Thu, 01 Jan 2026 00:10:00 GMT");
        // With no Cache-Control, Expires minus Date (600000 ms) is counted from now.
        assertTrue(expires.ttl - System.currentTimeMillis() <= 600000L && expires.ttl - before >= 600000L);
        // Expires before Date gives ttl 0, already expired.
        assertEquals(0L, entryFor("Date", "Thu, 01 Jan 2026 00:10:00 GMT", "Expires", "Thu, 01 Jan 2026 00:00:00 GMT").ttl);
    }
}
