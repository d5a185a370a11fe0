package com.obvenex.reciclador.comando.model;

/**
 * Error report tying an error type code to a recycler id.
 */
public class ErrorModel {
	
	private String id_reciclador;
	private int tipo_error;

	public ErrorModel () {
		
	}
	
	/**
	 * The first parameter is stored as id_reciclador and the second as tipo_error.
	 */
	public ErrorModel (String id_reciString, int tipo_errror) {
		this.id_reciclador = id_reciString;
		this.tipo_error = tipo_errror;
	}

	public String getId_reciclador() {
		return id_reciclador;
	}

	public void setId_reciclador(String id_reciclador) {
		this.id_reciclador = id_reciclador;
	}

	public int getTipo_error() {
		return tipo_error;
	}

	public void setTipo_error(int tipo_error) {
		this.tipo_error = tipo_error;
	}

	
	
	
}
