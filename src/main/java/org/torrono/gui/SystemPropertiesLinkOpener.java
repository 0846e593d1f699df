/*
 * Opens an activated hyperlink's URL through Browser.openUrl; entered and exited events have no
 * effect.
 */
package org.torrono.gui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.torrono.Browser;

final class SystemPropertiesLinkOpener implements HyperlinkListener {
  public final void hyperlinkUpdate(HyperlinkEvent e) {
    if (HyperlinkEvent.EventType.ACTIVATED == e.getEventType()) {
      Browser.openUrl(e.getURL());
    }
  }
}
