/*
 * Paints a story's conflict values as bars in one of three modes: three bars per scene for start,
 * middle and end, one averaged bar per scene, or one bar per chapter. setRoot rebuilds the chapter
 * set and repaints. Painting fills the background, then draws the axis, bars, chapter and scene
 * labels, tension lines and, when that setting is on, a cumulative word line. In the scene modes
 * the plot width is split into equal slots, one per scene and one per scene-less chapter. Hover
 * walks the same slots to name the chapter and scene under the pointer.
 */
package app.conflict;

import app.settings2.ColorPalette;
import app.settings2.Setting;
import app.story2.Chapter;
import app.story2.ChapterSet;
import app.story2.Scene2;
import app.story2.StoryInfo;
import app.model.TabLabels;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import org.w3c.dom.Element;

import persistence.PersistentSettings;

import xmlutils.XmlUtils;

/**
* Draws the conflict values of scenes or chapters as bar charts. Reference lines with labels
* show the strength of the tension bars (V.High, High, Low, V.Low).
*/
@SuppressWarnings("serial")
public class ConflictChartView extends JPanel {
    /**
     * Null until setRoot is called, and paintChart draws nothing while it is null.
     */
    private Element root = null;
    private static final int LEFT_MARGIN = 50;
    private static final int TOP_MARGIN = 40;
    private static final int BOTTOM_MARGIN = 80;
    /**
     * Rebuilt on every non-null setRoot. The layout and paint helpers read it and assume it is
     * set.
     */
    private ChapterSet chapters = null;
    /**
     * Exactly one of the three mode flags is true: three bars by default, and each setter clears
     * the other two.
     */
    private boolean threeBarsMode = true;
    private boolean oneSceneBarMode = false;
    private boolean oneChapterBarMode = false;

    public ConflictChartView() {
        super();
        setBorder(null);
        layoutChart();
        setBackground(PersistentSettings.getColor("CONFLICT_CHART/BACKGROUND_COLOR", ColorPalette.textColor));
        // Not opaque, so super.paintComponent leaves the background alone. paintChart fills it
        // from the stored setting on every paint, so a newly chosen colour shows on the next
        // repaint.
        setOpaque(false);
        addMouseMotionListener(new ChartMouseListener());
    }

    /**
     * The box width grows with the text. For "45%" the box is 5 + 8*3 = 29 wide and shifted 6
     * pixels left of posX. It spans posY - 16 to posY + 4, with the text baseline at posY - 1.
     */
    private void drawLabel(Graphics g, String text, int posX, int posY) {
        int ht = 20;
        int wt = 5 + 8 * text.length();
        int x = posX;
        x -= text.length() * 2;
        int y = posY;
        int arch = 5;
        //draw a picture frame
        g.setColor(Color.BLACK);
        g.drawRoundRect(x, y - ht + 4, wt, ht, arch, arch);
        g.setColor(Color.WHITE);
        g.fillRoundRect(x + 1, y - ht + 5, wt - 2, ht - 2, arch, arch);
        g.setColor(Color.BLACK);
        g.drawString(text, x + text.length(), y - 1);
    }

    private class ChartMouseListener implements MouseMotionListener {

        public void mouseMoved(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
            // Only moves inside the plot area show a label: between the side margins, below the
            // top margin and above the x-axis. Moves anywhere else clear it.
            if (x > LEFT_MARGIN && x < getWidth() - LEFT_MARGIN
                && y > TOP_MARGIN && y < chartBottom()) {
                drawHoverLabel(x, y);
            } else {
                clearHoverLabel();
            }
        }

        public void mouseDragged(MouseEvent e) {
            //ignore
        }
    }

    /**
     * Paints a background-coloured strip 600 wide and 15 high, from chartBottom + 60 to + 75,
     * starting a quarter of the width in. drawHoverLabel writes into this strip.
     */
    private void clearHoverLabel() {
        Graphics g = getGraphics();
        g.setColor(getBackgroundColor());
        int xStart = getWidth() / 4;
        int yStart = chartBottom();
        g.fillRect(xStart, yStart + 60, 600, 15);
        g.dispose();
    }

    private void drawHoverLabel(int x, int y) {
        // Draws straight onto the component's Graphics rather than through paint, so the text
        // lasts only until the next repaint or mouse move. The old text is cleared first so labels
        // do not overlap, and the baseline at chartBottom + 70 falls inside the cleared strip.
        Graphics g = getGraphics();
        int yStart = chartBottom();
        clearHoverLabel();
        g.setColor(Color.black);
        g.drawString(hoverText(x, y), getWidth() / 4, yStart + 70);
        g.dispose();
    }

    /**
     * Both scene modes name the chapter and the scene; chapter mode names only the chapter.
     */
    private String hoverText(int x, int y) {
        String result = "(" + x + "," + y + ")";
        if (oneChapterBarMode) {
            result = chapterHoverText(x);
        } else if (oneSceneBarMode) {
            result = chapterSceneHoverText(x);
        } else if (threeBarsMode) {
            result = chapterSceneHoverText(x);
        }
        return result;
    }

    /**
     * Empty unless x lies inside some chapter's slots. The scene is added only when its index
     * falls within the chapter's scene count. That check also drops the negative index that
     * sceneIndexAt gives for a chapter without scenes.
     */
    private String chapterSceneHoverText(int x) {
        String result = "";
        if (chapters != null && chapters.size() > 0) {
            int chapterIndex = chapterIndexAt(x);
            if (chapterIndex >= 0) {
                Chapter chapter = (Chapter) chapters.getItem(chapterIndex);
                result = TabLabels.getCapitalizedChapterLabel() + " " + (chapterIndex + 1) + " '" + chapter.getTitle() + "'";
                if (chapter.getSceneCount() > 0) {
                    int sceneIndex = sceneIndexAt(x);
                    if (sceneIndex < chapter.getSceneCount() && sceneIndex >= 0) {
                        Scene2 scene = chapter.getScene(sceneIndex);
                        result += "  " + TabLabels.getCapitalizedSceneLabel() + " " + (sceneIndex + 1) + " '" + scene.getTitle() + "'";
                    }
                }
            }
        }
        return result;
    }

    private String chapterHoverText(int x) {
        String result = "";
        if (chapters != null && chapters.size() > 0) {
            // Splits the plot width evenly among chapters, as chapterPixelWidth does in chapter
            // mode. The width is kept at least 1 so the division below cannot divide by zero on a
            // very narrow panel.
            int chapterWidth = chartWidth() / chapters.size();
            if (chapterWidth <= 0) {
                chapterWidth = 1;
            }
            // Example: width 700 and 3 chapters give 200-pixel chapters. x = 400 gives (400 - 50 -
            // 1) / 200 = 1, so "Chapter 2". Positions past the last chapter are clamped to it.
            int chapterNumber = (x - LEFT_MARGIN - 1) / chapterWidth;
            if (chapterNumber >= chapters.size()) {
                chapterNumber = chapters.size() - 1;
            }
            if (chapterNumber >= 0) {
                Chapter chapter = (Chapter) chapters.getItem(chapterNumber);
                result = ResourceStrings.getString("CHAPTER") + " " + (chapterNumber + 1) + "  '" + chapter.getTitle() + "'";
            }
        }
        return result;
    }

    /**
     * Finds the chapter holding x by adding up chapter widths from the left margin, then counts
     * scenes back from that chapter's right edge. Example: width 700 with chapters of 2, 0 and 4
     * scenes gives 7 slots of 85, and the first chapter ends at 50 + 170 = 220. So x = 150 gives
     * diff 70, (70 - 1) / 85 = 0, and scene index 2 - 1 - 0 = 1. Returns -1 past the last chapter,
     * and a negative value for a chapter without scenes.
     */
    private int sceneIndexAt(int x) {
        int result = -1;
        int maxWidth = LEFT_MARGIN; //origin
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);
            maxWidth += chapterPixelWidth(chapter);
            if (x < maxWidth) {
                int diff = maxWidth - x;
                result = chapter.getSceneCount() - 1 - ((diff - 1) / sceneWidth());
                break;
            }
        }
        return result;
    }

    /**
     * Uses the same walk as sceneIndexAt. With the widths above, x = 150 lies before 220, giving
     * index 0, and x = 250 lies before 305, giving index 1. Returns -1 when x lies right of every
     * chapter.
     */
    private int chapterIndexAt(int x) {
        int result = -1;
        int maxWidth = LEFT_MARGIN; //origin
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);
            maxWidth += chapterPixelWidth(chapter);
            if (x < maxWidth) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * A null root is ignored and the previous chart stays. The border title is the overview
     * element's story title, or empty when there is no overview.
     */
    public void setRoot(Element root) {
        if (root != null) {
            this.root = root;
            chapters = new ChapterSet(XmlUtils.getFirstChild(root, "chapters"));
            updateUI();
            updateBorder();
        }
    }

    /**
     * Each mode setter repaints at once through updateUI.
     */
    void setThreeBarsMode() {
        threeBarsMode = true;
        oneSceneBarMode = false;
        oneChapterBarMode = false;
        updateUI();
    }

    void setOneSceneBarMode() {
        threeBarsMode = false;
        oneSceneBarMode = true;
        oneChapterBarMode = false;
        updateUI();
    }

    void setOneChapterBarMode() {
        threeBarsMode = false;
        oneSceneBarMode = false;
        oneChapterBarMode = true;
        updateUI();
    }

    /**
     * In the scene modes a chapter takes one slot per scene, or one slot when it has none. In
     * chapter mode every chapter gets an equal share of the plot width. With width 700 and
     * chapters of 2, 0 and 4 scenes, that is 170, 85 and 340 in the scene modes and 200 each in
     * chapter mode.
     */
    private int chapterPixelWidth(Chapter chapter) {
        int result = 0;
        int count = (chapter.getSceneCount() == 0) ? 1 : chapter.getSceneCount();
        if (threeBarsMode) {
            result = count * sceneWidth();
        } else if (oneSceneBarMode) {
            result = count * sceneWidth();
        } else if (oneChapterBarMode) {
            result = (getWidth() - LEFT_MARGIN*2) / chapters.size();
        }
        return result;
    }

    private int sceneWidth() {
        // The 100 subtracted is the two side margins. The division by the slot count needs at
        // least one chapter; paintChart and the hover code check this first. Example: (700 - 100)
        // / 7 = 85, truncated.
        return (getWidth() - 100) / sceneCount();
    }

    private int chartWidth() {
        return getWidth() - LEFT_MARGIN*2;
    }

    private void updateBorder() {
        String title = "";
        Element overview = XmlUtils.getFirstChild(root, "overview");
        if (overview != null) {
            title = new StoryInfo(overview).getTitle();
        }
        setBorder(ComponentFactory.createTitledBorder(ResourceStrings.getString("CONFLICT FOR {0}", title))); 
    }

    private void layoutChart() {
        setLayout(ComponentFactory.createMigLayout("", "0[grow, fill]0", "0[]0"));
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (g == null) {
            return;
        }
        paintChart(g);
    }

    private Color getBackgroundColor() {
        return PersistentSettings.getColor("CONFLICT_CHART/BACKGROUND_COLOR", ColorPalette.textColor);
    }

    private void paintChart(Graphics g) {
        if (root == null || g == null) {
            return;
        }
        g.setColor(getBackgroundColor());
        g.fillRect(0, 0, getWidth(), getHeight());
        // No chapters means no slots. Returning here also keeps sceneWidth from dividing by zero.
        if (sceneCount() == 0) {
            return;
        }
        // maxHeight is the plot height between the top margin and the x-axis. The axis sits 80
        // pixels above the bottom, leaving room below for labels and hover text.
        int yStart = getHeight() - BOTTOM_MARGIN;  //80
        int maxHeight = yStart - TOP_MARGIN; //- 40
        drawAxis(g, LEFT_MARGIN, TOP_MARGIN, chartWidth(), maxHeight);
        if (threeBarsMode) {
            drawThreeBarScenes(g, LEFT_MARGIN);
        } else if (oneSceneBarMode) {
            drawAverageScenes(g, LEFT_MARGIN);
        } else if (oneChapterBarMode) {
            drawChapterBars(g, LEFT_MARGIN);
        }
        // Labels and tick lines are drawn after the bars so the reference lines lie over them. The
        // percentage line comes last so it stays on top.
        drawTimelineLabels(g);
        drawTicks(g, LEFT_MARGIN, TOP_MARGIN, chartWidth(), maxHeight);
        if (showPercentageWords()) {
            drawCumulativeProgress(g, LEFT_MARGIN);
        }
    }

    private void drawTimelineLabels(Graphics g) {
        int xStart = LEFT_MARGIN;
        // Chapter labels sit 15 pixels below the x-axis, and in the scene modes scene labels go 25
        // lower still. In chapter mode drawSceneLabels draws nothing.
        int yStart = chartBottom() + 15; //gap
        drawChapterLabels(g, xStart, yStart);
        if (oneSceneBarMode || threeBarsMode) {
            yStart += 25; //gap
        }
        drawSceneLabels(g, xStart, yStart);
    }

    private void drawSceneLabels(Graphics g, int startX, int startY) {
        int sceneWidth = sceneWidth();
        int xStart = startX;
        int yStart = startY;

        // Slots narrower than 20 pixels are too narrow for scene labels, so none are drawn.
        if (sceneWidth < 20) {
            return;
        }
        if (chapters.size() > 0) {
            for (int i = 0; i < chapters.size(); i++) {
                Chapter chapter = (Chapter) chapters.getItem(i);
                if (oneSceneBarMode || threeBarsMode) {
                    if (chapter.getSceneCount() > 0) {
                        for (int j = 0; j < chapter.getSceneCount(); j++) {
                            drawBracket(g, xStart, yStart, sceneWidth);
                            g.setColor(Color.black);
                            g.drawString("Sc" + (j + 1), sceneWidth / 3 + xStart, yStart);
                            xStart += sceneWidth;
                        }
                    } else {
                        // A chapter without scenes still advances one slot, with no label, so the
                        // labels stay aligned with the bars.
                        xStart += sceneWidth;
                    }
                }
            }
        }
    }

    /**
     * Draws a gray line across the width, inset 2 pixels at each end, with a 3-pixel arrowhead at
     * both ends.
     */
    private void drawBracket(Graphics g, int xStart, int yStart, int width) {
        //draw a hefty bracket as a gray shadow
        g.setColor(Color.gray);
        g.drawLine(xStart + 2, yStart, xStart + width - 2, yStart);
        //left-hand bracket
        g.drawLine(xStart + 2, yStart, xStart + 5, yStart - 3);
        g.drawLine(xStart + 2, yStart, xStart + 5, yStart + 3);
        //right-hand bracket
        g.drawLine(xStart + width - 2, yStart, xStart + width - 5, yStart - 3);
        g.drawLine(xStart + width - 2, yStart, xStart + width - 5, yStart + 3);
    }

    private void drawChapterLabels(Graphics g, int startX, int startY) {
        int xStart = startX;
        int yStart = startY;
        if (chapters.size() > 0) {
            for (int i = 0; i < chapters.size(); i++) {
                Chapter chapter = (Chapter) chapters.getItem(i);
                // A chapter narrower than 20 pixels gets no bracket or label, but xStart still
                // advances so later labels stay aligned.
                int chapterWidth = chapterPixelWidth(chapter);
                //Draw label and bracket
                if (chapterWidth >= 20) {
                    drawBracket(g, xStart, yStart, chapterWidth);
                    //Label
                    g.setColor(Color.black);
                    g.drawString("Ch" + (i + 1), xStart + sceneWidth() / 3, yStart);
                    if (chapter.getSceneCount() == 0) {
                        //draw "No data" on two lines
                        g.drawString(ResourceStrings.getString("NO"), xStart + 5 + sceneWidth() / 3, yStart + 20);
                        g.drawString(ResourceStrings.getString("DATA"), xStart + 5 + sceneWidth() / 3, yStart + 35);
                    }
                }
                xStart += chapterWidth;
            }
        } else {
            g.drawString(ResourceStrings.getString("NO {0}", TabLabels.getCapitalizedChaptersLabel()) + "!", 200, 80);
        }
    }

    private void drawAxis(Graphics g, int xStart, int yStart, int width, int height) {
        g.setColor(Color.black);
        // x-axis
        g.drawLine(xStart, yStart + height, xStart + width, yStart + height);
        // y-axis
        g.drawLine(xStart, yStart + height, xStart, yStart);
    }

    private void drawTicks(Graphics g, int xStart, int yStart, int width, int height) {
        drawTick(g, xStart, yStart, width, 10 * height / 100, "V.High"); // 90 = V.High tension
        drawTick(g, xStart, yStart, width, 30 * height / 100, "High"); // 70 = High tension
        drawTick(g, xStart, yStart, width, 70 * height / 100, "Low"); // 30 = Low tension
        drawTick(g, xStart, yStart, width, 90 * height / 100, "V.Low"); // 10 = V. Low tension
    }

    private void drawTick(Graphics g, int xStart, int yStart, int width, int height, String text) {
        g.setColor(Color.blue);
        int tickWidth = 3;
        g.drawLine(xStart - tickWidth, yStart + height, xStart + width, yStart + height);
        g.setColor(Color.black);
        // Labels go at x = 5, inside the left margin, about level with their line.
        g.drawString(text, 5, yStart + height + 5);
    }

    /**
     * Advances one slot per scene, and one slot for a scene-less chapter, so the bars line up with
     * the scene labels.
     */
    private void drawThreeBarScenes(Graphics g, int offset) {
        int xOffset = offset;
        int sceneWidth = sceneWidth();
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                Scene2 scene = chapter.getScene(j);
                drawSceneThreeBars(g, scene, xOffset);
                xOffset += sceneWidth;
            }
            //Draw one empty timeline
            if (chapter.getSceneCount() == 0) {
                xOffset += sceneWidth;
            }
        }
    }

    private void drawAverageScenes(Graphics g, int offset) {
        int xOffset = offset;
        int sceneWidth = sceneWidth();
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                Scene2 scene = chapter.getScene(j);
                drawSceneAverageBar(g, scene, xOffset);
                xOffset += sceneWidth;
            }
            //draw an empty timeline
            if (chapter.getSceneCount() == 0) {
                xOffset += sceneWidth;
            }
        }
    }

    /**
     * The scene modes get one line segment per scene and chapter mode gets one per chapter.
     * Nothing is drawn without chapters.
     */
    private void drawCumulativeProgress(Graphics g, int xOffset) {
        if (chapters.size() > 0) {
            if (oneSceneBarMode || threeBarsMode) {
                //line-graph for each scene
                drawSceneCumulative(g, xOffset);
            } else {
                //only 1 line per chapter
                drawChapterCumulative(g, xOffset);
            }
        }
    }

    private void drawSceneCumulative(Graphics g, int offset) {
        int xOffset = offset;
        //no. of scenes varies from one chapter to next...
        int xIncrement = 0;
        //calc total words in all scenes
        long totalCount = totalSceneWords();
        long cumulativeCount = 0;
        long oldPercentage = 0;
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                // This equals one scene slot, because in the scene modes chapterPixelWidth is the
                // scene count times the slot width.
                xIncrement = chapterPixelWidth(chapter) / chapter.getSceneCount();
                Scene2 scene = chapter.getScene(j);
                cumulativeCount += scene.countWords();
                // The percentage counts all scene words so far, so it reaches 100 at the last
                // scene unless there are no words at all. The first segment rises from 0 at the
                // left edge.
                long percentage = percentageOf(totalCount, cumulativeCount);
                drawPercentageSegment(g, xOffset, xOffset + xIncrement, percentage, oldPercentage);
                oldPercentage = percentage;
                xOffset += xIncrement;
            }
            //skip the empty timeline
            if (chapter.getSceneCount() == 0) {
                // A scene-less chapter is skipped by one slot with no segment, matching the bar
                // layout.
                xOffset += sceneWidth();
            }
        }
    }

    /**
     * Draws a line from the previous percentage at x1 to the new one at x2: a blue line with light
     * gray lines one pixel above and below. The new percentage is labelled near the segment's
     * middle.
     */
    private void drawPercentageSegment(Graphics g, int x1, int x2, long percentage, long oldPercentage) {
        int y1 = yForPercentage(percentage);
        int y2 = yForPercentage(oldPercentage);
        drawLabel(g, percentage + "%", (x1 + x2) / 2 - 6, y1);
        //draw a shaded line
        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(x2, y1 - 1, x1, y2 - 1);
        g.drawLine(x2, y1 + 1, x1, y2 + 1);
        g.setColor(Color.BLUE);
        g.drawLine(x2, y1, x1, y2);
    }

    /**
     * Maps 0 to 100 onto the plot height, measured up from the axis. Example: height 500 gives
     * chartBottom 420 and a range of 380, so 50 percent lies at 420 - 190 = 230. Zero or negative
     * values sit on the axis.
     */
    private int yForPercentage(long percentage) {
        return (percentage <= 0) ? chartBottom() : chartBottom() - (int) ((chartBottom() - TOP_MARGIN) * percentage / 100);
    }

    private long totalSceneWords() {
        long result = 0;
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                Scene2 scene = chapter.getScene(j);
                result += scene.countWords();
            }
        }
        return result;
    }

    private long totalChapterWords() {
        long result = 0;
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);
            result += chapter.getTotalWordCount();
        }
        return result;
    }

    /**
     * Gives an integer percentage, truncated: 3 of 7 words gives 42. A zero total yields 0 instead
     * of dividing by zero.
     */
    private long percentageOf(long totalCount, long cumulativeCount) {
        long result = 0;
        if (totalCount > 0) {
            result = (cumulativeCount * 100) / totalCount;
        }
        return result;
    }

    /**
     * Reached only in chapter mode, so each segment spans an equal chapter width. The percentages
     * come from each chapter's total word count, not from summed scene words.
     */
    private void drawChapterCumulative(Graphics g, int offset) {
        int xOffset = offset;
        //calc total words in all chapters
        long totalCount = totalChapterWords();
        long cumulativeCount = 0;
        long oldPercentage = 0;
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);
            cumulativeCount += chapter.getTotalWordCount();
            long percentage = percentageOf(totalCount, cumulativeCount);
            drawPercentageSegment(g, xOffset, xOffset + chapterPixelWidth(chapter), percentage, oldPercentage);
            oldPercentage = percentage;
            xOffset += chapterPixelWidth(chapter);
        }
    }

    private void drawChapterBars(Graphics g, int offset) {
        if (chapters.size() > 0) {
            int xOffset = offset;
            for (int i = 0; i < chapters.size(); i++) {
                Chapter chapter = (Chapter) chapters.getItem(i);
                int chapterWidth = chapterPixelWidth(chapter);
                drawChapterBar(g, chapter, xOffset);
                xOffset += chapterWidth;
            }
        } else {
            g.drawString(ResourceStrings.getString("NO") + " " + TabLabels.getCapitalizedChaptersLabel() + "!", 200, 80);
        }
    }

    /**
     * Chapters without scenes get no bar, which leaves their slot empty. The bar height is the
     * average conflict taken as a percentage of the plot height.
     */
    private void drawChapterBar(Graphics g, Chapter chapter, int xStart) {
        int maxHeight = chartBottom() - TOP_MARGIN;
        if (chapter.getSceneCount() > 0) {
            int chapterHeight = maxHeight * chapter.getAverageConflict() / 100;
            fillBar(g, xStart, chartBottom(), chapterPixelWidth(chapter), chapterHeight, 
            		ConflictColors.colorFor(chapter.getAverageConflict()));
        }
    }

    private void drawSceneAverageBar(Graphics g, Scene2 scene, int xStart) {
        //draw a single bar, representing avg conflict
        int maxHeight = chartBottom() - TOP_MARGIN; //gap
        int heightStart = maxHeight * scene.getConflictStart() / 100;
        int heightMiddle = maxHeight * scene.getConflictMiddle() / 100;
        int heightEnd = maxHeight * scene.getConflictEnd() / 100;
        // The bar height averages the three scaled heights, while its colour comes from the
        // average of the raw values. Both averages are truncated.
        int sceneHeight = (heightStart + heightMiddle + heightEnd) / 3;
        int barWidth = sceneWidth();
        fillBar(g, xStart, chartBottom(), barWidth, sceneHeight, 
        		ConflictColors.colorFor((scene.getConflictStart() + scene.getConflictMiddle() + scene.getConflictEnd()) / 3));
    }

    private void drawSceneThreeBars(Graphics g, Scene2 scene, int xStart) {
        int maxHeight = chartBottom() - TOP_MARGIN; //gap
        //draw three bars for each scene
        int heightStart = maxHeight * scene.getConflictStart() / 100;
        int heightMiddle = maxHeight * scene.getConflictMiddle() / 100;
        int heightEnd = maxHeight * scene.getConflictEnd() / 100;
        // Each third of the slot holds one bar, in the order start, middle, end. Example: a plot
        // height of 380 and a start value of 50 give a 190-pixel bar.
        int barWidth = sceneWidth() / 3;
        fillBar(g, xStart, chartBottom(), barWidth, heightStart,
        		ConflictColors.colorFor( scene.getConflictStart()));
        fillBar(g, xStart + barWidth, chartBottom(), barWidth, heightMiddle, 
        		ConflictColors.colorFor( scene.getConflictMiddle() ));
        fillBar(g, xStart + 2 * barWidth, chartBottom(), barWidth, heightEnd, 
        		ConflictColors.colorFor( scene.getConflictEnd()));
    }

    private boolean showPercentageWords() {
		return Setting.STORY_BOARD_SHOW_PERCENTAGE_WORDS.getBoolean();
	}

	private void fillBar(Graphics g, int startX, int yStart, int barWidth, int height, Color color) {
        int width = barWidth;
        int xStart = startX;
        //thinner bars, 
        width = width * 4 / 5;
        xStart += width / 5;
        if (width == 0) {
            width = 1;
        }
        Polygon p = new Polygon();

        g.setColor(color);

        //start drawing 
        p.addPoint(xStart, yStart); //lower left;
        p.addPoint(xStart + width, yStart); //lower right
        p.addPoint(xStart + width, yStart - height); //upper right;
        p.addPoint(xStart, yStart - height); //upper left;
        p.addPoint(xStart, yStart); //close curve
        g.fillPolygon(p);
        //Draw border if bar is wide enough
        if (width > 4) {
            g.setColor(Color.black);
            g.drawRect(xStart, yStart - height, width, height);
        }
    }

    /**
     * This is the x-axis; everything below it is kept for labels and hover text.
     */
    private int chartBottom() {
        return getHeight() - BOTTOM_MARGIN;
    }

    /**
     * Counts layout slots, not scenes: chapters with 2, 0 and 4 scenes give 7.
     */
    private int sceneCount() {
        int result = 0;
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = (Chapter) chapters.getItem(i);
            //a chapter without scenes still takes one slot
            result += (chapter.getSceneCount() == 0) ? 1 : chapter.getSceneCount();
        }
        return result;
    }
}
