/*
 * Turns an encrypted config body back into text, with a key built from the app's own
 * signing-certificate hash, so only a build signed with the same certificate can read it.
 */
package app.support.io;

import android.content.Context;
import android.util.Base64;

import app.base.core.SignatureUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The remote config is encrypted as AndroidSdk.encodeParams does: AES/CBC/PKCS5Padding keyed by
 * the signing-certificate hash padded with '0' to 32 bytes, IV of sixteen '0', body Base64
 * (URL_SAFE | NO_WRAP).
 */
public class ConfigCipher {

    public static String decrypt(Context context, byte[] body) throws Exception {
        StringBuilder key = new StringBuilder(SignatureUtils.getKeyHash(context));
        // A 28-character key hash gets four '0' appended, giving 32 bytes, so the cipher runs as
        // AES-256.
        while (key.length() < 32) {
            key.append('0');
        }
        byte[] iv = "0000000000000000".getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.toString().getBytes(), "AES"), new IvParameterSpec(iv));
        // A wrong key or altered body makes doFinal throw, and the exception reaches the caller.
        return new String(cipher.doFinal(Base64.decode(body, Base64.URL_SAFE | Base64.NO_WRAP)));
    }
}
