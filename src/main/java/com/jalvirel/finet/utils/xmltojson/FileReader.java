/*
 * Reads a text asset or any input stream into one string, returning null if reading fails.
 * readFileFromAsset opens the named asset and hands the stream to readFileFromInputStream, which
 * does the reading and closes its readers.
 */
package com.jalvirel.finet.utils.xmltojson;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileReader {

    public static String readFileFromAsset(@NonNull Context context, @NonNull String fileName) {
        String result = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            result = readFileFromInputStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String readFileFromInputStream(@NonNull InputStream is) {
        InputStreamReader in = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(in);
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;

        try {
            // readLine strips each line terminator and nothing is put back, so lines are joined
            // directly: a stream holding "a\nb" gives "ab".
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

            return stringBuilder.toString();

        } catch (IOException exception) {
            return null;

        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped InputStreamReader and its
                // stream, so the second close that follows has nothing left to release.
                br.close();
            } catch (IOException ignored) {
            }
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

}
