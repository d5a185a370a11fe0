/*
 * Reads single values from the configuraciones table. Each call creates a new Conection, runs one
 * query and closes what getConection returns. The lookup by name passes checked exceptions to the
 * caller. The lookup by id_configuracion 6 catches them, prints the stack trace and returns "".
 */
package com.obvenex.reciclador.comando.dao.impl;

import com.obvenex.reciclador.comando.dao.ConfiguracionesDao;
import com.obvenex.reciclador.comando.helpers.Conection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConfiguracionesDaoImpl implements ConfiguracionesDao{
	
	Conection conection;
	
	@Override
	public String getConfigurationValue(String nombre) throws ClassNotFoundException, SQLException {
		
		this.conection = new Conection();
		String valor = "";
		PreparedStatement stmt = this.conection.getConection().prepareStatement("SELECT valor FROM configuraciones WHERE nombre = ?");
		stmt.setString(1, nombre);
		ResultSet result = stmt.executeQuery();
		
		// If no row matches, valor stays "". If several rows match, the last one read wins.
		while(result.next()) {
			valor = result.getString("valor");
		}
		this.conection.getConection().close();
		return valor;
	}


	@Override
	public String getConfiguracionReciclador() {
		String valor = "";
		
		try {
			this.conection = new Conection();
			PreparedStatement stmt = this.conection.getConection().prepareStatement("SELECT valor FROM configuraciones WHERE id_configuracion = 6");
			ResultSet result = stmt.executeQuery();
			
			while(result.next()) {
				valor = result.getString("valor");
			}
			this.conection.getConection().close();
		}catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
		}
		
		return valor;
	}
}
