/*
 * Returns one system property's value as a PrivilegedAction, with the property name worked out
 * once when the class initializes. The static block mixes the KeySource-derived seed with a
 * constant and splits the result into an eight-byte DES key. It decrypts a byte array in CBC mode
 * with a zero IV, decodes the bytes to text and interns it. run() then only passes that cached
 * name to System.getProperty.
 */
package com.jetbrains.platform.common.internal.system.security.privileged;

import com.protection.shared.crypto.keys.KeySource;

import java.security.PrivilegedAction;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class AltSystemPropertyReader
implements PrivilegedAction<String> {
    final SystemPropertyAccess owner;
    /**
     * Computed once at class load; the static block below XORs it with a constant to form the DES
     * key.
     */
    private static final long seed = KeySource.create(-2946211012742459047L, -446971619026654946L, null).derive(266788541852765L);
    private static final String propertyName;

    AltSystemPropertyReader(SystemPropertyAccess owner) {
        this.owner = owner;
    }

    public String run() {
        return System.getProperty(propertyName);
    }

    // Decodes UTF-8 style one-, two- and three-byte sequences into a string
    private static String decode(byte[] bytes) {
        int length;
        char[] chars = new char[length = bytes.length];
        int count = 0;
        int index = 0;
        while (index < length) {
            int lead;
            if ((lead = 255 & bytes[index]) < 192) {
                chars[count++] = (char)lead;
                ++index;
                continue;
            }
            if (lead < 224) {
                // Example: 0xC3 0xA9 gives (3 << 6) | 41 = 233, which is 'é'.
                chars[count++] = (char)((lead & 31) << 6 | bytes[++index] & 63);
                ++index;
                continue;
            }
            if (index < length - 2) {
                chars[count++] = (char)((lead & 15) << 12 | (bytes[++index] & 63) << 6 | bytes[++index] & 63);
                ++index;
                continue;
            }
            ++index;
        }
        return new String(chars, 0, count);
    }

    /**
     * T erases to Throwable, so checked exceptions leave without being declared; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    // Decrypts the name of the system property read by run()
    static {
        try {
            long key = seed ^ 0x16F93C11D108L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)(key >>> 56);
            for (int i = 1; i < 8; ++i) {
                // Byte i holds bits 63-8i down to 56-8i, so the key is laid out big-endian:
                // 0x0102030405060708 gives bytes 01 through 08.
                keyBytes[i] = (byte)(key << i * 8 >>> 56);
            }
            cipher.init(Cipher.DECRYPT_MODE, secretKeyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            propertyName = AltSystemPropertyReader.decode(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
        }
        catch (Throwable throwable) {
            throw AltSystemPropertyReader.rethrow(throwable);
        }
    }
}
