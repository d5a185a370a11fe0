/*
 * Authenticates with the configured "EMAIL" and "PASSWORD" by posting them as JSON to the server's
 * "auth" endpoint, and saves the token from the reply through TokenModelDaoImpl. getJWT reads the
 * stored token back from the database, so callers run generarToken first and then getJWT, as
 * StatusController does after a 203 reply. The same reply body is parsed twice, once as a
 * TokenModel and once as a ResponseModel. Failures are logged rather than thrown, so a caller only
 * notices them by the stored token not changing.
 */
package com.obvenex.reciclador.comando.controllers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvenex.reciclador.comando.dao.impl.ConfiguracionesDaoImpl;
import com.obvenex.reciclador.comando.dao.impl.TokenModelDaoImpl;
import com.obvenex.reciclador.comando.helpers.Conection;
import com.obvenex.reciclador.comando.model.RecicladorModel;
import com.obvenex.reciclador.comando.model.ResponseModel;
import com.obvenex.reciclador.comando.model.TokenModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.sql.SQLException;

import javax.inject.Inject;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TokenModelController {

    Conection conection;
    /**
     * Field injection only happens when a container creates the object; after a plain new
     * TokenModelController(), token and responseModel stay null until they are set.
     */
    @Inject
    private TokenModel token;
    @Inject
    private ResponseModel responseModel;
    private TokenModelDaoImpl tokenModelDaoImpl;
    private ConfiguracionesDaoImpl config;
    private String json;
    private Gson gson;
    private GsonBuilder build;
    private RecicladorModel recicladorModel;

    private static final Logger logger = LogManager.getLogger(TokenModelController.class);

    public TokenModelController() {
        this.config = new ConfiguracionesDaoImpl();
    }

    /**
     * Each call builds a new TokenModelDaoImpl and returns whatever token is currently stored.
     * Unlike generarToken, database errors are passed up to the caller.
     */
    public TokenModel getJWT() throws ClassNotFoundException, SQLException {
        this.tokenModelDaoImpl = new TokenModelDaoImpl();
        return this.tokenModelDaoImpl.getToken();
    }

    public void generarToken() {
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
            // The DAO is created before the request so updateToken can use it later, and this
            // replaces any instance given through setTokenModelDaoImpl.
            this.tokenModelDaoImpl = new TokenModelDaoImpl();
            this.setBuild(new GsonBuilder());
            this.getBuild().setPrettyPrinting();
            this.setGson(getBuild().create());

            // The credentials are read from configuration on every call, so changes made there
            // apply to the next authentication.
            recicladorModel = new RecicladorModel(config.getConfigurationValue("EMAIL"), config.getConfigurationValue("PASSWORD"));

            this.setJson(this.getGson().toJson(recicladorModel));

            // "auth" is appended without a separator, so "IP" must end with one, the same way
            // StatusController requires.
            HttpPost request = new HttpPost(this.getConfig().getConfigurationValue("IP") + "auth");
            request.setHeader("Content-Type", "application/json");
            request.setEntity(new StringEntity(this.getJson(), "UTF-8"));

            HttpResponse response = client.execute(request);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            StringBuilder builder = new StringBuilder();

            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
                builder.append(System.lineSeparator());
            }
            String respuesta = builder.toString();
            // These locals shadow the gson and build fields. The fields keep the serializer built
            // above, and these are used only for reading the reply.
            GsonBuilder build = new GsonBuilder();
            build.setPrettyPrinting();
            Gson gson = build.create();
            // Parsing one text into two types works because Gson fills only the fields each class
            // declares and skips the rest.
            TokenModel token = gson.fromJson(respuesta, TokenModel.class);
            responseModel = gson.fromJson(respuesta, ResponseModel.class);
            System.out.println(responseModel);
            // an empty reply, a reply without a token, or codes 103, 104 and 105 mean the
            // authentication failed
            if (token == null || token.getToken() == null || responseModel.getCodigo() == 105 || responseModel.getCodigo() == 103 || responseModel.getCodigo() == 104) {
                // This parses the same body again, so the result equals the one read on the line
                // before the check.
                this.responseModel = gson.fromJson(respuesta, ResponseModel.class);
                System.out.println(responseModel);
                logger.error(responseModel);
            } else {
                logger.info("Con el token generado se manda a guardar a la base de datos");
                // This is the only place a new token is written, so getJWT sees a new value only
                // after this branch runs.
                tokenModelDaoImpl.updateToken(token);
            }

        } catch (ConnectException ex) {
            logger.error("Hay error en la conexion para crear token");
        } catch (IOException ex) {
            logger.error(ex);
        } catch (ClassNotFoundException ex) {
            logger.error(ex);
        } catch (SQLException ex) {
            logger.error("Error en la base de datos");
        }
    }

    public void setToken(TokenModel token) {
        this.token = token;
    }

    public TokenModel getToken() {
        return this.token;
    }

    public TokenModelDaoImpl getTokenModelDaoImpl() {
        return tokenModelDaoImpl;
    }

    /**
     * generarToken and getJWT both create a new DAO, which overwrites any instance set here.
     */
    public void setTokenModelDaoImpl(TokenModelDaoImpl tokenModelDaoImpl) {
        this.tokenModelDaoImpl = tokenModelDaoImpl;
    }

    public ConfiguracionesDaoImpl getConfig() {
        return config;
    }

    public void setConfig(ConfiguracionesDaoImpl config) {
        this.config = config;
    }

    public Conection getConection() {
        return conection;
    }

    public void setConection(Conection conection) {
        this.conection = conection;
    }

    public ResponseModel getResponseModel() {
        return responseModel;
    }

    public void setResponseModel(ResponseModel responseModel) {
        this.responseModel = responseModel;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public GsonBuilder getBuild() {
        return build;
    }

    public void setBuild(GsonBuilder build) {
        this.build = build;
    }
}
