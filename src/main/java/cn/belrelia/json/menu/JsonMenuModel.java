/*
 * Menu node that adds a value to the children list it inherits.
 */
package cn.belrelia.json.menu;

/**
 * 菜单节点，value 为叶子菜单在应用下的URL
 */
public class JsonMenuModel extends JsonMenuRoot {
	private String value;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
