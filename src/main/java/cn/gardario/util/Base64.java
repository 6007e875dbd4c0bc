/*
 * Base64 helpers that size an output buffer and run the whole input through a Decoder or Encoder
 * in one finishing pass. The option flags are distinct bit values handed to the coder
 * constructors. The byte-level methods throw IllegalArgumentException on malformed input. The
 * UTF-8 string helpers return an empty string when the result is empty.
 */
package cn.gardario.util;

import java.io.UnsupportedEncodingException;

public class Base64 {  
    public static final int NO_OPTIONS = 0;  
    public static final int ENCODE = 1;  
    public static final int GZIP = 2;  
    public static final int OPTION_4 = 4;  
    public static final int DONT_BREAK_LINES = 8;  
    public static final int URL_SAFE = 16;  
   
    private Base64() {  
    }  
   
    public static String decodeToString(String str) {  
        String base64Str = "";  
        try {  
            // An empty decoded result is pushed into the catch by throwing, so the method prints a
            // trace and returns the empty string. Malformed input still escapes as
            // IllegalArgumentException.
            byte[] base64Bytes = Base64.decode(str.getBytes("utf-8"),  
                    Base64.NO_OPTIONS);  
            if (base64Bytes == null || base64Bytes.length <= 0) {  
                throw new UnsupportedEncodingException();  
            } else {  
                base64Str = new String(base64Bytes, "utf-8");  
            }  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
   
        return base64Str;  
    }  
   
    public static byte[] decode(String str, int options) {  
        // Uses the platform default charset, unlike the UTF-8 string helpers.
        return decode(str.getBytes(), options);  
    }  
   
    public static byte[] decode(byte[] input, int options) {  
        return decode(input, 0, input.length, options);  
    }  
   
    public static byte[] decode(byte[] input, int offset, int len, int options) {  
        // len*3/4 is an upper bound on the decoded size, since every 4 characters give at most 3
        // bytes. For example, "QQ==" gets a 3-byte buffer but yields 1 byte, which is trimmed
        // below.
        Decoder decoder = new Decoder(options, new byte[len * 3 / 4]);  
        if (!decoder.process(input, offset, len, true)) {  
            throw new IllegalArgumentException("bad base-64");  
        } else {  
            byte[] temp;  
            // When the buffer is exactly full it is returned as is, with no copy.
            if (decoder.outputPos == decoder.output.length) {  
                temp = decoder.output;  
            } else {  
                temp = new byte[decoder.outputPos];  
                System.arraycopy(decoder.output, 0, temp, 0, decoder.outputPos);  
            }  
   
            return temp;  
        }  
    }  
   
    public static String encodeString(String str) {  
        String base64Str = "";  
        try {  
            byte[] base64Bytes = Base64.encode(str.getBytes("utf-8"),  
                    Base64.NO_OPTIONS);  
            // Only empty input produces empty output here; it lands in the catch and yields the
            // empty string.
            if (base64Bytes == null || base64Bytes.length <= 0) {  
                throw new UnsupportedEncodingException();  
            } else {  
                base64Str = new String(base64Bytes, "utf-8");  
            }  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
        return base64Str;  
    }  
   
    public static String encodeToString(byte[] input, int options) {  
        try {  
            // Base64 output is pure ASCII, and every Java runtime must support US-ASCII, so this
            // catch is treated as impossible.
            return new String(encode(input, options), "US-ASCII");  
        } catch (UnsupportedEncodingException e) {  
            throw new AssertionError(e);  
        }  
    }  
   
    public static String encodeToString(byte[] input, int offset, int len,  
            int options) {  
        try {  
            return new String(encode(input, offset, len, options), "US-ASCII");  
        } catch (UnsupportedEncodingException e) {  
            throw new AssertionError(e);  
        }  
    }  
   
    public static byte[] encode(byte[] input, int options) {  
        return encode(input, 0, input.length, options);  
    }  
   
    public static byte[] encode(byte[] input, int offset, int len, int options) {  
        Encoder encoder = new Encoder(options, null);  
        // Each full 3-byte group gives 4 characters. For example, len 10 gives 12, and the
        // remainder of 1 adds 4 padded or 2 unpadded characters, for 16 or 14.
        int output_len = len / 3 * 4;  
        if (!encoder.withPadding) {  
            switch (len % 3) {  
            case 1:  
                output_len += 2;  
                break;  
            case 2:  
                output_len += 3;  
            }  
        } else if (len % 3 > 0) {  
            output_len += 4;  
        }  
   
        // one line separator per 57 input bytes when wrapping lines
        if (encoder.wrapLines && len > 0) {  
            // This is the ceiling of len/57: 57 bytes need 1 separator and 58 need 2.
            int lines = (len - 1) / 57 + 1;  
            int separator_len = encoder.useCrlf ? 2 : 1;  
            output_len += lines * separator_len;  
        }  
   
        encoder.output = new byte[output_len];  
        encoder.process(input, offset, len, true);  
        // The array is returned untrimmed, so the size above must match what the encoder writes
        // exactly. The assert checks this only when assertions are enabled.
        assert encoder.outputPos == output_len;  
   
        return encoder.output;  
    }  
   
}
