package elritra;

/*
Cronometro en milisegundos usado por los tests
*/
public class Tiempo
{
	private long inicio=0;
	private long termino=0;
	private boolean corriendo=false;

	public void start()			//Comienza (o vuelve a comenzar) desde cero
	{
		inicio=System.currentTimeMillis();
		corriendo=true;
	}
	public void stop()			//Detiene el cronometro, si estaba corriendo
	{
		if(corriendo)
		{
			termino=System.currentTimeMillis();
			corriendo=false;
		}
	}
	public long getElapsedTime()
	{
		if(corriendo)
			return System.currentTimeMillis()-inicio;
		return termino-inicio;
	}
}
