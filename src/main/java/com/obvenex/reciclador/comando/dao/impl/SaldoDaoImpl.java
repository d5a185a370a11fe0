/*
 * Stores a saldo for a card uuid and then the submovimientos that belong to it. insertSaldo keeps
 * the generated key in last_id, and insertSubs writes that same value as id_saldo_model. Calls
 * must therefore go insertSaldo first, then insertSubs for each submovimiento of that saldo, on
 * the same instance. Interleaving two saldos on one instance links rows to whichever saldo was
 * inserted last. Failures are printed, not thrown.
 */
package com.obvenex.reciclador.comando.dao.impl;

import com.obvenex.reciclador.comando.dao.SaldoDao;
import com.obvenex.reciclador.comando.helpers.Conection;
import com.obvenex.reciclador.comando.model.SubmovimientoModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SaldoDaoImpl implements SaldoDao{
	
	private Conection conection;
	private String sql;
	private int last_id;
	
	public Conection getConection() {
		return conection;
	}


	public void setConection(Conection conection) {
		this.conection = conection;
	}


	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
	
	

	@Override
	public void insertSaldo(String tarjeta_uuid) throws ClassNotFoundException, SQLException {
		// Cleared first, so submovimientos of a saldo that fails to insert are not linked to an
		// earlier one.
		this.setLast_id(0);
		try {
			
			this.conection = new Conection();
			this.sql = "INSERT INTO saldo_model(tarjeta_uuid) VALUES (?)";
			PreparedStatement stmt = this.conection.getConection().prepareStatement(this.sql, Statement.RETURN_GENERATED_KEYS);
			
			stmt.setString(1, tarjeta_uuid);
			stmt.execute();
			
			ResultSet result = stmt.getGeneratedKeys();
			
			// If no key comes back, last_id stays 0.
			if(result.next()) {
				this.setLast_id(result.getInt(1));
			}
			this.conection.getConection().close();
		}catch(Exception e) {
			System.out.println("Hay un error en SaldoDaoImpl");
			e.printStackTrace();
		}
	}


	public int getLast_id() {
		return last_id;
	}


	/**
	 * Overrides the saldo that following insertSubs calls link to.
	 */
	public void setLast_id(int last_id) {
		this.last_id = last_id;
	}


	/**
	 * Links the row to whatever last_id holds. On a new instance, or after a failed insertSaldo,
	 * that is 0.
	 */
	@Override
	public void insertSubs(SubmovimientoModel submovimiento) {
		try {
			this.conection = new Conection();
			this.sql = "INSERT INTO submovimiento_model(id_saldo_model,reciclador_uuid,material_id,submovimiento_total_kg) VALUES (?,?,?,?)";
			PreparedStatement stmt= this.conection.getConection().prepareStatement(this.sql, Statement.RETURN_GENERATED_KEYS);
			
			stmt.setInt(1, this.getLast_id());
			stmt.setString(2, submovimiento.getReciclador_uuid());
			stmt.setInt(3, submovimiento.getMaterial_id());
			// Kilograms are written as a float, so a value such as 2.35 is stored with float
			// precision.
			stmt.setFloat(4, submovimiento.getSubmovimiento_total_kg());
			
			stmt.execute();
			this.conection.getConection().close();
		}catch(Exception e){
			System.out.println("Hay un error en InsertSub");
			e.printStackTrace();
		}
		
	}

}
