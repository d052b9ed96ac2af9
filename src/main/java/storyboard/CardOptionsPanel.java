/*
 * Builds a panel with one check box and four mutually exclusive radio buttons that choose what
 * story board cards show beyond their titles. Each control starts from a persisted value, and each
 * user action writes the settings back, then publishes a BoardChangedEvent followed by a
 * RefreshEvent on the event bus. The radio buttons are enabled only while the check box is
 * selected. updateEnabledState applies that rule at the end of createComponents and after each
 * check box toggle. createComponents must run before buildLayout, because the layout adds the
 * fields it creates.
 */
package storyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.bushe.swing.event.EventBus;

import app.swing.factory.ComponentFactory;
import app.settings2.Setting;
import language.ResourceStrings;

public class CardOptionsPanel extends JPanel
{
    private JCheckBox showCardDetailsBox;
 
    private JRadioButton showTextButton;
    private JRadioButton showSummaryButton;
    private JRadioButton showReadingAgeButton;
    private JRadioButton showStructureButton;
    
    private ButtonGroup group;
    
    public CardOptionsPanel ()
    {
        init ();
        buildLayout ();
    }

    private void init() 
    {
        createComponents ();
    }

    private void buildLayout() 
    {
        setLayout (ComponentFactory.createMigLayout("", "[]", "15[]0"));
        
        // Components are placed in the order they are added here. Reading age comes before
        // structure, which differs from the order in which they are created.
        add (showCardDetailsBox);
        
        add (showTextButton);
        add (showSummaryButton);
        add (showReadingAgeButton);
        add (showStructureButton);
    }

    private void createComponents() 
    {
        showCardDetailsBox = ComponentFactory.createPersistentCheckBoxWithTip(
                ResourceStrings.getString("SHOW CARD DETAILS"),
                ResourceStrings.getString("SHOW CARD DETAILS TOOLTIP"));
        showCardDetailsBox.setSelected(StoryCard.isShowDetails());
        showCardDetailsBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                // The setting is written before publishing, so subscribers that handle the events
                // read the new value. Afterwards the radio buttons are enabled or disabled to
                // match.
                Setting.STORY_BOARD_SHOW_CARD_DETAILS.set (showCardDetailsBox.isSelected());
                EventBus.publish(new BoardChangedEvent());
                EventBus.publish(new RefreshEvent());
                updateEnabledState ();
            }
        });
        
        // The group makes the buttons exclusive on screen. Each listener separately writes all
        // four settings, so exactly one of them is true after any radio selection.
        group = ComponentFactory.newButtonGroup();
        
        showTextButton = ComponentFactory.createPersistentRadioButtonWithTip(
                ResourceStrings.getString("SHOW TEXT"), 
                ResourceStrings.getString("SHOW TEXT TOOLTIP"));
        showTextButton.setSelected(Setting.STORY_BOARD_SHOW_CARD_TEXT.getBoolean());
        showTextButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e) 
            {
                // Clicking a button that is already selected keeps it selected, so such a click
                // still rewrites the settings and republishes both events.
                if (showTextButton.isSelected())
                {
                    // The other three modes are cleared because StoryCardWidget tests them in the
                    // order text, summary, reading age, structure. A mode left true would hide any
                    // mode tested after it.
                    Setting.STORY_BOARD_SHOW_CARD_TEXT.set(true);
                    Setting.STORY_BOARD_SHOW_CARD_SUMMARY.set(false);
                    Setting.STORY_BOARD_SHOW_CARD_READING_AGE.set(false);
                    Setting.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.set(false);
                    EventBus.publish(new BoardChangedEvent());
                EventBus.publish(new RefreshEvent());
                }
            }
        });
        
        showSummaryButton = ComponentFactory.createPersistentRadioButtonWithTip(
                ResourceStrings.getString("SHOW SCENE SUMMARY"), 
                ResourceStrings.getString("SHOW SCENE SUMMARY TOOLTIP"));
        showSummaryButton.setSelected(Setting.STORY_BOARD_SHOW_CARD_SUMMARY.getBoolean());
        showSummaryButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e) 
            {
                if (showSummaryButton.isSelected())
                {
                    Setting.STORY_BOARD_SHOW_CARD_SUMMARY.set(true);
                    Setting.STORY_BOARD_SHOW_CARD_TEXT.set(false);
                    Setting.STORY_BOARD_SHOW_CARD_READING_AGE.set(false);
                    Setting.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.set(false);
                    EventBus.publish(new BoardChangedEvent());
                EventBus.publish(new RefreshEvent());
                }
            }
        });
        
        // This label and tooltip are literal text, not looked up through ResourceStrings like the
        // other controls.
        showStructureButton = ComponentFactory.createPersistentRadioButtonWithTip(
                "Show Story Structure", 
                "Show story structure headings");
        showStructureButton.setSelected(Setting.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.getBoolean());
        showStructureButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                if (showStructureButton.isSelected())
                {
                    Setting.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.set(true);
                    Setting.STORY_BOARD_SHOW_CARD_READING_AGE.set(false);
                    Setting.STORY_BOARD_SHOW_CARD_TEXT.set(false);
                    Setting.STORY_BOARD_SHOW_CARD_SUMMARY.set(false);
                    EventBus.publish(new BoardChangedEvent());
                EventBus.publish(new RefreshEvent());
                }
            }
            
        });
        

        showReadingAgeButton = ComponentFactory.createPersistentRadioButtonWithTip(
                ResourceStrings.getString("SHOW READING AGE"), 
                ResourceStrings.getString("SHOW READING AGE TOOLTIP"));
        showReadingAgeButton.setSelected(Setting.STORY_BOARD_SHOW_CARD_READING_AGE.getBoolean());
        showReadingAgeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                if (showReadingAgeButton.isSelected())
                {
                    Setting.STORY_BOARD_SHOW_CARD_READING_AGE.set(true);
                    Setting.STORY_BOARD_SHOW_CARD_TEXT.set(false);
                    Setting.STORY_BOARD_SHOW_CARD_SUMMARY.set(false);
                    Setting.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.set(false);
                    EventBus.publish(new BoardChangedEvent());
                EventBus.publish(new RefreshEvent());
                }
                
            }
        });
   
        // Buttons join the group after their selected state is set. ButtonGroup.add deselects a
        // newly added selected button when the group already has a selection. So if several stored
        // settings are true, the earliest button added here stays selected.
        group.add (showTextButton);
        group.add (showSummaryButton);
        group.add (showReadingAgeButton);
        group.add (showStructureButton);

        // This must run after all four buttons exist, since it dereferences each one.
        updateEnabledState ();
        
    }    

    /**
     * Disabling keeps each button's selection, so the chosen mode survives turning details off and
     * back on.
     */
    private void updateEnabledState() 
    {
         showTextButton.setEnabled(showCardDetailsBox.isSelected());
         showReadingAgeButton.setEnabled(showCardDetailsBox.isSelected());
         showSummaryButton.setEnabled(showCardDetailsBox.isSelected());
         showStructureButton.setEnabled(showCardDetailsBox.isSelected());
   }
}
