/*
 * Checks that loading UuidConstants fails during static setup: Class.forName runs the initializer,
 * which must throw StringIndexOutOfBoundsException, and the JVM wraps that in
 * ExceptionInInitializerError.
 */
package com.jetbrains.keys;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class UuidConstantsTest {
  @Test
  void loadingRunsKeySetupAndStopsAtEmptyChunks() {
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
        () -> Class.forName("com.jetbrains.keys.UuidConstants"));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
