package app.tree;

import actions.SaveElementToFileAction;
import app.character.CharacterIconAction;
import app.main.MainWindow;
import app.model.ElementType;
import app.model.TabValues;
import app.resources.ImageUtils;
import app.sort.DisplayNameAscComparator;
import app.sort.DisplayNameDescComparator;
import app.sort.EndDateAscComparator;
import app.sort.EndDateDescComparator;
import app.sort.FirstNameAscComparator;
import app.sort.FirstNameDescComparator;
import app.sort.LastNameAscComparator;
import app.sort.LastNameDescComparator;
import app.sort.PublicationDateAscComparator;
import app.sort.PublicationDateDescComparator;
import app.sort.RatingAscComparator;
import app.sort.RatingDescComparator;
import app.sort.SortKeyAscComparator;
import app.sort.SortKeyDescComparator;
import app.sort.StartDateAscComparator;
import app.sort.StartDateDescComparator;
import app.sort.TitleAscComparator;
import app.sort.TitleDescComparator;
import app.sort.NicknameAscComparator;
import app.sort.NicknameDescComparator;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.actions2.ChangeIdentifyingColorAction;
import app.actions2.ClearIdentifyingColorAction;
import app.actions2.NewItemAction;
import app.actions2.NewNoteAction;
import app.actions2.PrintTreeAction;
import app.actions2.SortChildrenAction;
import app.xml.NodeName;
import completion.CompletionAction;
import app.settings2.FormatConstants;
import language.ResourceStrings;
import ui.importactions.AddFromFileAction;

import java.awt.Component;
import java.awt.Point;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

import utils.Args;

import xmlutils.XmlUtils;

/**
 * Builds a new popup for the selected tree element each time it is shown. setElement and setPoint
 * must both be called before showMenu.
 */
public class TreeContextMenu implements ContextMenuProvider{
    //~ Instance fields ........................................................................................

    //A reference to the element this menu will act upon
    private Element selectedElement = null;

    //A reference to the point the menu will be shown at
    private Point menuPoint = null;

    private JPopupMenu popupMenu = null;

    /**
     * Build the default popup menu for tree tabs
     *
     * @return A newly created popup menu
     */
    private JPopupMenu buildMenu(){
        // The menu is rebuilt on every show, so the items match the element's current state, such
        // as whether it has an identifying color.
        popupMenu = new JPopupMenu();
        popupMenu.setLocation(getPoint().x, getPoint().y);
        // The checks are independent, so one element can collect several of these items in this
        // order.
        if (FormatConstants.isTextRun(selectedElement)){
            popupMenu.add(createCompletionStatusItem(selectedElement,
                                                      getPoint(),
                                                      ResourceStrings.getString("SET COMPLETION STATUS"),
                                                      ResourceStrings.getString("SET COMPLETION STATUS")));
        }
        if(FormatConstants.isInlineFormattable(selectedElement)){
            popupMenu.add(this.createExportItem(selectedElement,
                                                ResourceStrings.getString("SAVE {0} TO A FILE", ElementType.getCapitalizedLabel(selectedElement)),
                                                ResourceStrings.getString("SAVE {0} TO A FILE", ElementType.getCapitalizedLabel(selectedElement))));
        }
        if(FormatConstants.isSpecialBlock(selectedElement)){
            String name;
            // A chapter's import item is labelled with the "Scene" tag name instead of the
            // chapter's own label.
            if(StoryXml.isChapter(selectedElement)){
                name = ElementType.getCapitalizedTagName("Scene");
            } else {
                name = ElementType.getCapitalizedLabel(selectedElement);
            }
            popupMenu.add(this.createImportItem(selectedElement,
                                                ResourceStrings.getString("GET {0} FROM A FILE", name),
                                                ResourceStrings.getString("GET {0} FROM A FILE", name)));
        }
        if(FormatConstants.isFormattable(selectedElement)){
           // Characters get the combined background and ID color item in addition to the plain
           // identifying color item.
           if(StoryXml.isCharacter(selectedElement)){
              popupMenu.add(this.createSetBackgroundColorItem());
           }
           popupMenu.add(this.createSetIdentifyingColorItem());
           // The clear item is offered only when the element already has an identifyingColor
           // child.
           if(XmlUtils.getFirstChild(selectedElement, NodeName.identifyingColor.getNodeName()) != null){
                popupMenu.add(this.createClearIdentifyingColorItem());
           }
        }
        // Only heading-like elements get the sort submenu.
        if(FormatConstants.isHeadingLike(selectedElement)){
            popupMenu.add(createSortMenu());
        }
        // The open, close and print items are added for every element.
        popupMenu.add(this.createOpenTreeItem());
        popupMenu.add(this.createCloseTreeItem());
        popupMenu.add(this.createMenuItem(new PrintTreeAction(),
                                          ResourceStrings.getString("PRINT TREE"),
                                          ResourceStrings.getString("PRINT DETAILS OF TREE")));
        return popupMenu;
    }

    /**
     * Create an item for the menu
     * @return  A newly created menu item
     */
    private JMenuItem createSetBackgroundColorItem(){
        JMenuItem result = new JMenuItem();
        // The action captures the element at build time; a later setElement does not change items
        // already built.
        result.setAction(new CharacterIconAction(selectedElement));
        result.setText(ResourceStrings.getString("SET BACKGROUND AND ID COLORS"));
        result.setToolTipText(ResourceStrings.getString("SET BACKGROUND AND ID COLORS FOR THIS TREE ITEM"));
        result.setIcon(ImageUtils.getIcon("IDColor24"));
        return result;
    }

    /**
     * Create an item for the menu
     * @return  A newly created menu item
     */
    private JMenuItem createSetIdentifyingColorItem(){
        JMenuItem result = new JMenuItem();
        result.setAction(new ChangeIdentifyingColorAction(selectedElement));
        result.setText(ResourceStrings.getString("SET IDENTIFYING COLOR"));
        result.setToolTipText(ResourceStrings.getString("SET COLOR FOR THIS TREE ITEM"));
        result.setIcon(ImageUtils.getIcon("SelectColor24"));
        return result;
    }

    /**
     * Create an item for the menu
     * @return  A newly created menu item
     */
    private JMenuItem createClearIdentifyingColorItem(){
        JMenuItem result = new JMenuItem();
        result.setAction(new ClearIdentifyingColorAction(selectedElement));
        result.setText(ResourceStrings.getString("CLEAR IDENTIFYING COLOR"));
        result.setToolTipText(ResourceStrings.getString("CLEAR COLOR FOR THIS TREE ITEM"));
        result.setIcon(ImageUtils.getIcon("ClearColor24"));
        return result;
    }

        /**
     * Create an item for the menu
     * @param action    The action for the item
     * @param text      The text to show for the item
     * @param toolTipText   The tooltip text for the item
     * @return  A newly created menu item
     */
    private JMenuItem createMenuItem(AbstractAction action, String text, String toolTipText){
        // Only the print item uses this helper, which is why its icon is fixed.
        JMenuItem result = new JMenuItem();
        result.setAction(action);
        result.setText(text);
        result.setToolTipText(toolTipText);
        result.setIcon(ImageUtils.getIcon("Print24"));
        return result;
    }


    /**
     * Create an item for the menu
     * @param   sorter  The comparator to use for sorting
     * @param   text    The text for the item
     * @param   toolTipText The tooltip text for the item
     * @return  A newly created menu item
     */
    private JMenuItem createSortItem(Comparator sorter, String text, String toolTipText){
        JMenuItem result = new JMenuItem();
        // Each item gets its own SortChildrenAction holding the comparator and the current
        // element.
        result.setAction(new SortChildrenAction(sorter, selectedElement));
        result.setText(text);
        result.setToolTipText(toolTipText);
        return result;
    }

    /**
     * Create an item for the menu
     * @param element The Element to create the menu item for
     * @param text The text for the menu item
     * @param toolTipText The toolTip text for the item
     * @return  A newly created menu item
     */
    private JMenuItem createImportItem(Element element, String text, String toolTipText){
        JMenuItem result = new JMenuItem();
        AddFromFileAction action = new AddFromFileAction();
        action.setElement(element);
        result.setAction(action);
        result.setText(text);
        result.setToolTipText(toolTipText);
        result.setIcon(ImageUtils.getIcon("Import24"));
        return result;
    }

    /**
     * Create an item for the menu
     * @param   element The Element to create the menu item for
     * @param   text    The text for the menu item
     * @param   toolTipText The tooltip text for the item
     * @return  A newly created menu item
     */
    private JMenuItem createExportItem(Element element, String text, String toolTipText){
        JMenuItem result = new JMenuItem();
        SaveElementToFileAction action = new SaveElementToFileAction();
        action.setElement(element);
        result.setAction(action);
        result.setText(text);
        result.setToolTipText(toolTipText);
        result.setIcon(ImageUtils.getIcon("Export24"));
        return result;
    }

    /**
     * Create the submenu for sorting the children of the element
     * @return  A newly created sort menu
     */
    private JMenu createSortMenu(){
        JMenu result = new JMenu();
        result.setText(ResourceStrings.getString("SORT {0}", TabValues.getCapitalizedText(selectedElement.getTagName(), selectedElement.getTagName())));
        result.setToolTipText(ResourceStrings.getString("SORT THESE {0}",
                                                        TabValues.getCapitalizedText(selectedElement.getTagName(), selectedElement.getTagName())));
        // The choice of comparators depends on the element kind. Anything other than characters,
        // references or events gets only the title sorts.
        if(StoryXml.isCharacters(selectedElement)){
            result.add(createSortItem(new DisplayNameAscComparator(), ResourceStrings.getString("DISPLAY NAME ASCENDING (A..Z)"), ResourceStrings.getString("NAME SHOWN ON TREE FROM A..Z")));
            result.add(createSortItem(new DisplayNameDescComparator(), ResourceStrings.getString("DISPLAY NAME DESCENDING (Z..A)"), ResourceStrings.getString("NAME SHOWN ON TREE FROM Z..A")));
            result.add(createSortItem(new FirstNameAscComparator(), ResourceStrings.getString("FIRST NAME ASCENDING (A..Z)"), ResourceStrings.getString("SORT FROM A..Z")));
            result.add(createSortItem(new FirstNameDescComparator(), ResourceStrings.getString("FIRST NAME DESCENDING (Z..A)"), ResourceStrings.getString("SORT FROM Z..A")));
            result.add(createSortItem(new LastNameAscComparator(), ResourceStrings.getString("LAST NAME ASCENDING (A..Z)"), ResourceStrings.getString("SORT FROM A..Z")));
            result.add(createSortItem(new LastNameDescComparator(), ResourceStrings.getString("LAST NAME DESCENDING (Z..A)"), ResourceStrings.getString("SORT FROM Z..A")));
            result.add(createSortItem(new NicknameAscComparator(), ResourceStrings.getString("USUAL NAME ASCENDING (A..Z)"), ResourceStrings.getString("SORT FROM A..Z")));
            result.add(createSortItem(new NicknameDescComparator(), ResourceStrings.getString("USUAL NAME DESCENDING (Z..A)"), ResourceStrings.getString("SORT FROM Z..A")));
            result.add(createSortItem(new SortKeyDescComparator(), ResourceStrings.getString("SORT BY D.O.B. (YOUNGEST TO OLDEST)"), ResourceStrings.getString("SORT BY AGE (YOUNG TO OLD)")));
            result.add(createSortItem(new SortKeyAscComparator(), ResourceStrings.getString("SORT BY D.O.B. (OLDEST TO YOUNGEST)"), ResourceStrings.getString("SORT BY AGE (OLD TO YOUNG)")));
            result.add(createSortItem(new RatingDescComparator(), ResourceStrings.getString("SORT ROLE DESCENDING"), ResourceStrings.getString("SORT ROLE DESCENDING TOOLTIP")));
            result.add(createSortItem(new RatingAscComparator(), ResourceStrings.getString("SORT ROLE ASCENDING"), ResourceStrings.getString("SORT ROLE ASCENDING TOOLTIP")));
        } else if(StoryXml.isReferences(selectedElement)){
            result.add(createSortItem(new TitleAscComparator(), ResourceStrings.getString("TITLE ASCENDING (A..Z)"), ResourceStrings.getString("SORT FROM A..Z")));
            result.add(createSortItem(new TitleDescComparator(), ResourceStrings.getString("TITLE DESCENDING (Z..A)"), ResourceStrings.getString("SORT FROM Z..A")));
            result.add(createSortItem(new PublicationDateAscComparator(), ResourceStrings.getString("SORT BY PUBLICATION DATE (OLDEST FIRST)"), ResourceStrings.getString("SORT BY PUBLICATION  DATE (OLDEST FIRST)")));
            result.add(createSortItem(new PublicationDateDescComparator(), ResourceStrings.getString("SORT BY PUBLICATION DATE (MOST RECENT FIRST)"), ResourceStrings.getString("SORT BY PUBLICATION  DATE (MOST RECENT FIRST)")));
        } else if(StoryXml.isEvents(selectedElement)){
            result.add(createSortItem(new TitleAscComparator(), ResourceStrings.getString("TITLE ASCENDING (A..Z)"), ResourceStrings.getString("SORT FROM A..Z")));
            result.add(createSortItem(new TitleDescComparator(), ResourceStrings.getString("TITLE DESCENDING (Z..A)"), ResourceStrings.getString("SORT FROM Z..A")));
            result.add(createSortItem(new StartDateAscComparator(), ResourceStrings.getString("SORT BY START DATE (OLDEST FIRST)"), ResourceStrings.getString("SORT BY START DATE (OLDEST FIRST)")));
            result.add(createSortItem(new StartDateDescComparator(), ResourceStrings.getString("SORT BY START DATE (MOST RECENT FIRST)"), ResourceStrings.getString("SORT BY START DATE (MOST RECENT FIRST)")));
            result.add(createSortItem(new EndDateAscComparator(), ResourceStrings.getString("SORT BY END DATE (OLDEST FIRST)"), ResourceStrings.getString("SORT BY END DATE (OLDEST FIRST)")));
            result.add(createSortItem(new EndDateDescComparator(), ResourceStrings.getString("SORT BY END DATE (MOST RECENT FIRST)"), ResourceStrings.getString("SORT BY END DATE (MOST RECENT FIRST)")));
        } else {
            result.add(createSortItem(new TitleAscComparator(), ResourceStrings.getString("TITLE ASCENDING (A..Z)"), ResourceStrings.getString("SORT FROM A..Z")));
            result.add(createSortItem(new TitleDescComparator(), ResourceStrings.getString("TITLE DESCENDING (Z..A)"), ResourceStrings.getString("SORT FROM Z..A")));
        }
        result.setIcon(ImageUtils.getIcon("SortAZ24"));
        return result;
    }

    /*
     * Set the element associated with this menu item
     * @param element   the element associated with this menu
     */
    public void setElement(Element element){
        // The element is read when the menu is built, not here.
        selectedElement = element;
    }

    /**
     * Set the display point for the menu
     * @param   aPoint  the display point for the menu
     */
    public void setPoint(Point aPoint){
       menuPoint = aPoint;
    }

    /**
     * Shows the menu attached to the contained component
     *
     * @param component The Swing component to attach the popup menu to
     */
    @Override
    public void showMenu(Component component){
        // Both checks run before buildMenu, because building the menu and the completion item use
        // the element and the point.
        Args.checkArgument(selectedElement, "Call setElement() first");
        Args.checkArgument(getPoint(), "Call setPoint() first");
        popupMenu = buildMenu();
        // show() places the menu relative to the component, so the point is in that component's
        // coordinates.
        popupMenu.show(component, getPoint().x, getPoint().y);
    }


    /**
     * Create the open tree menu item for the menu
     *
     * @return Menu item for opening the tree
     */
    private JMenuItem createOpenTreeItem(){
        JMenuItem result = ComponentFactory.createMenuItem(new NewNoteAction(),
                                                           ResourceStrings.getString("OPEN TREE"),
                                                           ResourceStrings.getString("OPEN ALL TREE ITEMS"));
        result.setIcon(ImageUtils.getIcon("ExpandTree24"));
        return result;
    }


    /**
     * Create the close tree menu item for the menu
     *
     * @return  A menu item for closing the tree
     */
    private JMenuItem createCloseTreeItem(){
        JMenuItem result = ComponentFactory.createMenuItem(new NewItemAction(),
                                                           ResourceStrings.getString("CLOSE TREE"),
                                                           ResourceStrings.getString("CLOSE ALL TREE ITEMS"));
        result.setIcon(ImageUtils.getIcon("CollapseTree24"));
        return result;
    }

    /**
     * Create the completion status menu item for the menu
     * @param element   The element to use for status
     * @param point     The point on the tree
     * @param text      The text to show for the menu item
     * @param toolTip   The tooltip for the menu item
     * @return A menu item for completion status
     */
    private JMenuItem createCompletionStatusItem(Element element, Point point, String text, String toolTip){
        // A copy is used so that menuPoint itself is not shifted. The main window's position is
        // added and the result is raised by 30 pixels. For example, point (100, 200) with the
        // window at (50, 40) gives (150, 210).
        Point p = new Point(point.x, point.y);
        p.x += MainWindow.getInstance().getX();
        p.y += MainWindow.getInstance().getY();
        //Shift the point up a little
        p.y -= 30;
        JMenuItem result = ComponentFactory.createMenuItem(new CompletionAction(element,
                                                                                p),
                                                           text, toolTip);
        result.setIcon(ImageUtils.getIcon("CompletionStatus24"));
        return result;
    }

    /**
     * Returns the Point that the menu will appear at
     * @return the Point that the menu will appear at
     */
    protected Point getPoint(){
        // Protected so subclasses can supply a different point; every use in this class goes
        // through this method.
        return menuPoint;
    }
}
