/*
 * Builds one option from the tag's trimmed body text and its style and class, and adds it to the
 * nearest enclosing ButtonTag, which forwards it to its ButtonBean. With cond false the body is
 * still evaluated, but no option is added. dropData resets the attributes after each use.
 */
package com.cj.sidebar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class OptionTag extends BodyTagSupport {

	private String style=null, className=null;
	private boolean cond=true;

	public void setStyle (String s){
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
	
	public void setCond (boolean c) {
		cond = c;
	}

	public boolean getCond () {
		return cond;
	}

	/**
	 * The body is trimmed, and a missing body gives empty text. It throws unless the tag is nested
	 * in a button.
	 */
	public int doAfterBody() throws JspException {
		ButtonTag bt = (ButtonTag) findAncestorWithClass (this, ButtonTag.class);
		if (bt==null) throw new JspException ("Could not find ancestor button");
		BodyContent body = getBodyContent();
		String text;
		if (body==null) text = "";
		else text = body.getString();
		text = text.trim();
		
		// Options are added in page order, which becomes the order of the list items in the
		// rendered menu.
		if (cond) {
			OptionBean opt = new OptionBean();
			opt.setStyle(style);
			opt.setClassName(className);
			opt.setText(text);
			bt.addOption(opt);
		}
		// Clearing the buffer keeps the text from appearing where the tag sits; it is shown only
		// inside the rendered list.
		if (body!=null) body.clearBody();
		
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
	 * cond goes back to true so a reused instance adds options by default.
	 */
	private void dropData () {
		style=className=null;
		cond=true;
	}
	
	
}
