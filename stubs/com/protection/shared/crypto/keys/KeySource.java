// Stand-in for the outside protection runtime: derives a key value of its own from its inputs.
package com.protection.shared.crypto.keys;

public class KeySource {
  private final long first;
  private final long second;

  private KeySource(long first, long second) {
    this.first = first;
    this.second = second;
  }

  public static KeySource create(long first, long second, Object context) {
    return new KeySource(first, second);
  }

  public long derive(long argument) {
    long value = first * 31 + second ^ argument;
    value ^= value >>> 29;
    value *= 0x9E3779B97F4A7C15L;
    return value ^ value >>> 32;
  }
}
