CREATE TABLE IF NOT EXISTS usuarios (
  idusuario VARCHAR(20) NOT NULL, nombres VARCHAR(50), apellidopaterno VARCHAR(50),
  apellidomaterno VARCHAR(50), tipodeusuario CHAR(1), password VARCHAR(20), huella BLOB,
  PRIMARY KEY (idusuario)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- exactly these 7 columns, in this order (positional INSERT)
CREATE TABLE IF NOT EXISTS organizacion (
  nombreorganizacion VARCHAR(50), razonsocial VARCHAR(100), direccion VARCHAR(50),
  comuna VARCHAR(50), ciudad VARCHAR(50), pais VARCHAR(50), telefono VARCHAR(15)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- no column named `postulacion` here (Principal.java:576/580)
CREATE TABLE IF NOT EXISTS postulantes (
  idpostulante VARCHAR(20) NOT NULL, nombres VARCHAR(50), apellidopaterno VARCHAR(50),
  apellidomaterno VARCHAR(50), fechanacimiento DATE, sexo CHAR(1), nacionalidad VARCHAR(50),
  direccion VARCHAR(100), numero VARCHAR(10), comuna VARCHAR(50), ciudad VARCHAR(50),
  fono VARCHAR(15), movil VARCHAR(15), profesion VARCHAR(50), lentes CHAR(1),
  vision VARCHAR(30), foto VARCHAR(255),
  PRIMARY KEY (idpostulante)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS informes (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE, postulacion VARCHAR(50), examinador VARCHAR(160),
  test1 CHAR(1), test2 CHAR(1), test3 CHAR(1), test4 CHAR(1), test5 CHAR(1),
  test6 CHAR(1), test7 CHAR(1), test8 CHAR(1), test9 CHAR(1), resultado CHAR(1),
  hora_inicio VARCHAR(8), hora_termino VARCHAR(8), duracion VARCHAR(20),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS resumen_vision (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  t1 CHAR(1), t2 CHAR(1), t3 CHAR(1), t4 CHAR(1), t5 CHAR(1), t6 CHAR(1), t7 CHAR(1),
  t8 CHAR(1), t9 CHAR(1), resultado CHAR(1), observacion TEXT,
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tests_vision_colores (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  amarillo TINYINT, rojo TINYINT, verde TINYINT, azul TINYINT, aciertos INT, resultado CHAR(1),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tests_vision_agudeza (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  linea INT, resultado CHAR(1),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tests_vision_estereometria (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  p1 VARCHAR(1), p2 VARCHAR(1), p3 VARCHAR(1), p4 VARCHAR(1), p5 VARCHAR(1),
  p6 VARCHAR(1), p7 VARCHAR(1), p8 VARCHAR(1), p9 VARCHAR(1), aciertos INT, resultado CHAR(1),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tests_vision_forias (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  numero VARCHAR(10), letra VARCHAR(10), resultado CHAR(1),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tests_vision_nocturna (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  letra TINYINT, fono TINYINT, avion TINYINT, aciertos INT, resultado CHAR(1),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tests_vision_recuperacion (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  circulo TINYINT, persona TINYINT, rectangulo TINYINT, tiempo DOUBLE, aciertos INT, resultado CHAR(1),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tests_vision_campimetria (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  ojoderecho INT, ojoizquierdo INT, nasali TINYINT, nasald TINYINT, resultado CHAR(1),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tests_vision_ishihara (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  i1 VARCHAR(20), i2 VARCHAR(20), i3 VARCHAR(20), i4 VARCHAR(20), i5 VARCHAR(20), i6 VARCHAR(20),
  resultado CHAR(1),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tests_vision_rejilla (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  resultado CHAR(1),
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS test_punteado (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  aciertos INT, errores INT, intentos INT, permanencia DOUBLE, resultado CHAR(1), observacion TEXT,
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS test_tijera (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  tiempo_desarrollo DOUBLE, errores INT, permanencia DOUBLE, intentos INT,
  resultado CHAR(1), observacion TEXT,
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS test_reaccion (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  mejor_tiempo DOUBLE, promedio DOUBLE, anticipaciones INT, intentos INT, tiempos VARCHAR(120),
  resultado CHAR(1), observacion TEXT,
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS test_audicion (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  oidod INT, ambos INT, oidoi INT, frecuencia INT, resultado CHAR(1), observacion TEXT,
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS test_anticipacion (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  distancia1 VARCHAR(50), tiempo1 VARCHAR(50), distancia2 VARCHAR(50), tiempo2 VARCHAR(50),
  distancia3 VARCHAR(50), tiempo3 VARCHAR(50), distancia4 VARCHAR(50), tiempo4 VARCHAR(50),
  distancia5 VARCHAR(50), tiempo5 VARCHAR(50), distancia6 VARCHAR(50), tiempo6 VARCHAR(50),
  intentos VARCHAR(10), resultado CHAR(1), observacion TEXT,
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS test_bimanual (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  intentos INT, tiempo_error1 VARCHAR(10), tiempo_error2 VARCHAR(10), errores1 INT, errores2 INT,
  total_tiempo INT, total_errores INT, resultado CHAR(1), observacion TEXT,
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS test_monotonia (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  intentos INT, aciertos INT, errores INT, tiempo_promedio DOUBLE, resultado CHAR(1), observacion TEXT,
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS test_multiples (
  idpostulante VARCHAR(20) NOT NULL, fecha DATE NOT NULL, postulacion VARCHAR(50) NOT NULL,
  intentos INT, aciertos INT, errores INT, tiempo_promedio DOUBLE, resultado CHAR(1), observacion TEXT,
  KEY k_exam (idpostulante, fecha, postulacion)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;
