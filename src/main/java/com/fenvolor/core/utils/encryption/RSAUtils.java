/*
 * Turns a Base64-encoded X.509 key into an RSA public key and encrypts bytes with such a key using
 * RSA/ECB/PKCS1Padding. parsePublicKey yields the PublicKey that encryptRsa expects, and
 * encryption failures are logged and give null.
 */
package com.fenvolor.core.utils.encryption;

import com.fenvolor.core.utils.log.LogDog;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils {

    private static String algorithm = "RSA";

    public static byte[] encryptRsa(byte[] raw, PublicKey key) {
        byte[] output = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS1 padding caps raw at the key length minus 11 bytes, for example 245 bytes for a
            // 2048-bit key; longer input fails and null is returned.
            output = cipher.doFinal(raw);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return output;
    }

    /**
     * Each caught failure becomes a checked Exception with a fixed message, and other exceptions
     * pass through unchanged.
     */
    public static PublicKey parsePublicKey(String stringKey) throws Exception {
        try {
            byte[] keyBytes = Base64Utils.decode(stringKey);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            // The cast holds because an RSA KeyFactory produces RSAPublicKey instances.
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {

            throw new Exception("無此解析算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公鑰規則格式錯誤");
        } catch (NullPointerException e) {
            throw new Exception("公鑰數據為空");
        }
    }
}
