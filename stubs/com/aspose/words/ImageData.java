// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The bytes of a picture and what they decode to. */
public class ImageData {
    final byte[] bytes;
    private BufferedImage image;
    private boolean decoded;

    ImageData(byte[] bytes) {
        this.bytes = bytes;
    }

    public ImageSize getImageSize() throws Exception {
        return size();
    }

    ImageSize size() {
        BufferedImage img = image();
        return img == null ? new ImageSize(0, 0) : new ImageSize(img.getWidth(), img.getHeight());
    }

    /** The decoded picture, or null when ImageIO cannot read it. */
    BufferedImage image() {
        if (!decoded) {
            decoded = true;
            try {
                image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            } catch (IOException ex) {
                image = null;
            }
        }
        return image;
    }

    /** "png", "jpeg", "gif" or "bmp", from the first bytes. */
    String format() {
        if (bytes != null && bytes.length > 3) {
            if ((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
                return "jpeg";
            }
            if (bytes[0] == (byte) 0x89 && bytes[1] == 0x50) {
                return "png";
            }
            if (bytes[0] == 0x47 && bytes[1] == 0x49) {
                return "gif";
            }
            if (bytes[0] == 0x42 && bytes[1] == 0x4d) {
                return "bmp";
            }
        }
        return "png";
    }
}
