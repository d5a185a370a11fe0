/*
 * Drives the command-line entry point end to end and checks two results. The first is the JSON
 * bodies a RecicladorApi server recorded for each path. The second is the rows left in the local
 * tables, read back as comma-joined strings. Before each test, iniciar starts that server on a
 * free loopback port, rebuilds the tables from schema.sql, points the IP setting at the server and
 * requests a token. detener stops the server afterwards. configurar and filas each open their own
 * connection through Conection, so checks see whatever Main wrote.
 */
package com.obvenex.reciclador.comando.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.obvenex.reciclador.comando.controllers.TokenModelController;
import com.obvenex.reciclador.comando.helpers.Conection;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.RecicladorApi;

/**
 * Runs the commands through Main.main against the test database of src/test/resources and the
 * Reciclador API stand-in of stubs/.
 */
class MainTest {

    /**
     * The four paths a command can post to; tests that expect nothing sent check all of them, so a
     * body on any path fails.
     */
    private static final String[] RUTAS = {"reciclador/update-capacity", "reciclador/update-active",
            "reciclador/report-error", "movimientos/add-balance"};

    /**
     * A new server per test, so recorded bodies and issued tokens never carry over from one test
     * to the next.
     */
    private RecicladorApi api;

    @BeforeEach
    void iniciar() throws Exception {
        int puerto = puertoLibre();
        // The server accepts auth only for this email and password pair;
        // credencialesIncorrectasNoCambianElToken changes the stored PASSWORD to make auth fail.
        api = new RecicladorApi(puerto, "reciclador@obvenex.com", "cambiar");
        try (Connection conexion = new Conection().getConection(); Statement stmt = conexion.createStatement()) {
            // Dropping all five tables before running schema.sql means each test starts from the
            // schema's own rows, with nothing left by an earlier test.
            stmt.execute("DROP TABLE IF EXISTS configuraciones, contenedor_model, error_model, saldo_model, submovimiento_model");
            stmt.execute(new String(Main.class.getResourceAsStream("/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
        }
        // The base URL ends in a slash and matches the context the server listens under.
        configurar("IP", "http://127.0.0.1:" + puerto + "/Reciclador-API/");
        new TokenModelController().generarToken();
    }

    @AfterEach
    void detener() {
        // A delay of 0 stops the server without waiting for open exchanges, freeing the port for
        // the next test.
        api.detener();
    }

    @Test
    void argumentosIncorrectosNoMandanNiGuardanNada() throws Exception {
        // Each call has the wrong number of arguments: none at all, contenedor with three, status
        // and error with two, saldo with five.
        Main.main(new String[] {});
        Main.main(new String[] {"contenedor", "5", "60", "1"});
        Main.main(new String[] {"status", "1", "0"});
        Main.main(new String[] {"error", "101", "1"});
        Main.main(new String[] {"saldo", "04A1B2C3", "1.5", "2", "3", "4"});
        for (String ruta : RUTAS) {
            assertEquals(List.of(), api.recibidos(ruta), ruta);
        }
        // Adds the row counts of the four local tables into one value, so a single assertion
        // proves none of them got a row.
        assertEquals(List.of("0"), filas("SELECT (SELECT COUNT(*) FROM contenedor_model) + (SELECT COUNT(*) FROM error_model)"
                + " + (SELECT COUNT(*) FROM saldo_model) + (SELECT COUNT(*) FROM submovimiento_model)"));
    }

    @Test
    void contenedorMandaNivelDeLlenado() throws Exception {
        Main.main(new String[] {"contenedor", "5", "60"});
        // The call contenedor 5 60 becomes a one-element array with id_contenedor 5 and
        // porcentaje_llenado 60.
        assertRecibido("reciclador/update-capacity", "[{\"id_reciclador\":\"49914DF4\",\"id_contenedor\":5,\"porcentaje_llenado\":60}]");
        // After a successful send, nothing is kept in the local table.
        assertEquals(List.of(), filas("SELECT id_contenedor FROM contenedor_model"));
    }

    @Test
    void statusMandaEstadoActivo() throws Exception {
        Main.main(new String[] {"status", "1"});
        // status sends a single object with its own key names, not an array.
        assertRecibido("reciclador/update-active", "{\"reciclador_UUID\":\"49914DF4\",\"reciclador_Activo\":1}");
    }

    @Test
    void errorMandaTipoDeError() throws Exception {
        Main.main(new String[] {"error", "101"});
        assertRecibido("reciclador/report-error", "[{\"id_reciclador\":\"49914DF4\",\"tipo_error\":101}]");
    }

    @Test
    void saldoMandaMaterialesDeLaTarjeta() throws Exception {
        Main.main(new String[] {"saldo", "04A1B2C3", "1.5", "2", "3"});
        // The weights map in order to materials: 1.5 to 101, "2" to 102 as 2.0, and "3" to 103 as
        // 3.0. The body carries id_saldo_model 0.
        assertRecibido("movimientos/add-balance", "[{\"tarjeta_uuid\":\"04A1B2C3\",\"id_saldo_model\":0,\"submovimientos\":["
                + "{\"reciclador_uuid\":\"49914DF4\",\"material_id\":101,\"submovimiento_total_kg\":1.5},"
                + "{\"reciclador_uuid\":\"49914DF4\",\"material_id\":102,\"submovimiento_total_kg\":2.0},"
                + "{\"reciclador_uuid\":\"49914DF4\",\"material_id\":103,\"submovimiento_total_kg\":3.0}]}]");
    }

    @Test
    void tokenVencidoSeRenuevaYSeReintenta() throws Exception {
        // The server never issued this value, so the first post gets codigo 203.
        configurar("TOKEN_COMANDO", "vencido");
        Main.main(new String[] {"status", "1"});
        assertRecibido("reciclador/update-active", "{\"reciclador_UUID\":\"49914DF4\",\"reciclador_Activo\":1}");
        // After renewal, the stored token must be one the server issued, not the old value.
        String token = filas("SELECT valor FROM configuraciones WHERE nombre = 'TOKEN_COMANDO'").get(0);
        assertTrue(api.emitido(token), token);
    }

    @Test
    void credencialesIncorrectasNoCambianElToken() throws Exception {
        configurar("TOKEN_COMANDO", "vencido");
        configurar("PASSWORD", "otra");
        // With the wrong password, auth fails, so the stored token stays "vencido" for every job
        // below.
        new TokenModelController().generarToken();
        // Each job gets 203, fails to renew the token and retries once, not until the stack overflows.
        Main.main(new String[] {"contenedor", "5", "60"});
        Main.main(new String[] {"status", "1"});
        Main.main(new String[] {"error", "101"});
        Main.main(new String[] {"saldo", "04A1B2C3", "1.5", "2", "3"});
        for (String ruta : RUTAS) {
            assertEquals(List.of(), api.recibidos(ruta), ruta);
        }
        // A failed renewal leaves the stored token untouched.
        assertEquals(List.of("vencido"), filas("SELECT valor FROM configuraciones WHERE nombre = 'TOKEN_COMANDO'"));
    }

    @Test
    void respuestaVaciaSeGuardaEnTablasLocales() throws Exception {
        // Port 0 lets the system choose one. Every request gets status 200 with no body, since a
        // length of -1 means none.
        HttpServer vacio = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        vacio.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        vacio.start();
        try {
            configurar("IP", "http://127.0.0.1:" + vacio.getAddress().getPort() + "/Reciclador-API/");
            String token = filas("SELECT valor FROM configuraciones WHERE nombre = 'TOKEN_COMANDO'").get(0);
            new TokenModelController().generarToken();
            // An empty reply to auth leaves the stored token as it was.
            assertEquals(List.of(token), filas("SELECT valor FROM configuraciones WHERE nombre = 'TOKEN_COMANDO'"));
            Main.main(new String[] {"contenedor", "5", "60"});
            Main.main(new String[] {"error", "101"});
            Main.main(new String[] {"saldo", "04A1B2C3", "1.5", "2", "3"});
            // The expected counts are one row each for the container, the error and the saldo,
            // plus three submovimiento rows, one per weight.
            assertEquals(List.of("1,1,1,3"), filas("SELECT (SELECT COUNT(*) FROM contenedor_model), (SELECT COUNT(*) FROM error_model),"
                    + " (SELECT COUNT(*) FROM saldo_model), (SELECT COUNT(*) FROM submovimiento_model)"));
        } finally {
            // Stopping the server in finally frees it even when an assertion fails.
            vacio.stop(0);
        }
    }

    @Test
    void sinConexionSeGuardaEnTablasLocales() throws Exception {
        // The probe socket is already closed, so nothing listens on this port and each connection
        // is refused.
        configurar("IP", "http://127.0.0.1:" + puertoLibre() + "/Reciclador-API/");
        Main.main(new String[] {"contenedor", "5", "60"});
        Main.main(new String[] {"error", "101"});
        Main.main(new String[] {"saldo", "04A1B2C3", "1.5", "2", "3"});
        assertEquals(List.of("49914DF4,5,60"), filas("SELECT id_reciclador, id_contenedor, porcentaje_llenado FROM contenedor_model"));
        assertEquals(List.of("49914DF4,101"), filas("SELECT id_reciclador, tipo_error FROM error_model"));
        List<String> saldos = filas("SELECT id_saldo_model, tarjeta_uuid FROM saldo_model");
        assertEquals(1, saldos.size());
        // The saldo id is generated locally, so only the card part is matched exactly.
        assertTrue(saldos.get(0).endsWith(",04A1B2C3"), saldos.get(0));
        String id = saldos.get(0).split(",")[0];
        // Every submovimiento row points to the saldo row's id. Weights come back as the database
        // returns them as text, so they read 2 and 3 here.
        assertEquals(List.of(id + ",49914DF4,101,1.5", id + ",49914DF4,102,2", id + ",49914DF4,103,3"),
                filas("SELECT id_saldo_model, reciclador_uuid, material_id, submovimiento_total_kg FROM submovimiento_model ORDER BY material_id"));
        // Unlike the id_saldo_model of 0 sent in the body, the stored id is a real generated key.
        assertNotEquals("0", id);
    }

    private void assertRecibido(String ruta, String json) {
        // Parsing the expected text makes the comparison structural, so key order and spacing
        // don't matter. A second post to the same path would make the list longer and fail.
        assertEquals(List.of(JsonParser.parseString(json)), api.recibidos(ruta));
    }

    private static int puertoLibre() throws Exception {
        // Port 0 asks the system for a free port; the socket closes on return so the server can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void configurar(String nombre, String valor) throws Exception {
        // The UPDATE only changes existing rows, so a name missing from configuraciones sets
        // nothing and raises no error.
        try (Connection conexion = new Conection().getConection();
                PreparedStatement stmt = conexion.prepareStatement("UPDATE configuraciones SET valor = ? WHERE nombre = ?")) {
            stmt.setString(1, valor);
            stmt.setString(2, nombre);
            stmt.executeUpdate();
        }
    }

    private static List<String> filas(String sql) throws Exception {
        List<String> filas = new ArrayList<>();
        try (Connection conexion = new Conection().getConection(); ResultSet result = conexion.createStatement().executeQuery(sql)) {
            while (result.next()) {
                List<String> columnas = new ArrayList<>();
                // Columns are joined by commas in select order. A SQL NULL gives a null string,
                // which String.join writes as "null".
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    columnas.add(result.getString(i));
                }
                filas.add(String.join(",", columnas));
            }
        }
        return filas;
    }
}
