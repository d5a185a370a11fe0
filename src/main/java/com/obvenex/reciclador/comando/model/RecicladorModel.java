package com.obvenex.reciclador.comando.model;

/**
 * Credentials of the recycler, sent as the body of the API's auth request.
 */
public class RecicladorModel {

	private String email;
	private String password;

	public RecicladorModel(String email, String password) {
		this.email = email;
		this.password = password;
	}
}
