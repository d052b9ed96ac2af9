package app.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

import app.main.MainWindow;

/**
 * Joins one row of the tab settings: fills the view from the model, and hands an edited label
 * (on Enter or when the field loses focus) or a toggled "Visible" box on to the model.
 */
public class Chapter {
    private final MainWindow frame;
    private final Character view;
    private final ChapterList model;

    public Chapter(MainWindow frame, Character view, ChapterList model) {
        this.frame = frame;
        this.view = view;
        this.model = model;

        view.setPluralText(model.getPluralText());
        view.setSingularText(model.getSingularText());
        view.setVisibleSelected(model.isVisible());

        listenTo(view.getPluralField(), true);
        listenTo(view.getSingularField(), false);
        view.addVisibleListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Chapter.this.model.setVisible(Chapter.this.view.isVisibleSelected());
            }
        });
    }

    public MainWindow getFrame() {
        return frame;
    }

    private void listenTo(final JTextField field, final boolean plural) {
        field.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                update(field, plural);
            }
        });
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                update(field, plural);
            }
        });
    }

    /**
     * Only a changed label is stored and published.
     */
    private void update(JTextField field, boolean plural) {
        String text = field.getText();
        if (plural && !text.equals(model.getPluralText())) {
            model.setPluralText(text);
        } else if (!plural && !text.equals(model.getSingularText())) {
            model.setSingularText(text);
        }
    }
}
