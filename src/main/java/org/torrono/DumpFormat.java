package org.torrono;

/**
 * The text a dump's output ends with when its trial is over.
 */
public final class DumpFormat {

    /**
     * The value is fixed once, when the class is first loaded.
     */
    public static final String endMarker = Messages.get("");

    private DumpFormat() {
    }
}
