package org.torrono;

/**
 * A licence value as <code>LicenseVerifier</code> keeps it.
 */
final class LicenseKey {

    private final String value;

    LicenseKey(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
