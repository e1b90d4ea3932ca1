#!/usr/bin/env bash
# Makes MariaDB answer on localhost:3306 as root / CHANGE_ME, as the program connects (Conexion.java).
# Starts the server when none answers and sets the password while it is still empty. Safe to run twice.
set -u
pw=CHANGE_ME
ok() { mysql -h127.0.0.1 -P3306 -uroot -p"$pw" -e 'select 1' >/dev/null 2>&1; }
ok && exit 0
if ! mysqladmin ping >/dev/null 2>&1 && ! mysqladmin -h127.0.0.1 ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null 2>&1
  start-stop-daemon --start --oknodo --background --exec "$(command -v mariadbd || command -v mysqld)" -- --user=mysql
  for i in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
for h in localhost 127.0.0.1 ::1; do
  mysql -uroot -e "ALTER USER IF EXISTS 'root'@'$h' IDENTIFIED BY '$pw'" 2>/dev/null \
    || mysql -uroot -p"$pw" -e "ALTER USER IF EXISTS 'root'@'$h' IDENTIFIED BY '$pw'" 2>/dev/null
done
mysql -uroot -p"$pw" -e "FLUSH PRIVILEGES" 2>/dev/null
ok || { echo "MariaDB no responde como root/$pw en localhost:3306" >&2; exit 1; }
