/*
 * Returns a system property value read by one of two reader actions, each run through
 * AccessController.doPrivileged with this instance passed in.
 */
package com.jetbrains.platform.common.internal.system.security.privileged;

import java.security.AccessController;

public class SystemPropertyAccess {
    public String getProperty() {
        return AccessController.doPrivileged(new SystemPropertyReader(this));
    }

    public String getAltProperty() {
        return AccessController.doPrivileged(new AltSystemPropertyReader(this));
    }
}
