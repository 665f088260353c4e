package com.example.template;

/**
 * One entry of the navigation drawer: its icon, its title and the code the drawer's click handler
 * branches on.
 */
public class DrawerItem {

	int icon;
	String title;
	int code;

	public DrawerItem(int icon, String title, int code) {
		this.icon = icon;
		this.title = title;
		this.code = code;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public int getCode() {
		return code;
	}

}
