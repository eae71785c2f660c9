/*
 * Parses a three-level menu JSON with fastjson and checks gainAllLeaf.
 */
package cn.belrelia.json.menu;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.junit.Test;

public class JsonMenuRootTest {
	@Test
	public void gainAllLeafReturnsLeavesAtAnyDepthAndNoBranch() {
		JsonMenuRoot root = JSON.parseObject("{\"children\":[{\"value\":\"/a\"},"
				+ "{\"value\":\"/b\",\"children\":[{\"value\":\"/b/1\"},{\"children\":[{\"value\":\"/b/2/x\"}]}]},"
				+ "{\"value\":\"/c\",\"children\":[]}]}", JsonMenuRoot.class);
		// Of six nodes the four leaves /a, /b/1, /b/2/x and /c come back depth-first; /b and the
		// valueless branch are left out, and /c counts as a leaf because its children list is
		// empty.
		List leafs = root.gainAllLeaf(null);
		assertEquals(4, leafs.size());
		String values = "";
		for (Object leaf : leafs) values += ((JsonMenuModel) leaf).getValue() + " ";
		assertEquals("/a /b/1 /b/2/x /c ", values);
	}
}
