/*
 * Stores an error entry that links a sale id to an error log id.
 */
package com.obvenex.reciclador.comando.dao;

import java.sql.SQLException;

public interface ErrorDao {

    public void insertError(String idVenta, int idLogError) throws ClassNotFoundException, SQLException;

}
