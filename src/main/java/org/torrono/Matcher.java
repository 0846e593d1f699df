package org.torrono;

import javax.swing.text.JTextComponent;

/**
 * An interface for objects that match a specified text.
 */
public interface Matcher {

    /**
     * Returns whether this Matcher accepts the specified text component.
     * 
     * @param textComponent a text component to be tested for acceptance.
     * @return whether this Matcher accepts the specified text component.
     */
    public boolean accepts(JTextComponent textComponent);

    /**
     * Returns the text.
     * 
     * @return Returns the text.
     */
    public String getValue();
}
