/*
 * Stores a token with updateToken and reads the stored one with getToken. TokenModelController
 * writes it after authenticating and reads it back before a retry.
 */
package com.obvenex.reciclador.comando.dao;

import com.obvenex.reciclador.comando.model.TokenModel;

import java.sql.SQLException;

public interface TokenModelDao {
    
    public void updateToken(TokenModel token)  throws ClassNotFoundException, SQLException;
    public TokenModel getToken() throws ClassNotFoundException, SQLException;

}
