/*
 * Records a container's fill percentage by inserting one row into contenedor_model on each call.
 * Every call builds its own Conection, so a value passed to setConection is replaced by the next
 * insert.
 */
package com.obvenex.reciclador.comando.dao.impl;

import com.obvenex.reciclador.comando.dao.ContenedorDao;
import com.obvenex.reciclador.comando.helpers.Conection;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ContenedorDaoImpl implements ContenedorDao{
	
	
	private Conection conection;
	private String sql;
	
	@Override
	public void insertStatusContenedor(String id_reciclador, int id_contenedor, int porcentaje_llenado) throws ClassNotFoundException, SQLException {
		try {
			this.conection = new Conection();
			this.sql = "INSERT INTO contenedor_model (id_reciclador, id_contenedor, porcentaje_llenado) VALUES (?,?,?)";
			PreparedStatement stmt= this.conection.getConection().prepareStatement(this.sql);
			
			stmt.setString(1, id_reciclador);
			stmt.setInt(2, id_contenedor);
			stmt.setInt(3, porcentaje_llenado);
			stmt.execute();
			this.conection.getConection().close();
		}
		catch(Exception e){
			System.out.println("Hay un error en ContenedorDaoImpl");
			e.printStackTrace();
		}
	}

	public Conection getConection() {
		return conection;
	}

	public void setConection(Conection conection) {
		this.conection = conection;
	}

}
