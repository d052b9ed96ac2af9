/*
 * Embeds a JavaFX horizontal bar chart in a Swing component. The constructor only queues init on
 * the JavaFX application thread. Init builds a Group holding a vertical scroll bar and the chart
 * from createChart, then installs the scene. It also registers listeners, so that each later
 * change of scene width or height resizes the chart to the scene and sets the scroll bar maximum
 * to the height. Until init has run, chart, scene and scrollBar are all null.
 */
package app.element2;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Orientation;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.ScrollBar;

/** 
 * JavaFX panel showing a bar chart of events that
 * resizes with its scene.
 * 
 */
public class BarChartPanel extends JFXPanel {

    /**
     * Raw type; holds whatever createChart returned when init ran.
     */
    private BarChart chart;
    private Scene scene;
    private ScrollBar scrollBar;

    /**
     * Change listener for width
     */
    private final ChangeListener<Number> widthListener = new ChangeListener<Number>(){

        @Override
        public void changed(ObservableValue<? extends Number> observable,
                Number oldWidth, Number newWidth) {
            // Only the width comes from the event; the height is read from the scene, so the chart
            // keeps matching the full scene size.
            BarChartPanel.this.getChart().setPrefSize(newWidth.doubleValue(), scene.getHeight());
        }
    };

    /**
     * Change listener for height
     */
    private final ChangeListener<Number> heightListener = new ChangeListener<Number>(){

        @Override
        public void changed(ObservableValue<? extends Number> observable,
                Number oldHeight, Number newHeight) {
            BarChartPanel.this.getChart().setPrefSize(scene.getWidth(), newHeight.doubleValue());
            // The scroll bar range follows the height: a 400-pixel-high scene gives a maximum of
            // 400.
            scrollBar.setMax(newHeight.doubleValue());
        }   
    };

     public BarChartPanel() {
         // JavaFX scenes and nodes must be built on the JavaFX application thread, so construction
         // is deferred rather than done in the Swing constructor.
         Platform.runLater(new Runnable(){

            @Override
            public void run() {
                init();          
            }
        });
    }

     private void init(){
        final Group root = new Group();
        scene = new Scene(root);
        // Scroll bar 
        scrollBar = new ScrollBar();
        scrollBar.setOrientation(Orientation.VERTICAL);
        root.getChildren().addAll(new Node[]{scrollBar});

        setChart(createChart());
        setScene(scene);
       
        // Added after the scroll bar, so the Group draws the chart on top of it.
        root.getChildren().add(getChart());  
        scene.widthProperty().addListener(widthListener);
        scene.heightProperty().addListener(heightListener);
        
        // Uses this Swing component's size at that moment, which can still be zero before layout;
        // the scene listeners apply the real size once the scene is resized.
        scrollBar.setMax(getHeight());
        getChart().setPrefSize(getWidth(), getHeight());
    }


    /**
     * Protected so a subclass can supply other data; values go on the number axis along x and
     * names on the category axis along y, which draws the bars horizontally.
     */
    protected BarChart<Number, String> createChart() {

        final NumberAxis xAxis = new NumberAxis();
        final CategoryAxis yAxis = new CategoryAxis();

        final BarChart<Number, String> bc = new BarChart<Number, String>(xAxis, yAxis);
        bc.setTitle("Event Timeline");
        xAxis.setLabel("Date");
        xAxis.setTickLabelRotation(90);
        yAxis.setLabel("Event");

        XYChart.Series series1 = new XYChart.Series();
        series1.setName("Event List");
        // Each point is (value, category), matching the BarChart<Number, String> type order.
        series1.getData().add(new XYChart.Data(25601.34, "Event 1"));
        series1.getData().add(new XYChart.Data(20148.82, "Event 2"));
        series1.getData().add(new XYChart.Data(10000, "Event 3"));
        series1.getData().add(new XYChart.Data(35407.15, "Event 4"));
        series1.getData().add(new XYChart.Data(12000, "Event 5"));

        bc.getData().addAll(new XYChart.Series[]{series1});
        return bc;
    }


    private BarChart getChart() {
        return chart;
    }

    private void setChart(BarChart chart) {
        this.chart = chart;
    }

}
