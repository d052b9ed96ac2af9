/*
 * Renders a Swing component to an image and writes it as PNG to the named file. It can render the
 * whole component or only its visible rectangle. The print variants then pass the file name to
 * BrowserLauncher for printing, and the save variants stop after writing. Each public entry point
 * catches IOException and reports it through Messages.showError with the file name, so callers
 * never receive the exception.
 */
package app.storyline.export;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import message.Messages;
import desktop.BrowserLauncher;
import app.screen.ImageRenderer;

/** Utilities for rendering components.*/
public class ImageExporter {
    public void printImage (JComponent component, String fileName) {
        try {
            // The name is used exactly as given; no .png extension is added here, so callers such
            // as FileNameChooser must supply it.
            File file = new File (fileName);
            writePng(component, file);
            // Printing is reached only after the PNG has been written, since a write failure jumps
            // straight to the catch block.
            new BrowserLauncher().print (fileName);
        }
        catch (IOException ex) {
            Messages.showError("Cannot print '" + fileName + "'\n" + ex);
        }
    }

    private void writePng(JComponent component, File file) throws IOException {
        BufferedImage image = ImageRenderer.renderImage(component);
        ImageIO.write(image, "png", file);
    }

    public void printVisibleImage (JComponent component, String fileName) {
        try {
            File file = new File (fileName);
            BufferedImage image = ImageRenderer.renderImage(component, component.getVisibleRect());
            ImageIO.write (image, "png", file);
            new BrowserLauncher().print (fileName);
        }
        catch (IOException ex) {
            Messages.showError ("Cannot print '" + fileName + "'\n" + ex);
        }
    }

    /**
     * Same rendering as printImage but without the print step; writing and printing share writePng
     * so both produce the same image.
     */
    void saveImage(JComponent component, String fileName) {
        try {
            writePng(component, new File(fileName));
        }
        catch (IOException ex) {
            Messages.showError ("Cannot save '" + fileName + "'\n" + ex);
        }
    }

    void saveVisibleImage(JComponent component, String fileName)  {
        try {
            writeVisiblePng(component, new File(fileName));
        }
        catch (IOException ex) {
            Messages.showError ("Cannot save '" + fileName + "'\n" + ex);
        }
    }

    private void writeVisiblePng(JComponent component, File file) throws IOException {
        BufferedImage image = ImageRenderer.renderImage(component, component.getVisibleRect());
        ImageIO.write (image, "png", file);
    }

}
