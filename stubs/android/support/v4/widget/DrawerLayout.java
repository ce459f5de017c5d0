// Stand-in for the support library's DrawerLayout: a FrameLayout whose child with
// layout_gravity start is the drawer, hidden (GONE) while closed and VISIBLE while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /** Told when a drawer opens (a) or closes (b); MainActivity sets the drawer toggle. */
    public interface DrawerListener {
        void a(View drawerView);

        void b(View drawerView);
    }

    public DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Drawers start closed, whether added by inflation or by code. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    /** Is the drawer on the side of the given gravity open? */
    public boolean e(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    /** Opens the drawer on the side of the given gravity. */
    public void openDrawer(int gravity) {
        show(findDrawer(gravity), true);
    }

    /** Closes the drawer on the side of the given gravity. */
    public void a(int gravity) {
        show(findDrawer(gravity), false);
    }

    /** Closes every drawer. */
    public void b() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                show(getChildAt(i), false);
            }
        }
    }

    /** Shows or hides the drawer; the listener is told on the next main-loop turn, as a real
     * drawer tells it when its animation ends. */
    private void show(final View drawer, final boolean open) {
        if (drawer == null || (drawer.getVisibility() == View.VISIBLE) == open) {
            return;
        }
        drawer.setVisibility(open ? View.VISIBLE : View.GONE);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (open) {
                    listener.a(drawer);
                } else {
                    listener.b(drawer);
                }
            }
        });
    }

    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null || lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int side = side(lp.gravity);
        return side == Gravity.LEFT || side == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && side(((LayoutParams) child.getLayoutParams()).gravity) == side(gravity)) {
                return child;
            }
        }
        return null;
    }
}
