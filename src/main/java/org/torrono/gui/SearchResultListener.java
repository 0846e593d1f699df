package org.torrono.gui;

/**
 * A ResultView whose only effect is to enable the owner's redo action.
 */
final class SearchResultListener extends ResultView
{
    /**
     * Stores the owner.
     */
    private final HighlightListener owner;

    /**
     * Constructs a listener.
     *
     * @param owner the owner.
     */
    SearchResultListener(HighlightListener owner) {
        this.owner = owner;
    }

    /**
     * Updates the UI only if there are any highlights.
     */
    public final void render(org.torrono.Matcher matcher, boolean forwardSearch, int index) {
        // An index of zero or below changes nothing. This never disables the redo action.
        if (index > 0) {
            HighlightListener.getRedoAction(owner).setEnabled(true);
        }
    }
}
