/*
 * Draws one page at a time of a print source as an image, with zoom, page navigation, a page-setup
 * button and a print button that only records the user's confirmation. setPrintSource must be
 * called before anything renders, because it supplies the job, the printable and the pageable that
 * renderPage reads. setAttributes can then narrow the shown range to the first PageRanges entry.
 * firstPage, lastPage, currentPage and pageLimit are shared by the navigation methods, and
 * updatePage shrinks them when the source reports NO_SUCH_PAGE. The owner reads isConfirmed after
 * the preview closes.
 */
package app.printing;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PageRanges;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import app.swing.factory.ComponentFactory;

import language.ResourceStrings;

/**
 * Displays the print preview and page navigation controls.
 */
public class PrintPreviewPanel extends JPanel {

    private JButton printButton;
    private JComboBox zoomBox;
    private JPanel keyPanel;
    private JTextPane pageNumberField;
    private JTextPane pageCountField;
    private BasicArrowButton previousButton;
    private BasicArrowButton fastPreviousButton;
    private BasicArrowButton fastNextButton;
    private BasicArrowButton nextButton;
    private JLabel imageLabel;
    private JButton setupButton;
    /** The printable source to print. */
    private Printable printable;
    /** The pageable source to print. */
    private Pageable pageable;
    /**
     * Page numbers are 1-based, and firstPage to lastPage is an inclusive range.
     */
    private int firstPage = 1;
    /**
     * Stays -1 until setPrintSource supplies a page count.
     */
    private int lastPage = -1;
    private int currentPage = 1;
    /**
     * A value above zero caps navigation; -1 means no cap is known.
     */
    private int pageLimit = -1;
    /**
     * Set only by the print button and read by refresh and isConfirmed.
     */
    private boolean printed = false;
    private PrinterJob printerJob;
    /**
     * Drawn with only after page setup has cleared pageable.
     */
    private PageFormat pageFormat;
    private PrintRequestAttributeSet attributes;

 /**
     * Creates the preview panel.
     */
    public PrintPreviewPanel() {
        // initComponents must run first, because init attaches listeners to the components it
        // creates.
        initComponents();
        init();
        layoutComponents();
        addWheelListeners();
    }

    private void initComponents() {
        printButton
                = ComponentFactory.createPlainButton(ResourceStrings
                        .getString("PRINT"));
        zoomBox = ComponentFactory.createCustomComboBox();
        keyPanel = ComponentFactory.getPanel();
        pageNumberField = ComponentFactory.createMarginTextPane();
        pageCountField = ComponentFactory.createMarginTextPane();
        createArrowButtons();
        imageLabel = ComponentFactory.createLabel("Please Wait...");
        setupButton
                = ComponentFactory.createPlainButton(ResourceStrings
                        .getString("SETUP"));
        addZoomItems();
        // Index 2 is "75%". The zoom listener is not attached yet, so this selection renders
        // nothing.
        zoomBox.setSelectedIndex(2);
        // No source is set yet, so the fields show 1 and -1 until refresh runs after
        // setPrintSource.
        updatePageField();
        updateLastPageField();
    }

    /**
     * Add a set of Zoom items to the combo box for user selection.
     */
    private void addZoomItems() {
        zoomBox.addItem("50%");
        zoomBox.addItem("62%");
        zoomBox.addItem("75%");
        zoomBox.addItem("100%");
        zoomBox.addItem("150%");
        zoomBox.addItem("200%");
    }

    private void layoutComponents() {
        // Ten columns: nine fixed ones for the toolbar row and a last one that grows. The middle
        // row grows and holds the page image.
        setLayout(ComponentFactory.createMigLayout("",
                "[fill][fill][fill][fill][fill][fill][fill][fill][fill"
                + "][grow,fill]",
                "[][grow,fill][]"));
        setMinimumSize(ComponentFactory.createDimension(500, 600));
        add(printButton);
        add(setupButton);
        add(zoomBox);
        // The arrow buttons get a minimum size of 30 by 20 pixels.
        add(fastPreviousButton, "w 30:, h 20:");
        add(previousButton, "w 30:, h 20:");
        add(pageNumberField);
        add(ComponentFactory.createLabel(" "
                + ResourceStrings.getString("OF") + " "));
        add(pageCountField);
        add(nextButton, "w 30:, h 20:");
        add(fastNextButton, "w 30:, h 20:,wrap");

        JScrollPane scroll = ComponentFactory.getScrollPane();
        scroll.setViewportView(imageLabel);
        scroll.setBorder(null);
        imageLabel.setBackground(PlasticLookAndFeel
                .getCurrentTheme().getControl());
        imageLabel.setOpaque(true);
        // The scroll pane spans every column of the growing row.
        add(scroll, "alignx center,spanx,wrap");
    }

    /** Sets the PrinterJob attributes to use when setting up the
     * PrinterJob instance for preview rendering.
     * @param attributes The attributes to use.
     */
    public void setAttributes(final PrintRequestAttributeSet attributes) {
        // Kept so that page setup can open its dialog with these attributes.
        this.attributes = attributes;
        applyPageRanges(attributes);
    }

    /**
     * Initialise the interface elements.
     */
    public final void init() {
        SimpleAttributeSet aSet = new SimpleAttributeSet();
        StyleConstants.setFontFamily(aSet, "Times New Roman");
        StyleConstants.setAlignment(aSet, StyleConstants.ALIGN_CENTER);
        pageNumberField.setParagraphAttributes(aSet, true);
        pageCountField.setParagraphAttributes(aSet, true);

        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onPrint();
            }
        });

        setupButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showPageSetup();
            }
        });

        zoomBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onZoomChanged();
            }
        });

        fastPreviousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goFirstPage();
            }
        });

        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goPreviousPage();
            }
        });

        fastNextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goLastPage();
            }
        });

        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goNextPage();
            }
        });

        // Escape hides only this panel, not the dialog that contains it.
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hidePanel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Executes a refresh and updates preview by calling
     * the renderPage() method.
     *
     * @return True: if the print job was accepted. False: otherwise
     */
    public boolean refresh() {
        // Rendering the current page again picks up any new attributes or source.
        goToPage(currentPage);
        updatePageField();
        updateLastPageField();
        return printed;
    }

    private int renderPage() {
        BufferedImage img = null;
        // The default "75%" gives 1.125, and "100%" gives 1.5.
        double zoomModifier = getZoomFactor();
        imageLabel.setIcon(null);
        int result;
        // The pageable supplies a format for each page. Once page setup has cleared it, the single
        // chosen format is used instead.
        PageFormat format
                = pageable != null
                ? pageable.getPageFormat(currentPage - 1) : pageFormat;
        try {
            // Sizes are truncated to whole pixels. At zoom 1.5, a page 600 points wide gives a
            // 900-pixel image.
            img = new BufferedImage(
                    (int) (format.getWidth() * zoomModifier),
                    (int) (format.getHeight() * zoomModifier),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, img.getWidth() - 1, img.getHeight() - 1);
            // After scaling, the printable draws in page points while the border above stays one
            // pixel wide.
            g.scale(zoomModifier, zoomModifier);
            imageLabel.setPreferredSize(
                    new Dimension(
                            img.getWidth(),
                            img.getHeight()));
            imageLabel.setMinimumSize(
                    new Dimension(
                            img.getWidth(),
                            img.getHeight()));
            imageLabel.setMaximumSize(
                    new Dimension(
                            img.getWidth(),
                            img.getHeight()));
            // Printable page indexes are zero-based, so page 1 is index 0.
            if (pageable != null) {
                result = pageable.getPrintable(currentPage - 1)
                        .print(g, format, currentPage - 1);
            } else {
                result = printable.print(g, format, currentPage - 1);
            }
            return result;
        } catch (IndexOutOfBoundsException | PrinterException e) {
            // Errors from the source count as a missing page, so updatePage falls back to an
            // earlier page.
            return Printable.NO_SUCH_PAGE;
        } finally {
            // The icon and text are replaced even when a page is missing, which clears the "Please
            // Wait..." label.
            imageLabel.setIcon(new ImageIcon(img));
            imageLabel.setText("");
            updateUI();
        }
    }

    /** Set the appropriate page ranges based on the settings
     * in the attributes param. Begin page must be valid.
     * @param attributes The document attributes that have been set.
     */
    private void applyPageRanges(final PrintRequestAttributeSet attributes) {
        // Only the first range is used. With no PageRanges entry, the current range is left
        // unchanged.
        if (attributes.containsKey(PageRanges.class)) {
            int[][] pageRanges
                    = ((PageRanges) attributes.get(PageRanges.class)).getMembers();
            int startPage = pageRanges[0][0];
            // With a limit of 10, range 3 to 20 gives pages 3 to 10. Range 12 to 15 starts past
            // the limit, so it falls back to pages 1 to 10.
            if (hasPageLimit()) {
                if (startPage > pageLimit) {
                    firstPage = 1;
                } else {
                    firstPage = startPage;
                }
            } else {
                firstPage = startPage;
            }
            currentPage = firstPage;
            if (hasPageLimit()) {
                lastPage = Math.min(pageLimit, pageRanges[0][1]);
            } else {
                lastPage = pageRanges[0][1];
            }
        }
    }

    private void goToPage(int page) {
        // Page numbers below 1 or outside the page range are ignored, but the current page is
        // still rendered again.
        if (page > 0 && page >= firstPage && !(hasPageLimit() && page > lastPage)) {
            currentPage = page;
        }
        updatePage();
    }

    private double getZoomFactor() {
        String zoomLevel
                = ((String) zoomBox.getSelectedItem()).replace("%", "");
        final double hundredPercent = 1.5;
        double zoomValue = Double.parseDouble(zoomLevel)
                / 100.0;
        return hundredPercent * zoomValue;
    }

    private void updatePage() {
        // Out-of-range pages are not rendered, and the fields and buttons are then left as they
        // were.
        if (hasPageLimit() && currentPage > lastPage) {
            return;
        }
        if (currentPage < firstPage) {
            return;
        }
        final int result = renderPage();
        // If page 8 of a 7-page source is missing, the view steps back to page 7 and sets lastPage
        // and pageLimit to 7, so later navigation stops there. If the first page itself is
        // missing, the range restarts at page 1.
        if (result == Printable.NO_SUCH_PAGE) {
            if (currentPage == firstPage) {
                currentPage = 1;
                firstPage = 1;
            } else {
                currentPage--;
                lastPage = currentPage;
                pageLimit = currentPage;
            }
            renderPage();
        }
        updatePageField();
        updateLastPageField();
        updateButtons();
    }

    private void updateButtons() {
        // Back navigation is enabled only above the first page of the range.
        if (currentPage > firstPage) {
            fastPreviousButton.setEnabled(true);
            previousButton.setEnabled(true);
        } else {
            fastPreviousButton.setEnabled(false);
            previousButton.setEnabled(false);
        }

        if (hasPageLimit()) {
            if (currentPage == lastPage) {
                nextButton.setEnabled(false);
                fastNextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
                fastNextButton.setEnabled(true);
            }
        } else {
            // Without a limit the end is unknown, so jumping to the last page stays disabled.
            fastNextButton.setEnabled(false);
            if (currentPage == lastPage) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }
    }

    private boolean hasPageLimit() {
        return pageLimit > 0;
    }

    private void hidePanel() {
        setVisible(false);
    }

    private void showPageSetup() {
        // pageDialog(attributes) returns null when cancelled, which keeps the job as it was.
        // pageDialog(PageFormat) returns the format it was given.
        PageFormat chosen = attributes != null
                ? printerJob.pageDialog(attributes) : printerJob.pageDialog(pageFormat);
        if (chosen != null) {
            pageFormat = chosen;
            // setPrintable replaces any Pageable previously set on the job with the printable and
            // this format, so the preview drops the pageable too and draws with this format.
            pageable = null;
            printerJob.setPrintable(printable, pageFormat);
        }
        // The page is rendered again even when the dialog was cancelled.
        updatePage();
    }

    protected void onPrint() {
        // Nothing is printed here. The caller reads the flag through isConfirmed after the dialog
        // closes.
        printed = true;
    }

    private void onZoomChanged() {
        // A zoom change only redraws. Page fields and buttons keep their state.
        renderPage();
    }

    private void goFirstPage() {
        goToPage(firstPage);
    }

    private void goNextPage() {
        goToPage(currentPage + 1);
    }

    private void goLastPage() {
        goToPage(lastPage);
    }

    private void goPreviousPage() {
        goToPage(currentPage - 1);
    }

    /**
     * Initilaises the Next and Previous buttons.
     */
    private void createArrowButtons() {
        previousButton = new BasicArrowButton(BasicArrowButton.WEST);
        nextButton = new BasicArrowButton(BasicArrowButton.EAST);
        fastPreviousButton = new DoubleArrowButton(BasicArrowButton.WEST);
        fastNextButton = new DoubleArrowButton(BasicArrowButton.EAST);
    }

    /**
     * @return True if printing should proceed.
     */
    public boolean isConfirmed() {
        return printed;
    }

    /**
     * Moves the current page back within range if it lies past the last
     * page and works out its position in the page range.
     *
     * @return The current page's number within the page range.
     */
    private int getCurrentPageNumber() {
        // The number is relative to the range, so with firstPage 3 and currentPage 5 it returns 3.
        // A current page past the end is pulled back to lastPage, or to 1 when no page count is
        // known yet.
        if (currentPage > lastPage) {
            if (lastPage < 0) {
                firstPage = 1;
                currentPage = 1;
            } else {
                firstPage = 1;
                currentPage = lastPage;
            }
        }
        return currentPage - firstPage + 1;
    }

    private void updatePageField() {
        // This can change currentPage and firstPage as a side effect of getCurrentPageNumber.
        pageNumberField.setText(String.valueOf(getCurrentPageNumber()));
    }

    private void updateLastPageField() {
        // The field shows lastPage as it stands, so it reads -1 before a source is set.
        pageCountField.setText(String.valueOf(lastPage));
    }

    /**
     * Add mouse listeners to respond to the scroll wheel in the component
     * and the viewable area.
     */
    private void addWheelListeners() {
        addMouseWheelListener(new MouseWheelListener() {

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                // Rolling the wheel up goes back a page. A rotation of zero or more goes forward.
                if (notches < 0) {
                    goPreviousPage();
                } else {
                    goNextPage();
                }
            }
        });

        // Wheel events over the image are delivered to the label, so the label needs its own
        // listener to turn pages.
        imageLabel.addMouseWheelListener(new MouseWheelListener() {

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                if (notches < 0) {
                    goPreviousPage();
                } else {
                    goNextPage();
                }
            }
        });
    }

    /**
     * Set the printable and printer job resources.
     * @param printJob The print job to use.
     * @param doc The printable item.
     */
    public void setPrintSource(final PrinterJob printJob, final Printable doc) {
        printable = doc;
        printerJob = printJob;
        // doc must also implement Pageable, or this cast throws ClassCastException.
        pageable = (Pageable) doc;
        lastPage = pageable.getNumberOfPages();
        // Pageable.UNKNOWN_NUMBER_OF_PAGES is -1, which leaves hasPageLimit false.
        pageLimit = lastPage;
        // Kept for page setup and for drawing once pageable is cleared.
        pageFormat = printerJob.defaultPage();
    }

    /**
     * An extension of the {@link BasicArrowButton} that renders two arrows
     * side by side, offset from the centre in both directions.
     *
     */
    public class DoubleArrowButton extends BasicArrowButton {

        private int direction;

        /**
         * Instantiate the button.
         * @param type The type of button to instantiate.
         */
        public DoubleArrowButton(int type) {
            super(type);
            // The type is stored because paintTriangle ignores the direction it is passed.
            direction = type;
        }

        @Override
        public void paintTriangle(Graphics g, int x, int y, int size,
                int direction, boolean isEnabled) {
            // The arrow is drawn twice, half its size to each side of the centre: with size 8 at x
            // 10, the triangles sit at x 6 and 14.
            super.paintTriangle(g, x - (size / 2), y, size, this.direction,
                    isEnabled);
            super.paintTriangle(g, x + (size / 2), y, size, this.direction,
                    isEnabled);
        }
    }
}
