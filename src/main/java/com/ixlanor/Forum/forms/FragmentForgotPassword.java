package com.ixlanor.Forum.forms;

import android.app.Fragment;

public class FragmentForgotPassword extends Fragment {
    /*
        Class for the forget password form
     */
}
