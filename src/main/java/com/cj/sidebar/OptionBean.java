package com.cj.sidebar;

/**
 * Holds one menu option, collected by OptionTag and read by SideBarTag.
 */
public class OptionBean {

	private String style=null, className=null, text=null;

	public void setStyle (String s) {
		style = s;
	}

	public String getStyle () {
		return style;
	}

	public void setClassName (String cn) {
		className = cn;
	}

	public String getClassName () {
		return className;
	}

	public void setText (String t) {
		text = t;
	}

	public String getText () {
		return text;
	}

}
