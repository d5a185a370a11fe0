/*
 * Carries one error report, pairing the recycler id with the numeric error type that Main parses
 * from the command line.
 */
package com.obvenex.reciclador.comando.model;

public class ErrorModel {
	
	private String id_reciclador;
	private int tipo_error;

	public ErrorModel () {
		
	}
	
	public ErrorModel (String id_reciclador, int tipo_error) {
		this.id_reciclador = id_reciclador;
		this.tipo_error = tipo_error;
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
