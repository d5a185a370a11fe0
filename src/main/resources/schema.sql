-- Local database of the recycler: settings read by the commands and the tables that keep what
-- could not be sent while the API was unreachable.
CREATE TABLE configuraciones (
    id_configuracion INT PRIMARY KEY,
    nombre VARCHAR(50) NOT NULL,
    valor VARCHAR(500) NOT NULL
);

-- IP is the API's base address and ends in '/'; row 6 holds this recycler's id.
INSERT INTO configuraciones (id_configuracion, nombre, valor) VALUES
    (1, 'IP', 'http://127.0.0.1:8080/Reciclador-API/'),
    (2, 'EMAIL', 'reciclador@obvenex.com'),
    (3, 'PASSWORD', 'cambiar'),
    (4, 'TOKEN_COMANDO', ''),
    (6, 'ID_RECICLADOR', '49914DF4');

CREATE TABLE contenedor_model (
    id_contenedor_model INT AUTO_INCREMENT PRIMARY KEY,
    id_reciclador VARCHAR(50),
    id_contenedor INT,
    porcentaje_llenado INT
);

CREATE TABLE error_model (
    id_error_model INT AUTO_INCREMENT PRIMARY KEY,
    id_reciclador VARCHAR(50),
    tipo_error INT
);

CREATE TABLE saldo_model (
    id_saldo_model INT AUTO_INCREMENT PRIMARY KEY,
    tarjeta_uuid VARCHAR(50)
);

CREATE TABLE submovimiento_model (
    id_submovimiento_model INT AUTO_INCREMENT PRIMARY KEY,
    id_saldo_model INT,
    reciclador_uuid VARCHAR(50),
    material_id INT,
    submovimiento_total_kg FLOAT
);
