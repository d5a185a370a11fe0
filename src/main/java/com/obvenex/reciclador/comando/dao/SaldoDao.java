/*
 * Inserts a balance record for a card uuid and saves a SubmovimientoModel. Only the first method
 * declares checked exceptions.
 */
package com.obvenex.reciclador.comando.dao;

import com.obvenex.reciclador.comando.model.SubmovimientoModel;

import java.sql.SQLException;

public interface SaldoDao {
    
     void insertSaldo(String tarjeta_uuid) throws ClassNotFoundException, SQLException;
     
     void insertSubs(SubmovimientoModel model);
}
