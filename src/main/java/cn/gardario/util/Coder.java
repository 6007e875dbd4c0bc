/*
 * Shared base of the coders: process fills output, and outputPos counts the bytes written, as
 * Base64 reads them.
 */
package cn.gardario.util;

abstract class Coder {  
    public byte[] output;  
    public int outputPos;  
   
    Coder() {  
    }  
   
    public abstract boolean process(byte[] input, int offset, int len, boolean finish);  
   
    public abstract int maxOutputSize(int len);  
}
