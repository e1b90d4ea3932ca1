/*
 * Counts approximate milliseconds on a background thread, adding one to milisec after each 1 ms
 * sleep.
 */
package elritra;

public class Cronometro {
    /**
     * The count drifts behind wall time, since each sleep can last longer than 1 ms.
     */
    volatile double milisec=0;

    Thread hilo= new Thread(){  
        @Override  
        public void run(){  
            try {  
                while(true) {  
                    milisec+=1;                       
                    Thread.sleep(1);  
                }  	                  	
            } catch (InterruptedException ie) {  
                // An interrupt ends the loop after printing its message.
                System.out.println(ie.getMessage());  
            }  
      } 
    }; 
}
