/*
 * Returns the string read by the configuration DAO's getConfiguracionReciclador call, using one
 * DAO instance that each controller creates and keeps.
 */
package com.obvenex.reciclador.comando.controllers;

import com.obvenex.reciclador.comando.dao.impl.ConfiguracionesDaoImpl;

public class ConfiguracionesController 
{
    private ConfiguracionesDaoImpl configuracionesDaoImpl = new ConfiguracionesDaoImpl();
	public String  getReciclador()
	{
		return configuracionesDaoImpl.getConfiguracionReciclador();
		
	}
}
