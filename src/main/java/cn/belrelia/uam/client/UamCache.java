package cn.belrelia.uam.client;

import java.util.Map;

public class UamCache {
	Map<Object,Object> store;
}
