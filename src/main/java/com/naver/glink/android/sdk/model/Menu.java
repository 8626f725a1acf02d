/*
 * A board's id and name, fixed at construction; two menus are equal when both match.
 */
package com.naver.glink.android.sdk.model;

/**
 * A cafe board.
 */
public class Menu extends BaseModel {
	private int menuId;
	private String menuName;

	public Menu(int menuId, String menuName) {
		this.menuId = menuId;
		this.menuName = menuName;
	}

	public int getMenuId() {
		return menuId;
	}

	public String getMenuName() {
		return menuName;
	}
}
