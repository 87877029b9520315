// Stand-in for the outside protection runtime: hands on to KeySource.
package com.shield.core.crypto.keys;

import com.protection.shared.crypto.keys.KeySource;

public class KeyProvider {
  public static KeySource open(long first, long second, Object context) {
    return KeySource.create(first, second, context);
  }
}
