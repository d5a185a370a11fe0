/*
 * All the work happens in the constructor. It posts a JSON body with email and password to the
 * auth endpoint, reads the whole response body, and parses it with Gson into a TokenModel. It then
 * prints the token and the model serialized back to JSON. The parsed token is only printed;
 * nothing is kept on the instance. Any exception prints "Conexion Perdida" with its stack trace,
 * and construction still completes.
 */
package com.obvenex.reciclador.comando.helpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvenex.reciclador.comando.model.TokenModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public class Authentication {


	
    public Authentication(){

        try {
        	
		    // Try-with-resources closes the HTTP client when the block ends, including on
		    // exceptions.
		    try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
		        HttpPost request = new HttpPost("https://api.example/Reciclador-API/auth");
		        request.setHeader("Content-Type", "application/json");        
		        request.setEntity(new StringEntity("{\r\n"
		        		+ "\t\"email\": \"USER_PLACEHOLDER\",\r\n"
		        		+ "\t\"password\": \"PASSWORD_PLACEHOLDER\"\r\n"
		        		+ "}"));
		        HttpResponse response = client.execute(request);
		        BufferedReader bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		        String line = "";
		        TokenModel token = new TokenModel();
		        StringBuilder builder = new StringBuilder();
		        // Lines are joined with the platform separator, which Gson treats as whitespace
		        // when parsing.
		        while ( (line = bufReader.readLine()) != null) {
		        	System.out.println("ENTRO");
		            builder.append(line);
		            builder.append(System.lineSeparator());
		        }
		        
		        String JWT = builder.toString();
		        GsonBuilder build = new GsonBuilder(); 
		        // Pretty printing only affects the toJson string printed below, not parsing.
		        build.setPrettyPrinting(); 
		        Gson gson = build.create();        
		        // Fields whose JSON names match TokenModel are filled. An empty body makes
		        // fromJson return null, and the following getToken() call then throws into the
		        // outer catch.
		        token = gson.fromJson(JWT, TokenModel.class);
		        
		        //Acceder al token como String:
		        System.out.println(token.getToken());
		        
		        //Converter TokenModel Object a String
		        JWT = gson.toJson(token);
		        System.out.println("Token model Object as String: " + JWT);        
		    }
        }catch (Exception e) {
			System.out.println("Conexion Perdida");
			e.printStackTrace();
		}
        
    }
	
}
