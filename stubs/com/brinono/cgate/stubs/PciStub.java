// A stand-in for a C-Bus PCI, which is not at hand.
package com.brinono.cgate.stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.TreeMap;

public class PciStub {

	public static void main(String[] args) throws Exception {
		TreeMap<Integer, Integer> parameters = new TreeMap<>();
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		while (true) {
			try (Socket socket = server.accept()) {
				String command = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
				if (command.equals("~~~")) {
					parameters.clear();
				} else if (command.startsWith("@A3")) {
					parameters.put(Integer.parseInt(command.substring(3, 5), 16), Integer.parseInt(command.substring(7), 16));
					System.out.println("PCI parameters " + parameters);
				}
				String reply = switch (command) {
					case "~~~" -> "+";
					case "?V" -> args[1];
					case "?F" -> args[2].equals("-") ? "" : args[2];
					case "?U" -> args[3];
					default -> ".";
				};
				socket.getOutputStream().write((reply + "\r\n").getBytes());
			} catch (Exception e) {} // a connection that closes without a command
		}
	}
}
