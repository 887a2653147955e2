<%-- Stand-in for HPSA's sign-in --%>
<% if (request.getParameter("user") != null) session.setAttribute("user", request.getParameter("user")); %>
Signed in: ${sessionScope.user}
