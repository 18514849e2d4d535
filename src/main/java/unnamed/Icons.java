/*
 * Loads four shared icon images from resources into static fields on demand.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Icons {

    public static Image leftIcon = null;

    public static Image rightIcon = null;

    public static Image mobileIcon = null;

    public static Image dvrIcon = null;

    public static void loadIcons() {
        try {
            // Each image is loaded only while its field is null, so repeated calls are cheap and a
            // call after a failure retries just the images still missing.
            if (null == mobileIcon) {
                mobileIcon = Image.createImage("/res/icon/mobile.PNG");
            }

            if (null == dvrIcon) {
                dvrIcon = Image.createImage("/res/icon/dvr.PNG");
            }

            if (null == leftIcon) {
                leftIcon = Image.createImage("/res/icon/left.PNG");
            }

            if (null == rightIcon) {
                rightIcon = Image.createImage("/res/icon/right.PNG");
            }

        } catch (IOException e) {
            // An IOException skips the remaining loads in this call and leaves those fields null.
            System.out.println("load FLASH image fail!");
            e.printStackTrace();
        }
    }
}
