/*
 * Holds string keys: principal attribute names that SSOLoginFilter reads from a CAS assertion, the
 * charset for URL decoding, and the session key for the built SSOUser.
 */
package com.melrodor.common;

public class SSOConstants {

	public static final String CONST_SSO_SERVER_ID="id";
	
	public static final String CONST_SSO_SERVER_USERNAME="username";
	
	public static final String CONST_SSO_SERVER_PASSWORD="password";
	
	public static final String CONST_SSO_SERVER_CLIENTS="sso_clients";
	
	public static final String CONST_SSO_SERVER_URL="gbicc_sso_clients";
	
	public static final String CONST_SSO_SERVER_UTF_8="UTF-8";
	
	public static final String CONST_SSO_SERVER_USERS="cssu_users";
}
