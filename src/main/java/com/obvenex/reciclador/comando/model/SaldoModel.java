/*
 * Groups one card id with its list of per-material submovimientos; Main sets the card from args[1]
 * and attaches the list after filling it.
 */
package com.obvenex.reciclador.comando.model;

import java.util.List;

public class SaldoModel {

	private String tarjeta_uuid;
	/**
	 * Main never sets this, so it keeps the int default of 0.
	 */
	private int id_saldo_model;
	/**
	 * Main stores its own list here without copying it.
	 */
	private List<SubmovimientoModel> submovimientos;
	
	
	public List<SubmovimientoModel> getSubmovimientos() {
		return submovimientos;
	}

	public void setSubmovimientos(List<SubmovimientoModel> submovimientos) {
		this.submovimientos = submovimientos;
	}

	public SaldoModel() {
		
	}
	
	public SaldoModel (String tarjeta_uuid) {
		this.tarjeta_uuid = tarjeta_uuid;
	}

	public String getTarjeta_uuid() {
		return tarjeta_uuid;
	}

	public void setTarjeta_uuid(String tarjeta_uuid) {
		this.tarjeta_uuid = tarjeta_uuid;
	}

	public int getId_saldo_model() {
		return id_saldo_model;
	}

	public void setId_saldo_model(int id_saldo_model) {
		this.id_saldo_model = id_saldo_model;
	}
	
	
	
	
}
