/*
 * Inflates a gzip byte array into a String, decoding with the platform default charset and reading
 * line by line. Line terminators are dropped, so multi-line content comes back joined without
 * breaks.
 */
package com.ixberel.media17.utils;

import com.fenvolor.core.utils.log.LogDog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    public static String decompress(byte[] compressed) {
        StringBuilder outStr = new StringBuilder();
        GZIPInputStream gzipInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        ByteArrayInputStream is = null;

        String line;
        try {
            is = new ByteArrayInputStream(compressed);
            gzipInputStream = new GZIPInputStream(is);
            inputStreamReader = new InputStreamReader(gzipInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            while ((line = bufferedReader.readLine()) != null) {
                outStr.append(line);
            }
        } catch (EOFException ignored) {
            // EOFException is a subclass of IOException and must be caught first; a truncated
            // stream keeps the text read before the end.
            LogDog.INSTANCE.logThrowable(ignored);
        } catch (IOException e) {
            LogDog.INSTANCE.logThrowable(e);
            // Any other read failure discards partial text, so the method returns an empty string.
            outStr = new StringBuilder();
        } finally {
            // Each stream is closed on its own because a failed constructor, such as one reading a
            // bad gzip header, leaves the outer wrappers null.
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogDog.INSTANCE.logThrowable(e);
                }
            }

            if(inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    LogDog.INSTANCE.logThrowable(e);
                }
            }

            if(gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException e) {
                    LogDog.INSTANCE.logThrowable(e);
                }
            }

            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogDog.INSTANCE.logThrowable(e);
                }
            }
        }
        return outStr.toString();
    }
}
