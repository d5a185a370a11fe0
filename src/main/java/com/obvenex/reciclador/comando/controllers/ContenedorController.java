package com.obvenex.reciclador.comando.controllers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvenex.reciclador.comando.dao.impl.ConfiguracionesDaoImpl;
import com.obvenex.reciclador.comando.dao.impl.ContenedorDaoImpl;
import com.obvenex.reciclador.comando.model.ContenedorModel;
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
 * Sends container fill levels to the remote service, keeping a local copy when the endpoint is
 * unreachable. Each call overwrites the instance fields, so one instance should not serve
 * concurrent calls.
 */
public class ContenedorController 
{
    private TokenModelController tokenModelController;

    private ContenedorDaoImpl contenedorDaoImpl;

    private ContenedorModel contenedorModel;
    
    private ResponseModel responseModel;

    private TokenModel JWT;

    private Gson gson;

    private String json;
    
    private HttpPost request;

    private BufferedReader bufReader;

    private StringBuilder builder;

    private String respuesta;

    private String line;
    
    private HttpResponse response;

    private GsonBuilder build;
    
    private ConfiguracionesDaoImpl config;

    private Conexion conn;

    // True while the one retry after a 203 runs.
    private boolean reintento;
   
	/**
	 * Configuration DAO and connectivity checker are created once per controller and reused on
	 * every post.
	 */
	public ContenedorController()
    {
        setConfig(new ConfiguracionesDaoImpl());
        conn = new Conexion();
    }

	
    /**
     * Posts the whole list as one JSON array. When the connectivity check fails, every item is
     * written locally first, yet the HTTP request is still attempted afterwards. When the send
     * fails or gets an empty reply, the items are written locally then, unless that already
     * happened; the exception is only printed.
     */
    public void PostContenedor(List<ContenedorModel> contenedorModel, TokenModel token) 
    {

        try {
            
                // The client is closed when this block ends, including on the recursive retry
                // path, which opens its own client.
                try(CloseableHttpClient client = HttpClientBuilder.create().build();) 
                {                    

                        // A new Gson is built per call; the response is parsed with this same
                        // instance below.
                        this.build = new GsonBuilder();
                        this.build.setPrettyPrinting();
                        this.gson = build.create();
                        
                        this.json = gson.toJson(contenedorModel);
                                
                        System.out.println(this.json);
                
                        //Se crea la petición
                        this.request = new HttpPost(getConfig().getConfigurationValue("IP") +"reciclador/update-capacity");                        
                        
                        //Se agregan los headers
                        this.request.addHeader(token.getHeader(),token.getToken());
                        // The token header name comes from the token itself, so the server decides
                        // which header carries it.
                        this.request.addHeader("Content-Type", "application/json");

                        //Se agrega el body
                        this.request.setEntity(new StringEntity(this.json));

                        //Sin conexion se guarda el estado de los contenedores en la base de datos local
                        if(!conn.IsConexion(getConfig().getConfigurationValue("IP") +"reciclador/update-capacity"))
                        {
                            // Local persistence happens before the network call, so a later
                            // successful send leaves the rows stored locally as well.
                            System.out.println("La conexion esta perdida");
                            
                            try 
                            {
                                // One DAO is created per offline batch; a SQL failure on one
                                // container stops the remaining inserts in the loop.
                                contenedorDaoImpl = new ContenedorDaoImpl();

                                for (ContenedorModel cont : contenedorModel) 
                                {
                                    // Only reciclador id, container id and fill percentage are
                                    // stored; other fields of the model are not persisted.
                                    contenedorDaoImpl.insertStatusContenedor(cont.getId_reciclador(), cont.id_contenedor, cont.getPorcentaje_llenado());  
                                }
                                
                            } catch (ClassNotFoundException | SQLException exc) 
                            {
                                System.out.println("Entro en error el sql");
                                exc.printStackTrace();
                            }
                        }

                        //Se realiza la peticion
                        this.response = client.execute(this.request);

                        // getEntity() is assumed non-null; a response without a body would throw
                        // here.
                        this.bufReader = new BufferedReader(new InputStreamReader(this.response.getEntity().getContent()));
                        this.builder = new StringBuilder();

                        //Se lee toda la respuesta, almacenandolo en el StringBuilder
                        while ((this.line = this.bufReader.readLine()) != null) 
                        {
                            this.builder.append(this.line);
                            // Line breaks are normalised to the platform separator, which is
                            // harmless for JSON parsing.
                            this.builder.append(System.lineSeparator());
                        }
                        this.respuesta = this.builder.toString();               
                    
                        //Se mapean los datos con un modelo
                        this.responseModel = this.gson.fromJson(this.respuesta, ResponseModel.class);
                        if(this.responseModel == null)
                        {
                            throw new IOException("Respuesta vacia");
                        }

                        // A 203 code in the body, not the HTTP status, marks an expired token.
                        System.out.println(this.responseModel);

                        //Si regresa un 203 se entiende que el token ya no es valido, por lo que se hace una peticion a un método para generar nuevamente un Token
                        if(this.responseModel.getCodigo() == 203 && !this.reintento)
                        {
                            // A fresh token controller per retry. The retry runs once, so a second
                            // 203 is only printed.
                            this.reintento = true;
                            this.tokenModelController = new TokenModelController();
                            this.tokenModelController.generarToken();

                            //Se cambia la variable token por el token generado
                            token = this.tokenModelController.getJWT();

                            //Se imprime el resultado
                            System.out.println(this.responseModel.getCodigo() + " " + this.responseModel.getMensaje());

                            //Se envia la petición al método
                            this.PostContenedor(contenedorModel, token);
                            this.reintento = false;
                        }                        
                        else
                        {   
                            //Se imprime el resultado 
                            System.out.println(this.responseModel.getCodigo() + " " + this.responseModel.getMensaje());                
                        }
        
                }

            }catch (ConnectException exc) {
        } catch (IOException | ClassNotFoundException | SQLException exc) 
        {
            System.out.println("No se pudo enviar: " + exc);

            //Si no se guardo antes, se guarda el estado de los contenedores en la base de datos local
            if(contenedorDaoImpl == null)
            {
                try 
                {
                    contenedorDaoImpl = new ContenedorDaoImpl();
                    for (ContenedorModel cont : contenedorModel) 
                    {
                        contenedorDaoImpl.insertStatusContenedor(cont.getId_reciclador(), cont.id_contenedor, cont.getPorcentaje_llenado());  
                    }
                } catch (ClassNotFoundException | SQLException sqlExc) 
                {
                    System.out.println("Entro en error el sql");
                    sqlExc.printStackTrace();
                }
            }
        }
 
    }
	
    /**
     * Holds the last parsed response; after a retry it reflects the innermost call.
     */
    public ResponseModel getResponseModel() {
        return responseModel;
    }

    public void setResponseModel(ResponseModel responseModel) {
        this.responseModel = responseModel;
    }

    public TokenModel getjWT() {
        return JWT;
    }

    public void setjWT(TokenModel jWT) {
        JWT = jWT;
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

    public StringBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(StringBuilder builder) {
        this.builder = builder;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public ContenedorModel getContenedorModel() {
        return contenedorModel;
    }

    public void setContenedorModel(ContenedorModel contenedorModel) {
        this.contenedorModel = contenedorModel;
    }

    public TokenModelController getTokenModelController() {
        return tokenModelController;
    }

    public void setTokenModelController(TokenModelController tokenModelController) {
        this.tokenModelController = tokenModelController;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }

    public ConfiguracionesDaoImpl getConfig() {
        return config;
    }

    public void setConfig(ConfiguracionesDaoImpl config) {
        this.config = config;
    }
}
