/*
 * Renders a sidebar: a table with one button per collected ButtonBean, each followed by a menu div
 * listing its options, plus a script that toggles the menus. Nested ButtonTags register their
 * beans through addButton during body evaluation, and doEndTag then builds all the markup in one
 * buffer and prints it. A request-scoped counter numbers each sidebar so element ids and script
 * names stay distinct when a page has several. The shared helper functions are emitted only by the
 * first sidebar.
 */
package com.cj.sidebar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SideBarTag extends BodyTagSupport {

	/**
	 * Serves both as the request attribute key for the counter and as the prefix of every
	 * generated element id and script name.
	 */
	private static final String SIDEBAR_TAG="sdbrtgcj2005";
	private String width = null;
	/**
	 * Filled by addButton from nested ButtonTags in page order; null means no button was
	 * registered.
	 */
	private List buttons = null;
	private String sBody = null;

	
	public void setWidth (String w) {
		width = w;
	}
	
	public String getWidth() {
		return width;
	}
	
	public void addButton(ButtonBean but) {
		if (buttons==null) buttons = new ArrayList();
		buttons.add (but);
	}
	
	
	public int doAfterBody() throws JspException {
		BodyContent body = getBodyContent();
		if (body!=null) {
			// The trimmed body text is kept in sBody and cleared from the buffer, so none of it
			// reaches the page directly.
			sBody = body.getString();
			if (sBody!=null) sBody = sBody.trim();
			body.clearBody();
		}
		
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException {
	
		StringBuffer rc = new StringBuffer ("");
		String menuArrayCode;
		// Fails when no button registered, whether none was nested or every one had cond false.
		if (buttons==null) throw new JspException ("SideBar tag: there are no buttons");
		int index=0;
		// per-request counter so that several sidebars on one page get distinct ids
		Integer counter = (Integer) pageContext.getAttribute (SIDEBAR_TAG, PageContext.REQUEST_SCOPE); 
		// The first sidebar of a request finds no attribute and uses index 0, storing 1; the
		// second reads 1, uses index 1 and stores 2.
		if (counter!=null) index=counter.intValue();
		pageContext.setAttribute (SIDEBAR_TAG, new Integer (index+1), PageContext.REQUEST_SCOPE);
		// Starts a script array of this sidebar's menu div ids; the loop appends the ids and the
		// closing is added after the table.
		menuArrayCode = SIDEBAR_TAG+"a"+index+"=new Array(";
		// 1-based button position; it pairs button id b<index>_<position> with its menu div
		// m<index>_<position>.
		int position=1;
		rc.append ("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		for (Iterator iter=buttons.iterator(); iter.hasNext(); ) {
			ButtonBean b = (ButtonBean) iter.next();
			rc.append ("<tr><td>");
			
			rc.append ("<button type=\"button\"");
			if (b.getClassName()!=null) {
				rc.append (" class=\"");
				rc.append (b.getClassName());
				rc.append ("\"");
			}
			// The sidebar's width is applied to every button and to every menu div.
			rc.append (" style=\"width:");
			rc.append (width);
			rc.append ("\"");
			if (b.getTitle()!=null) {
				rc.append (" title=\"");
				rc.append (b.getTitle());
				rc.append ("\"");
			}
			rc.append (" id=\"");
			rc.append (SIDEBAR_TAG+"b"+index+"_"+position);
			rc.append ("\"");
			// Enabled buttons call this sidebar's handler with their own menu id; disabled ones
			// get no handler, so their menu cannot be toggled.
			if (!b.getDisabled()) {
				rc.append (" onclick=\"");
				rc.append (SIDEBAR_TAG+"p"+index+"('");
				rc.append (SIDEBAR_TAG+"m"+index+"_"+position);
				rc.append ("')\"");
			}
			else rc.append (" disabled");
			rc.append (">");
			rc.append (b.getValue());
			rc.append ("</button>");

			rc.append ("<div id=\"");
			rc.append (SIDEBAR_TAG+"m"+index+"_"+position);
			rc.append ("\"");
			if (b.getMenuClassName()!=null) {
				rc.append (" class=\"");
				rc.append (b.getMenuClassName());
				rc.append ("\"");
			}
			String appliedStyle, theStyle;
			theStyle = b.getMenuStyle();
			// Without a menuStyle the div gets a grey background; otherwise the given style
			// follows the width, e.g. width 150px and menuStyle color:red give
			// width:150px;color:red.
			if (theStyle==null) appliedStyle = "width:"+width+";background-color:#d3d3d3";
			else appliedStyle = "width:"+width+";"+theStyle;
			// The display rule is placed first, so a display declared inside menuStyle comes later
			// and overrides it.
			if (b.getOpened()) appliedStyle = "display:block;" + appliedStyle;
			else appliedStyle = "display:none;" + appliedStyle;
			rc.append(" style=\"");
			rc.append (appliedStyle);
			rc.append ("\"");			
			rc.append (">");
			
			rc.append ("<ul style=\"border-style:solid;border-width:1px;margin:0;list-style:none;padding:.5em;\">\n");
			rc.append (getOptionsCode(b));
			rc.append ("</ul>");
			
			rc.append ("</div>\n");
			
			rc.append ("</td></tr>\n");
			
			// A comma goes before every id except the first.
			if (position!=1) menuArrayCode += ",";
			menuArrayCode += "'" + SIDEBAR_TAG + "m" + index + "_" + position + "'";
			position++;
		}
		rc.append ("</table>\n");
		rc.append ("<script language=\"JavaScript\" type=\"text/javascript\">\n");
		// The helpers are defined only by the sidebar with index 0; later sidebars in the same
		// request reuse them.
		if (index==0) {
			// The lookup tries getElementById, then document.layers, then document.all.
			rc.append ("function getSideBarElem(id){\n");
			rc.append ("if (document.getElementById) return document.getElementById(id);\n");
			rc.append ("else if (document.layers) return document.layers[id];\n");
			rc.append ("else if (document.all) return document.all[id];\n");
			rc.append ("}\n");
			rc.append ("function hideSideBarMenu(id){\n");
			rc.append ("obj=getSideBarElem(id); \n");
			rc.append ("if (document.layers) obj.visibility='hide';\n");
			rc.append ("else obj.style.display='none';");
			rc.append ("}\n");
			// Toggles the menu, hiding it when shown and showing it when hidden.
			rc.append ("function showSideBarMenu(id){\n");
			rc.append ("obj=getSideBarElem(id); \n");
			rc.append ("if (document.layers){ if (obj.visibility=='show') obj.visibility='hide'; else obj.visibility='show';}\n");
			rc.append ("else { if (obj.style.display=='block') obj.style.display='none'; else obj.style.display='block';}\n");			
			rc.append ("}\n");			
		}
		rc.append (menuArrayCode+");\n");
		// The click handler toggles the clicked menu and hides every other menu of this sidebar,
		// so at most one stays open after a click.
		rc.append ("function "+SIDEBAR_TAG+"p"+index+"(mn){");
		rc.append ("showSideBarMenu(mn);\n");
		rc.append ("for (i=0; i<");
		rc.append (SIDEBAR_TAG+"a"+index);
		rc.append (".length; i++) {");
		rc.append ("obj="+SIDEBAR_TAG+"a"+index+"[i];");
		rc.append ("if (mn!=obj) hideSideBarMenu(obj);");
		rc.append ("}");
		rc.append ("}\n");
		rc.append ("</script>\n");
		
		try{
			pageContext.getOut().print (rc.toString());
		}catch (Exception e){
			// Any write failure is rethrown as a JspException carrying the cause's text.
			throw new JspException ("SideBar tag: "+e.toString());
		}		
				
		// Reset so a reused instance starts without buttons from this use.
		dropData();
		return EVAL_PAGE;
    }	
	

	public void release() {
		dropData();
	}	
	
	private void dropData() {
		width=null;
		buttons=null;
		sBody=null;
	}
	
	
	/**
	 * Builds one li per option, adding class and style only when set; a button without options
	 * yields an empty string and so an empty list.
	 */
	private String getOptionsCode (ButtonBean bean) {
		StringBuffer sb = new StringBuffer ("");
		
		List options = bean.getOptions();
		if (options==null) return "";
		for (Iterator iter=options.iterator(); iter.hasNext(); ) {
			OptionBean option = (OptionBean) iter.next();
			sb.append ("<li");
			if (option.getClassName()!=null) {
				sb.append (" class=\"");
				sb.append (option.getClassName());
				sb.append ("\"");
			}
			if (option.getStyle()!=null) {
				sb.append (" style=\"");
				sb.append (option.getStyle());
				sb.append ("\"");
			}
			sb.append (">");
			sb.append (option.getText());
			sb.append ("</li>\n");
		}
		return sb.toString();
	}
	
	
}

/*

       <s:sidebar width="150px">								
			<s:button value="Sidebar 1">								                           
                <s:option>Intro</s:option>
                <s:option>Nice night?</s:option>
                <s:option>Last bit</s:option>
			</s:button>								
			<s:button value="Sidebar 1">								                           
                <s:option>Intro</s:option>
                <s:option>Nice night?</s:option>
                <s:option>Last bit</s:option>
			</s:button>								
			<s:button value="Sidebar 1">								                           
                <s:option>Intro</s:option>
                <s:option>Nice night?</s:option>
                <s:option>Last bit</s:option>
			</s:button>								
		</s:sidebar>  */
