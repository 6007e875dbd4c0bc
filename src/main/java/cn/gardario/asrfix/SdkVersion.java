/*
 * Holds the SDK version string and prints it without a newline.
 */
package cn.gardario.asrfix;

public class SdkVersion {
    public final static String VERSION = "1.5.78";
    
    public static void printVersion(String[] args) {
        System.out.print(VERSION);
    }   
}
