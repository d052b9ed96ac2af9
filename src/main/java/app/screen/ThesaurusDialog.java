package app.screen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import app.lookup.LabelNode;
import app.lookup.ResultListener;
import app.lookup.WordMenu;
import app.lookup.WordSearch;
import app.swing.factory.ComponentFactory;

/**
 * Modal thesaurus window: a word field, the senses and related words found for the word in the
 * WordNet files of the thesaurus folder, and a menu bar of the relations that can be looked up
 * (noun, verb, adjective and adverb menus, the history of looked-up words and the set-up menu).
 * A word with '?' or '*' is a pattern and lists the matching words of the main dictionary.
 */
public class ThesaurusDialog extends JDialog implements ResultListener {

    private final JTextField wordField = new JTextField();
    private final JEditorPane resultPane = new JEditorPane();
    private final WordMenu wordMenu = new WordMenu();

    /**
     * @param owner the main window
     * @param title the window title
     * @param propertiesPath the thesaurus settings file; the look-up reads the WordNet files from
     * the thesaurus folder itself
     * @param dictionaryPath the main dictionary, which pattern look-ups read
     */
    public ThesaurusDialog(JFrame owner, String title, String propertiesPath, String dictionaryPath) {
        super(owner, title, true);
        initLayout();
        // The menu follows every search, so it is registered with the search together with this
        // window.
        WordSearch.getInstance().addView(wordMenu);
        WordSearch.getInstance().addView(this);
    }

    private void initLayout() {
        JMenuBar menuBar = new JMenuBar();
        JMenu rootMenu = wordMenu.getRootMenu();
        for (Component component : rootMenu.getMenuComponents()) {
            if (component instanceof JMenu) {
                menuBar.add(component);
            }
        }
        setJMenuBar(menuBar);

        JButton lookupButton = new JButton("Look up");
        ActionListener lookup = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                lookUp(wordField.getText());
            }
        };
        lookupButton.addActionListener(lookup);
        wordField.addActionListener(lookup);

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        resultPane.setContentType("text/html");
        resultPane.setEditable(false);
        resultPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);

        JPanel wordPanel = new JPanel(ComponentFactory.createMigLayout("", "[][grow,fill][]", "[]"));
        wordPanel.add(ComponentFactory.createLabel("Word"));
        wordPanel.add(wordField);
        wordPanel.add(lookupButton);

        JPanel buttonPanel = new JPanel(ComponentFactory.createMigLayout("", "[grow][]", "[]"));
        buttonPanel.add(ComponentFactory.createLabel(""));
        buttonPanel.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(wordPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultPane), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(lookupButton);
    }

    /**
     * Shows the word and looks it up; a blank word only clears the results.
     *
     * @param text the word or pattern to look up
     */
    public void setText(String text) {
        wordField.setText(text == null ? "" : text.trim());
        lookUp(wordField.getText());
    }

    public void setFontName(String fontName) {
        Font font = resultPane.getFont();
        resultPane.setFont(new Font(fontName, Font.PLAIN, font.getSize()));
    }

    public void setFontSize(int size) {
        resultPane.setFont(resultPane.getFont().deriveFont((float) size));
    }

    private void lookUp(String word) {
        String text = word == null ? "" : word.trim().toLowerCase();
        if (text.isEmpty()) {
            resultPane.setText("");
        } else if (!WordSearch.getInstance().lookup(text, new String[] {"ALL"}, -1)) {
            resultPane.setText("<html><body>No entry found for <b>" + escape(text) + "</b></body></html>");
        }
    }

    /**
     * Shows the result of the latest search: the texts of its nodes in tree order.
     */
    @Override
    public void onUpdate() {
        final LabelNode result = WordSearch.getInstance().getResult();
        final String word = WordSearch.getInstance().getWord();
        StringBuilder html = new StringBuilder("<html><body>");
        if (result != null) {
            for (Enumeration nodes = result.preorderEnumeration(); nodes.hasMoreElements();) {
                Object node = nodes.nextElement();
                if (node instanceof LabelNode) {
                    html.append(((LabelNode) node).getText());
                }
            }
        }
        html.append("</body></html>");
        resultPane.setText(html.toString());
        resultPane.setCaretPosition(0);
        if (word != null && !word.equals(wordField.getText())) {
            wordField.setText(word);
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                wordField.requestFocusInWindow();
            }
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
