package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageUtil {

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

        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);

        int wr = nw;
        int hr = nh;
        int ww = w;
        int hh = h;
        int[] rgbFrom = pixels;

        // source row for each target row
        int[] ys = new int[hr];
        // source column for each target column
        int[] xs = new int[wr];
        int from = 0, to = 0, accFrom = 0, accTo = 0;
        int e = (hh > hr ? hh : hr);
        for (int i = 0; i <= e; i++) {
            ys[to] = from;
            accFrom += hh;
            accTo += hr;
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
        e = (ww > wr ? ww : wr);
        for (int i = 0; i <= e; i++) {
            xs[to] = from;
            accFrom += ww;
            accTo += wr;
            if (accFrom > e) {
                accFrom -= e;
                from++;
            }
            if (accTo > e) {
                accTo -= e;
                to++;
            }
        }

        int[] rgb = new int[wr * hr];
        int dst = 0;
        int src = 0;
        int py = -1;
        for (int i = 0; i < hr; i++) {
            if (py != ys[i]) {
                src = ys[i] * ww;
                for (int j = 0; j < wr; j++) {
                    rgb[dst + j] = rgbFrom[src + xs[j]];
                }
            } else {
                // same source row as before: repeat the previous target row
                System.arraycopy(rgb, dst - wr, rgb, dst, wr);
            }
            py = ys[i];
            dst += wr;
        }

        Image img = Image.createImage(nw, nh);
        img.getGraphics().drawRGB(rgb, 0, nw, 0, 0, nw, nh, false);

        return img;
    }
}
