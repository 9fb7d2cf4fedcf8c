/*
 * Holds one sidebar button's settings and the options collected for it; ButtonTag fills it when
 * its tag starts, nested options are added while the body runs, and SideBarTag reads it when
 * rendering.
 */
package com.cj.sidebar;

import java.util.ArrayList;
import java.util.List;

public class ButtonBean {

	private String value=null, title=null, className=null, menuClassName=null, menuStyle=null;
	private boolean opened=false, disabled=false;
	/**
	 * Stays null until the first addOption call, so getOptions returns null for a button without
	 * options, which SideBarTag renders as an empty menu.
	 */
	List options=null;

	
	public void setValue (String v) {
		value = v;
	}

	public String getValue () {
		return value;
	}

	public void setTitle (String t) {
		title = t;
	}

	public String getTitle () {
		return title;
	}
	
	public void setClassName (String cn) {
		className = cn;
	}

	public String getClassName () {
		return className;
	}
	
	public void setMenuStyle (String s) {
		menuStyle = s;
	}

	public String getMenuStyle () {
		return menuStyle;
	}
	
	public void setMenuClassName (String mcn) {
		menuClassName = mcn;
	}

	public String getMenuClassName() {
		return menuClassName;
	}
	
	public void setOpened (boolean o) {
		opened = o;
	}

	public boolean getOpened () {
		return opened;
	}
	
	public void setDisabled (boolean dis) {
		disabled = dis;
	}

	public boolean getDisabled () {
		return disabled;
	}
	
	public List getOptions () {
		return options;
	}

	/**
	 * Creates the list lazily and keeps options in the order they are added, duplicates included.
	 */
	public void addOption (OptionBean opt) {
		if (options==null) options = new ArrayList();
		options.add (opt);
	}

}
