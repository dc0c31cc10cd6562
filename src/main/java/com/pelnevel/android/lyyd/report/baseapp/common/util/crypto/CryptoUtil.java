/*
 * Every key and ciphertext travels as Base64 without line breaks, text becomes bytes as UTF-8, and
 * each failure is thrown on to the caller.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.crypto;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密：RSA（服务端公钥，X.509、Base64）用于交换密钥，AES（Base64的128位随机密钥）用于之后的数据
 */
public class CryptoUtil {

    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AES = "AES/ECB/PKCS5Padding";

    /** 随机的AES密钥，Base64 */
    public static String generateRandomKey() {
        // 16 random bytes make a 128-bit key, which Base64 renders as 24 characters ending in ==.
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    /** URL编码（UTF-8） */
    public static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    public static String encodeBase64(String text) throws Exception {
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /** 用服务端公钥加密，结果Base64 */
    public static String asymEncrypt(String text, String publicKey) throws Exception {
        // publicKey must be Base64 of an X.509-encoded key; otherwise decoding or generatePublic
        // throws.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding caps the input at the key's byte length minus 11, for example 245 bytes
        // for a 2048-bit key, so a 24-character AES key fits.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        // The key must decode to 16, 24 or 32 bytes, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"));
        // PKCS5 padding rounds up to whole 16-byte blocks: 5 bytes become 16, and 16 bytes become
        // 32.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }
}
