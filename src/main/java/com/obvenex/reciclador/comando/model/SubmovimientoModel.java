/*
 * Carries the weight in kilograms of one material for one recycler; Main creates one of these per
 * amount in the saldo command.
 */
package com.obvenex.reciclador.comando.model;

public class SubmovimientoModel {
	
	private String reciclador_uuid;
	/**
	 * Main assigns 101, 102 or 103 according to the amount's position on the command line.
	 */
	private int material_id;
	/**
	 * Parsed with Float.valueOf, so values such as "0.25" are accepted.
	 */
	private float submovimiento_total_kg;
	
	public SubmovimientoModel () {
	}
	
	public SubmovimientoModel(String reciclador_uuid, int material_id, float submovimiento_total_kg) {
		this.reciclador_uuid = reciclador_uuid;
		this.material_id = material_id;
		this.submovimiento_total_kg = submovimiento_total_kg;
	}

	public String getReciclador_uuid() {
		return reciclador_uuid;
	}

	public void setReciclador_uuid(String reciclador_uuid) {
		this.reciclador_uuid = reciclador_uuid;
	}

	public int getMaterial_id() {
		return material_id;
	}

	public void setMaterial_id(int material_id) {
		this.material_id = material_id;
	}

	public float getSubmovimiento_total_kg() {
		return submovimiento_total_kg;
	}

	public void setSubmovimiento_total_kg(float submovimiento_total_kg) {
		this.submovimiento_total_kg = submovimiento_total_kg;
	}
	
	
	
	
}
