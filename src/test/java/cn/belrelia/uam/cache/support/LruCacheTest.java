/*
 * Fills the cache to MAX_SIZE, reads key 0 so it becomes most recent, then adds one entry, so key
 * 1, now eldest, is evicted.
 */
package cn.belrelia.uam.cache.support;

import static org.junit.Assert.*;

import org.junit.Test;

public class LruCacheTest {
	@Test
	public void dropsLeastRecentlyUsedEntryPastItsBound() {
		LruCache cache = new LruCache("1");
		for (int i = 0; i < LruCache.MAX_SIZE; i++) cache.put(i, i);
		cache.get(0);
		cache.put("new", "v");
		assertTrue(cache.containsKey(0));
		assertFalse(cache.containsKey(1));
		assertTrue(cache.containsKey("new"));
	}
}
