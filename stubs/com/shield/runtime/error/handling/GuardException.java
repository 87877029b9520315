// Stand-in for the outside protection runtime's unchecked guard error.
package com.shield.runtime.error.handling;

public class GuardException extends RuntimeException {
}
