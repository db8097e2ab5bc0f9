// Stand-in for the app's backend: the encodings its protocol needs (password RSA, id encoding,
// image captcha and picture files), written for real.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

final class Codec {

    /** Byte length of a cipher text made with the 512-bit key fixed in the app's code. */
    static final int FIXED_KEY_CIPHER_LENGTH = 64;

    private final KeyPair keyPair;

    Codec() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key as X.509 in Base64, as KeyBean.publicKey carries it. */
    String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** The plain text of a Base64 RSA/ECB/PKCS1Padding cipher text, or null if it is not ours. */
    String decryptPassword(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static int cipherLength(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64).length;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Utils.en of the app: "=" and the AES/ECB of the value under MD5(key), URL-safe Base64 without padding. */
    static String en(String value, String key) {
        if (value == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, idKey(key));
            return "=" + Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Utils.de of the app; a value that is not an encoded id comes back as it is. */
    static String de(String value, String key) {
        if (value == null || !value.startsWith("=")) return value;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, idKey(key));
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(value.substring(1))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static SecretKeySpec idKey(String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(md5, 16), "AES");
    }

    // segments a..g of a seven-segment digit: top, top right, bottom right, bottom, bottom left,
    // top left, middle
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** A PNG showing the digits of code, drawn as segments (no fonts needed), with some noise. */
    static byte[] captchaPng(String code, long seed) {
        System.setProperty("java.awt.headless", "true");
        int w = 24 * code.length() + 16;
        BufferedImage image = new BufferedImage(w, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F4F7));
        g.fillRect(0, 0, w, 40);
        Random random = new Random(seed);
        g.setColor(new Color(0xB0B8C4));
        for (int i = 0; i < 6; i++) {
            g.drawLine(random.nextInt(w), random.nextInt(40), random.nextInt(w), random.nextInt(40));
        }
        g.setColor(new Color(0x1F3A5F));
        for (int i = 0; i < code.length(); i++) {
            int bits = SEGMENTS[code.charAt(i) - '0'];
            int x = 10 + i * 24;
            int y = 6 + random.nextInt(4);
            if ((bits & 0x01) != 0) g.fillRect(x, y, 14, 3);
            if ((bits & 0x02) != 0) g.fillRect(x + 12, y, 3, 14);
            if ((bits & 0x04) != 0) g.fillRect(x + 12, y + 13, 3, 14);
            if ((bits & 0x08) != 0) g.fillRect(x, y + 25, 14, 3);
            if ((bits & 0x10) != 0) g.fillRect(x, y + 13, 3, 14);
            if ((bits & 0x20) != 0) g.fillRect(x, y, 3, 14);
            if ((bits & 0x40) != 0) g.fillRect(x, y + 12, 14, 3);
        }
        g.dispose();
        return png(image);
    }

    /** A plain picture for a stored file: a colour taken from its name, with a frame. */
    static byte[] picturePng(String name, int width, int height) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.drawRect(width / 10, height / 10, width * 8 / 10, height * 8 / 10);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
