/*
 * Image helpers: loading a resource image with any failure turned into null, and nearest-neighbour
 * rescaling of an image to a new size through its ARGB pixels.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageUtil {

    /**
     * Returns null, after logging, when the resource cannot be loaded.
     */
    public static Image loadImage(String src, int w, int h) {
        Image img = null;
        try {
            img = Image.createImage(src);
        } catch (Exception e) {
            System.out.println("load image fail when ZoomImage ");
            e.printStackTrace();
        }
        return img;
    }

    public static Image scaleImage(Image image, int nw, int nh) {
        int w = image.getWidth();
        int h = image.getHeight();

        // Copies every source pixel as ARGB into one array, row by row with scan length w.
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);


        // source row for each target row
        int[] ys = new int[nh];
        // source column for each target column
        int[] xs = new int[nw];
        int from = 0, to = 0, accFrom = 0, accTo = 0;
        // Steps over the larger of the two heights, adding h to the source accumulator and nh to
        // the target accumulator and moving each row on when its accumulator passes e; h 2 to nh 4
        // gives ys 0, 0, 1, 1, and for h 4 to nh 2 the last write per target wins, giving 1, 3.
        int e = (h > nh ? h : nh);
        for (int i = 0; i <= e; i++) {
            ys[to] = from;
            accFrom += h;
            accTo += nh;
            if (accFrom > e) {
                accFrom -= e;
                from++;
            }
            if (accTo > e) {
                accTo -= e;
                to++;
            }
        }
        from = 0;
        to = 0;
        accFrom = 0;
        accTo = 0;
        // The same mapping for columns, using the widths.
        e = (w > nw ? w : nw);
        for (int i = 0; i <= e; i++) {
            xs[to] = from;
            accFrom += w;
            accTo += nw;
            if (accFrom > e) {
                accFrom -= e;
                from++;
            }
            if (accTo > e) {
                accTo -= e;
                to++;
            }
        }

        int[] rgb = new int[nw * nh];
        int dst = 0;
        int src = 0;
        int py = -1;
        for (int i = 0; i < nh; i++) {
            if (py != ys[i]) {
                src = ys[i] * w;
                for (int j = 0; j < nw; j++) {
                    rgb[dst + j] = pixels[src + xs[j]];
                }
            } else {
                // same source row as before: repeat the previous target row
                System.arraycopy(rgb, dst - nw, rgb, dst, nw);
            }
            py = ys[i];
            dst += nw;
        }

        Image img = Image.createImage(nw, nh);
        // With processAlpha false every pixel is drawn as fully opaque.
        img.getGraphics().drawRGB(rgb, 0, nw, 0, 0, nw, nh, false);

        return img;
    }
}
