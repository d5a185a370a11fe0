package com.obvenex.reciclador.comando.model;

/**
 * Token sent to the API and the name of the header that carries it.
 */
public class TokenModel {

	private String header;
	private String token;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
