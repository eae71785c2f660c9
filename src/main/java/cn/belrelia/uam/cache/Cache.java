/*
 * Minimal key-value cache contract; EgsUamClient keeps login tickets and menus through it.
 */
package cn.belrelia.uam.cache;

public interface Cache {
	public void put(Object key,Object value);
	public Object get(Object key);
	public void remove(Object key);
	public boolean containsKey(Object key);
}
