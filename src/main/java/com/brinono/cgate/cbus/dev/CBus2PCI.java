/*
 * Talks to a PCI over TCP, sending one carriage-return-terminated command per connection and
 * reading one reply line. Failed attempts are retried. Each caller maps the reply to a result: "."
 * confirms a parameter write, "+" a reset and "?U" the unit address, while "?V" and "?F" fill the
 * version fields. isPciV3OrLater stays false until requestPciVersion has run, and that call also
 * sets flowControlCapable.
 */
package com.brinono.cgate.cbus.dev;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

import com.brinono.cgate.cbus.core.CBusNetwork;
import com.brinono.cgate.cbus.core.CBusNetworkException;
import com.brinono.cgate.cbus.core.CBusUnitSpecification;

import unnamed.CommandContext;

public class CBus2PCI {

	public CBus2PCI(CBusNetwork network, int unitAddress, String name, String host, int port, int timeout, int retries) {
		this.network = network;
		this.unitAddress = unitAddress;
		this.name = name;
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		this.retries = retries;
	}

	public CBus2PCI(int unitAddress, CBusNetwork network) {
		// The host and port come from pci.host and pci.port, with the defaults localhost and
		// 10001. A port that is not numeric throws NumberFormatException.
		this(network, unitAddress, network.name, network.getParameter("pci.host", "localhost"), Integer.parseInt(network.getParameter("pci.port", "10001")), 2000, 3);
	}

	// one connection an attempt; null when none got a reply
	String send(String command, int attempts) {
		for (int i = 0; i < attempts; i++) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(host, port), timeout);
				// The connect timeout does not bound the read. With this read timeout, a silent
				// peer makes readLine throw an IOException, so the attempt fails and the next one
				// starts.
				socket.setSoTimeout(timeout);
				socket.getOutputStream().write((command + "\r").getBytes());
				String reply = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
				// A null reply means the peer closed without sending a line. If attempts is zero
				// or less, nothing is sent and the method returns null.
				if (reply != null) {
					return reply;
				}
			} catch (IOException e) {}
		}
		return null;
	}

	public void setPciParameter(CommandContext paramCommandContext, int paramInt1, int paramInt2) throws CBusNetworkException {
		// For example, parameter 5 with value 255 sends "@A30500FF". Only an exact "." reply
		// counts as success, so getting no reply on every retry also throws.
		if (!".".equals(send(String.format("@A3%02X00%02X", paramInt1, paramInt2), retries))) {
			throw new CBusNetworkException(name + ": PCI parameter " + paramInt1 + " not set");
		}
	}

	public boolean resetInterface(CommandContext paramCommandContext) {
		return "+".equals(send("~~~", retries));
	}

	public boolean checkInterface(CommandContext paramCommandContext, int paramInt) {
		return send("?U", paramInt) != null;
	}

	public boolean verifyInterface(CommandContext paramCommandContext, int paramInt) {
		// Unlike checkInterface, any reply will not do here. Unit 1 needs the reply "1".
		return Integer.toString(unitAddress).equals(send("?U", paramInt));
	}

	public void requestPciVersion(CommandContext paramCommandContext) {
		pciVersion = send("?V", retries);
		flowControlCapable = isPciV3OrLater(paramCommandContext);
	}

	public boolean isPciV3OrLater(CommandContext paramCommandContext) {
		// A version part that is not numeric makes compareVersions throw NumberFormatException.
		return pciVersion != null && CBusUnitSpecification.compareVersions(pciVersion, "3") >= 0;
	}

	public void requestFirmwareVersion(CommandContext paramCommandContext) {
		String reply = send("?F", retries);
		// An empty reply is stored as null, the same as no reply.
		firmwareVersion = "".equals(reply) ? null : reply;
	}

	public void setInitStep(CommandContext paramCommandContext, int paramInt) {
		initStep = paramInt;
		paramCommandContext.out.println(name + ": init step " + paramInt);
	}

	public void setState(int paramInt) {
		state = paramInt;
	}

	final CBusNetwork network;
	final int unitAddress;
	final String name;
	private final String host;
	private final int port, timeout, retries;
	String firmwareVersion;
	boolean flowControlCapable;
	private String pciVersion;
	private int state, initStep;
}
