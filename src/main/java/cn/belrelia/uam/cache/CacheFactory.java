/*
 * Supplies a Cache for a type string; implementations choose the mapping.
 */
package cn.belrelia.uam.cache;

public interface CacheFactory {
	public Cache getCache(String type);
}
