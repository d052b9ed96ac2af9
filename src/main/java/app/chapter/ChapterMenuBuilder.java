package app.chapter;

import editors.BaseElementEditor;

import elements.popup.menu.ElementPopupProvider;

import app.context.AppPaths;

import app.model.ElementType;

import app.scene.SceneSummaryAction;

import app.story.StoryXml;

import app.swing.factory.ComponentFactory;

import app.xml.NodeName;

import actions.MenuAction;

import completion.CompletionAction;

import export.chapter.ChapterDirector;
import export.chapter.ChapterExporter;
import app.document.ExportMenu;

import language.ResourceStrings;

import storyboard.OpenStoryBoardAction;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * Adds extra menu items for the chapter editor panel.
 */

public class ChapterMenuBuilder extends BaseElementEditor implements ElementPopupProvider
   {
   /**
    * Stays null until attach runs. setElement dereferences it, so attach must come before
    * setElement.
    */
   private CompletionAction completionStatus;
   /**
    * This instance is separate from the static action shared by ChapterEditor instances.
    */
   private SceneSummaryAction summaryEditor = new SceneSummaryAction();
   private ChapterExporter exportFormatter;
   private ChapterDirector exportWriter;
   private OpenStoryBoardAction storyBoard;

   /**
    * Set the chapter element for this menu.
    * @param element the chapter element
    */
   @Override
   public void setElement(Element element)
      {
      // A non-chapter element is rejected before any action is retargeted.
      if (!StoryXml.isChapter(element))
         {
         throw new IllegalArgumentException (
            "Element should be 'chapter' but is '" +
            element.getNodeName() + "'");
         }
      summaryEditor.setElement(element);
      completionStatus.setElement(element);
      super.setElement(element);
      }

   /**
    * Get a pop-up menu.
    *
    * @return a pop-up menu
    */
   @Override
   public JPopupMenu getPopupMenu()
      {
      // Returns a new, empty menu on each call.
      return new JPopupMenu();
      }

   /**
    * Attach a pop-up menu.
    *
    * @param menu the menu to attach
    * @param element the element to check
    */
   @Override
   public void attach(JComponent menu, Element element)
      {
      // Rejects a non-chapter with IllegalStateException, unlike the IllegalArgumentException
      // thrown by setElement.
      if (!StoryXml.isChapter(element))
         throw new IllegalStateException("Trying to set chapter element to invalid value");
      // getExportMenu must run before line 832, because it assigns exportWriter and
      // exportFormatter the first time it is called.
      exportMenu = getExportMenu();
      configureExportMenu(exportMenu);
      menu.add(exportMenu);
      addExportOptions(menu, exportWriter, exportFormatter);
      menu.add(createSummaryMenuItem());
      // Each attach replaces the completion action, and later setElement calls retarget this new
      // one.
      completionStatus = new CompletionAction(element);
      menu.add(ComponentFactory.createToolbarAction
         (
         completionStatus, "CompletionStatus24",
         "Completion Status", "Set how close this is to completion"));
      // The storyboard action takes its project data from AppPaths, not from an editor's
      // DocumentModel.
      storyBoard = new OpenStoryBoardAction(AppPaths.getProjectData());
      menu.add(ComponentFactory.createActionFromKey(storyBoard, MenuAction.storyBoard));
      }

   /**
    * Create a menu item for summary editing.
    *
    * @return the new menu item
    */
   private JMenuItem createSummaryMenuItem()
      {
      JMenuItem result = ComponentFactory.createIconMenuItem
         (
         summaryEditor,
         (ImageIcon) ComponentFactory.getIcon("SceneSummaryEditor24"),
         "Edit " + getDisplayName() + " Summary Details",
         ResourceStrings.getString("EDIT {0} SUMMARY DETAILS", getDisplayName())
         );
      return result;
      }

   /**
    * Get the export item.
    *
    * @return the export item representing this element
    */
   @Override
   protected ExportMenu getExportMenu()
      {
      // The export menu, formatter and writer are created together, once. Later calls return the
      // same menu.
      if (exportMenu ==null)
         {
         exportFormatter = new ChapterExporter();
         exportWriter = new ChapterDirector(ComponentFactory.createDocumentWriter());

         exportMenu = new ExportMenu
            (
            exportWriter,
            exportFormatter,
            ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName()),
            ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()),
            getNodeName());
         }
      return exportMenu;

      }

   /**
    * Get the display name of the element that this menu builder is editing.
    *
    * @return display name of the element being edited
    */
   @Override
   public String getDisplayName()
      {
      return ElementType.chapter.getSentenceCaseName();
      }

   /**
    * Get the name of the element that this menu builder is editing.
    *
    * @return name of the element being edited
    */
   @Override
   public String getNodeName()
      {
      return NodeName.chapter.getNodeName();
      }
   }
