package org.torrono.gui;

/**
 * A ResultView whose only effect is to enable the owner's redo action.
 */
final class SearchResultListener extends ResultView
{
    /**
     * Stores the owner.
     */
    private final TextPopupMenuListener owner;

    /**
     * Constructs a listener.
     *
     * @param owner the owner.
     */
    SearchResultListener(TextPopupMenuListener owner) {
        this.owner = owner;
    }

    /**
     * Updates the UI only if there are any highlights.
     */
    public final void render(org.torrono.Matcher matcher, boolean forwardSearch, int index) {
        // An index of zero or below changes nothing. This never disables the clear highlights action.
        if (index > 0) {
            TextPopupMenuListener.getClearHighlightsAction(owner).setEnabled(true);
        }
    }
}
