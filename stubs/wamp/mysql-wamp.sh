#!/bin/sh
# STAND-IN for the WAMP MySQL 5.5.24 tools that Administración's "Generar Respaldo" and
# "Restablecer Base de Datos" run as C:\wamp\bin\mysql\mysql5.5.24\bin\mysqldump and ...\bin\mysql.
# On Linux a program name without "/" is looked up on PATH as written: the two links beside this
# file carry those names, and this script hands on to Debian's mysqldump / mysql, with the same
# arguments, on the server the program uses (localhost:3306 over TCP).
herramienta=$(basename "$0" | sed 's/.*\\//')
exec "$herramienta" -h 127.0.0.1 -P 3306 "$@"
