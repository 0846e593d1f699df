/*
 * Verifies the action before writing; if verify throws, nothing is written and the exception
 * propagates.
 */
package org.torrono;

public class LicenseWriter {

    public static String writeLicense(String xiLicenseFile, String xiAction) throws Exception {
        LicenseVerifier.verify(xiAction);
        
        return TrialWriter.writeToFile(xiLicenseFile);
    }
    
}
