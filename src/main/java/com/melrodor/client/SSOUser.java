/*
 * Holds one single-sign-on user's id, user name, password, phone, email and list of SSOClients as
 * a Serializable bean. SSOLoginFilter builds one from CAS principal attributes and keeps it as a
 * session attribute.
 */
package com.melrodor.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SSOUser implements Serializable {
	
	private static final long serialVersionUID = 6914099848794838952L;
	private String ssoId;
	private String ssoUserName;
	private String ssoPassword;
	private String ssoPhone;
	private String ssoEmail;
	/**
	 * Starts as an empty list, so a no-argument instance never returns null here, but the
	 * constructors and setter store whatever reference they get, null included.
	 */
	private List<SSOClients> clients = new ArrayList<>();

	public SSOUser() {
	}

	/**
	 * Leaves phone and email null; SSOLoginFilter uses this form, passing an already decrypted
	 * password.
	 */
	public SSOUser(String ssoId, String ssoUserName, String ssoPassword, List<SSOClients> clients) {
		this.ssoId = ssoId;
		this.ssoUserName = ssoUserName;
		this.ssoPassword = ssoPassword;
		this.clients = clients;
	}

	public SSOUser(String ssoId, String ssoUserName, String ssoPassword, String ssoPhone, String ssoEmail,
			List<SSOClients> clients) {
		this.ssoId = ssoId;
		this.ssoUserName = ssoUserName;
		this.ssoPassword = ssoPassword;
		this.ssoPhone = ssoPhone;
		this.ssoEmail = ssoEmail;
		this.clients = clients;
	}

	public String getSsoId() {
		return this.ssoId;
	}

	public void setSsoId(String ssoId) {
		this.ssoId = ssoId;
	}

	public String getSsoUserName() {
		return this.ssoUserName;
	}

	public void setSsoUserName(String ssoUserName) {
		this.ssoUserName = ssoUserName;
	}

	public String getSsoPassword() {
		return this.ssoPassword;
	}

	public void setSsoPassword(String ssoPassword) {
		this.ssoPassword = ssoPassword;
	}

	public String getSsoPhone() {
		return this.ssoPhone;
	}

	public void setSsoPhone(String ssoPhone) {
		this.ssoPhone = ssoPhone;
	}

	public String getSsoEmail() {
		return this.ssoEmail;
	}

	public void setSsoEmail(String ssoEmail) {
		this.ssoEmail = ssoEmail;
	}

	/**
	 * Returns the held list itself, so a caller's changes to it change this user.
	 */
	public List<SSOClients> getClients() {
		return clients;
	}

	public void setClients(List<SSOClients> clients) {
		this.clients = clients;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		// Renders all six fields, the clients through the list's own toString.
		return "SSOUser [ssoId=" + this.ssoId + ", ssoUserName=" + this.ssoUserName + ", ssoPassword="
				+ this.ssoPassword + ", ssoPhone=" + this.ssoPhone + ", ssoEmail=" + this.ssoEmail + ", clients="
				+ this.clients + "]";
	}
}
