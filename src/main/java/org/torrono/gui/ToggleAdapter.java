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
        // Tool, print and copy items need valid input and platform support. Edit state depends on
        // valid alone.
        final boolean supported = PlatformSupport.isSupported();
        final boolean enable = valid && supported;
        
        MainWindow.getToolItem(this.owner).setEnabled(enable);
        MainWindow.getToolAction(this.owner).setEnabled(enable);
        MainWindow.getPrintItem(this.owner).setEnabled(enable);
        MainWindow.getCopyItem(this.owner).setEnabled(enable);
        
        MainWindow.applyEditState(this.owner, valid);
        
        // The arguments are parsed again from the input field on every call.
        final String rawArgs = MainWindow.getInputField(this.owner).getText();
        MainWindow.setParsedArguments(this.owner, MainWindow.parseArguments(this.owner, rawArgs));
    } // End of setValid().
} // End of ToggleAdapter class.
