/*
 * Edits the auto-save interval as a checkbox plus a minutes spinner, converting to and from the
 * stored form in seconds, where 0 means off. The spinner is enabled only while the checkbox is
 * selected, and a change listener and setInterval keep the two in step.
 */
package autosave;

import app.swing.factory.ComponentFactory;
import app.text.PersistentSpinner;

import static language.ResourceStrings.getString;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class AutoSavePanel extends JPanel
{

  private JCheckBox autoSaveCheckBox;
  private PersistentSpinner intervalSpinner;
  private JLabel intervalLabel;

  public AutoSavePanel()
  {
    createControls();
    layoutControls();
    autoSaveCheckBox.addChangeListener( new ChangeListener()
    {

      @Override
      public void stateChanged( ChangeEvent e )
      {
        JCheckBox checkBox = (JCheckBox) e.getSource();
        setSpinnerEnabled( checkBox.isSelected() );
      }

    } );
  }

  private void setSpinnerEnabled( boolean isSelected )
  {
    intervalSpinner.setEnabled( isSelected );
  }

  private void createControls()
  {
    autoSaveCheckBox = ComponentFactory.createPersistentCheckBoxWithTip( getString( "AUTO-SAVE?" ), getString( "SELECT TO AUTO-SAVE" ) );
    intervalSpinner = ComponentFactory.createPersistentSpinnerWithTip( getString( "WHEN TO AUTOMATICALLY SAVE PROJECT IN MINUTES" ) );
    // Starts at 30 minutes, never goes below 1, has no upper limit, and the arrows step by 5.
    intervalSpinner.setModel( new SpinnerNumberModel( 30, 1, null, 5 ) );
    // With typing blocked, values come only from the arrows, so the model's minimum of 1 holds.
    makeSpinnerReadOnly( intervalSpinner );
  }

  private void makeSpinnerReadOnly( JSpinner spinner )
  {
    JFormattedTextField ftf = ( (JSpinner.DefaultEditor) spinner.getEditor() ).getTextField();
    ftf.setEditable( false );
  }

  private void layoutControls()
  {
    this.setLayout( new MigLayout() );
    this.add( autoSaveCheckBox, "wrap" );
    intervalLabel = ComponentFactory.createLabel( getString( "WHEN TO AUTO-SAVE (MINUTES)" ) );
    this.add( intervalLabel, "align right" );
    this.add( intervalSpinner, "w 100,wrap" );
  }

  /**
   * @param interval auto-save interval in seconds, 0 when auto-save is off
   */
  public void setInterval( int interval )
  {
    if( interval == 0 )
    {
      intervalSpinner.setValue( 5 );
      autoSaveCheckBox.setSelected( false );
    }
    else
    {
      // Integer division truncates, so 300 seconds shows 5 minutes and 90 seconds shows 1.
      intervalSpinner.setValue( interval / 60 );
      autoSaveCheckBox.setSelected( true );
    }
    // Set explicitly because setSelected with an unchanged value raises no change event for the
    // listener.
    setSpinnerEnabled( autoSaveCheckBox.isSelected() );
  }

  /**
   * @return auto-save interval in seconds, 0 when auto-save is off
   */
  public int getInterval()
  {
    int result = 0;
    if( autoSaveCheckBox.isSelected() )
    {
      // Converts minutes to seconds, so 5 becomes 300; an unchecked box yields 0 whatever the
      // spinner shows.
      result = ( (Integer) intervalSpinner.getValue() ).intValue() * 60;
    }
    return result;
  }

  public void setAutoSaveEnabled( boolean value )
  {
    autoSaveCheckBox.setSelected( value );
  }
}
