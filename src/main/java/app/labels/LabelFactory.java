package app.labels;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** Creates preconfigured labels */
public class LabelFactory
{        
   /**
    * Create a label that's right aligned 
    */
   public static JLabel createRightAlignedLabel(String text)
   {
      JLabel result = new JLabel(text);
      // Right alignment shows only when the layout makes the label wider than its text.
      result.setHorizontalAlignment(SwingConstants.RIGHT);
      return result;
   }
   
   

}
