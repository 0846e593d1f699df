/*
 * Checks a license by verifying a stored Base64 signature against a message built from two
 * settings and the resolved license key. The public key used for this is loaded once from a
 * class-path resource. resolveLicense chooses which key takes part and keeps that choice in shared
 * static state. Once a key derived from a Web Start code-base host, or the fixed unlicensed key,
 * has been chosen, it overrides any key passed in later. isDefaultLicense reports whether the
 * code-base-derived key is active, and verify reports failure by throwing.
 */
package org.torrono;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class LicenseVerifier
{
  private static final String licensePrefix = Messages.get("");
  private static final String licenseSuffix = Messages.get("");
  private static final String licenseTrim = Messages.get("");
  private static final String signatureAlgorithm = Messages.get("");
  private static final String keyAlgorithm = Messages.get("");
  /**
   * cachedLicense and unlicensedKey are compared by identity, not content; cachedLicense is
   * replaced only when a code-base host is found.
   */
  private static volatile LicenseKey cachedLicense = new LicenseKey("");
  private static final LicenseKey unlicensedKey = new LicenseKey("");
  private static volatile LicenseKey activeLicense;
  private static volatile byte[] publicKeyBytes;
  private static Class cachedClassRef;
  private static Class cachedStringClass;


  /**
   * The message is the lower-cased first setting, then the second setting, then the resolved key's
   * string form, encoded as UTF-16, which in Java writes a byte-order mark first. The public key
   * is loaded before the signature setting is checked, so a missing key resource fails first. An
   * empty signature throws "1" and a mismatch throws "2"; the MIME decoder skips line breaks in
   * the stored signature.
   */
  public static void verify(String licenseKey) throws Exception
  {
    Settings settings = Application.settings;
    String trimmed = settings.lookupProperty(licenseTrim, "").trim().toLowerCase();
    String licenseSuffix = settings.lookupProperty(LicenseVerifier.licenseSuffix, "").trim();
    String licenseSignature = settings.lookupProperty(licensePrefix, "").trim();
    String licenseDigest = trimmed + licenseSuffix + resolveLicense(licenseKey);
    byte[] digestBytes = licenseDigest.getBytes("UTF-16");
    byte[] publicKeyBytes = loadPublicKey();
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
    KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
    PublicKey publicKey = keyFactory.generatePublic(keySpec);
    if (licenseSignature == null || licenseSignature.length() == 0)
    {
      throw new Exception("1");
    }
    byte[] signatureDecoded = java.util.Base64.getMimeDecoder().decode(licenseSignature);
    Signature signature = Signature.getInstance(signatureAlgorithm);
    signature.initVerify(publicKey);
    signature.update(digestBytes);
    boolean verified = signature.verify(signatureDecoded);
    if (!verified)
    {
      throw new Exception("2");
    }
  }


  /**
   * Loaded lazily into the volatile field. If reading throws, the field stays null and the next
   * call tries again; the stream is closed in every case.
   */
  private static byte[] loadPublicKey() throws IOException
  {
    if (publicKeyBytes == null)
    {
      InputStream stream = null;
      try
      {
        Class clazz = cachedClassRef == null ? (cachedClassRef = loadClassOrFail("")) : cachedClassRef;
        publicKeyBytes = StreamUtils.readBytes(stream = clazz.getClassLoader().getResourceAsStream(""));
      }
      finally
      {
        IoUtils.closeQuietly(stream);
      }
    }
    return publicKeyBytes;
  }


  /**
   * The first call with no active key picks the unlicensed key when the install date is inside the
   * window, otherwise a key built from the code-base host if one exists. Either of those is then
   * returned for every later call, whatever the argument. Otherwise, a null or empty argument with
   * nothing active yields a fresh empty key that is not stored. Any other case stores the argument
   * as the active key, or the unlicensed key inside the window.
   */
  private static LicenseKey resolveLicense(String key)
  {
    long date = Application.settings.getInstallDate();
    if (activeLicense == null)
    {
      if (isInWindow(date))
      {
        activeLicense = unlicensedKey;
      }
      else
      {
        String target;
        if ((target = readCodeBaseHost()) != null)
        {
          activeLicense = cachedLicense = new LicenseKey(target);
        }
      }
    }
    if (activeLicense == cachedLicense || activeLicense == unlicensedKey)
    {
      return activeLicense;
    }
    else
    {
      if (activeLicense == null && (key == null || key.length() == 0))
      {
        return new LicenseKey("");
      }
      if (isInWindow(date))
      {
        activeLicense = unlicensedKey;
      }
      else
      {
        activeLicense = new LicenseKey(key);
      }
      return activeLicense;
    }
  }


  // Host of the Java Web Start code base, looked up reflectively; null when not available.
  private static String readCodeBaseHost()
  {
    // Any failure, such as the JNLP classes being absent, falls through to null, and so does an
    // empty host.
    try
    {
      Class clazz;
      Method lookup = (clazz = Class.forName("javax.jnlp.ServiceManager")).getMethod("lookup", cachedStringClass == null ? (cachedStringClass = loadClassOrFail("java.lang.String")) : cachedStringClass);
      Object basicSvc = lookup.invoke(null, "javax.jnlp.BasicService");
      Method getCodeBase = (clazz = basicSvc.getClass()).getDeclaredMethod("getCodeBase");
      URL codeBase = (URL) getCodeBase.invoke(basicSvc);
      String host;
      if ((host = codeBase.getHost()) != null && host.length() > 0)
      {
        return host;
      }
    }
    catch (Exception t)
    {
    }
    return null;
  }


  /**
   * True only when the date lies strictly between the two fixed bounds; both ends are excluded.
   */
  private static boolean isInWindow(long date)
  {
    if (date > 32485215600000L && date < 32503708800000L)
    {
      return true;
    }
    return false;
  }


  /**
   * Relies on identity: true only when resolution returns the code-base-derived key object.
   */
  public static boolean isDefaultLicense()
  {
    if (resolveLicense("") == cachedLicense)
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
   * same message, so callers need no handler.
   */
  private static Class loadClassOrFail(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException clnfe)
    {
      throw new NoClassDefFoundError(clnfe.getMessage());
    }
  }
}
