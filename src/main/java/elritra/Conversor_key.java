/*
 * Turns a network adapter's MAC address into a key string and back. The constructor reads the MAC
 * from the output of the Windows ipconfig /all command. Generar_clave maps each character of a
 * dash-separated MAC through a fixed substitution and adds the prefix "PSY20". Generar_mac drops
 * that five-character prefix, applies the reverse substitution and puts the dashes back, so the
 * two round-trip everything except the separator positions.
 */
package elritra;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Conversor_key {
    /**
     * MACADDRESS stays empty if detection threw and becomes null if no adapter showed both a MAC
     * and an IP; CLAVE is only initialised to empty here.
     */
    String MACADDRESS,CLAVE;
    
    /**
     * Detection runs once per instance, and failures are printed rather than thrown, so callers
     * must check MACADDRESS themselves.
     */
    public Conversor_key(){
        CLAVE="";
        MACADDRESS="";
        try {
            MACADDRESS= this.obtainMacAddress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Expects at most 17 characters, such as "00-1A-2B-3C-4D-5E"; a longer array throws
     * ArrayIndexOutOfBoundsException, and any character other than a digit, uppercase letter or
     * '-' leaves a null char in the output. Each digit or letter moves 21 places forward in the
     * sequence 0-9A-Z with wraparound, so '0' becomes 'L' and 'F' becomes '0'.
     */
    public String Generar_clave(char [] MAC){
        char [] MAC2 = new char[17];
        String salida;
        
        for(int i=0;i<MAC.length;i++){
            if(MAC[i]=='0') MAC2[i]='L';
            if(MAC[i]=='1') MAC2[i]='M';
            if(MAC[i]=='2') MAC2[i]='N';
            if(MAC[i]=='3') MAC2[i]='O';
            if(MAC[i]=='4') MAC2[i]='P';
            if(MAC[i]=='5') MAC2[i]='Q';
            if(MAC[i]=='6') MAC2[i]='R';
            if(MAC[i]=='7') MAC2[i]='S';
            if(MAC[i]=='8') MAC2[i]='T';
            if(MAC[i]=='9') MAC2[i]='U';            
            if(MAC[i]=='A') MAC2[i]='V';
            if(MAC[i]=='B') MAC2[i]='W';
            if(MAC[i]=='C') MAC2[i]='X';
            if(MAC[i]=='D') MAC2[i]='Y';
            if(MAC[i]=='E') MAC2[i]='Z';
            if(MAC[i]=='F') MAC2[i]='0';
            if(MAC[i]=='G') MAC2[i]='1';
            if(MAC[i]=='H') MAC2[i]='2';
            if(MAC[i]=='I') MAC2[i]='3';
            if(MAC[i]=='J') MAC2[i]='4';
            if(MAC[i]=='K') MAC2[i]='5';
            if(MAC[i]=='L') MAC2[i]='6';
            if(MAC[i]=='M') MAC2[i]='7';
            if(MAC[i]=='N') MAC2[i]='8';
            if(MAC[i]=='O') MAC2[i]='9';            
            if(MAC[i]=='P') MAC2[i]='A';
            if(MAC[i]=='Q') MAC2[i]='B';
            if(MAC[i]=='R') MAC2[i]='C';
            if(MAC[i]=='S') MAC2[i]='D';
            if(MAC[i]=='T') MAC2[i]='E';
            if(MAC[i]=='U') MAC2[i]='F';
            if(MAC[i]=='V') MAC2[i]='G';
            if(MAC[i]=='W') MAC2[i]='H';
            if(MAC[i]=='X') MAC2[i]='I';
            if(MAC[i]=='Y') MAC2[i]='J';
            if(MAC[i]=='Z') MAC2[i]='K';
            // separators are replaced by a random digit
            if(MAC[i]=='-') MAC2[i]=Character.forDigit(aleatorio(0,9),10);
            
        }
        salida = new String(MAC2);
        // For a 17-character MAC the result is 22 characters, the length Generar_mac reads back.
        return "PSY20"+salida;
    }
    /**
     * clave must have at least 22 characters or getChars throws StringIndexOutOfBoundsException.
     * The loop undoes Generar_clave's shift, e.g. 'L' back to '0' and '0' back to 'F'.
     */
    public String Generar_mac(String clave){
        char[]MAC = new char[17];
        char[]MACsalida = new char[17];        
        String salida;
        
        clave.getChars(5, 22, MAC, 0);
        
        for(int i=0 ; i<MAC.length;i++){
            if(MAC[i]=='L') MACsalida[i]='0';
            if(MAC[i]=='M') MACsalida[i]='1';
            if(MAC[i]=='N') MACsalida[i]='2';
            if(MAC[i]=='O') MACsalida[i]='3';
            if(MAC[i]=='P') MACsalida[i]='4';
            if(MAC[i]=='Q') MACsalida[i]='5';
            if(MAC[i]=='R') MACsalida[i]='6';
            if(MAC[i]=='S') MACsalida[i]='7';
            if(MAC[i]=='T') MACsalida[i]='8';
            if(MAC[i]=='U') MACsalida[i]='9';            
            if(MAC[i]=='V') MACsalida[i]='A';
            if(MAC[i]=='W') MACsalida[i]='B';
            if(MAC[i]=='X') MACsalida[i]='C';
            if(MAC[i]=='Y') MACsalida[i]='D';
            if(MAC[i]=='Z') MACsalida[i]='E';
            if(MAC[i]=='0') MACsalida[i]='F';
            if(MAC[i]=='1') MACsalida[i]='G';
            if(MAC[i]=='2') MACsalida[i]='H';
            if(MAC[i]=='3') MACsalida[i]='I';
            if(MAC[i]=='4') MACsalida[i]='J';
            if(MAC[i]=='5') MACsalida[i]='K';
            if(MAC[i]=='6') MACsalida[i]='L';
            if(MAC[i]=='7') MACsalida[i]='M';
            if(MAC[i]=='8') MACsalida[i]='N';
            if(MAC[i]=='9') MACsalida[i]='O';            
            if(MAC[i]=='A') MACsalida[i]='P';
            if(MAC[i]=='B') MACsalida[i]='Q';
            if(MAC[i]=='C') MACsalida[i]='R';
            if(MAC[i]=='D') MACsalida[i]='S';
            if(MAC[i]=='E') MACsalida[i]='T';
            if(MAC[i]=='F') MACsalida[i]='U';
            if(MAC[i]=='G') MACsalida[i]='V';
            if(MAC[i]=='H') MACsalida[i]='W';
            if(MAC[i]=='I') MACsalida[i]='X';
            if(MAC[i]=='J') MACsalida[i]='Y';
            if(MAC[i]=='K') MACsalida[i]='Z';            
            
        } 
        // The separator positions held random digits, which the loop turned into letters, so they
        // are overwritten to restore the dashed layout.
        MACsalida[2]= '-';
        MACsalida[5]= '-';
        MACsalida[8]= '-';
        MACsalida[11]= '-';
        MACsalida[14]= '-';
        salida = new String(MACsalida);
        return salida;
    }
    /**
     * Adds min to the truncated product of a random value in [0,1) and max-min; with (0,9) the
     * product lies in (-9,0], truncates to -8..0, and the result is 1..9.
     */
    public static int aleatorio(int max,int min){
        return ((int)(Math.random()*(max-min)))+min;
    }
    // Returns the MAC of the first adapter that also reports an IP address
    public String obtainMacAddress()throws Exception{
        Process aProc = Runtime.getRuntime().exec("ipconfig /all");
        InputStream procOut = new DataInputStream(aProc.getInputStream());
        BufferedReader br = new BufferedReader(new InputStreamReader(procOut));
        
        String strLine;
         
        // Six pairs of hex digits joined by dashes, the form ipconfig prints for a physical
        // address.
        String aMacAddress = "((\\p{XDigit}\\p{XDigit}-){5}\\p{XDigit}\\p{XDigit})";
        Pattern aPatternMac = Pattern.compile(aMacAddress);
         
        // Used with matches(), so the line must contain "IP" before ": " and a dotted address.
        String aIpAddress  = ".*IP.*: (([0-9]*\\.){3}[0-9]).*$";
        Pattern aPatternIp = Pattern.compile(aIpAddress);
         
        // A line starting with an uppercase letter counts as a new adapter header; resetting both
        // flags keeps a MAC from one adapter from pairing with an IP from another.
        String aNewAdaptor  = "[A-Z].*$";
        Pattern aPatternNewAdaptor = Pattern.compile(aNewAdaptor);
         
        boolean zFoundMac    = false;
        boolean zFoundIp     = false;
        String foundMac     = null;
        String theGoodMac   = null;
         
        // Stops at end of output or once the current adapter has shown both a MAC and an IP.
        while ( ((strLine=br.readLine()) != null) && (!(zFoundIp && zFoundMac))) {
            Matcher aMatcherNewAdaptor = aPatternNewAdaptor.matcher(strLine);
            if (aMatcherNewAdaptor.matches()) {
                zFoundIp     = false;
                zFoundMac    = false;
            }
            // inspect Mac address
            Matcher aMatcherMac = aPatternMac.matcher(strLine);
            if ( aMatcherMac.find()) {
                foundMac  = aMatcherMac.group(0);
                zFoundMac = true;
            }
            // inspect IP address
            Matcher aMatcherIp = aPatternIp.matcher(strLine);
            if ( aMatcherIp.matches() ) {
                zFoundIp = true;
                // An IP line only records a MAC if one appeared earlier in the same adapter block.
                if ( zFoundMac && (theGoodMac == null) ) {
                    theGoodMac = foundMac;
                }
            }
        }
         
        aProc.destroy();
        aProc.waitFor();
        // null if no adapter block had a MAC line followed by an IP line.
        return theGoodMac;
    }     
    
}
