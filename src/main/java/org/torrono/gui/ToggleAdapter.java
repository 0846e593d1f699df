/*
 * EditorBase hook run when validity changes. It enables the thread dump, console, run-content and
 * interpreter actions only when the input is valid and PlatformSupport reports support. The JDK
 * tools follow validity alone, and the process tooltip is refreshed from the parsed process ID
 * field.
 */
package org.torrono.gui;

final class ToggleAdapter extends EditorBase
{
    private final MainWindow owner;
    
    ToggleAdapter(final MainWindow owner)
    {
        this.owner = owner;
    } // End of constructor.
    
    protected final void setValid(final boolean valid)
    {
        final boolean supported = PlatformSupport.isSupported();
        final boolean enable = valid && supported;
        
        MainWindow.getThreadDumpAction(this.owner).setEnabled(enable);
        MainWindow.getConsoleAction(this.owner).setEnabled(enable);
        MainWindow.getRunContentAction(this.owner).setEnabled(enable);
        MainWindow.getStartInterpreterAction(this.owner).setEnabled(enable);
        
        MainWindow.setJdkToolsEnabled(this.owner, valid);
        
        final String rawArgs = MainWindow.getProcessIdField(this.owner).getText();
        MainWindow.setProcessTooltip(this.owner, MainWindow.parseProcessId(this.owner, rawArgs));
    } // End of setValid().
} // End of ToggleAdapter class.
