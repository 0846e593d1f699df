/*
 * Holds application settings in a Properties object read from and written to one file, beside a
 * synchronized in-memory cache that save never writes. Construction loads the file, which records
 * the previous version in the cache and stamps the current one, and then moves some system
 * properties into the cache. lookupProperty checks system properties first, then string values in
 * the cache, then stored properties. Typed getters parse the stored strings, and lists are kept as
 * strings joined with the path separator.
 */
package org.torrono;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Settings that are saved on disk between sessions.
 */
public class Settings {

  /**
   * Reads four-digit year, month and day separated by slashes; the default lenient parsing lets
   * out-of-range fields roll over.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
  private Properties properties;
  private Map cache;

  /**
   * Retrieves the application settings instance.
   */
  public static Settings getInstance() {
    // Returns the shared instance held by Application; nothing is created here.
    return  Application.settings;
  }

  Settings() {
    properties = new Properties();

    cache = Collections.synchronizedMap(new HashMap());

    // load internal properties
    try {
      // A missing file makes load throw FileNotFoundException after its finally block has set the
      // version keys, so the system-property imports below are skipped in that case.
      load();

      importSystemProperty("");
      importSystemProperty("");
      importSystemProperty("");
    }
    catch (FileNotFoundException e) {
      // a missing settings file is not an error
    }
    catch (IOException ioe) {
      // Other I/O errors are printed with the settings file path, and construction goes on with
      // whatever was loaded.
      System.err.println(new StringBuffer().append("ERROR: ").append(ioe.getLocalizedMessage()).toString());
      File file = getFile();
      System.err.println(new StringBuffer().append("Property file: ").append(file.getPath()).toString());
    }
  }

  private void importSystemProperty(String key) {
    // Removing the key from the system properties means lookupProperty then finds the trimmed
    // value in the cache.
    String value = (String)System.getProperties().remove(key);
    if (value != null) {
      value = value.trim();
      putCached(key, value);
    }
  }

  public final void save() throws IOException {
    FileOutputStream fos = null;
    try {
      File file = getFile();
      fos = new FileOutputStream(file);
      // Writes every stored property and replaces the file; cached values are not written.
      properties.store(fos, "");
    } finally {
      IoUtils.closeQuietly(fos);
    }
  }

  private static File getFile() {
    String userHome = System.getProperty("user.home", "/");
    File home = new File(userHome);

    // The default name is relative, so it resolves against the user home, which falls back to "/"
    // when user.home is unset.
    String fileName = System.getProperties().getProperty("", ".stacktrace.2.5.properties");

    // handle absolute path definition
    File file = new File(fileName);
    if (file.isAbsolute()) {
      return file;
    }
    else {
      // relative names are resolved against the user home
      return new File(home, fileName);
    }
  }

  /**
   * Loaded entries are merged into the existing properties. The finally block runs even when
   * opening the file fails, so the cache always gets the file's previous version (or the current
   * one when none was read) and the stored version is set to the current one.
   */
  public final void load() throws IOException {
    FileInputStream fis = null;
    try {
      File file = getFile();

      fis = new FileInputStream(file);
      properties.load(fis);
    } finally {
      IoUtils.closeQuietly(fis);

      // remember last version
      cache.put("com.torrono.stacktrace.last.version", properties.getProperty("com.torrono.stacktrace.version", VersionInfo.VERSION));

      // set version to current version
      properties.setProperty("com.torrono.stacktrace.version", VersionInfo.VERSION);
    }
  }

  public final void setProperty(String key, String value) {
    properties.setProperty(key, value);
  }

  public final String getProperty(String key) {
    return properties.getProperty(key);
  }

  public final String getPropertyOrDefault(String key, String def) {
    return properties.getProperty(key, def);
  }

  /**
   * The supplier is called only when the key is missing; its result is not stored, a null result
   * gives null, and any other object is turned into a string with String.valueOf.
   */
  public final String getPropertyOrSupplied(String key, ValueSupplier supplier) {
    String value = properties.getProperty(key);
    if (value == null) {
      Object supplied = supplier.get();
      if (supplied != null) {
        value = String.valueOf(supplied);
      }
    }
    return value;
  }

  public final Object removeProperty(String key) {
    return properties.remove(key);
  }

  /**
   * Cached values that are not Strings are skipped; def is used only when no source has the key.
   */
  public final String lookupProperty(String key, String def) {
    String value = System.getProperties().getProperty(key);
    if (value == null) {
      Object obj = getCached(key);
      if (obj instanceof String) {
        value = (String)obj;
      }
    }
    if (value == null) {
      value = getPropertyOrDefault(key, def);
    }
    return value;
  }

  /**
   * Every path, the last included, is followed by a separator: on Unix ["a","b"] is stored as
   * "a:b:", and an empty list as "".
   */
  public final void setRecentFiles(List files) {
    StringBuffer paths= new StringBuffer();

		for (Iterator iter = files.iterator(); iter.hasNext();) {
			String file = (String) iter.next();
			paths.append(file).append(File.pathSeparator);
		}

    properties.setProperty("com.torrono.stacktrace.recent", paths.toString());
  }

  /**
   * StringTokenizer drops empty pieces, so "a:b:" and "a::b" both give [a, b].
   */
  public final List getRecentFiles() {
    String value = properties.getProperty("com.torrono.stacktrace.recent", "");
    StringTokenizer tokenizer = new StringTokenizer(value, File.pathSeparator);
    List paths = new ArrayList();
    while(tokenizer.hasMoreTokens()) {
      String path = tokenizer.nextToken();
      paths.add(path);
    }
    return paths;
  }

  public final List getScriptDirectories() {
    String buf = getPropertyOrDefault("org.torrono.stacktrace.script.directories", "");
    StringTokenizer tokenizer = new StringTokenizer(buf, File.pathSeparator);
    List scripts = new ArrayList();
    while(tokenizer.hasMoreTokens()) {
      String path = tokenizer.nextToken();
      scripts.add(new File(path));
    }
    return scripts;
  }

  /**
   * Separators go only between entries, so there is none at the end: [a, b] becomes "a:b", and an
   * empty list stores "".
   */
  public final void setScriptDirectories(List scripts) {
    StringBuffer scriptPath = new StringBuffer();
    if (scripts.size() > 0) {
      scriptPath.append(((File)scripts.get(0)).getPath());
    }
    for (int i = 1, n = scripts.size(); i < n; i++) {
      File script = (File)scripts.get(i);
      scriptPath.append(File.pathSeparatorChar).append(script.getPath());
    }

    setProperty("org.torrono.stacktrace.script.directories", scriptPath.toString());
  }

  /**
   * A missing or unparsable value leaves the result at 0.
   */
  public final long getInstallDate() {
    String value = lookupProperty("", "");
    long installDate = 0;
    try {
      installDate = dateFormat.parse(value).getTime();
    } catch (ParseException e) {
      // set to uninstalled if not valid
    }
    return installDate;
  }

  /**
   * Example with def 5: "42" gives 42, a missing key gives 5, but "abc" gives 0 rather than 5.
   */
  public final int getInt(String property, int def) {
    int value = 0;
    try {
      value = Integer.parseInt(getPropertyOrDefault(property, String.valueOf(def)));
    } catch (NumberFormatException e) {
      // value stays 0 if not a valid integer
    }
    return value;
  }

  public final long getLong(String key, long def) {
    long value = 0L;
    try {
      value = Long.parseLong(getPropertyOrDefault(key, String.valueOf(def)));
    } catch (NumberFormatException e) {
      // value stays 0 if not a valid number
    }
    return value;
  }

  /**
   * Boolean.valueOf is true only for "true" in any case, so a stored "yes" reads as false even
   * when def is true.
   */
  public final boolean getBoolean(String key, boolean def) {
    return Boolean.valueOf(getPropertyOrDefault(key, String.valueOf(def))).booleanValue();
  }

  public final void setBoolean(String key, boolean yes) {
    setProperty(key, String.valueOf(yes));
  }

  public final Object getCached(String key) {
    return cache.get(key);
  }

  /**
   * A key mapped to null and a missing key both return the given default.
   */
  public final Object getCachedOrDefault(String key, Object value) {
    Object obj = cache.get(key);
    if (obj == null) {
      obj = value;
    }
    return obj;
  }

  public final void putCached(String key, Object value) {
    cache.put(key, value);
  }

  /**
   * Keys are cast to String, which holds for entries added through setProperty and load; the
   * result order follows the table's iteration and is not sorted.
   */
  public final String[] getKeysWithPrefix(String prefix) {
      List keys = new ArrayList();
      for (Iterator iter = properties.keySet().iterator(); iter.hasNext();) {
        String key = (String) iter.next();
        if (key.startsWith(prefix)) {
          keys.add(key);
        }
      }
      return (String[])keys.toArray(new String[0]);
  }

  /**
   * A missing or unparsable install date counts as before any date, so this returns true.
   */
  public final boolean isInstalledBefore(Date date) {
    try {
      String value = lookupProperty("", "");
      Date installDate = dateFormat.parse(value);
      return installDate.before(date);
    } catch (ParseException e) {
      // no valid install date
      return true;
    }
  }

  public final void removeCached(String property) {
    cache.remove(property);
  }
}
