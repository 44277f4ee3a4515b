/*
 * Servlet filter that turns the CAS assertion stored in the HTTP session into an SSOUser session
 * attribute. It reads id and user name as given, decrypts the password through SSOUtils, and
 * decrypts, URL-decodes and parses the client JSON into SSOClients. Later requests in the same
 * session find the user already there and skip the work. A regex of excluded paths comes from init
 * or the static setter, and every request is then passed down the chain.
 */
package com.melrodor.filter;

import com.melrodor.client.SSOClients;
import com.melrodor.client.SSOUser;
import com.melrodor.common.SSOConstants;
import com.melrodor.utils.SSOUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.validation.Assertion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SSOLoginFilter implements Filter {

	private static Logger log = LoggerFactory.getLogger(SSOLoginFilter.class);

	/**
	 * Static, so one value is shared by all instances; each init call and the setter overwrite it.
	 */
	private static String casClientExcludePaths = null;

	public static String getCasClientExcludePaths() {
		return casClientExcludePaths;
	}

	public static void setCasClientExcludePaths(String casClientExcludePaths) {
		SSOLoginFilter.casClientExcludePaths = casClientExcludePaths;
	}

	public void destroy() {

	}

	public void init(FilterConfig fConfig) throws ServletException {
		// Null when the init parameter is missing, which makes isExclude return false.
		casClientExcludePaths = fConfig.getInitParameter("casClientExcludePaths");
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		String contextPath = req.getServletContext().getContextPath();
		String actionName = req.getServletPath();
		log.debug("login filter uri:" + contextPath + " actionName:" + actionName);

		// getSession() creates a session when the request has none.
		HttpSession session = req.getSession();
		if (session != null) {
			Object ssoUser = session.getAttribute(SSOConstants.CONST_SSO_SERVER_USERS);
			// Builds the user only once per session; a later assertion does not replace it.
			if (ssoUser == null) {
				Assertion as = (Assertion) session.getAttribute(AbstractCasFilter.CONST_CAS_ASSERTION);
				// Without an assertion the session gets no user on this request.
				if (as != null) {
					Map<String, Object> map = as.getPrincipal().getAttributes();
					// Order matters: decrypt first, then URL-decode as UTF-8, then parse the JSON.
					String clientsJson = URLDecoder.decode(SSOUtils.decrypt((String) map.get(SSOConstants.CONST_SSO_SERVER_CLIENTS)), SSOConstants.CONST_SSO_SERVER_UTF_8);
					List<SSOClients> clientList = SSOUtils.jsonStringToList(clientsJson);
					// Phone and email stay null because this constructor does not take them.
					SSOUser u = new SSOUser((String) map.get(SSOConstants.CONST_SSO_SERVER_ID), (String) map.get(SSOConstants.CONST_SSO_SERVER_USERNAME),
							SSOUtils.decrypt((String) map.get(SSOConstants.CONST_SSO_SERVER_PASSWORD)), clientList);
					session.setAttribute(SSOConstants.CONST_SSO_SERVER_USERS, u);
				}
			}
		}

		if (!isExclude(actionName)) {
			chain.doFilter(req, response);
		} else {
			chain.doFilter(req, response);
		}
	}

	/**
	 * String.matches needs the whole servlet path to match; for example /static/.* matches
	 * /static/a.js but not /app/static/a.js. A null pattern or path gives false.
	 */
	private boolean isExclude(String uri) {
		boolean isInWhiteList = false;
		if ((casClientExcludePaths != null) && (uri != null))
			isInWhiteList = uri.matches(casClientExcludePaths);
		return isInWhiteList;
	}
}
