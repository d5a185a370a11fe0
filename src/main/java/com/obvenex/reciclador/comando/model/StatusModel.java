/*
 * Carries a recycler id and an int activity value that Main builds from the status argument and
 * posts.
 */
package com.obvenex.reciclador.comando.model;

public class StatusModel {

	private String reciclador_UUID;
	private int reciclador_Activo;
	
	public StatusModel () {
		
	}
	
	public StatusModel(String reciclador_UUID, int reciclador_Activo) {
		super();
		// The id goes through the setter while the activity value is assigned directly.
		this.setReciclador_UUID(reciclador_UUID);
		this.reciclador_Activo = reciclador_Activo;
	}

	public int getReciclador_Activo() {
		return reciclador_Activo;
	}

	public void setReciclador_Activo(int reciclador_Activo) {
		this.reciclador_Activo = reciclador_Activo;
	}

	public String getReciclador_UUID() {
		return reciclador_UUID;
	}

	public void setReciclador_UUID(String reciclador_UUID) {
		this.reciclador_UUID = reciclador_UUID;
	}

	@Override
	public String toString() {
		// The activity value is printed under the label "status", not under its field name.
		return "StatusModel [reciclador_UUID=" + reciclador_UUID + ", status=" + reciclador_Activo + "]";
	}

	
	
	
}
