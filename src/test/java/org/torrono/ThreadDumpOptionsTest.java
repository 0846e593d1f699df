/*
 * Checks how ThreadDumpOptions parses a letter-coded option string, which letters it drops, and
 * how DialogPanel edits that string. The first two tests build options from strings and read back
 * the getters and the canonical string. The third stores an option string in the shared Settings,
 * builds a DialogPanel from it, unticks Thread dump through its check box and reads what save()
 * writes back.
 */
package org.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;

import org.junit.Test;

public class ThreadDumpOptionsTest {

    @Test
    public void eachLetterTurnsOnOnlyItsOwnOption() {
        // Each letter's position in this string matches the index of its getter in the array
        // below, so letter i must turn on option i and no other; for "s" at index 2, only on[2]
        // may be true.
        String letters = "tbsmcrfl";
        for (int i = 0; i < letters.length(); i++) {
            ThreadDumpOptions o = new ThreadDumpOptions(letters.substring(i, i + 1));
            boolean[] on = {o.isThreadDump(), o.isCtrlBreak(), o.isSystemProperties(), o.isMemoryUsage(),
                    o.isCreateConsole(), o.isKeepRemoteThread(), o.isForceGc(), o.isProcessCommandLine()};
            for (int j = 0; j < on.length; j++) {
                // The message joins the letter and the option index, for example "m option 3", so
                // a failure names the getter that went wrong.
                assertEquals(letters.charAt(i) + " option " + j, i == j, on[j]);
            }
        }
    }

    @Test
    public void optionStringKeepsTheLetterOrderAndDropsUnknownLetters() {
        // The input is the canonical letters in reverse order plus x, j and d. The output comes
        // back in the fixed order t b s m c r f l with the three unknown letters gone, and an
        // empty string stays empty.
        assertEquals("tbsmcrfl", new ThreadDumpOptions("lfrcmsbtxjd").toOptionString());
        assertEquals("", new ThreadDumpOptions("").toOptionString());
    }

    /** The Windows tab: Ctrl+Break follows Thread dump on screen and is stored only with it. */
    @Test
    public void ctrlBreakGoesWithThreadDump() {
        Settings.getInstance().setProperty("com.torrono.stacktrace.options", "tbf");
        DialogPanel panel = new DialogPanel();
        Container boxes = (Container) panel.getComponent();
        JCheckBox threadDump = box(boxes, "Thread dump");
        JCheckBox ctrlBreak = DialogPanel.getCtrlBreakBox(panel);
        assertTrue(ctrlBreak.isSelected() && ctrlBreak.isEnabled());
        // With t stored, the ticked and enabled Ctrl+Break box keeps b in the saved string, so
        // "tbf" comes back unchanged.
        panel.save();
        assertEquals("tbf", Settings.getInstance().getProperty("com.torrono.stacktrace.options"));

        // Unticking Thread dump disables Ctrl+Break, and the next save drops both t and b, leaving
        // only "f".
        threadDump.doClick();
        assertFalse(ctrlBreak.isEnabled());
        panel.save();
        assertEquals("f", Settings.getInstance().getProperty("com.torrono.stacktrace.options"));
    }

    /**
     * Looks only at the direct children of c, not inside nested containers, and returns null when
     * no check box has exactly that text.
     */
    private static JCheckBox box(Container c, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JCheckBox && text.equals(((JCheckBox) children[i]).getText())) {
                return (JCheckBox) children[i];
            }
        }
        return null;
    }
}
