package app.screens.drawer;

/**
 * One entry of the navigation drawer: a label (a string resource) and the action a click runs.
 */
public abstract class DrawerItem {
    public final int labelId;

    public DrawerItem(int labelId) {
        this.labelId = labelId;
    }

    public abstract void run();
}
