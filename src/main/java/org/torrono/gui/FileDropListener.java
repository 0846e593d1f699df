/*
 * Drop target that opens files dragged onto the main window in its editor and makes the file's
 * folder the current directory. The four drag-tracking callbacks are empty, so nothing is checked
 * or refused until the actual drop.
 */
package org.torrono.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

final class FileDropListener implements DropTargetListener {
    private final MainWindow owner;

    FileDropListener(MainWindow owner) {
        this.owner = owner;
    }

    /**
     * Drops are refused while confirmDiscardChanges(owner) is false. Only a single-file drop is
     * applied; a multi-file list is ignored but still reported complete.
     */
    public final void drop(DropTargetDropEvent droptargetdropevent) {
        try {
            DropTargetContext droptargetcontext = droptargetdropevent.getDropTargetContext();
            if (!MainWindow.confirmDiscardChanges(owner)) {
                droptargetcontext.dropComplete(false);
                return;
            }
            // The drop is accepted before the data is read, as the drag-and-drop API needs. A drop
            // that is not a file list makes getTransferData throw, which is caught below.
            droptargetdropevent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            Transferable transferable = droptargetdropevent.getTransferable();
            Object data = transferable.getTransferData(DataFlavor.javaFileListFlavor);
            List filelist;
            // With exactly one element the loop runs once. An element that is not a File is
            // skipped, yet the drop is still reported complete.
            if ((data instanceof List) && (filelist = (List) data).size() == 1) {
                for (int i = 0; i < filelist.size(); i++) {
                    Object item;
                    if ((item = filelist.get(i)) instanceof File) {
                        File file;
                        MainWindow.openFile(owner, (file = (File) item).getPath());
                        // A file with no parent passes null as the new directory.
                        MainWindow.setCurrentDirectory(owner, file.getParentFile());
                    }
                }

            }
            droptargetcontext.dropComplete(true);
            return;
        } catch (Exception exception) {
            // On an exception the drop is reported as failed.
            exception.printStackTrace();
            droptargetdropevent.dropComplete(false);
            return;
        }
    }

    public final void dragEnter(DropTargetDragEvent droptargetdragevent) {
    }

    public final void dragOver(DropTargetDragEvent droptargetdragevent) {
    }

    public final void dropActionChanged(DropTargetDragEvent droptargetdragevent) {
    }

    public final void dragExit(DropTargetEvent droptargetevent) {
    }
}
