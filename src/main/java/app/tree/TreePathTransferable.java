package app.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.TreePath;

/**
 * Carries a single TreePath for drag and drop within the tree.
 */
public class TreePathTransferable implements Transferable {

    private static final Object lock = new Object();

    public static final DataFlavor treePathFlavor = new DataFlavor(TreePath.class, "Tree Path");
    DataFlavor[] flavors = {treePathFlavor};
    TreePath path;

    public TreePathTransferable(TreePath path) {
        this.path = path;
    }

    /**
     * Returns an array of DataFlavor objects indicating the
     * flavors the data can be provided in. The array should be ranked in order of supported
     * flavors in descending order of fidelity.
     *
     * @return an array of data flavors in which this data can be transferred
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        synchronized (lock) {
            // Returns a copy, so callers cannot alter the array held here.
            return flavors.clone();
        }
    }

    /**
     * Returns whether or not the specified data flavor is supported for
     * this object.
     *
     * @param flavor the requested flavor for the data
     * @return boolean indicating whether or not the data flavor is supported
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Any flavor whose representation class is TreePath is accepted, not only treePathFlavor.
        // MIME type and human-readable name are not compared.
        return (flavor.getRepresentationClass() == TreePath.class);
    }

    public TreePath getPath() {
        return path;
    }

    /**
     * Returns an object which represents the data to be transferred.  The class
     * of the object returned is defined by the representation class of the flavor.
     *
     * @param flavor the requested flavor for the data
     * @throws UnsupportedFlavorException if the requested data flavor is not supported.
     * @throws IOException                if the data is no longer available in the requested flavor.
     * @see DataFlavor#getRepresentationClass
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        synchronized (lock) {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }

            // The same TreePath object held here is handed to the receiver.
            return path;
        }
    }
}
