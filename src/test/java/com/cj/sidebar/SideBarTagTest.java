/*
 * Starts one embedded Tomcat for the whole class, on a free port, with a temporary webapp whose
 * /WEB-INF/classes is mapped to target/classes. Each test passes JSP tag markup to render, which
 * writes it as a new page, fetches it over HTTP and returns the response body. The tests then
 * check that body for the sidebar's button, menu, array and script markup, or for error text when
 * the tags are misused. The static tomcat, docBase and page counter are shared by all tests, so
 * start must run before any render call.
 */
package com.cj.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Renders small JSP pages in embedded Tomcat, which finds the .tld under target/classes.
 */
public class SideBarTagTest {

	private static Tomcat tomcat;
	private static File docBase;
	/**
	 * Gives each rendered page its own file name (p0.jsp, p1.jsp, ...), so no test requests a page
	 * an earlier test already wrote.
	 */
	private static int pages = 0;

	@BeforeClass
	public static void start () throws Exception {
		File base = Files.createTempDirectory ("sidebar").toFile();
		docBase = new File (base, "webapp");
		docBase.mkdir();
		tomcat = new Tomcat();
		tomcat.setBaseDir (base.getPath());
		// Port 0 lets the OS choose a free port; render reads the port actually bound from the
		// connector.
		tomcat.setPort (0);
		Context ctx = tomcat.addWebapp ("", docBase.getPath());
		((StandardJarScanner) ctx.getJarScanner()).setScanAllDirectories (true);
		WebResourceRoot resources = new StandardRoot (ctx);
		// Mounts target/classes at /WEB-INF/classes, putting the compiled tag classes and
		// descriptor inside the webapp without copying them.
		resources.addPreResources (new DirResourceSet (resources, "/WEB-INF/classes",
				new File ("target/classes").getAbsolutePath(), "/"));
		ctx.setResources (resources);
		// Creates the default HTTP connector; start alone would leave the server with nothing
		// listening.
		tomcat.getConnector();
		tomcat.start();
	}

	@AfterClass
	public static void stop () throws Exception {
		tomcat.stop();
	}

	/** Writes the body into a new page with the taglib directive, requests it and returns the HTML. */
	private static String render (String body) throws Exception {
		String name = "p" + (pages++) + ".jsp";
		Files.write (new File (docBase, name).toPath(),
				("<%@ taglib prefix=\"s\" uri=\"urn:com.cj.sidebar\" %>" + body).getBytes (StandardCharsets.UTF_8));
		HttpURLConnection con = (HttpURLConnection) new URL ("http://localhost:"
				+ tomcat.getConnector().getLocalPort() + "/" + name).openConnection();
		// Statuses of 400 and above are read from the error stream, because getInputStream throws
		// for them; this lets the misuse test see the tag error messages.
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		// The "\A" delimiter makes next return the whole stream at once; an empty body returns "".
		try (Scanner s = new Scanner (in, "UTF-8").useDelimiter ("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	@Test
	public void sidebarDrawsButtonsMenusAndScript () throws Exception {
		String html = render ("<s:sidebar width=\"150px\">"
				+ "<s:button value=\"One\"><s:option>Intro</s:option></s:button>"
				+ "<s:button value=\"Two\"><s:option>Last bit</s:option></s:button></s:sidebar>");
		// The first sidebar on a page gets index 0 and its buttons are numbered from 1, giving ids
		// b0_1 and m0_1, function p0 and array a0.
		assertTrue (html, html.contains ("<button type=\"button\" style=\"width:150px\" id=\"sdbrtgcj2005b0_1\""
				+ " onclick=\"sdbrtgcj2005p0('sdbrtgcj2005m0_1')\">One</button>"
				+ "<div id=\"sdbrtgcj2005m0_1\" style=\"display:none;width:150px;background-color:#d3d3d3\">"));
		assertTrue (html, html.contains ("onclick=\"sdbrtgcj2005p0('sdbrtgcj2005m0_2')\">Two</button>"
				+ "<div id=\"sdbrtgcj2005m0_2\""));
		assertTrue (html, html.contains ("<li>Intro</li>") && html.contains ("<li>Last bit</li>"));
		assertTrue (html, html.contains ("sdbrtgcj2005a0=new Array('sdbrtgcj2005m0_1','sdbrtgcj2005m0_2');"));
		assertTrue (html, html.contains ("function sdbrtgcj2005p0(mn){"));
		assertTrue (html, html.contains ("if (obj.visibility=='show') obj.visibility='hide'; else obj.visibility='show';"));
	}

	@Test
	public void buttonAttributes () throws Exception {
		String html = render ("<s:sidebar width=\"9em\">"
				+ "<s:button value=\"A\" title=\"Tip\" className=\"bc\" menuClassName=\"mc\" menuStyle=\"color:red\" opened=\"true\">"
				+ "<s:option>x</s:option></s:button>"
				+ "<s:button value=\"B\" disabled=\"true\"><s:option>y</s:option></s:button>"
				+ "<s:button value=\"C\" cond=\"false\"><s:option>z</s:option></s:button></s:sidebar>");
		assertTrue (html, html.contains ("<button type=\"button\" class=\"bc\" style=\"width:9em\" title=\"Tip\""));
		// opened="true" gives display:block instead of none, and menuStyle is appended after the
		// width.
		assertTrue (html, html.contains ("class=\"mc\" style=\"display:block;width:9em;color:red\">"));
		assertTrue (html, html.contains ("id=\"sdbrtgcj2005b0_2\" disabled>B</button>"));
		// A button with cond="false" is left out entirely, and the menu array below lists only the
		// two buttons drawn, disabled B included.
		assertFalse (html, html.contains (">C</button>") || html.contains ("<li>z</li>"));
		assertTrue (html, html.contains ("new Array('sdbrtgcj2005m0_1','sdbrtgcj2005m0_2');"));
	}

	@Test
	public void optionsAreTrimmedStyledAndLeftOut () throws Exception {
		String html = render ("<s:sidebar width=\"1px\"><s:button value=\"A\">"
				+ "<s:option className=\"oc\" style=\"color:blue\">\n  One  \n</s:option>"
				+ "<s:option cond=\"false\">Gone</s:option>"
				+ "<s:option>Two</s:option><s:option>Three</s:option><s:option>Four</s:option><s:option>Five</s:option>"
				+ "</s:button></s:sidebar>");
		// Option bodies are trimmed, and each li is followed by a newline.
		assertTrue (html, html.contains ("<li class=\"oc\" style=\"color:blue\">One</li>\n<li>Two</li>\n"
				+ "<li>Three</li>\n<li>Four</li>\n<li>Five</li>\n</ul>"));
		assertFalse (html, html.contains ("Gone"));
	}

	@Test
	public void secondSidebarGetsItsOwnIdsAndSharesHelpers () throws Exception {
		String bar = "<s:sidebar width=\"1px\"><s:button value=\"A\"><s:option>x</s:option></s:button></s:sidebar>";
		String html = render (bar + bar);
		assertTrue (html, html.contains ("id=\"sdbrtgcj2005b1_1\" onclick=\"sdbrtgcj2005p1('sdbrtgcj2005m1_1')\""));
		assertTrue (html, html.contains ("sdbrtgcj2005a1=new Array('sdbrtgcj2005m1_1');"));
		assertTrue (html, html.contains ("function sdbrtgcj2005p1(mn)"));
		// Equal first and last positions mean showSideBarMenu is defined no more than once,
		// although two sidebars were drawn.
		assertEquals (html, html.indexOf ("function showSideBarMenu("), html.lastIndexOf ("function showSideBarMenu("));
	}

	@Test
	public void misuseFailsWithTheTagMessages () throws Exception {
		// An empty sidebar and one whose only button has cond="false" fail with the same message.
		assertTrue (render ("<s:sidebar width=\"1px\"></s:sidebar>").contains ("SideBar tag: there are no buttons"));
		assertTrue (render ("<s:sidebar width=\"1px\"><s:button value=\"A\" cond=\"false\"><s:option>x</s:option>"
				+ "</s:button></s:sidebar>").contains ("SideBar tag: there are no buttons"));
		assertTrue (render ("<s:button value=\"A\"><s:option>x</s:option></s:button>")
				.contains ("Could not find ancestor SideBar"));
		assertTrue (render ("<s:option>x</s:option>").contains ("Could not find ancestor button"));
	}
}
