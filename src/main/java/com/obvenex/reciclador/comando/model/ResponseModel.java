package com.obvenex.reciclador.comando.model;

/**
 * Code and message of an API reply.
 */
public class ResponseModel {

	private int codigo;
	private String mensaje;

	public int getCodigo() {
		return codigo;
	}

	public String getMensaje() {
		return mensaje;
	}

	@Override
	public String toString() {
		return "ResponseModel [codigo=" + codigo + ", mensaje=" + mensaje + "]";
	}
}
