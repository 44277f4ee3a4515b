/*
 * Adds two string settings to the CAS client's configuration keys.
 */
package com.melrodor.common;

import org.jasig.cas.client.configuration.ConfigurationKey;
import org.jasig.cas.client.configuration.ConfigurationKeys;

public interface Configuration extends ConfigurationKeys{

	/**
	 * Both keys default to null when the setting is absent.
	 */
	public static final ConfigurationKey<String> EXCLUDE_PATHS = new ConfigurationKey<String>("excludePaths", null);
    
	public static final ConfigurationKey<String> CAS_CLIENT_LOGIN_URL = new ConfigurationKey<String>("casClientLoginUrl", null);
	
}
