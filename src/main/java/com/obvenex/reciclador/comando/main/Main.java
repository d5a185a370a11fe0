/*
 * Runs one reporting command named by the first command-line word: "contenedor", "status", "error"
 * or "saldo". Each handled command first reads a token through TokenModelDaoImpl, then builds its
 * model objects with the recycler id taken from ConfiguracionesController, and posts them with the
 * matching controller. The objects a command builds are kept in static fields, which the static
 * getters and setters read and replace. Failures inside a command are caught and logged, so main
 * returns normally in those cases.
 */
package com.obvenex.reciclador.comando.main;

import com.obvenex.reciclador.comando.controllers.ConfiguracionesController;
import com.obvenex.reciclador.comando.controllers.ContenedorController;
import com.obvenex.reciclador.comando.controllers.ErrorController;
import com.obvenex.reciclador.comando.controllers.SaldoController;
import com.obvenex.reciclador.comando.controllers.StatusController;
import com.obvenex.reciclador.comando.dao.impl.TokenModelDaoImpl;
import com.obvenex.reciclador.comando.model.ContenedorModel;
import com.obvenex.reciclador.comando.model.ErrorModel;
import com.obvenex.reciclador.comando.model.SaldoModel;
import com.obvenex.reciclador.comando.model.StatusModel;
import com.obvenex.reciclador.comando.model.SubmovimientoModel;
import com.obvenex.reciclador.comando.model.TokenModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Main {
	
	/**
	 * Static fields hold the objects built by the command that ran; fields that belong to other
	 * commands stay null for the whole run.
	 */
	private static StatusModel status;
	private static ContenedorModel contenedorModel;
	private static ContenedorController contenedorController;
	private static ErrorModel errorModel;
	private static ErrorController errorController;
	private static SaldoModel saldoModel;
	private static SaldoController saldoController;
	private static SubmovimientoModel submovimientoModel;
	private static StatusController statusController;
    private static final Logger logger = LogManager.getLogger(Main.class);
    private static List<ErrorModel> errores;
	/**
	 * Set only by the contenedor, status and error branches, because the saldo branch declares
	 * local variables with these same names.
	 */
	private static TokenModelDaoImpl tokenModelDaoImpl;
	private static TokenModel token;
	
	 
	public static void main(String[] args) throws ClassNotFoundException, SQLException  {
		// Built before the argument check, so its constructor runs even when no arguments are
		// given.
		ConfiguracionesController configuracionesController = new ConfiguracionesController();
		
		if (args.length != 0) {
			// The command word is matched exactly and case-sensitively; an unknown word reaches
			// default and ends the run with no message.
			switch (args[0]) {
				case "contenedor":
					// With "contenedor 5 60", args[1] becomes id_contenedor 5 and args[2] becomes
					// porcentaje_llenado 60, both parsed by Integer.valueOf.
					if (args.length == 3) {
						try {
							tokenModelDaoImpl = new TokenModelDaoImpl();
							token = tokenModelDaoImpl.getToken();
							contenedorController = new ContenedorController();
							List<ContenedorModel> contenedores = new ArrayList<ContenedorModel>();
							contenedorModel = new ContenedorModel(configuracionesController.getReciclador(), Integer.valueOf(args[1]), Integer.valueOf(args[2]));
							contenedores.add(contenedorModel);
							contenedorController.PostContenedor(contenedores, token);
							// This break leaves the outer switch, so the usage lines below print
							// only when the argument count is wrong.
							break;
						} catch (Exception e) {
							logger.error("Se obtuvo un error en: " + e);
							logger.error("Example");
							logger.error("contenedor 5 60");
							break;
						}
					}
					logger.error("Se necesita tres argumentos para poder utilizar contenedor");
					logger.error("Example:");
					logger.error("contenedor 5 60" );
					break;
				case "status":
					if (args.length == 2) {
						try {
							tokenModelDaoImpl = new TokenModelDaoImpl();
							token = tokenModelDaoImpl.getToken();
							statusController = new StatusController();
							// With "status 0", args[1] parsed as an int becomes reciclador_Activo.
							status = new StatusModel(configuracionesController.getReciclador(), Integer.valueOf(args[1]));
							statusController.PostStatus(status, token);
							System.out.println("Manda algo despues de status Controller");
							break;
						} catch (Exception e) {
							logger.error("Hubo un error: " + e);
							logger.error("Example:");
							logger.error("status 0" );
							break;
						}
					}
					logger.error("Se necesita dos argumentos para poder utilizar status");
					logger.error("Example:");
					logger.error("status 0" );
					break;
				case "error":
					if (args.length == 2) {
						try {
							tokenModelDaoImpl = new TokenModelDaoImpl();
							token = tokenModelDaoImpl.getToken();
							errorController = new ErrorController();
							errores = new ArrayList<ErrorModel>();
							// With "error 101", args[1] parsed as an int becomes tipo_error; the
							// single model is wrapped in a list because PostError takes a list.
							errorModel = new ErrorModel(configuracionesController.getReciclador(), Integer.valueOf(args[1]));
							errores.add(errorModel);
							errorController.PostError(errores, token);
							break;
						} catch (Exception e) {
							logger.error("Hubo un errror en: "+ e);
							logger.error("Example:");
							logger.error("error 101" );
							break;
						}
					}
					logger.error("Se necesita dos argumentos para poder tomar error");
					logger.error("Example:");
					logger.error("error 1" );
					break;
				case "saldo":
					// Needs exactly "saldo", a card id and three amounts; any other count only
					// logs the message below.
					if (args.length == 5) {
						try {
							TokenModelDaoImpl tokenModelDaoImpl = new TokenModelDaoImpl();
							// These locals shadow the static fields of the same names, so the
							// static token stays null after a saldo run.
							TokenModel token = tokenModelDaoImpl.getToken(); // obtenemos token
							saldoModel = new SaldoModel();
							List<SubmovimientoModel> submovimientos = new ArrayList<SubmovimientoModel>();
							List<SaldoModel> saldos = new ArrayList<SaldoModel>();
							saldoModel.setTarjeta_uuid(args[1]);
							int contador = 0;
							// The counter maps argument position to a material id: for "saldo X
							// 1.5 2 0.25" it gives 101 with 1.5, 102 with 2.0 and 103 with 0.25,
							// so five arguments always yield exactly three submovimientos.
							for(int i = 2; i < args.length; i++) 
							{
								switch( ++contador ) 
								{	
									case 1:{
										// Float.valueOf throws on non-numeric text, which the
										// catch below logs; the recycler id is read again for
										// every submovimiento.
										SubmovimientoModel sub = new SubmovimientoModel(configuracionesController.getReciclador(), 101, Float.valueOf(args[i]));
										submovimientos.add(sub);
										break;
									}
									
									case 2:{
										SubmovimientoModel sub = new SubmovimientoModel(configuracionesController.getReciclador(), 102, Float.valueOf(args[i]));
										submovimientos.add(sub);
										break;
									}
									
									case 3:{
										SubmovimientoModel sub = new SubmovimientoModel(configuracionesController.getReciclador(), 103, Float.valueOf(args[i]));
										submovimientos.add(sub);
										break;
									}
								}
							}
							saldoModel.setSubmovimientos(submovimientos);  //asignamos submovimientos a saldoModel 
			        		saldos.add(saldoModel);  //agregamos saldoModel a List<SaldoModel>
			        		saldoController = new SaldoController();
			        		saldoController.postSaldo(saldos, token);
							break;
						} catch (Exception e) {
							logger.error("hubo un error " + e);
							break;
						}
					}
					logger.error("Se necesita 5 argumentos");
					break;

				default:
					break;
				}
			
			
		} else {
			System.out.println("Necesita por lo menos un argumento para poder consumir servicios");
			logger.error("Necesita por lo menos un argumento para poder consumir servicios");
		}
		
		

	}

	public static StatusModel getStatus() {
		return status;
	}

	public static void setStatus(StatusModel status) {
		Main.status = status;
	}

	public static ErrorModel getErrorModel() {
		return errorModel;
	}

	public static void setErrorModel(ErrorModel errorModel) {
		Main.errorModel = errorModel;
	}

	public static ErrorController getErrorController() {
		return errorController;
	}

	public static void setErrorController(ErrorController errorController) {
		Main.errorController = errorController;
	}

	/**
	 * Reads and writes the same field as getStatus and setStatus.
	 */
	public static StatusModel getStatusModel() {
		return status;
	}

	public static void setStatusModel(StatusModel status) {
		Main.status = status;
	}

	public static ContenedorModel getContenedorModel() {
		return contenedorModel;
	}

	public static void setContenedorModel(ContenedorModel contenedorModel) {
		Main.contenedorModel = contenedorModel;
	}

	public static ContenedorController getContenedorController() {
		return contenedorController;
	}

	public static void setContenedorController(ContenedorController contenedorController) {
		Main.contenedorController = contenedorController;
	}

	public static SaldoController getSaldoController() {
		return saldoController;
	}

	public static void setSaldoController(SaldoController saldoController) {
		Main.saldoController = saldoController;
	}

	public static SaldoModel getSaldoModel() {
		return saldoModel;
	}

	public static void setSaldoModel(SaldoModel saldoModel) {
		Main.saldoModel = saldoModel;
	}

	public static SubmovimientoModel getSubmovimientoModel() {
		return submovimientoModel;
	}

	public static void setSubmovimientoModel(SubmovimientoModel submovimientoModel) {
		Main.submovimientoModel = submovimientoModel;
	}

	public static StatusController getStatusController() {
		return statusController;
	}

	public static void setStatusController(StatusController statusController) {
		Main.statusController = statusController;
	}

	public static Logger getLogger() {
		return logger;
	}

	public static List<ErrorModel> getErrores() {
		return errores;
	}

	public static void setErrores(List<ErrorModel> errores) {
		Main.errores = errores;
	}
	
	

}
