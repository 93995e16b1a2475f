package com.zaldefen.carosprojects.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the server's picture storage (tests only): banners, service icons and WeChat
 * avatars are plain generated PNG pictures, one colour per file name.
 */
final class FuelImages {

    private FuelImages() {
    }

    static byte[] png(String key) {
        boolean banner = key.startsWith("banner/");
        int w = banner ? 440 : 96;
        int h = banner ? 140 : 96;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = key.hashCode();
        g.setColor(new Color(80 + (hash & 0x7f), 80 + ((hash >> 8) & 0x7f), 80 + ((hash >> 16) & 0x7f)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 2 - h / 4, h / 4, h / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
