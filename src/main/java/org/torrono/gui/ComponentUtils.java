/*
 * Serves two roles. Static helpers place a component centered over another component or the
 * screen, and set JDK tooltips: a version is taken from the Settings cache or checked on a
 * background thread first. An instance holds a script parsed from a reader. "//key: value" lines
 * before the first blank line set warning, name and echo, and the full text, header included,
 * becomes content.
 */
package org.torrono.gui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JComponent;

import org.torrono.DefaultJdkLocator;
import org.torrono.ProcessEntry;
import org.torrono.Settings;

public class ComponentUtils {
    private boolean echo;
    private String name;
    private String warning;
    private String content;

    public ComponentUtils() {

    }

    /**
     * Looks for the nearest Window or Applet at or above subComponent. If none is showing, the
     * component is centered on the screen instead. For example, a 400x300 component on a 1280x1024
     * screen goes to (440, 362).
     */
    public static void center(Component component, Component subComponent) {
        Component parent = null;

        if (subComponent != null) {
            if (subComponent instanceof Window || subComponent instanceof Applet) {
                parent = subComponent;
            } else {
                parent = subComponent.getParent();
                while (parent != null) {
                    if (parent instanceof Window || parent instanceof Applet) {
                        break;
                    }
                    parent = parent.getParent();
                }
            }
        }

        // && binds tighter than ||, so this reads (subComponent != null &&
        // !subComponent.isShowing()) || parent == null || !parent.isShowing(). A null subComponent
        // leaves parent null, which centers on the screen.
        if (subComponent != null && !subComponent.isShowing() || parent == null || !parent.isShowing()) {
            Dimension size = component.getSize();
            Dimension screen = component.getToolkit().getScreenSize();
            component.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
            return;
        }

        if (subComponent == null) {
            return;
        }

        Dimension subCompSize = subComponent.getSize();
        Point subCompPos;
        // Outside an applet, the locations of subComponent and each ancestor up to and including
        // the window are added together. A top-level window's location is in screen coordinates,
        // so the sum is the subcomponent's screen position.
        if (!(parent instanceof Applet)) {
            subCompPos = new Point(0, 0);
            Component subCompAncestor = subComponent;
            while (subCompAncestor != null) {
                Point ancestorPos = subCompAncestor.getLocation();
                subCompPos.x += ancestorPos.x;
                subCompPos.y += ancestorPos.y;

                if (subCompAncestor == parent) {
                    break;
                }

                subCompAncestor = subCompAncestor.getParent();
            }

        } else {
            subCompPos = subComponent.getLocationOnScreen();
        }
        Rectangle bounds = component.getBounds();
        // >> binds weaker than -, so this shifts the size difference right by one, which halves
        // it. For example, a subcomponent 600 wide at x 100 and a component 400 wide give x = 100
        // + 100 = 200. A negative difference rounds down: -101 gives -51.
        int x = subCompPos.x + (subCompSize.width - bounds.width >> 1);
        int y = subCompPos.y + (subCompSize.height - bounds.height >> 1);

        Dimension screen = component.getToolkit().getScreenSize();
        // A component that would run off the bottom is pinned to the bottom edge and moved beside
        // the subcomponent instead of over it. It goes right of the subcomponent when that starts
        // in the left half of the screen, otherwise left.
        if (y + bounds.height > screen.height) {
            y = screen.height - bounds.height;
            x = subCompPos.x < screen.width >> 1 ? subCompPos.x + subCompSize.width : subCompPos.x - bounds.width;
        }
        // Clamping right first and then to zero keeps the top left corner visible even when the
        // component is larger than the screen.
        if (x + bounds.width > screen.width) {
            x = screen.width - bounds.width;
        }
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        component.setLocation(x, y);
    }

    public static void setTooltip(JComponent component, ProcessEntry libraryInfo) {
        // Cleared first, so no earlier tooltip survives a null entry or the wait for a version
        // check.
        component.setToolTipText(null);
        if (libraryInfo == null) {
            return;
        }

        String basicInfo = libraryInfo.getName();
        component.setToolTipText(basicInfo != null && basicInfo.trim().length() != 0 ? basicInfo : "<Unknown>");
        String jdkHome;
        if ((jdkHome = DefaultJdkLocator.resolveJdkHome(libraryInfo)) != null) {
            // The detailed tooltip is only attempted when a JDK home can be resolved for the
            // entry. Otherwise the basic name tooltip stays.
            checkVersion(jdkHome, new DetailedTooltipRunnable(jdkHome, basicInfo, component));
        }
    }

    public static void setTooltip(JComponent component, String jdkHome) {
        component.setToolTipText(null);
        checkVersion(jdkHome, new VersionTooltipRunnable(jdkHome, component));
    }

    /**
     * Cached under "version:" plus the JDK home. An empty cached string counts as missing. On a
     * hit, the runnable runs at once on the calling thread. On a miss, a thread named "Java
     * version" runs VersionCheckTask, which is given the settings and the runnable.
     */
    private static void checkVersion(String jdkHome, Runnable runnable) {
        Settings settings;
        String cachedJavaVersion = (String) (settings = Settings.getInstance()).getCached("version:" + jdkHome);
        if (cachedJavaVersion == null || cachedJavaVersion.length() == 0) {
            new Thread(new VersionCheckTask(jdkHome, settings, runnable), "Java version").start();
        } else {
            runnable.run();
        }
    }

    /**
     * content and name are set before parse, so a "//name:" header overrides the given name. A
     * null reader leaves content empty.
     */
    public ComponentUtils(String name, BufferedReader reader) {
        content = "";
        this.name = name;
        parse(reader);
    }

    public boolean isEcho() {
        return echo;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getWarning() {
        return warning;
    }

    // Leading "//key: value" lines (up to the first blank line) set warning, name and echo.
    private void parse(BufferedReader reader) {
        StringBuffer content = new StringBuffer();
        if (reader != null) {
            try {
                String key = null;
                boolean inHeader = true;
                String line;
                while ((line = reader.readLine()) != null) {
                    boolean isEmpty = line.trim().length() == 0;
                    if (inHeader) {
                        // A blank line ends header mode. It is still tested itself, but cannot
                        // match the "//" prefix. Later lines are never read as headers, even if
                        // they look like them.
                        inHeader = !isEmpty;
                        int colon;
                        // colon > 2 needs at least one character between "//" and the colon. For
                        // example, "//echo: on" gives key "echo" and value "on", so echo becomes
                        // true, while "//:x" is skipped. Unknown keys are ignored, and for a
                        // repeated key the last value wins.
                        if (line.startsWith("//") && (colon = line.indexOf(':')) > 2) {
                            key = line.substring(2, colon).trim();
                            String value = line.substring(colon + 1).trim();
                            if ("warning".equalsIgnoreCase(key)) {
                                warning = value;
                            } else if ("name".equalsIgnoreCase(key)) {
                                name = value;
                            } else if ("echo".equalsIgnoreCase(key)) {
                                echo = "on".equalsIgnoreCase(value);
                            }
                        }
                    }
                    // Every line, header lines included, goes into content with a '\n' after it.
                    // On an IOException, the lines read so far are still kept as content.
                    content.append(line).append('\n');
                }
            } catch (IOException ignore) {
            }
        }
        this.content = content.toString();
    }

}
