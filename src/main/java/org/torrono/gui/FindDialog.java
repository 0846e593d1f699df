/*
 * Builds and runs a modal search dialog for a given text component. The pattern combo box is
 * backed by a static search history that every instance shares. The option check boxes start from
 * values in Settings, and saveOptions writes them back. Find, Find All and Cancel are separate
 * action classes that read the controls and store the matcher, the match count and the accepted
 * flag through the static accessors. showDialog blocks until the dialog is hidden, for example
 * through hide.
 */
package org.torrono.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import org.torrono.Browser;
import org.torrono.Matcher;
import org.torrono.Settings;

/**
 * Modal find dialog; after showDialog() returns, isAccepted, getMatcher and getCount hold the outcome.
 */
public final class FindDialog extends JDialog implements Controller {
    /**
     * These stay at 0, false and null unless an action stores results, so a dialog closed without
     * searching reports nothing.
     */
    private int count = 0;
    private boolean accepted = false;
    private Matcher matcher = null;
    /**
     * The component being searched, which is also the source of the initial pattern.
     */
    private JTextComponent textComponent;
    private BoundedComboBox patternField;
    private JCheckBox ignoreCaseBox;
    private JCheckBox regexBox;
    private JCheckBox wholeWordsBox;
    private JRadioButton forwardButton;
    private JRadioButton backwardButton;
    private JCheckBox wrapBox;
    private AbstractAction findAction = new FindAction(this);
    private AbstractAction findAllAction = new FindAllAction(this);
    /**
     * Computed once when the class loads; for example, a screen 1920 pixels wide gives 640. Later
     * screen changes are not reflected.
     */
    private static final int MAX_WIDTH = Toolkit.getDefaultToolkit().getScreenSize().width / 3;
    /**
     * Static, so the history persists across dialogs for the life of the JVM. Index 0 holds the
     * most recent entry.
     */
    private static List searchHistory = new LinkedList();

    public FindDialog(Frame frame, JTextComponent component) {
        super(frame, "Find...", true);
        this.textComponent = component;
        this.initComponents();
    }

    public FindDialog(Dialog dialog, JTextComponent component) {
        super(dialog, "Find...", true);
        this.textComponent = component;
        this.initComponents();
    }

    // Moves the entry to the front, keeping at most 10 entries
    private static void addToHistory(String entry, List history) {
        int position;
        // Matching uses equals. With [a, b, c], adding b removes it from index 1 and reinserts it
        // at the front, giving [b, a, c]. With exactly ten entries, a new one first drops index 9,
        // the oldest.
        if ((position = history.indexOf(entry)) != -1) {
            history.remove(position);
        } else if (history.size() == 10) {
            history.remove(9);
        }

        history.add(0, entry);
    }

    private void initComponents() {
        JPanel box;
        (box = new JPanel()).setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel findRow;
        (findRow = new JPanel()).setLayout(new GridBagLayout());
        JLabel label = new JLabel("Find:");
        this.patternField = new BoundedComboBox();
        this.patternField.setName("pattern");
        label.setLabelFor(this.patternField);
        // Editable, so a new pattern can be typed as well as picked from the history.
        this.patternField.setEditable(true);
        String selectedText;
        JTextComponent editor;
        // Only a selection without a line separator is used as the initial pattern. Such a
        // selection is pushed into the history, selected, and fully highlighted so that typing
        // replaces it. Otherwise only the history is installed.
        if ((selectedText = this.textComponent.getSelectedText()) == null || selectedText.indexOf(System
                .getProperty("line.separator")) != -1) {
            this.patternField.setModel(new ListComboBoxModel(searchHistory));
            editor =
                    (JTextComponent) this.patternField.getEditor().getEditorComponent();
        } else {
            addToHistory(selectedText, searchHistory);
            this.patternField.setModel(new ListComboBoxModel(searchHistory));
            this.patternField.setSelectedIndex(0);
            editor =
                    (JTextComponent) this.patternField.getEditor().getEditorComponent();
            editor.selectAll();
        }

        // Constructed only for its effect on the combo box; the reference is not kept.
        new ComboBoxAutoComplete(this.patternField);
        TextComponentUtils.installDefaultListeners(editor);
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        Keymap keymap;
        // A keymap of its own: the one the editor has is shared by every text field.
        editor.setKeymap(keymap = JTextComponent.addKeymap(null, editor.getKeymap()));
        // Enter inside the pattern field runs find directly, rather than depending on the
        // window-level binding set further down.
        keymap.addActionForKeyStroke(enterKey, this.findAction);
        // In row 0 the label takes no extra width and the combo box takes all of it.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(2, 2, 2, 2);
        findRow.add(label, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        findRow.add(this.patternField, constraints);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // The find row spans both columns of the outer grid.
        box.add(findRow, constraints);
        Border border = BorderFactory.createEtchedBorder();
        JPanel optionsBox;
        (optionsBox = new JPanel()).setLayout(new BoxLayout(optionsBox, BoxLayout.Y_AXIS));
        optionsBox.setBorder(BorderFactory
                .createCompoundBorder(BorderFactory
                                .createTitledBorder(border, "Options", TitledBorder.LEFT, TitledBorder.TOP),
                        BorderFactory.createEmptyBorder(3, 5, 8, 5)));
        this.ignoreCaseBox = new JCheckBox("Ignore case");
        this.ignoreCaseBox.setName("ignore case");
        // With no stored value, Ignore case defaults to on and the other three options default to
        // off.
        this.ignoreCaseBox.setSelected(Settings.getInstance()
                .getBoolean("com.torrono.stacktrace.search.ignore_case", true));
        optionsBox.add(this.ignoreCaseBox);
        this.wholeWordsBox = new JCheckBox("Whole words");
        this.wholeWordsBox.setName("whole words");
        this.wholeWordsBox.setSelected(Settings.getInstance()
                .getBoolean("com.torrono.stacktrace.search.whole_words", false));
        optionsBox.add(this.wholeWordsBox);
        this.regexBox = new JCheckBox("Regular expression");
        this.regexBox.setName("regex");
        this.regexBox.setSelected(Settings.getInstance()
                .getBoolean("com.torrono.stacktrace.search.regex", false));
        optionsBox.add(this.regexBox);
        this.regexBox.addActionListener(new EnableOnToggleListener(this));
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        // Options and Direction share row 1 with equal weight, so they split the width evenly and
        // absorb any extra height.
        constraints.weightx = 0.5D;
        constraints.weighty = 1.0D;
        constraints.fill = GridBagConstraints.BOTH;
        box.add(optionsBox, constraints);
        JPanel directionBox;
        (directionBox = new JPanel()).setLayout(new BoxLayout(directionBox, BoxLayout.Y_AXIS));
        directionBox.setBorder(BorderFactory
                .createCompoundBorder(BorderFactory
                                .createTitledBorder(border, "Direction", TitledBorder.LEFT, TitledBorder.TOP),
                        BorderFactory.createEmptyBorder(3, 5, 8, 5)));
        this.forwardButton = new JRadioButton("Forward");
        // Direction is not stored in Settings, so every dialog starts searching forward.
        this.forwardButton.setSelected(true);
        this.forwardButton.setName("forward");
        directionBox.add(this.forwardButton);
        this.backwardButton = new JRadioButton("Backward");
        this.backwardButton.setName("backward");
        directionBox.add(this.backwardButton);
        this.wrapBox = new JCheckBox("Wrap around");
        this.wrapBox.setName("wrap");
        this.wrapBox.setSelected(Settings.getInstance()
                .getBoolean("com.torrono.stacktrace.search.wrap", false));
        directionBox.add(this.wrapBox);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.5D;
        constraints.weighty = 1.0D;
        constraints.fill = GridBagConstraints.BOTH;
        box.add(directionBox, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        // REMAINDER makes the separator the last row of the grid.
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        box.add(new TitledSeparatorLabel(), constraints);
        // The group makes Forward and Backward mutually exclusive.
        ButtonGroup directionGroup;
        (directionGroup = new ButtonGroup()).add(this.forwardButton);
        directionGroup.add(this.backwardButton);
        FindCancelAction cancelAction = new FindCancelAction(this);
        JButton findButton = new JButton(this.findAction);
        JButton findAllButton = new JButton(this.findAllAction);
        JComponent cancelButton = new JButton(cancelAction);
        JPanel buttonPanel;
        (buttonPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        // When Browser.isMac is true, Find is placed last at the right edge; otherwise it comes
        // first.
        if (Browser.isMac()) {
            buttonPanel.add(cancelButton);
            buttonPanel.add(findAllButton);
            buttonPanel.add(findButton);
        } else {
            buttonPanel.add(findButton);
            buttonPanel.add(findAllButton);
            buttonPanel.add(cancelButton);
        }

        // With input verification off, these buttons accept a click even when the focused field
        // has an InputVerifier that rejects its content.
        findButton.setVerifyInputWhenFocusTarget(false);
        findAllButton.setVerifyInputWhenFocusTarget(false);
        cancelButton.setVerifyInputWhenFocusTarget(false);
        JPanel content;
        (content = new JPanel()).setLayout(new BorderLayout());
        content.add(box, "Center");
        content.add(buttonPanel, "South");
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(content, "Center");
        // Find and Find All start enabled only if the pattern field already holds text. The
        // document listener receives both buttons so it can follow later edits.
        findButton.setEnabled(editor.getDocument().getLength() > 0);
        findAllButton.setEnabled(editor.getDocument().getLength() > 0);
        editor.getDocument()
                .addDocumentListener(new ButtonStateListener(this, findButton,
                        findAllButton));
        // The key bindings below refer to these named actions in the root pane's action map.
        ActionMap actionMap;
        (actionMap = this.getRootPane().getActionMap()).put("find", this.findAction);
        actionMap.put("cancel", cancelAction);
        // A fresh ComponentInputMap replaces the root pane's window-level map, so Enter runs find
        // and Escape runs cancel wherever focus is in the dialog.
        InputMap map = new ComponentInputMap(this.getRootPane());
        this.getRootPane().setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, map);
        this.getRootPane().setDefaultButton(findButton);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "find");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "cancel");
        // Closing from the title bar disposes the window without touching the results, so accepted
        // stays false unless an action already set it.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    public final Matcher getMatcher() {
        return this.matcher;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Persists the four check-box options under the same keys the constructor reads, so the next
     * dialog starts with them.
     */
    protected final void saveOptions() {
        Settings.getInstance().setBoolean(
                "com.torrono.stacktrace.search.ignore_case",
                this.ignoreCaseBox.isSelected());
        Settings.getInstance().setBoolean("com.torrono.stacktrace.search.regex",
                this.regexBox.isSelected());
        Settings.getInstance().setBoolean(
                "com.torrono.stacktrace.search.whole_words",
                this.wholeWordsBox.isSelected());
        Settings.getInstance()
                .setBoolean("com.torrono.stacktrace.search.wrap",
                        this.wrapBox.isSelected());
    }

    /**
     * Packing before centering lets the position be computed from the final size. setVisible
     * blocks because the dialog is modal, and dispose runs once it is hidden; the result fields
     * stay readable afterwards.
     */
    public final void showDialog() {
        this.pack();
        ComponentUtils.center(this, this.getParent());
        this.setVisible(true);
        this.dispose();
    }

    public final boolean isAccepted() {
        return this.accepted;
    }

    /**
     * These package-level accessors let the separate action classes read and set this dialog's
     * private state.
     */
    static BoundedComboBox getPatternField(FindDialog dialog) {
        return dialog.patternField;
    }

    static JCheckBox getRegexBox(FindDialog dialog) {
        return dialog.regexBox;
    }

    static JCheckBox getIgnoreCaseBox(FindDialog dialog) {
        return dialog.ignoreCaseBox;
    }

    static JCheckBox getWholeWordsBox(FindDialog dialog) {
        return dialog.wholeWordsBox;
    }

    static JRadioButton getForwardButton(FindDialog dialog) {
        return dialog.forwardButton;
    }

    static JCheckBox getWrapBox(FindDialog dialog) {
        return dialog.wrapBox;
    }

    /**
     * Each setter returns the value it stored.
     */
    static Matcher setResult(FindDialog dialog, Matcher matcher) {
        return dialog.matcher = matcher;
    }

    static Matcher getResultFrom(FindDialog dialog) {
        return dialog.matcher;
    }

    static JTextComponent getTextComponent(FindDialog dialog) {
        return dialog.textComponent;
    }

    static int setCount(FindDialog dialog, int count) {
        return dialog.count = count;
    }

    static boolean setAccepted(FindDialog dialog, boolean accepted) {
        return dialog.accepted = accepted;
    }

    static List getSearchHistory() {
        return searchHistory;
    }

    /**
     * The dialog argument is not used; the entry goes into whichever list is passed.
     */
    static void recordHistory(FindDialog dialog, String entry, List history) {
        addToHistory(entry, history);
    }

    /**
     * Hiding the dialog ends the modal wait in showDialog.
     */
    static void hide(FindDialog dialog) {
        dialog.setVisible(false);
    }

    /**
     * BoundedComboBox uses this to cap its preferred width.
     */
    static int getMaxWidth() {
        return MAX_WIDTH;
    }
}
