/*
 * Hands out two process-wide LruCache singletons, built lazily under a class-wide lock: type "1"
 * gets the menu cache, and any other value, null included, gets the ticket cache.
 */
package cn.belrelia.uam.cache.support;

import cn.belrelia.uam.cache.Cache;
import cn.belrelia.uam.cache.CacheFactory;

public class LruCacheFactory implements CacheFactory{
	private static LruCache menuCache;
	private static LruCache ticketCache;
	/**
	 * 1 菜单缓存 其他 Ticket缓存
	 */
	public Cache getCache(String type) {
		synchronized(LruCacheFactory.class){
			if("1".equals(type)){
				if(menuCache==null){
					menuCache=new LruCache(type);
				}
				return menuCache;
			}else{
				if(ticketCache==null){
					ticketCache=new LruCache(type);
				}
				return ticketCache;
			}
		}
	}

}
