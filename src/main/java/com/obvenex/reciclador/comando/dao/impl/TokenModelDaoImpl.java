/*
 * Reads and writes the JWT kept in configuraciones under nombre TOKEN_COMANDO. updateToken
 * overwrites that row's valor with token.getToken(). getToken builds a new TokenModel with the
 * header "Authorization" and the stored value. Both methods close their statement and connection
 * in finally. Database errors are logged or printed and never thrown.
 */
package com.obvenex.reciclador.comando.dao.impl;

import com.obvenex.reciclador.comando.dao.TokenModelDao;
import com.obvenex.reciclador.comando.helpers.Conection;
import com.obvenex.reciclador.comando.model.TokenModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TokenModelDaoImpl implements TokenModelDao{
	
	private Conection conection;
	private TokenModel tokenModel;
	
	private static final Logger logger = LogManager.getLogger(TokenModelDaoImpl.class);

	@Override
	public void updateToken(TokenModel token) {
		
		// The field is reset first so that, if new Conection() throws, finally does not close a
		// connection left over from an earlier call.
		conection = null;
		PreparedStatement stmt = null;
		
		try {
			conection = new Conection();
			stmt = conection.getConection().prepareStatement("UPDATE configuraciones SET valor = ? WHERE nombre = 'TOKEN_COMANDO'");
			// A null token throws NullPointerException, which the catch does not handle. It still
			// leaves the method after finally closes the connection.
			stmt.setString(1, token.getToken() );
			stmt.executeUpdate();
			logger.info("Se hace un update en el JWT");
			
		} catch (ClassNotFoundException | SQLException e) {
			logger.info("Hubo un error al hacer un update en el JWT"+ e);
			
		}
		finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (conection != null) {
					conection.getConection().close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public TokenModel getToken() {
		
		
		// A new model is made on each call. If no row matches, header and token are never set by
		// this method.
		this.tokenModel = new TokenModel();
		ResultSet results;
		conection = null;
		PreparedStatement stmt = null;
		
		try {
			conection = new Conection();
			stmt = conection.getConection().prepareStatement("SELECT * FROM configuraciones WHERE nombre = 'TOKEN_COMANDO'");
			results = stmt.executeQuery();
			
			// With several matching rows, the last one's valor is kept.
			while(results.next()) {
				this.tokenModel.setHeader("Authorization");
				this.tokenModel.setToken(results.getString("valor"));
			}
			
		} catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
		}
		finally {
			
			try {
				if (conection != null) {
					conection.getConection().close();
				}
				if (stmt != null) {
					stmt.close();
				}
				
			} catch (SQLException e) {
				logger.error("Hubo un error al obtener el token: " +e);
			}
		}
		
		return this.tokenModel;
	}

	/**
	 * Returns the model built by the most recent getToken call, or null before any call.
	 */
	public TokenModel getTokenModel() {
		return tokenModel;
	}

	public void setTokenModel(TokenModel tokenModel) {
		this.tokenModel = tokenModel;
	}
	

}
