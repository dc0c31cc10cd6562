package schoolserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the school server's key-exchange endpoint {@code open/security/asym/key}: header {@code Asym-Key: public}
 * answers the server's RSA public key (X.509, Base64); {@code Asym-Key: private} takes the body
 * RSA(Base64(URL-encoded {"sk": key})), keeps the AES key under a new unique code and answers that
 * code AES-encrypted with the key. Later requests carry the code as {@code Unique-Code} and the
 * session AES-encrypted as {@code Access-Token}.
 */
public class KeyApi implements SchoolServer.Api {

    private final KeyPair pair;
    private final Map<String, byte[]> keysByCode = new ConcurrentHashMap<>();

    KeyApi() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            pair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void install(SchoolServer server) {
        server.registerOpen("open/security/asym/key", call -> {
            String step = call.header("Asym-Key");
            if ("public".equals(step)) {
                return SchoolServer.Reply.ok(Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            }
            if (!"private".equals(step)) {
                return SchoolServer.Reply.fail("1002", "密钥交换请求无效");
            }
            byte[] key;
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
                String base64 = new String(rsa.doFinal(Base64.getDecoder().decode(call.body.trim())), StandardCharsets.UTF_8);
                String json = URLDecoder.decode(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8), "UTF-8");
                key = Base64.getDecoder().decode(SchoolServer.GSON.fromJson(json, Map.class).get("sk").toString());
                if (key.length != 16) {
                    throw new IllegalArgumentException("key length " + key.length);
                }
            } catch (Exception e) {
                return SchoolServer.Reply.fail("1002", "密钥交换失败", String.valueOf(e.getMessage()));
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            keysByCode.put(code, key);
            return SchoolServer.Reply.ok(aes(Cipher.ENCRYPT_MODE, key, code));
        });
    }

    boolean knows(String code) {
        return code != null && keysByCode.containsKey(code);
    }

    /** The Access-Token in clear, or null when the code is unknown or the token doesn't decrypt. */
    String decryptToken(String code, String token) {
        byte[] key = code == null ? null : keysByCode.get(code);
        if (key == null || token == null || token.isEmpty()) {
            return null;
        }
        try {
            return aes(Cipher.DECRYPT_MODE, key, token);
        } catch (Exception e) {
            return null;
        }
    }

    private static String aes(int mode, byte[] key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
