/*
 * Turns one button element into a ButtonBean and hands it to the enclosing SideBarTag. doStartTag
 * copies the attributes into a new bean, nested OptionTags append options to that bean through
 * addOption while the body runs, and doAfterBody then registers the bean with the sidebar. A false
 * cond skips the body, so no bean is created or registered. Fields are reset after each use
 * because the container may reuse the tag instance.
 */
package com.cj.sidebar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ButtonTag extends BodyTagSupport {

	private String value=null, title=null, className=null, menuClassName=null, menuStyle=null;
	private boolean opened=false, disabled=false, cond=true;
	private ButtonBean bb=null;

	public void setCond (boolean c) {
		cond = c;
	}

	public boolean getCond () {
		return cond;
	}
	
	public void setMenuStyle (String s) {
		menuStyle = s;
	}

	public String getMenuStyle () {
		return menuStyle;
	}
	
	public void setClassName (String cn) {
		className = cn;
	}

	public String getClassName () {
		return className;
	}
	
	public void setMenuClassName (String mcn) {
		menuClassName = mcn;
	}

	public String getMenuClassName() {
		return menuClassName;
	}
	
	public void setTitle (String t) {
		title = t;
	}

	public String getTitle () {
		return title;
	}
	public void setValue (String v) {
		value = v;
	}

	public String getValue () {
		return value;
	}
	
	public void setDisabled (boolean dis) {
		disabled = dis;
	}

	public boolean getDisabled () {
		return disabled;
	}
	
	public void setOpened (boolean o) {
		opened = o;
	}

	public boolean getOpened () {
		return opened;
	}
	
	/**
	 * bb exists only between doStartTag (with cond true) and dropData, so this may only be called
	 * by an option nested in the body of this button.
	 */
	public void addOption (OptionBean opt) {
		bb.addOption (opt);
	}

	
	public int doStartTag() {
		if (!cond) return SKIP_BODY;
		bb = new ButtonBean();
		bb.setMenuStyle (menuStyle);
		bb.setMenuClassName(menuClassName);
		bb.setClassName(className);
		bb.setValue (value);
		bb.setTitle (title);
		bb.setOpened(opened);
		bb.setDisabled(disabled);
		// Buffering the body lets doAfterBody discard any stray text between the options.
		return EVAL_BODY_BUFFERED;
	}	
	
	public int doAfterBody() throws JspException {
		// Throws if the button is not nested inside a sidebar.
		SideBarTag sb = (SideBarTag) findAncestorWithClass (this, SideBarTag.class);
		if (sb==null) throw new JspException ("Could not find ancestor SideBar");
		BodyContent body = getBodyContent();
		// Option text has already been captured by OptionTag, so the buffered body is dropped
		// rather than written into the page.
		if (body!=null) body.clearBody();	
		if (cond) sb.addButton (bb);
		return SKIP_BODY;
	}	

	public int doEndTag() throws JspException {
		dropData();
		return EVAL_PAGE;
    }	
	
	
	public void release() {
		dropData();
	}
	
	/**
	 * Restores every attribute default, including cond=true, so a reused instance carries nothing
	 * into its next use.
	 */
	private void dropData () {
		menuStyle=menuClassName=className=value=title=null;
		opened=disabled=false;
		bb=null;
		cond=true;
	}
	
	
}
