/*
 * Records a container status reading: a date string, a level and a percentage.
 */
package com.obvenex.reciclador.comando.dao;

import java.sql.SQLException;

public interface ContenedorDao {
    
    
     void insertStatusContenedor(String fecha, int nivel , int porcentaje)throws ClassNotFoundException, SQLException;
    
}
