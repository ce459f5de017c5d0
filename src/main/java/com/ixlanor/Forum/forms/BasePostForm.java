/*
 * Holds the submit button shared by the post and reply forms.
 */
package com.ixlanor.Forum.forms;

import android.app.Fragment;
import android.widget.Button;

public class BasePostForm extends Fragment{
    public Button submit_button;
}
