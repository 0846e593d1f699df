/*
 * Follows the armed and pressed state of registered buttons and menu items by listening to their
 * models, and republishes the current one of each as the bound properties armedButton and
 * pressedButton. Buttons are registered one at a time, or by walking a container or a menu bar.
 * Each model is mapped to its button, and stateChanged finds the button from the model that fired.
 * Listeners see the previous and current button, with null meaning none.
 */
package org.torrono.gui;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ButtonStateTracker implements ChangeListener {
    private AbstractButton armedButton;
    private AbstractButton pressedButton;
    /**
     * Keyed by model rather than by button, because change events carry the model as their source.
     */
    private Map modelToButton = new HashMap();
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public final void trackMenuBar(JMenuBar bar) {
        int menuCount = bar.getMenuCount();
        for (int i = 0; i < menuCount; i++) {
            this.trackMenu(bar.getMenu(i));
        }
    }

    /**
     * JMenu is tested first because it is also a JMenuItem. Submenus are descended into rather
     * than tracked, so only leaf items get registered.
     */
    private void trackMenu(JMenu menu) {
        Component[] components = menu.getMenuComponents();
        for (int i = 0; i < components.length; i++) {
            Component component;
            if ((component = components[i]) instanceof JMenu) {
                this.trackMenu((JMenu) component);
            } else if (component instanceof JMenuItem) {
                this.track((JMenuItem) component);
            }
        }
    }

    public final void track(AbstractButton button) {
        ButtonModel model = button.getModel();
        // A model already present is skipped, so tracking the same button twice adds no second
        // listener.
        if (!this.modelToButton.containsKey(model)) {
            this.modelToButton.put(model, button);
            model.addChangeListener(this);
        }
    }

    public final void untrack(AbstractButton button) {
        ButtonModel model = button.getModel();
        // The lookup uses the button's current model, so if the model was replaced after track,
        // nothing is removed.
        if (this.modelToButton.containsKey(model)) {
            this.modelToButton.remove(model);
            model.removeChangeListener(this);
        }
    }

    public final void trackContainer(Container container) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            Component component;
            if ((component = components[i]) instanceof AbstractButton) {
                this.track((AbstractButton) component);
            } else if (component instanceof Container && ((Container) component).getComponentCount() > 0) {
                this.trackContainer((Container) component);
            }
        }
    }

    public final void addListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    public final void stateChanged(ChangeEvent event) {
        ButtonModel model = (ButtonModel) event.getSource();
        AbstractButton button;
        if ((button = (AbstractButton) this.modelToButton.get(model)) != null) {
            if (model.isArmed()) {
                this.setArmedButton(button);
            } else if (button == this.armedButton) {
                this.setArmedButton(null);
            }
            if (model.isPressed()) {
                this.setPressedButton(button);
            } else if (button == this.pressedButton) {
                this.setPressedButton(null);
            }
        }
    }

    private void setArmedButton(AbstractButton button) {
        AbstractButton old = this.armedButton;
        this.armedButton = button;
        this.changeSupport.firePropertyChange("armedButton", old, this.armedButton);
    }

    private void setPressedButton(AbstractButton button) {
        AbstractButton old = this.pressedButton;
        this.pressedButton = button;
        this.changeSupport.firePropertyChange("pressedButton", old, this.pressedButton);
    }
}
