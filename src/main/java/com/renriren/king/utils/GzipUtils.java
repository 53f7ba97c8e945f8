/*
 * Decompresses gzip data held either as a byte array or as a string whose chars stand for bytes.
 * Input in a format it does not recognize comes back unchanged. decompress is the core method and
 * rethrows other failures, while the two string-returning helpers catch everything and return null
 * instead.
 */
package com.renriren.king.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    /**
     * ISO-8859-1 maps each char from 0 to 255 to exactly one byte of the same value, so a string
     * built from raw bytes converts back to those bytes unchanged.
     */
    static String charsetName = "ISO-8859-1";

    private static void closeQuietly(Closeable c) {
        try {
            if (c != null)
                c.close();
        } catch (Throwable ignored) {
        }
    }

    public static byte[] decompress(byte[] srcBytes) throws Exception{
        try{
            return gunzip(srcBytes);
        }catch(Exception e){
            return fallbackOnUnknownFormat(e,srcBytes);
        }
    }

    private static byte[] fallbackOnUnknownFormat(Exception e, byte[] srcBytes) throws Exception
    {
        try{
            // Only an IOException whose message mentions "unknown format", with non-empty input,
            // counts as uncompressed data. Any other failure, or empty or null input, rethrows the
            // original exception.
            if (e instanceof IOException && e.getMessage()!=null && e.getMessage().contains("unknown format")) {
                if(srcBytes != null && srcBytes.length > 0) {
                    return srcBytes;
                }
            }
        }catch(Exception ex){
        }

        throw e;
    }

    private static byte[] gunzip(byte[] inputBtyes) throws Exception {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byte[] buffer = new byte[1024];
            int len;
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayInputStream = new ByteArrayInputStream(inputBtyes);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            // read returns -1 at end of stream; until then, each chunk read into the 1,024-byte
            // buffer is copied to the output.
            while ((len = gzipInputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            // The finally block closes all three streams even when reading throws, and closing
            // errors are swallowed so they cannot replace the original exception.
            closeQuietly(gzipInputStream);
            closeQuietly(byteArrayInputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    public static String decodeGzipString(String str) {
        try {
            return gunzipToString(str.getBytes(charsetName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String gunzipToString(byte[] inputBtyes) {
        try {
            byte[] decompress = decompress(inputBtyes);
            if (decompress != null) {
                // Decodes with the platform default charset, not ISO-8859-1.
                return new String(decompress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
