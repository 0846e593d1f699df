package org.torrono.gui;

import org.torrono.Matcher;

/**
 * Exposes a search or match state that can be shown, counted and queried.
 */
public interface Controller {
    void showDialog();

    Matcher getMatcher();

    int getCount();

    boolean isAccepted();
}
