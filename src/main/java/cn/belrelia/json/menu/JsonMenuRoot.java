/*
 * gainAllLeaf walks the tree depth-first and collects, in document order, each node whose children
 * list is null or empty.
 */
package cn.belrelia.json.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单树的根节点
 */
public class JsonMenuRoot {
	private List<JsonMenuModel> children;

	public List<JsonMenuModel> getChildren() {
		return children;
	}
	public void setChildren(List<JsonMenuModel> children) {
		this.children = children;
	}
	/**
	 * 取所有叶子节点（无下级的菜单），任意层级
	 * @param leafs 追加到的列表，为空时新建
	 */
	public List gainAllLeaf(List leafs) {
		if(leafs==null) leafs=new ArrayList();
		// A null children list returns the given list with nothing added.
		if(children==null) return leafs;
		for(JsonMenuModel model:children){
			if(model.getChildren()==null||model.getChildren().isEmpty()){
				leafs.add(model);
			}else{
				// Recursion appends into the same list, so branch nodes never enter it.
				model.gainAllLeaf(leafs);
			}
		}
		return leafs;
	}
}
