package org.torrono;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Trial version manager.
 */
public final class TrialWriter {

  private static String text = "";
  private static final String settingKey = Messages.get("");
  private static final String settingDefault = Messages.get("");
  private static final String dateFormatPattern = Messages.get("");

  /**
   * Sets the text to be written.
   * @param text the text
   */
  public static void setText(String text) {
    TrialWriter.text = text;
  }

  /**
   * Retrieves the text to be written.
   * @return the text to be written
   */
  public static String getText() {
    return text;
  }

  public static String writeToFile(String data) {
    if (text != null && text.trim().length() > 0) {
      File stacktrace = new File(data);
      FileWriter writer = null;
      try {
        writer = new FileWriter(stacktrace);
        writer.write(text);
      } catch (IOException e) {
        // ignored
      } finally {
        // ensure text is empty
        text = "";
        IoUtils.closeQuietly(writer);
      }
    }

    if (isExpired()) {
      throw new RuntimeException("");
    }

    return null;
  }

  private static boolean isExpired() {
    boolean expired = false;

    // load setting values
    String expiredValue = Application.settings.lookupProperty(settingKey, settingDefault);
    try {
      SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern);
      Date expirationDate = format.parse(expiredValue);
      Date now = new Date();
      if (now.after(expirationDate)) {
        expired = true;
      }
    } catch (Exception e) {
      // fail and expire
      expired = true;
    }
    return expired;
  }
}
