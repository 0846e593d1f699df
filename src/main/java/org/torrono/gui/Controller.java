package org.torrono.gui;

import org.torrono.Matcher;

/**
 * Exposes a search or match state that can be reset, counted and queried.
 */
public interface Controller {
    void reset();

    Matcher getSettings();

    int getCount();

    boolean isAccepted();
}
