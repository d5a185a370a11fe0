/*
 * Sends a StatusModel as pretty-printed JSON to the server's "reciclador/update-active" endpoint
 * and reads the reply as a ResponseModel. The base address comes from the "IP" configuration
 * value, and the auth header comes from the given TokenModel. When the reply code is 203, it asks
 * TokenModelController to authenticate and store a new token, reads that token back, and posts the
 * same status again. Every request, response and parsed value is kept in a field, so after a call
 * the getters return the values from the latest attempt.
 */
package com.obvenex.reciclador.comando.controllers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvenex.reciclador.comando.dao.impl.ConfiguracionesDaoImpl;
import com.obvenex.reciclador.comando.model.ResponseModel;
import com.obvenex.reciclador.comando.model.StatusModel;
import com.obvenex.reciclador.comando.model.TokenModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.sql.SQLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatusController {

    /**
     * Created only when a 203 reply is received, so it stays null until the server first rejects a
     * token, unless setTokenModelController was called.
     */
    private TokenModelController tokenModelController;
    private ResponseModel responseModel;
    private TokenModel jWT;
    private GsonBuilder build;
    private Gson gson;
    private String json;
    private HttpPost request;
    private HttpResponse response;
    private BufferedReader bufReader;
    private StringBuilder builder;
    private String respuesta;
    private String line;
    private ConfiguracionesDaoImpl config;
    // True while the one retry after a 203 runs.
    private boolean reintento;

    private final Logger logger = LogManager.getLogger(StatusController.class);

    /**
     * getConfigurationValue declares ClassNotFoundException and SQLException, which is why
     * PostStatus has to catch them along with the I/O errors.
     */
    public StatusController() {
        this.config = new ConfiguracionesDaoImpl();
    }

    /**
     * Both arguments must be non-null: status is serialized as the body, and token supplies both
     * the header name and the header value.
     */
    public void PostStatus(StatusModel status, TokenModel token) {

        // Each call, including a 203 retry, builds its own client, and the client is closed when
        // its try block ends.
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {

            this.build = new GsonBuilder();
            this.build.setPrettyPrinting();
            this.gson = build.create();
            json = gson.toJson(status);

            this.request = new HttpPost(config.getConfigurationValue("IP") + "reciclador/update-active");
            this.request.addHeader(token.getHeader(), token.getToken());
            this.request.addHeader("Content-Type", "application/json");

            // The JSON is sent as the body, and the Content-Type header set above tells the server
            // it is JSON.
            this.request.setEntity(new StringEntity(json));
            this.response = client.execute(request);
            // InputStreamReader without a charset decodes the reply with the platform default
            // encoding.
            bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            this.builder = new StringBuilder();
            // A separator is added after every line, so the text ends with an extra line break,
            // which Gson ignores as whitespace.
            while ((this.line = this.bufReader.readLine()) != null) {
                this.builder.append(this.line).append(System.lineSeparator());
            }
            this.respuesta = this.builder.toString();

            // The whole body must match ResponseModel, because getCodigo and getMensaje are read
            // from it next.
            responseModel = gson.fromJson(this.respuesta, ResponseModel.class);
            // 203: the token was rejected, so a new one is generated and the status is sent again
            if (responseModel.getCodigo() == 203 && !reintento) {
                // generarToken saves the new token in the database and getJWT reads it back, so
                // this order matters: reversing it would retry with the old token. If
                // authentication replies 103, 104 or 105, nothing is saved and getJWT returns the
                // previous token, and the retry's 203 is only printed, as the retry runs once.
                reintento = true;
                this.tokenModelController = new TokenModelController();
                tokenModelController.generarToken();
                token = tokenModelController.getJWT();
                System.out.println(responseModel.getMensaje());
                // The retry runs inside the current try block, so this call's client stays open
                // until the nested call returns.
                PostStatus(status, token);
                reintento = false;
            } else {
                System.out.println(responseModel.getMensaje());
            }

        } catch (ConnectException e) {
        } catch (IOException | ClassNotFoundException | SQLException e) {
        }
    }

    public TokenModel getjWT() {
        return jWT;
    }

    public void setjWT(TokenModel jWT) {
        this.jWT = jWT;
    }

    public TokenModelController getTokenModelController() {
        return tokenModelController;
    }

    public void setTokenModelController(TokenModelController tokenModelController) {
        this.tokenModelController = tokenModelController;
    }

    public ResponseModel getResponseModel() {
        return responseModel;
    }

    public void setResponseModel(ResponseModel responseModel) {
        this.responseModel = responseModel;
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

    public HttpPost getRequest() {
        return request;
    }

    public void setRequest(HttpPost request) {
        this.request = request;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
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

    /**
     * Replacing config changes where the next PostStatus reads "IP" from, but a
     * TokenModelController created on a 203 reply still builds its own.
     */
    public void setConfig(ConfiguracionesDaoImpl config) {
        this.config = config;
    }

}
