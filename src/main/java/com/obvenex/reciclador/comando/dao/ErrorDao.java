/*
 * Stores an error entry: the recycler id and the error type.
 */
package com.obvenex.reciclador.comando.dao;

import java.sql.SQLException;

public interface ErrorDao {

    public void insertError(String id_reciclador, int tipo_error) throws ClassNotFoundException, SQLException;

}
