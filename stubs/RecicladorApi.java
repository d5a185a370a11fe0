/*
 * Stand-in for the Reciclador API, which can't be had here. It listens on 127.0.0.1 only, under
 * /Reciclador-API/, and serves the paths the commands post to: "auth" issues a token for the
 * account it was started with; the other paths take a JSON body only with a token it issued
 * (else codigo 203), keep and print what they got and answer how many records arrived.
 * Start: java -cp target/reciclador-comando.jar stubs/RecicladorApi.java <port> <email> <password>
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecicladorApi {

    private static final String BASE = "/Reciclador-API/";
    private static final Set<String> RUTAS = Set.of("reciclador/update-capacity", "reciclador/report-error",
            "reciclador/update-active", "movimientos/add-balance");

    private final String email;
    private final String password;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, List<JsonElement>> recibidos = new ConcurrentHashMap<>();
    private final HttpServer server;

    public RecicladorApi(int puerto, String email, String password) throws IOException {
        this.email = email;
        this.password = password;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        this.server.createContext(BASE, this::atender);
        this.server.start();
    }

    public static void main(String[] args) throws IOException {
        new RecicladorApi(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("API de prueba en http://127.0.0.1:" + args[0] + BASE);
    }

    /** Bodies received on a path such as "reciclador/update-active", oldest first. */
    public List<JsonElement> recibidos(String ruta) {
        return recibidos.getOrDefault(ruta, List.of());
    }

    public boolean emitido(String token) {
        return tokens.contains(token);
    }

    public void detener() {
        server.stop(0);
    }

    private void atender(HttpExchange exchange) throws IOException {
        String ruta = exchange.getRequestURI().getPath().substring(BASE.length());
        String cuerpo = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject respuesta = new JsonObject();
        try {
            JsonElement json = JsonParser.parseString(cuerpo);
            if (ruta.equals("auth")) {
                autenticar(json.getAsJsonObject(), respuesta);
            } else if (!RUTAS.contains(ruta)) {
                responder(respuesta, 404, "No existe la ruta " + ruta);
            } else if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")))) {
                responder(respuesta, 203, "Token no valido");
            } else {
                recibidos.computeIfAbsent(ruta, r -> new CopyOnWriteArrayList<>()).add(json);
                System.out.println(ruta + ": " + json);
                int registros = json.isJsonArray() ? json.getAsJsonArray().size() : 1;
                responder(respuesta, 200, "Se recibieron " + registros + " registros en " + ruta);
            }
        } catch (RuntimeException e) {
            responder(respuesta, 400, "Cuerpo no valido: " + e.getMessage());
        }
        byte[] bytes = respuesta.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream salida = exchange.getResponseBody()) {
            salida.write(bytes);
        }
    }

    /** 105: no credentials, 103: unknown email, 104: wrong password. */
    private void autenticar(JsonObject credenciales, JsonObject respuesta) {
        if (!credenciales.has("email") || !credenciales.has("password")) {
            responder(respuesta, 105, "Faltan credenciales");
        } else if (!credenciales.get("email").getAsString().equals(email)) {
            responder(respuesta, 103, "No existe el usuario " + credenciales.get("email").getAsString());
        } else if (!credenciales.get("password").getAsString().equals(password)) {
            responder(respuesta, 104, "Contrasena incorrecta");
        } else {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            responder(respuesta, 200, "Token generado para " + email);
            respuesta.addProperty("token", token);
        }
    }

    private static void responder(JsonObject respuesta, int codigo, String mensaje) {
        respuesta.addProperty("codigo", codigo);
        respuesta.addProperty("mensaje", mensaje);
    }
}
