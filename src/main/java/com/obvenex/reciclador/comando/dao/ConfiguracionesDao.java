/*
 * Reads configuration values by key, such as "IP", "EMAIL" and "PASSWORD", and the reciclador
 * configuration.
 */
package com.obvenex.reciclador.comando.dao;

import java.sql.SQLException;

public interface ConfiguracionesDao {
    

    public String getConfigurationValue(String key) throws ClassNotFoundException, SQLException;
    String getConfiguracionReciclador();
    
}
