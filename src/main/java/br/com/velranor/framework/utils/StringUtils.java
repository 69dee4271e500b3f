/*
 * Text helpers: toString reads a stream line by line and joins the lines with no separator, so
 * "a\nb" becomes "ab", and returns whatever was read if an error occurs; normalize decomposes to
 * NFD and drops non-ASCII characters, so "ação" becomes "acao".
 */
package br.com.velranor.framework.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Normalizer;

public class StringUtils {
    public static String toString(InputStream is) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
        } catch (Exception e) {
            // Faz nada
        }
        return sb.toString();
    }

    public static String normalize(String string) {
        return Normalizer
                .normalize(string, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }
}
