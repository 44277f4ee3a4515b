/*
 * Drives SSOLoginFilter with Spring mock servlet objects. filter places a CAS assertion in the
 * session under the CAS client's assertion key, runs the filter once and returns the chain, so a
 * test can see whether the request was passed on. The attributes are encoded as the CAS side sends
 * them: the password is AES-encrypted, and the client list is URL-encoded and then encrypted. The
 * filter must reverse both layers to yield the plain values the tests expect in the session
 * attribute cssu_users.
 */
package com.melrodor.filter;

import static org.junit.jupiter.api.Assertions.*;

import com.melrodor.client.SSOUser;
import com.melrodor.common.Configuration;

import java.io.*;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.configuration.WebXmlConfigurationStrategyImpl;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.*;

class SSOLoginFilterTest {

	static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		// Same key and transformation as SSOUtils.decrypt, so the filter can read what this
		// writes; changing either side alone makes every assertion-based test fail.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("melrodorSSOKey16".getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	static MockFilterChain filter(MockHttpSession session, String user) throws Exception {
		if (user != null) {
			// The ü checks that non-ASCII text survives the UTF-8, URL-encoding, AES and Base64
			// round trip.
			String clients = "[{\"clientId\":\"c1\",\"clientName\":\"Mail ü\",\"clientUrl\":\"http://mail\"},"
					+ "{\"clientId\":\"c2\",\"clientName\":\"Wiki\",\"clientUrl\":\"http://wiki\"}]";
			Map<String, Object> attributes = Map.of("id", user + "-id", "username", user, "password",
					encrypt("secret"), "sso_clients", encrypt(URLEncoder.encode(clients, "UTF-8")));
			session.setAttribute("_const_cas_assertion_", new AssertionImpl(new AttributePrincipalImpl(user, attributes)));
		}
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		MockFilterChain chain = new MockFilterChain();
		// MockFilterChain records the request only when the filter passes it on, so a non-null
		// getRequest() means the request was let through.
		new SSOLoginFilter().doFilter(request, new MockHttpServletResponse(), chain);
		return chain;
	}

	@Test
	void buildsUserFromAssertion() throws Exception {
		MockHttpSession session = new MockHttpSession();
		assertNotNull(filter(session, "alice").getRequest());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Writing the stored user through Java serialization and reading it back shows that the
		// user and its SSOClients list serialize, and the checks run on the copy.
		new ObjectOutputStream(bytes).writeObject(session.getAttribute("cssu_users"));
		SSOUser user = (SSOUser) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("alice-id", user.getSsoId());
		assertEquals("alice", user.getSsoUserName());
		assertEquals("secret", user.getSsoPassword());
		assertEquals("[SSOClients [clientId=c1, clientName=Mail ü, clientUrl=http://mail], "
				+ "SSOClients [clientId=c2, clientName=Wiki, clientUrl=http://wiki]]", user.getClients().toString());
	}

	@Test
	void noAssertionStoresNothingAndStoredUserIsKept() throws Exception {
		MockHttpSession session = new MockHttpSession();
		assertNotNull(filter(session, null).getRequest());
		assertNull(session.getAttribute("cssu_users"));
		// alice is stored first; the run with bob's assertion must leave that same object, so a
		// user already in the session is never replaced.
		filter(session, "alice");
		Object alice = session.getAttribute("cssu_users");
		filter(session, "bob");
		assertSame(alice, session.getAttribute("cssu_users"));
	}

	@Test
	void configurationKeysReadFromInitParameters() {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("excludePaths", "/api/.*");
		WebXmlConfigurationStrategyImpl strategy = new WebXmlConfigurationStrategyImpl();
		// init reads values from the FilterConfig's init parameters, looked up by the
		// Configuration key names.
		strategy.init(config, SSOLoginFilter.class);
		assertEquals("/api/.*", strategy.getString(Configuration.EXCLUDE_PATHS));
		assertNull(strategy.getString(Configuration.CAS_CLIENT_LOGIN_URL));
	}
}
