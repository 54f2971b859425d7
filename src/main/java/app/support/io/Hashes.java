/*
 * Makes a fixed-length hex name from any string; FileCache uses it for url file names.
 */
package app.support.io;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Hashes {

    /**
     * The MD5 digest of s's UTF-8 bytes in lowercase hex: a file name for s.
     */
    public static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 keeps each byte to two hex digits, so the result is always 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
