/*
 * A checked exception that carries only a message text.
 */
package com.brinono.cgate.cbus.core;

public class CBusNetworkException extends Exception {

	public CBusNetworkException(String message) {
		super(message);
	}
}
