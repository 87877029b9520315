/*
 * Checks that both property readers end in System.getProperty rejecting an empty name, so each
 * call must throw IllegalArgumentException.
 */
package com.jetbrains.platform.common.internal.system.security.privileged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SystemPropertyAccessTest {
    @Test
    void bothReadersReachSystemPropertyWithTheHiddenEmptyName() {
        SystemPropertyAccess access = new SystemPropertyAccess();
        // Matching the exact message ties the failure to the JDK's empty-key check, not to any
        // other IllegalArgumentException.
        assertEquals("key can't be empty",
            assertThrows(IllegalArgumentException.class, access::getProperty).getMessage());
        assertEquals("key can't be empty",
            assertThrows(IllegalArgumentException.class, access::getAltProperty).getMessage());
    }
}
