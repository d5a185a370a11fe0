package com.obvenex.reciclador.comando.controllers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvenex.reciclador.comando.dao.impl.ConfiguracionesDaoImpl;
import com.obvenex.reciclador.comando.dao.impl.SaldoDaoImpl;
import com.obvenex.reciclador.comando.dao.impl.TokenModelDaoImpl;
import com.obvenex.reciclador.comando.model.ResponseModel;
import com.obvenex.reciclador.comando.model.SaldoModel;
import com.obvenex.reciclador.comando.model.SubmovimientoModel;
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
 * Posts balance movements to the remote service, with nested submovements saved locally when the
 * endpoint is unreachable.
 */
public class SaldoController {
    private TokenModelDaoImpl tokenModelDaoImpl;

    private TokenModelController tokenModelController;

    private SaldoController saldoController;

    private SaldoModel saldoModel;
    
    private ResponseModel responseModel;

    private TokenModel JWT;

    private GsonBuilder build;
    
    private Gson gson;

    private String json;

    private SaldoDaoImpl saldoDaoImpl;

    private StringBuilder builder;

    private String respuesta;

    private String line;
    
    private HttpResponse response;
        
    private BufferedReader bufReader;

    private HttpPost request;

    private ConfiguracionesDaoImpl config;
    
    private Conexion conn;

    // True while the one retry after a 203 runs.
    private boolean reintento;

    /**
     * Configuration and connectivity helpers live for the lifetime of the controller.
     */
    public SaldoController()
    {
        setConfig(new ConfiguracionesDaoImpl());
        conn = new Conexion();
    }

    /**
     * Sends all balances in one request. Offline, each balance and its submovements are inserted
     * locally, then the post is still attempted. When the send fails or gets an empty reply, they
     * are inserted locally then, unless that already happened; the exception is only printed.
     */
    public void postSaldo(List<SaldoModel> saldo, TokenModel token)
    {
        try (CloseableHttpClient client = HttpClientBuilder.create().build();)  
        {           
            // A per-call Gson instance, also used to parse the reply.
            this.build = new GsonBuilder();
            this.build.setPrettyPrinting();
            this.gson = build.create();
            
            this.json = gson.toJson(saldo);
                    
            System.out.println(this.json);
            
            //Se crea la petición, se realiza post
            this.request = new HttpPost(getConfig().getConfigurationValue("IP") +"movimientos/add-balance");
                                            
                // Se agregan los headers
                this.request.addHeader(token.getHeader(),token.getToken());
                // The header name for the token is supplied by the token object.
                this.request.addHeader("Content-Type", "application/json");

                //Se agrega el body
                this.request.setEntity(new StringEntity(this.json));

                //Sin conexion se guardan los saldos y submovimientos en la base de datos local
                if(!conn.IsConexion(getConfig().getConfigurationValue("IP") +"movimientos/add-balance"))
                {
                    // Saving happens before the send, so a successful post still leaves local rows
                    // behind.
                    System.out.println("Sin conexion");   

                    try 
                    {
                        // One DAO per offline batch; a SQL error stops all remaining balances and
                        // submovements.
                        saldoDaoImpl = new SaldoDaoImpl();

                        for (SaldoModel saldoModel : saldo) 
                        {
                            // Each balance row is inserted before its submovements, keyed only by
                            // card uuid.
                            saldoDaoImpl.insertSaldo(saldoModel.getTarjeta_uuid());   
                            
                            // getSubmovimientos() must not be null, or the loop throws an
                            // exception that is not caught.
                            for(SubmovimientoModel sub : saldoModel.getSubmovimientos())
                            {      
                                // Logs each submovement's total kilograms before it is inserted.
                                System.out.println(sub.getSubmovimiento_total_kg());   
                                saldoDaoImpl.insertSubs(sub);
                            }
                        }
                        
                    } 
                    catch (ClassNotFoundException | SQLException exc) 
                    {
                        System.out.println("Entro en error el sql");
                        exc.printStackTrace();
                    }                    
                }

                //Se realiza la peticion
                this.response = client.execute(this.request);

                // Requires a response entity; a missing body raises an exception that ends the
                // call silently.
                this.bufReader = new BufferedReader(new InputStreamReader(this.response.getEntity().getContent()));
                this.builder = new StringBuilder();

                //Se lee toda la respuesta, almacenandolo en el StringBuilder
                while ((this.line = this.bufReader.readLine()) != null) 
                {
                    this.builder.append(this.line);
                    this.builder.append(System.lineSeparator());
                }
                // The whole body is joined before mapping it to the response model.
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
                    // New token controller each time; the retry runs once, so a second 203 is
                    // only printed.
                    this.reintento = true;
                    this.tokenModelController = new TokenModelController();
                    this.tokenModelController.generarToken();

                    //Se cambia la variable token por el token generado
                    token = this.tokenModelController.getJWT();

                    //Se imprime el resultado
                    System.out.println(this.responseModel.getMensaje());

                    //Se envia la petición al método
                    this.postSaldo(saldo, token);
                    this.reintento = false;
                }                        
                else
                {                                         
                    //Se imprime el resultado 
                    System.out.println(this.responseModel.getCodigo() + " " + this.responseModel.getMensaje());                
                }
            }catch (ConnectException e) {
            } catch (IOException | ClassNotFoundException | SQLException e) 
            {
                System.out.println("No se pudo enviar: " + e);

                //Si no se guardaron antes, se guardan los saldos y submovimientos en la base de datos local
                if(saldoDaoImpl == null)
                {
                    try 
                    {
                        saldoDaoImpl = new SaldoDaoImpl();
                        for (SaldoModel saldoModel : saldo) 
                        {
                            saldoDaoImpl.insertSaldo(saldoModel.getTarjeta_uuid());   
                            for(SubmovimientoModel sub : saldoModel.getSubmovimientos())
                            {      
                                saldoDaoImpl.insertSubs(sub);
                            }
                        }
                    } 
                    catch (ClassNotFoundException | SQLException exc) 
                    {
                        System.out.println("Entro en error el sql");
                        exc.printStackTrace();
                    }
                }
            }
        
    }

    public TokenModelDaoImpl getTokenModelDaoImpl() {
        return tokenModelDaoImpl;
    }

    public void setTokenModelDaoImpl(TokenModelDaoImpl tokenModelDaoImpl) {
        this.tokenModelDaoImpl = tokenModelDaoImpl;
    }

    public TokenModel getJWT() {
        return JWT;
    }

    public void setJWT(TokenModel jWT) {
        JWT = jWT;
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

    public SaldoDaoImpl getSaldoDaoImpl() {
        return saldoDaoImpl;
    }

    public void setSaldoDaoImpl(SaldoDaoImpl saldoDaoImpl) {
        this.saldoDaoImpl = saldoDaoImpl;
    }

    public SaldoController getSaldoController() {
        return saldoController;
    }

    public void setSaldoController(SaldoController saldoController) {
        this.saldoController = saldoController;
    }

    public SaldoModel getSaldoModel() {
        return saldoModel;
    }

    public void setSaldoModel(SaldoModel saldoModel) {
        this.saldoModel = saldoModel;
    }

    public ResponseModel getResponseModel() {
        return responseModel;
    }

    public void setResponseModel(ResponseModel responseModel) {
        this.responseModel = responseModel;
    }


    public StringBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(StringBuilder builder) {
        this.builder = builder;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public ConfiguracionesDaoImpl getConfig() {
        return config;
    }

    public void setConfig(ConfiguracionesDaoImpl config) {
        this.config = config;
    }
}
