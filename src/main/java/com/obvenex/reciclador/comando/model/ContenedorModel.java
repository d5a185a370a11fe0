/*
 * Carries one container report (recycler id, container number and fill percentage) that Main
 * builds from the contenedor arguments and posts in a list.
 */
package com.obvenex.reciclador.comando.model;

public class ContenedorModel {

	/**
	 * Fields are public as well as reachable through the getters and setters.
	 */
	public  String id_reciclador;
	public  int id_contenedor;
	public  int porcentaje_llenado;
		
	public ContenedorModel () {
		
	}
	
	/**
	 * Main passes args[1] as id_contenedor and args[2] as porcentaje_llenado.
	 */
	public ContenedorModel (String id_reciclador, int id_contenedor, int porcentaje_llenado) {
		this.id_reciclador = id_reciclador;
		this.id_contenedor = id_contenedor;
		this.porcentaje_llenado = porcentaje_llenado;
	}

	public  String getId_reciclador() {
		return id_reciclador;
	}

	public  void setId_reciclador(String id_reciclador) {
		this.id_reciclador = id_reciclador;
	}

	public int getId_contenedor() {
		return id_contenedor;
	}

	public void setId_contenedor(int id_contenedor) {
		this.id_contenedor = id_contenedor;
	}

	public int getPorcentaje_llenado() {
		return porcentaje_llenado;
	}

	public void setPorcentaje_llenado(int porcentaje_llenado) {
		this.porcentaje_llenado = porcentaje_llenado;
	}

	@Override
	public String toString() {
		return "ContenedorModel [id_reciclador=" + id_reciclador + ", id_contenedor=" + id_contenedor
				+ ", porcentaje_llenado=" + porcentaje_llenado + "]";
	}
	
	
	
}
