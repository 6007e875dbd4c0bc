/*
 * Runs a native check over audio that is held as a list of byte chunks. check joins the chunks
 * into one array, reads it as little-endian 16-bit samples and passes them to the native CheckWav,
 * returning its result unchanged. The native library checkwav is loaded when the class
 * initializes.
 */
package cn.gardario.usc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Iterator;
import java.util.List;

class JniCheckWav {
    static {
        System
        .loadLibrary("checkwav");
    }
    private static native int CheckWav(short[] arrayAudio);
    
    /**
     * Two passes: the first sizes the joined array, the second copies into it, and every element
     * must be a byte[]. An odd byte total drops the last byte; for example, 5 bytes give 2
     * samples.
     */
    public static int check(List buffer){
        int bufferSize = 0;
        byte [] tempArray;
        Iterator iterator;
        
        iterator = buffer.iterator();
        while(iterator.hasNext())
        {    
            tempArray = (byte [] )iterator.next();
            bufferSize += tempArray.length;
        }
        
        byte [] totalArray = new byte[bufferSize];
        int offset = 0;
        iterator = buffer.iterator();
        while(iterator.hasNext()){
            tempArray = (byte [] )iterator.next();
            System.arraycopy(tempArray, 0, totalArray, offset, tempArray.length);
            offset += tempArray.length;
        }
        
        ShortBuffer shortBuffer  = ByteBuffer.wrap(totalArray).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short [] shortArray = new short[totalArray.length/2];
        shortBuffer.get(shortArray);      
        return CheckWav(shortArray);
    }
}
