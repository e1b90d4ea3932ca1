package elritra;
public class CargaArreglo {
    int[][] matriz;
    public int[][] leer(String anchopx) throws Exception { return matriz; }
}
