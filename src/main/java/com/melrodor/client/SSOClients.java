/*
 * Holds one client system entry (id, name and URL) that Gson fills from the sso_clients JSON array
 * through the no-argument constructor. It is Serializable so that a list of these can be kept in
 * the HTTP session and written by ObjectOutputStream with the user that holds it.
 */
package com.melrodor.client;

import java.io.Serializable;

/**
 * A client system that a single sign-on user may use, as listed in the CAS attributes.
 */
public class SSOClients implements Serializable {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String clientName;
	private String clientUrl;

	public SSOClients() {
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientName() {
		return this.clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientUrl() {
		return this.clientUrl;
	}

	public void setClientUrl(String clientUrl) {
		this.clientUrl = clientUrl;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		// The test compares the whole client list against this exact bracketed text, so changing
		// the format breaks that assertion.
		return "SSOClients [clientId=" + this.clientId + ", clientName=" + this.clientName + ", clientUrl="
				+ this.clientUrl + "]";
	}
}
