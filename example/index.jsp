<%= session.getAttribute("cssu_users") %>
