/*
 * Swing action that writes a command, built from a MessageFormat template and the quoted selected
 * text, to an output stream. As a CaretListener it tracks the selection and shows its start in the
 * action's name. It can be enabled only while stateSource reports that it is running.
 */
package org.torrono;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

import org.torrono.gui.TextComponentUtils;

public class ScriptWriterAction extends AbstractAction implements CaretListener {
	
    private OutputStream output;
    private String template;
    
    protected String selectedText = "";
    
    private String namePattern;
    private BackgroundTask stateSource;
    
    /**
     * The name is namePattern formatted with an empty argument, and its first character becomes
     * the mnemonic, so the pattern must produce at least one character.
     */
    public ScriptWriterAction(OutputStream output, String template, String namePattern, BackgroundTask stateSource) {
        this.namePattern = namePattern;
        String name = MessageFormat.format(namePattern, new String[] {""});
        
        this.output = output;
        this.template = template;
        this.stateSource = stateSource;
        
        putValue(NAME, name);
        putValue(SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(SHORT_DESCRIPTION, name);
        putValue(LONG_DESCRIPTION, name);
        putValue(MNEMONIC_KEY, new Integer(name.charAt(0)));
    }

    public void actionPerformed(ActionEvent e) {
        writeCommand();
    }

    public void setEnabled(boolean newValue) {
        super.setEnabled(stateSource.isRunning() && newValue);
    }

    /**
     * A selection "  foo bar " becomes "\"foo bar\"", and no selection becomes "". Only the first
     * 20 characters, quotes included, go into the name.
     */
    public void caretUpdate(CaretEvent e) {
        JTextComponent texts = (JTextComponent) e.getSource();
        selectedText = texts.getSelectedText();
        
        if (selectedText != null) {
            selectedText = "\"" + selectedText.trim() + "\"";
        }
        else {
            selectedText = "";
        }
        
        String name = MessageFormat.format(namePattern,
            new String[] {selectedText.substring(0, Math.min(selectedText.length(), 20))}
        );
        
        putValue(NAME, name);
    }
    
    protected final void writeCommand() {
        try {
            // Each command is framed by ";\n" before and after. The writer is flushed but not
            // closed, which leaves the stream open for later commands. A write failure is shown in
            // an error dialog.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));
            String script = MessageFormat.format(template, new String[] {selectedText});
            StringBuffer buf = new StringBuffer();
            buf.append(";\n");
            buf.append(script);
            buf.append(";\n");
            writer.write(buf.toString());
            writer.flush();
        }
        catch(IOException e) {
            JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), "StackTrace", JOptionPane.ERROR_MESSAGE);
        }
    }
}
