/*
 * Holds a network's name, which is fixed once the network is built.
 */
package com.brinono.cgate.cbus.core;

public class CBusBaseNetwork {

	public CBusBaseNetwork(String name) {
		this.name = name;
	}

	public final String name;
}
