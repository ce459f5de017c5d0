package app.screens;

import android.app.Fragment;

/**
 * The screens for which MainActivity.showFragment hides the top button.
 */
public abstract class NoTopButtonFragment extends Fragment {
}
