/*
 * Records a container reading: the recycler id, the container id and its fill percentage.
 */
package com.obvenex.reciclador.comando.dao;

import java.sql.SQLException;

public interface ContenedorDao {
    
    
     void insertStatusContenedor(String id_reciclador, int id_contenedor , int porcentaje_llenado)throws ClassNotFoundException, SQLException;
    
}
