/*
 * Turns the two encoded CAS attributes back into values. decrypt reverses the Base64-then-AES
 * encoding of a text, and jsonStringToList maps a JSON array onto SSOClients. Both are stateless
 * static calls that share only the key.
 */
package com.melrodor.utils;

import com.melrodor.client.SSOClients;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Reads the encrypted and JSON attributes that the CAS server sends.
 */
public class SSOUtils {

	/** The 16-byte AES key shared with the CAS server. */
	private static final byte[] KEY = "melrodorSSOKey16".getBytes(StandardCharsets.UTF_8);

	/**
	 * Base64 text in, AES-decrypted UTF-8 text out.
	 */
	public static String decrypt(String text) {
		try {
			// A bare "AES" picks the provider's default mode and padding, which is ECB with PKCS5
			// padding on the standard JDK; the encrypting side must use the same transformation
			// string, as the test and CasServer do.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			// Malformed Base64 makes the decoder throw IllegalArgumentException directly, while a
			// wrong key or bad padding arrives here and is rewrapped, so callers only ever see one
			// unchecked type.
			throw new IllegalArgumentException("cannot decrypt the SSO attribute", e);
		}
	}

	/**
	 * A JSON array of objects with clientId, clientName and clientUrl.
	 */
	public static List<SSOClients> jsonStringToList(String json) {
		// The anonymous TypeToken subclass keeps the generic List<SSOClients> type, so Gson builds
		// SSOClients objects rather than maps; null or empty input gives null.
		return new Gson().fromJson(json, new TypeToken<List<SSOClients>>() {
		}.getType());
	}
}
