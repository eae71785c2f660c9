/*
 * In-memory cache over a synchronized LinkedHashMap capped at MAX_SIZE; the put that takes the
 * size to 1001 evicts the least recently used entry.
 */
package cn.belrelia.uam.cache.support;

import cn.belrelia.uam.cache.Cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最近最少使用（LRU）缓存，超过容量时淘汰最久未用的条目
 */
public class LruCache implements Cache {
	public static final int MAX_SIZE = 1000;
	Map<Object,Object> store;

	/**
	 * @param type 1 菜单缓存 其他 Ticket缓存
	 */
	public LruCache(String type) {
		// The true argument orders entries by access, not insertion, which makes eviction
		// least-recently-used.
		store = Collections.synchronizedMap(new LinkedHashMap<Object,Object>(16, 0.75f, true) {
			protected boolean removeEldestEntry(Map.Entry<Object,Object> eldest) {
				return size() > MAX_SIZE;
			}
		});
	}
	public void put(Object key,Object value) {
		store.put(key, value);
	}
	public Object get(Object key) {
		return store.get(key);
	}
	public void remove(Object key) {
		store.remove(key);
	}
	/**
	 * containsKey is not an access, so it leaves the eviction order unchanged.
	 */
	public boolean containsKey(Object key) {
		return store.containsKey(key);
	}
}
