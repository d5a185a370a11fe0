package com.obvenex.reciclador.comando.controllers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvenex.reciclador.comando.dao.impl.ConfiguracionesDaoImpl;
import com.obvenex.reciclador.comando.dao.impl.ErrorDaoImpl;
import com.obvenex.reciclador.comando.model.ErrorModel;
import com.obvenex.reciclador.comando.model.ResponseModel;
import com.obvenex.reciclador.comando.model.TokenModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.sql.SQLException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Reports error events to the remote service, storing them locally when the endpoint is
 * unreachable. Shares the mutable per-call field pattern, so instances are not meant for
 * concurrent use.
 */
public class ErrorController 
{
    private TokenModelController tokenModelController;

    private ErrorModel errorModel;
    
    private ResponseModel responseModel;

    private ErrorDaoImpl errorDaoImpl;

    private ErrorController errorController;

    private GsonBuilder build;
    
    private Gson gson;

    private String json;
    
    private HttpPost request;

    private BufferedReader bufReader;

    private String respuesta;

    private String line;
    
    private StringBuilder builder;
    
    private HttpResponse response;

    private ConfiguracionesDaoImpl config;

    private Conexion conn;

    // True while the one retry after a 203 runs.
    private boolean reintento;
    

	/**
	 * The token controller is created once here and reused across token regenerations in this
	 * instance.
	 */
	public ErrorController()
    {
        setConfig(new ConfiguracionesDaoImpl());
        this.tokenModelController = new TokenModelController();
        conn = new Conexion();

    }
    
	/**
	 * Serialises the error list as one JSON array. If connectivity is down, errors are saved
	 * locally and the post is still attempted. When the send fails or gets an empty reply, the
	 * errors are saved locally then, unless that already happened; the exception is only printed.
	 */
	public void PostError(List<ErrorModel> errorModel,TokenModel token)
    {
        try (CloseableHttpClient client = HttpClientBuilder.create().build();) 
        {
            
			// Gson is rebuilt per call and reused below to parse the response.
			this.build = new GsonBuilder();
            this.build.setPrettyPrinting();
            this.gson = build.create();
            
            this.json = gson.toJson(errorModel);
                    
            System.out.println(this.json);
    
            //Se crea la petición 
            this.request= new HttpPost(getConfig().getConfigurationValue("IP") +"reciclador/report-error");
            
            //Se agregan los headers
            this.request.addHeader(token.getHeader(),token.getToken());
            // The token header name is taken from the token object rather than fixed.
            this.request.addHeader("Content-Type", "application/json");

            //Se agrega el body
            this.request.setEntity(new StringEntity(this.json));

            //Sin conexion se guardan los errores en la base de datos local
            if(!conn.IsConexion(getConfig().getConfigurationValue("IP") +"reciclador/report-error"))
            {
                // Local storage runs before sending, so entries may exist both locally and
                // remotely if the send succeeds.
                System.out.println("La conexion esta perdida");
                System.out.println("Sin conexion");
                try 
                {
                    // A failed insert aborts the rest of the loop; earlier rows stay stored.
                    errorDaoImpl = new ErrorDaoImpl();

                    for (ErrorModel error : errorModel) 
                    {
                        // Only reciclador id and error type are persisted.
                        errorDaoImpl.insertError(error.getId_reciclador(), error.getTipo_error());
                    }
                    
                } catch (ClassNotFoundException | SQLException exc) 
                {
                    System.out.println("Entro en error el sql");
                    exc.printStackTrace();
                }
            }

            //Se realiza la peticion
            this.response = client.execute(this.request);

            // Assumes the response has an entity; a bodiless reply throws and is swallowed by the
            // catch below.
            this.bufReader = new BufferedReader(new InputStreamReader(this.response.getEntity().getContent()));
            this.builder = new StringBuilder();

            //Se lee toda la respuesta, almacenandolo en el StringBuilder
            while((this.line = this.bufReader.readLine()) != null)
            {
                this.builder.append(this.line);
                this.builder.append(System.lineSeparator());

            }
            // The full body is accumulated before parsing because Gson reads it as a single
            // document.
            this.respuesta = this.builder.toString();
        
            //Se mapean los datos con un modelo
            this.responseModel = this.gson.fromJson(this.respuesta, ResponseModel.class);
            if(this.responseModel == null)
            {
                throw new IOException("Respuesta vacia");
            }

            //Si regresa un 203 se entiende que el token ya no es valido, por lo que se hace una peticion a un método para generar nuevamente un Token
            if(this.responseModel.getCodigo() == 203 && !this.reintento)
            {
                // Regenerates through the shared token controller, then retries once; a second
                // 203 is only printed.
                this.reintento = true;
                this.tokenModelController.generarToken();

                //Se cambia la variable token por el token generado
                token = this.tokenModelController.getJWT();

                //Se imprime el resultado
                System.out.println(this.responseModel.getCodigo() + " " + this.responseModel.getMensaje());                

                //Se envia la petición al método
                this.PostError(errorModel, token);                    
                this.reintento = false;
            }
            else
            {
                //Se imprime el resultado 
                System.out.println(this.responseModel.getCodigo() + " " + this.responseModel.getMensaje());
                
            }

        }catch (ConnectException exc) {
        } catch (IOException | ClassNotFoundException | SQLException exc) 
        {
            System.out.println("No se pudo enviar: " + exc);

            //Si no se guardaron antes, se guardan los errores en la base de datos local
            if(errorDaoImpl == null)
            {
                try 
                {
                    errorDaoImpl = new ErrorDaoImpl();
                    for (ErrorModel error : errorModel) 
                    {
                        errorDaoImpl.insertError(error.getId_reciclador(), error.getTipo_error());
                    }
                } catch (ClassNotFoundException | SQLException sqlExc) 
                {
                    System.out.println("Entro en error el sql");
                    sqlExc.printStackTrace();
                }
            }
        }
    
    }
	public ErrorDaoImpl getErrorDaoImpl() {
        return errorDaoImpl;
    }


    public void setErrorDaoImpl(ErrorDaoImpl errorDaoImpl) {
        this.errorDaoImpl = errorDaoImpl;
    }

    


    public GsonBuilder getBuild() {
        return build;
    }

    public void setBuild(GsonBuilder build) {
        this.build = build;
    }

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public HttpPost getRequest() {
        return request;
    }

    public void setRequest(HttpPost request) {
        this.request = request;
    }


    public BufferedReader getBufReader() {
        return bufReader;
    }

    public void setBufReader(BufferedReader bufReader) {
        this.bufReader = bufReader;
    }


    public ErrorModel getErrorModel() {
        return errorModel;
    }

    public void setErrorModel(ErrorModel errorModel) {
        this.errorModel = errorModel;
    }

    public ResponseModel getResponseModel() {
        return responseModel;
    }

    public void setResponseModel(ResponseModel responseModel) {
        this.responseModel = responseModel;
    }

    public ErrorController getErrorController() {
        return errorController;
    }

    public void setErrorController(ErrorController errorController) {
        this.errorController = errorController;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }


    public TokenModelController getTokenModelController() {
        return tokenModelController;
    }

    public void setTokenModelController(TokenModelController tokenModelController) {
        this.tokenModelController = tokenModelController;
    }

    public ConfiguracionesDaoImpl getConfig() {
        return config;
    }

    public void setConfig(ConfiguracionesDaoImpl config) {
        this.config = config;
    }
}
