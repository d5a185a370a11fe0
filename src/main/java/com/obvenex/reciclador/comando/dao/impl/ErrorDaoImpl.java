/*
 * Inserts one error_model row with a recycler id and a numeric error type, using a fresh Conection
 * on each call. Failures are printed and swallowed. The conection and sql fields are overwritten
 * by every insertError, so values set through their setters do not survive a call.
 */
package com.obvenex.reciclador.comando.dao.impl;

import com.obvenex.reciclador.comando.dao.ErrorDao;
import com.obvenex.reciclador.comando.helpers.Conection;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ErrorDaoImpl implements ErrorDao{
	
	private Conection conection;
	private String sql;
	
	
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
	public void insertError(String id_reciclador, int tipo_error) throws ClassNotFoundException, SQLException {
		try {
			this.conection = new Conection();
			this.sql = "INSERT INTO error_model (id_reciclador, tipo_error) VALUES (?,?)";
			PreparedStatement stmt= this.conection.getConection().prepareStatement(this.sql);
			
			stmt.setString(1, id_reciclador);
			stmt.setInt(2, tipo_error);
			
			stmt.execute();
			this.conection.getConection().close();
		}
		catch(Exception e){
			System.out.println("Hay un error en ErrorDaoImpl");
			e.printStackTrace();
		}
	}

}
