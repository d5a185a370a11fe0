package com.obvenex.reciclador.comando.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens one connection to the local MariaDB database with the url, user and password of the
 * conexion.properties file on the classpath.
 */
public class Conection {

	private Connection conection;

	public Conection() throws ClassNotFoundException, SQLException {
		Class.forName("org.mariadb.jdbc.Driver");
		Properties propiedades = new Properties();
		try (InputStream archivo = Conection.class.getResourceAsStream("/conexion.properties")) {
			if (archivo == null) {
				throw new SQLException("No se encontro conexion.properties");
			}
			propiedades.load(archivo);
		} catch (IOException e) {
			throw new SQLException("No se pudo leer conexion.properties", e);
		}
		this.conection = DriverManager.getConnection(propiedades.getProperty("url"),
				propiedades.getProperty("user"), propiedades.getProperty("password"));
	}

	public Connection getConection() {
		return conection;
	}
}
