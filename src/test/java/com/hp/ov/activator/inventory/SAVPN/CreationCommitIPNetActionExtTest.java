/*
 * Runs CreationCommitIPNetActionExt against an in-memory H2 database built from ipnet.sql, with a
 * mocked request and session. Each test checks the returned forward name, the attributes set on
 * the request and the IPNET row count. The name "HPSA" resolves to the database through the system
 * property datasource.HPSA.
 */
package com.hp.ov.activator.inventory.SAVPN;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CreationCommitIPNetActionExtTest {

	/**
	 * The INIT script runs when a connection opens.
	 */
	private static final String URL = "jdbc:h2:mem:test;INIT=RUNSCRIPT FROM 'classpath:ipnet.sql'";

	/**
	 * This static connection keeps the in-memory database alive, so the action's own connections
	 * see the same tables.
	 */
	private static Statement database;
	private final HttpSession session = mock(HttpSession.class);
	private final HttpServletRequest request = mock(HttpServletRequest.class);
	private final ActionMapping mapping = new ActionMapping();

	@BeforeClass
	public static void openDatabase() throws Exception {
		System.setProperty("datasource.HPSA", URL);
		database = DriverManager.getConnection(URL).createStatement();
	}

	@Before
	public void setUp() throws Exception {
		// A user of "admin" in the session lets the action proceed; one test sets it to null.
		when(request.getSession()).thenReturn(session);
		when(session.getAttribute("user")).thenReturn("admin");
		// Outcomes are checked by forward name, so each name needs a forward registered.
		for (String name : new String[] { "success", "failure", "error", "nullSession" })
			mapping.addForwardConfig(new ActionForward(name, name, false));
		// All tests share one database, so rows are cleared so that each test counts from zero.
		database.execute("delete from IPNET");
	}

	private String create(String datasource, String start, String entries, String family)
			throws Exception {
		when(request.getParameter("datasource")).thenReturn(datasource);
		IPNetForm form = new IPNetForm();
		form.setStartaddress(start);
		form.setNumberofentries(entries);
		form.setAddressfamily(family);
		// The response argument is null, and only the forward name is returned.
		return new CreationCommitIPNetActionExt().execute(mapping, form, request, null).getName();
	}

	private int rows() throws Exception {
		ResultSet rs = database.executeQuery("select count(*) from IPNET");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void createsAndStoresIPNets() throws Exception {
		assertEquals("success", create("HPSA", "10.1.0.0", "256", "IPv4"));
		verify(request).setAttribute("IPNetAddr", "10.1.0.0/24");
		assertEquals("success", create("HPSA", "2001:db8::", "3", "IPv6"));
		// Three entries round up to four addresses, giving /126.
		verify(request).setAttribute("IPNetAddr", "2001:db8:0:0:0:0:0:0/126");
		assertEquals(2, rows());
	}

	@Test
	public void refusesWithoutUserOrDatasource() throws Exception {
		// An empty name and a name with no property set are each refused with a different message.
		assertEquals("failure", create("", "10.1.0.0", "256", "IPv4"));
		verify(request).setAttribute("ERROR_MESSAGE", "datasource.empty.errorMessage");
		assertEquals("failure", create("UNKNOWN", "10.1.0.0", "256", "IPv4"));
		verify(request).setAttribute("ERROR_MESSAGE", "datasource.not_found_in_session.errorMessage");
		when(session.getAttribute("user")).thenReturn(null);
		assertEquals("nullSession", create("HPSA", "10.1.0.0", "256", "IPv4"));
		// None of the refused calls stored a row.
		assertEquals(0, rows());
	}

	@Test
	public void reportsBrokenRulesAsErrors() throws Exception {
		assertEquals("error", create("HPSA", "10.1.0.1", "256", "IPv4"));
		verify(request).setAttribute(eq("EXCEPTION_MESSAGE"), contains("10.1.0.1"));
		assertEquals("error", create("HPSA", "2001:db8::", "1", "IPv4"));
		assertEquals("error", create("HPSA", "10.1.0.0", "0", "IPv4"));
		assertEquals("success", create("HPSA", "10.1.0.0", "256", "IPv4"));
		// Repeating a net that was already stored fails when it is stored, so all four failures
		// share the same message.
		assertEquals("error", create("HPSA", "10.1.0.0", "256", "IPv4"));
		verify(request, times(4)).setAttribute("ERROR_MESSAGE", "jsp.sql.store.error");
		assertEquals(1, rows());
	}
}
