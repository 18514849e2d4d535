/*
 * Base for screens that build their view lazily: show creates it on first use and refreshes it on
 * later calls, then makes it current, while back returns the display to the parent screen's view.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public abstract class BaseScreen {

    private BaseScreen parent = null;

    private BaseScreen child = null;

    private Display display = null;

    protected BaseScreen(Display display) {
        this.display = display;
    }

    public final void show() {
        // A null displayable is the sign that createView has not run yet.
        if (getDisplayable() == null) {
            createView();
        } else {
            refresh();
        }

        display.setCurrent(getDisplayable());
    }

    public final void back() {
        if (null != parent) {
            // Only the parent's view is made current; the parent's refresh is not called.
            display.setCurrent(parent.getDisplayable());
        }
    }

    public final BaseScreen getChild() {
        return child;
    }

    public final BaseScreen getParent() {
        return parent;
    }

    public final void setParent(BaseScreen parent) {
        this.parent = parent;
    }

    protected final void setChild(BaseScreen child) {
        this.child = child;
    }

    protected abstract void createView();

    public abstract Displayable getDisplayable();

    protected abstract void refresh();
}
