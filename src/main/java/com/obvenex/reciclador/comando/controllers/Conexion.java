package com.obvenex.reciclador.comando.controllers;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Tells whether the API answers at an address, by opening a socket to its host and port.
 */
public class Conexion {

	public boolean IsConexion(String url) {
		try (Socket socket = new Socket()) {
			URL direccion = new URL(url);
			int puerto = direccion.getPort() == -1 ? direccion.getDefaultPort() : direccion.getPort();
			socket.connect(new InetSocketAddress(direccion.getHost(), puerto), 3000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
