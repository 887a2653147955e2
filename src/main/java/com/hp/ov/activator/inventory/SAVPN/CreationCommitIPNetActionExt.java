package com.hp.ov.activator.inventory.SAVPN;

import com.hp.ov.activator.mwfm.servlet.inventory.inventorytree.InventoryTreeServlet;
import com.hp.ov.activator.vpn.inventory.IPNetExt;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * Struts action that builds an IPNetExt from the form and stores it in one transaction. The two
 * hook methods are empty here, and run before and after the store.
 */
public class CreationCommitIPNetActionExt extends Action implements IPNetConstants {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, ParseException, Exception {
		// Without a "user" attribute in the session, the request is sent to the "nullSession"
		// forward and no database work is done.
		if (request.getSession() == null
				|| request.getSession().getAttribute("user") == null){
			return mapping.findForward("nullSession");
		} else {
			Connection con = null;
			String target = "failure";
			MessageResources messageResources = null;
			try {
				IPNetForm formBeanIPNet = (IPNetForm) form;
				// Initialize messageResources if the case is possible to report
				// errors otherwise...
				messageResources = getResources(request);

				// A missing or empty parameter, or a name that resolves to no DataSource, forwards
				// to "failure" with its own error message key.
				String datasource = request.getParameter("datasource");
				if ((datasource != null) && !datasource.equals("")) {
					DataSource ds = InventoryTreeServlet
							.getDatasource(datasource);
					if (ds != null) {

						con = ds.getConnection();
						// Auto-commit is off, so the pre-storage hook, the IPNet store and the
						// post-storage hook all commit together at the commit below or roll back
						// together.
						con.setAutoCommit(false);

						IPNetExt beanIPNet = new IPNetExt();

						beanIPNet.setPoolname(formBeanIPNet.getPoolname());

						beanIPNet.setParentipnetaddr(formBeanIPNet
								.getParentipnetaddr());
						beanIPNet.setStartaddress(formBeanIPNet
								.getStartaddress());
						beanIPNet.setNumberofentries(formBeanIPNet
								.getNumberofentries());
						beanIPNet.setAddressfamily(formBeanIPNet
								.getAddressfamily());

						try {
							// Execute GUI Storage pre Store (if it exists)
							executeGuiStorage(con, request, response, beanIPNet,
									formBeanIPNet);

							// storing the IPNet
							String ipNetAddr = beanIPNet
									.generateAndStoreIPNet(con);

							// Execute GUI Storage post Store (if it exists)
							executeGuiPostStorage(con, request, response,
									beanIPNet, formBeanIPNet);
							// Commit happens only after the post-storage hook, so an exception
							// thrown by either hook also undoes the IPNet row just stored.
							con.commit();

							request.setAttribute("IPNetAddr", ipNetAddr);
							request.setAttribute(
									"___refreshTree",
									"true");
							target = "success";

						} catch (Exception e) {
							e.printStackTrace();
							if (con != null)
								try {
									con.rollback();
								} catch (SQLException e1) {
								}
							request.setAttribute("ERROR_ACTION",
									request.getRequestURI());
							request.setAttribute("ERROR_MESSAGE",
									"jsp.sql.store.error");
							// A null message is stored as "null" so the attribute is always set.
							// Newlines become spaces so the message stays on one line in the error
							// view.
							String message = e.getMessage();
							if (message == null)
								message = "null";
							request.setAttribute(
									"EXCEPTION_MESSAGE",
									message.replace('\n', ' '));
							target = "error";
						}
					} else {
						request
								.setAttribute(
										"ERROR_ACTION",
										request.getRequestURI());
						request
								.setAttribute(
										"ERROR_MESSAGE",
										"datasource.not_found_in_session.errorMessage");
						target = "failure";
					}
				} else {
					request
							.setAttribute(
									"ERROR_ACTION",
									request.getRequestURI());
					request
							.setAttribute(
									"ERROR_MESSAGE",
									"datasource.empty.errorMessage");
					target = "failure";
				}
			}
			// Error on SQL...
			catch (SQLException sqle) {
				sqle.printStackTrace();
				request.setAttribute(
						"ERROR_ACTION", request
								.getRequestURI());
				request.setAttribute(
						"ERROR_MESSAGE",
						"jsp.sql.store.error");
				String sqlMessage = sqle.getMessage();
				if (sqlMessage == null)
					sqlMessage = "null";
				request.setAttribute(
						"EXCEPTION_MESSAGE", sqlMessage
								.replace('\n', ' '));
				target = "error";
			} finally {
				// Closes the connection on every path, including after a rollback. Close errors
				// are ignored so the forward is still returned.
				try {
					if (con != null)
						con.close();
				} catch (Exception e) {
				}
			}
			return mapping.findForward(target);
		}

	}

	/**
	 * <p>
	 * Execution of the GUI Storage function.
	 * </p>
	 * <p>
	 * this function is called by CreationCommitIPNetActionExt#execute just before the IPNet
	 * Storage process.
	 * </p>
	 * 
	 * @param con
	 *            the SQL Connection that is used to do SQL Storage.
	 * @param request
	 *            the HttpServletRequest associated with the received request.
	 * @param response
	 *            the HttpServletResponse that will be sent back to the client.
	 * @param bean
	 *            the IPNetExt updated with data from GUI before storage.
	 * @param formBean
	 *            the corresponding IPNetForm.
	 */
	public void executeGuiStorage(Connection con, HttpServletRequest request,
			HttpServletResponse response, IPNetExt bean, IPNetForm formBean)
			throws Exception {
		// Empty - do nothing
	}

	/**
	 * <p>
	 * Execution of the GUI Post storage function.
	 * </p>
	 * <p>
	 * this function is called by CreationCommitIPNetActionExt#execute after the IPNet
	 * storage process.
	 * </p>
	 * 
	 * @param con
	 *            the SQL Connection that is used to do SQL Storage.
	 * @param request
	 *            the HttpServletRequest associated with the received request.
	 * @param response
	 *            the HttpServletResponse that will be sent back to the client.
	 * @param bean
	 *            the IPNetExt updated with data from GUI before storage.
	 * @param formBean
	 *            the corresponding IPNetForm.
	 */
	public void executeGuiPostStorage(Connection con,
			HttpServletRequest request, HttpServletResponse response,
			IPNetExt bean, IPNetForm formBean) throws Exception {
		// Empty - do nothing
	}

}
