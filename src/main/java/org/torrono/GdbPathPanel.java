/*
 * Settings panel for the stored GDB executable path and an "ignore startup script" flag, laid out
 * as a label row, a path field with a Browse button beside it, and a checkbox row. Each component
 * is created lazily by its getter. Creating the path field also reads the saved setting and may
 * tick the checkbox, so the stored value round-trips between getPathField on load and save on
 * commit. isInputValid reports a blank path with an error dialog on the owning dialog.
 */
package org.torrono;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class GdbPathPanel extends JPanel implements org.torrono.gui.ComponentTab
{
  private JLabel pathLabel = null;
  private JTextField pathField = null;
  private JButton browseButton = null;
  private JCheckBox ignoreStartupCheck = null;
  private File lastDirectory;
  private JDialog owner;


  /**
   * The label sits at column 0 row 0 and the path field at column 0 row 1, stretching
   * horizontally, with the Browse button next to it. The checkbox is at row 2 and takes all spare
   * vertical weight, which keeps the rows packed at the top.
   */
  public GdbPathPanel(JDialog owner)
  {
    this.owner = owner;
    GridBagConstraints gbc1 = new GridBagConstraints();
    gbc1.insets = new Insets(2, 2, 2, 2);
    gbc1.gridx = 0;
    gbc1.gridy = 0;
    gbc1.anchor = GridBagConstraints.NORTHWEST;
    gbc1.gridheight = 1;
    GridBagConstraints gbc2 = new GridBagConstraints();
    gbc2.insets = new Insets(2, 2, 2, 2);
    gbc2.gridx = 1;
    gbc2.gridy = 1;
    gbc2.gridheight = 1;
    GridBagConstraints gbc3 = new GridBagConstraints();
    gbc3.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gbc3.gridheight = 1;
    gbc3.gridx = 0;
    gbc3.gridy = 1;
    gbc3.weightx = 1.0D;
    gbc3.insets = new Insets(2, 2, 2, 2);
    GridBagConstraints gbc4 = new GridBagConstraints();
    gbc4.insets = new Insets(10, 2, 2, 2);
    gbc4.gridx = 0;
    gbc4.gridy = 2;
    gbc4.anchor = GridBagConstraints.NORTHWEST;
    gbc4.gridheight = 1;
    gbc4.weighty = 1.0D;
    setLayout(new GridBagLayout());
    add(getIgnoreCheckBox(), gbc4);
    add(getPathField(), gbc3);
    add(getBrowseButton(), gbc2);
    add(getPathLabel(), gbc1);
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }


  /**
   * Trims the field text and, when the checkbox is ticked, appends the same suffix that
   * getPathField strips on load. An empty path is not written if the setting has never been
   * stored, but it does overwrite an existing value.
   */
  public final void save()
  {
    String path = getPathField().getText().trim();
    if (getIgnoreCheckBox().isSelected())
    {
      path = path + "";
    }
    if ("".equals(path) && Settings.getInstance().getProperty("") == null)
    {
      return;
    }
    else
    {
      Settings.getInstance().setProperty("", path);
      return;
    }
  }


  public final String getTitle()
  {
    return "";
  }


  public final Object getComponent()
  {
    return this;
  }


  /**
   * Whitespace-only text counts as empty; the error dialog is parented to the owning dialog and
   * the method then returns false.
   */
  public final boolean isInputValid()
  {
    if (getPathField().getText().trim().length() == 0)
    {
      JOptionPane.showMessageDialog(owner, "GDB path cannot be empty.", "StackTrace", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else
    {
      return true;
    }
  }


  /**
   * On the first call this loads the saved path (default empty) and trims it. If the path ends
   * with the ignore suffix, it ticks the checkbox and shows the path without that suffix;
   * otherwise it shows the path unchanged. Later calls return the same field.
   */
  private JTextField getPathField()
  {
    if (pathField == null)
    {
      pathField = new JTextField();
      String initPath = Settings.getInstance().getPropertyOrDefault("", "");
      initPath = initPath.trim();
      if (initPath.endsWith(""))
      {
        getIgnoreCheckBox().setSelected(true);
        pathField.setText(initPath.substring(0, initPath.length() - "".length()));
      }
      else
      {
        pathField.setText(initPath);
      }
      org.torrono.gui.TextComponentUtils.installDefaultListeners(pathField);
    }
    return pathField;
  }


  private JButton getBrowseButton()
  {
    if (browseButton == null)
    {
      browseButton = new JButton();
      browseButton.setText("Browse...");
      browseButton.addActionListener(new FileChooseListener(this));
    }
    return browseButton;
  }


  private JLabel getPathLabel()
  {
    if (pathLabel == null)
    {
      pathLabel = new JLabel();
      pathLabel.setText("GDB executable path:");
    }
    return pathLabel;
  }


  private JCheckBox getIgnoreCheckBox()
  {
    if (ignoreStartupCheck == null)
    {
      ignoreStartupCheck = new JCheckBox();
      ignoreStartupCheck.setText("Ignore GDB startup script");
    }
    return ignoreStartupCheck;
  }


  /**
   * Static accessors let other classes in the package read the path field and read or replace the
   * remembered browse directory; setLastDirectory returns the file it stored.
   */
  static File getLastDirectory(GdbPathPanel panel)
  {
    return panel.lastDirectory;
  }


  static JTextField getPathFieldOf(GdbPathPanel panel)
  {
    return panel.getPathField();
  }


  static File setLastDirectory(GdbPathPanel panel, File file)
  {
    panel.lastDirectory = file;
    return file;
  }
}
