/*
 * A plain stand-in for a CAS server, to try the example web app against: it serves only the CAS
 * 2.0 login and serviceValidate that the CAS client calls, for the users in stubs/users.properties.
 * Start it from the project's root: java stubs/CasServer.java
 */
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.security.GeneralSecurityException;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CasServer {

	/** The AES key that SSOUtils.decrypt reads with. */
	static final byte[] KEY = "melrodorSSOKey16".getBytes(UTF_8);

	/** One-time tickets: service, username, id, password, clients. */
	static final Map<String, String[]> TICKETS = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8081), 0);
		server.createContext("/cas/login", CasServer::login);
		server.createContext("/cas/serviceValidate", CasServer::validate);
		server.start();
		System.out.println("CAS stand-in at http://localhost:8081/cas");
	}

	/**
	 * Each call either shows the form or issues a ticket; no ticket-granting cookie is set, so
	 * unlike a real CAS server a returning browser always has to fill in the form again.
	 */
	static void login(HttpExchange ex) throws IOException {
		String service = params(ex.getRequestURI().getRawQuery()).getOrDefault("service", "");
		Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), UTF_8));
		Properties users = new Properties();
		try (Reader in = new FileReader("stubs/users.properties", UTF_8)) {
			users.load(in);
		}
		String user = form.get("username");
		// Only the username's presence in users.properties is checked and any password is
		// accepted, unlike a real CAS server, which rejects wrong credentials.
		if (user == null || !users.containsKey(user + ".id")) {
			send(ex, 200, "<form method='post' action='login?service=" + URLEncoder.encode(service, UTF_8)
					+ "'>Username <input name='username'> Password <input name='password' type='password'>"
					+ " <button>Sign in</button></form>");
			return;
		}
		String ticket = "ST-" + UUID.randomUUID();
		TICKETS.put(ticket, new String[] { service, user, users.getProperty(user + ".id"), form.get("password"),
				users.getProperty(user + ".clients") });
		ex.getResponseHeaders().add("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
		send(ex, 302, "");
	}

	static void validate(HttpExchange ex) throws IOException {
		Map<String, String> query = params(ex.getRequestURI().getRawQuery());
		String[] t = TICKETS.remove(String.valueOf(query.get("ticket")));
		String body;
		if (t == null || !t[0].equals(query.get("service"))) {
			body = "<cas:authenticationFailure code='INVALID_TICKET'>Ticket not recognized</cas:authenticationFailure>";
		} else {
			body = "<cas:authenticationSuccess><cas:user>" + t[1] + "</cas:user><cas:attributes><cas:id>" + t[2]
					+ "</cas:id><cas:username>" + t[1] + "</cas:username><cas:password>" + encrypt(t[3])
					+ "</cas:password><cas:sso_clients>" + encrypt(URLEncoder.encode(t[4], UTF_8))
					+ "</cas:sso_clients></cas:attributes></cas:authenticationSuccess>";
		}
		send(ex, 200, "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>" + body + "</cas:serviceResponse>");
	}

	static String encrypt(String text) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	static Map<String, String> params(String text) {
		Map<String, String> map = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
			}
		}
		return map;
	}

	static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
