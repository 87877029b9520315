/*
 * Builds fourteen public UUID constants once, when the class is initialized. The static block sets
 * up a DES/CBC decrypt cipher whose key comes from KeyProvider, decrypts length-prefixed chunks
 * taken from two strings, turns each result into text with decode, and parses each string into one
 * UUID field. The state field is shared by setState, getState and checkState, and the static block
 * reads it once. Any failure during initialization is rethrown unchanged through sneakyThrow.
 */
package com.jetbrains.keys;

import com.shield.core.crypto.keys.KeyProvider;
import com.shield.runtime.error.handling.GuardException;

import java.security.Key;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class UuidConstants {
  public static UUID uuidN;
  public static UUID uuidK;
  public static UUID uuidE;
  public static UUID uuidJ;
  public static UUID uuidL;
  public static UUID uuidA;
  public static UUID uuidB;
  public static UUID uuidH;
  public static UUID uuidF;
  public static UUID uuidD;
  public static UUID uuidM;
  public static UUID uuidC;
  public static UUID uuidI;
  public static UUID uuidO;
  private static int state;

  static {
    try {
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
      // DES works on 8-byte blocks, so the IV is 8 zero bytes.
      IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[8]);

      // Everything below depends on this 64-bit value, since it is the only source of the DES key
      // bytes.
      long keyMaterial = KeyProvider.open(
          5352326866447418299L,
          2520096749511602337L,
        null
        ).derive(83095847235794L)
        ^ 0x4df433254bd1L;
      // checkState returns 92 while state is 0 and returns 0 otherwise, so state is set to 80 only
      // if it already held a nonzero value.
      if (checkState() == 0) {
        setState(80);
      }
      byte[] des_key = new byte[8];
      // The long is split big-endian: byte i is kept by shifting it to the top and then down by
      // 56. For 0x0102030405060708 the key is {1,2,3,4,5,6,7,8}.
      des_key[0] = (byte) (keyMaterial >>> 56);
      for (int i = 1; i < 8; i++) {
        des_key[i] = (byte) (keyMaterial << i * 8 >>> 56);
      }
      DESKeySpec desKeySpec = new DESKeySpec(des_key);
      Key key = secretKeyFactory.generateSecret(desKeySpec);
      cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);

      String firstChunks = "";
      String secondChunks = "";
      String[] decoded = new String[14];
      int count = 0;
      // Each encrypted chunk is followed by a char holding the length of the next chunk
      char chunkSize = '(';
      // Starting at -1 lets the increment skip the length char before every chunk; after a chunk,
      // position rests on the next length char.
      int position = -1;
      while (true) {
        position++;
        decoded[count++] = decode(cipher.doFinal(firstChunks.substring(position,
          position + chunkSize).getBytes("ISO-8859-1"))).intern();
        if ((position += chunkSize) >= firstChunks.length()) {
          break;
        }
        chunkSize = firstChunks.charAt(position);
      }
      // The second loop starts again with a 40-char first chunk and keeps filling decoded from
      // where count stopped.
      chunkSize = '(';
      position = -1;
      while (true) {
        position++;
        decoded[count++] = decode(cipher.doFinal(secondChunks.substring(position,
          position + chunkSize).getBytes("ISO-8859-1"))).intern();
        if ((position += chunkSize) >= secondChunks.length()) {
          break;
        }
        chunkSize = secondChunks.charAt(position);
      }
      // Slots are assigned in a fixed, non-sequential order, so each field depends on its chunk's
      // position across both strings.
      uuidN = UUID.fromString(decoded[12]);
      uuidK = UUID.fromString(decoded[11]);
      uuidE = UUID.fromString(decoded[3]);
      uuidJ = UUID.fromString(decoded[7]);
      uuidL = UUID.fromString(decoded[2]);
      uuidA = UUID.fromString(decoded[5]);
      uuidB = UUID.fromString(decoded[1]);
      uuidH = UUID.fromString(decoded[13]);
      uuidF = UUID.fromString(decoded[0]);
      uuidD = UUID.fromString(decoded[4]);
      uuidM = UUID.fromString(decoded[8]);
      uuidC = UUID.fromString(decoded[10]);
      uuidI = UUID.fromString(decoded[6]);
      uuidO = UUID.fromString(decoded[9]);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setState(int value) {
    state = value;
  }

  public static int getState() {
    return state;
  }

  public static int checkState() {
    int current = getState();
    try {
      if (current == 0) {
        return 92;
      }
      return 0;
    } catch (GuardException e) {
      throw passThrough(e);
    }
  }

  private static GuardException passThrough(GuardException t) {
    return t;
  }

  private static String decode(byte[] byteArray) {
    char[] charArray = new char[byteArray.length];
    int index = 0;
    int length = byteArray.length;
    int i = 0;
    while (i < length) {
      int b = 0xff & byteArray[i];
      // Bytes below 0xc0 are copied as one char. A two-byte pair such as 0xC3 0xA9 gives
      // (0x03<<6)|0x29 = 0xE9.
      if (b < 0xc0) {
        charArray[index++] = (char) b;
      } else if (b < 0xe0) {
        charArray[index++] = (char) ((b & 0x1f) << 6 | byteArray[++i] & 0x3f);
      } else if (i < length - 2) {
        charArray[index++] = (char) ((b & 0xf) << 12 | (byteArray[++i] & 0x3f) << 6 | byteArray[++i] & 0x3f);
      }
      i++;
    }
    return new String(charArray, 0, index);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so any throwable leaves without a checked declaration; the return
    // type lets callers write throw.
    throw (T) thrown;
  }
}
