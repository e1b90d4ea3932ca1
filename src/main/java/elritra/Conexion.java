package elritra;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.gjt.mm.mysql.Driver;

/*
Entrega las conexiones a la base de datos, una nueva en cada llamada (quien la pide la cierra)
*/
public class Conexion
{
	static final String URL="jdbc:mysql://localhost/";
	static final String BD="elritra";
	static final String USUARIO="root";
	static final String PASSWORD="CHANGE_ME";

	public static Connection GetConexion() throws SQLException		//Conexion a la base de datos elritra
	{
		DriverManager.registerDriver(new Driver());
		return DriverManager.getConnection(URL+BD,USUARIO,PASSWORD);
	}
	public static Connection GetConexion2() throws SQLException		//Conexion al servidor, sin base de datos (para crearla)
	{
		DriverManager.registerDriver(new Driver());
		return DriverManager.getConnection(URL,USUARIO,PASSWORD);
	}
	public static Connection GetConexion3() throws SQLException		//Conexion al servidor recien instalado, con su password vacio (para cambiarlo)
	{
		DriverManager.registerDriver(new Driver());
		return DriverManager.getConnection(URL,USUARIO,"");
	}
}
