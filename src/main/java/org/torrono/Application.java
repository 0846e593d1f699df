package org.torrono;

/**
 * Holds process-wide state; the private constructor prevents instances.
 */
final class Application {
    // Shared settings instance.
    static Settings settings = new Settings();

    private Application() {
    }
}
