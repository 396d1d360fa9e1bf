/*
 * Adds parameter lookup to a named network, with missing keys falling back to the caller's
 * default. It also carries a public pciV3Detected flag that any code can set.
 */
package com.brinono.cgate.cbus.core;

import java.util.Properties;

public class CBusNetwork extends CBusBaseNetwork {

	public CBusNetwork(String name, Properties parameters) {
		super(name);
		this.parameters = parameters;
	}

	public String getParameter(String key, String defaultValue) {
		return parameters.getProperty(key, defaultValue);
	}

	private final Properties parameters;
	public boolean pciV3Detected;
}
