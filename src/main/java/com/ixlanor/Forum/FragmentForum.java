/*
 * Shows the forum login screen and runs the login round trip. When the view is created, the login
 * button reads the email and password fields and passes them to a LoginTask. The task's
 * doSomething calls ForumApi.login. Its onSuccess either shows the login error text, or saves the
 * credentials under the "user_login" preferences and replaces this view with the subject list. The
 * create-account button swaps in the register form under a back stack entry named
 * "fragment_login", and the forgot-password button asks for confirmation before opening a browser.
 * View fields must be bound in onCreateView before onViewCreated attaches listeners to them.
 */
package com.ixlanor.Forum;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import lib.forum.api.ForumApi;
import lib.forum.api.base.ApiException;
import lib.forum.api.base.ApiTask;
import com.torneto.cleanandsobertoolboxandroid.R;
import com.ixlanor.Forum.forms.FragmentRegister;
import com.ixlanor.Forum.subject_list.FragmentSubjectList;

import java.io.IOException;

public class FragmentForum extends Fragment{

    /*
        Class for the main forum view. This fragment contains the forum's login info.
     */


    public TextView email;

    public TextView password;

    public TextView btn_login;

    public TextView btn_create_account;

    public TextView btn_forgot_password;

    public LinearLayout linearLayout;

    public TextView login_error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root_view = inflater.inflate(R.layout.fragment_community, container, false);
        // Fills the public view fields from root_view. onViewCreated dereferences them, so this
        // must run first, and the layout must contain every id they look up or binding throws.
        ButterKnife.bind(this, root_view);
        // ForumApi gets the hosting activity and this fragment each time the view is inflated,
        // before any LoginTask can call ForumApi.login.
        ForumApi.init(this.getActivity(), this);

        return root_view;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Registers this instance in the saved state under the key "fragmentForum", so the
        // fragment manager can return it through getFragment with that same key.
        getFragmentManager().putFragment(outState, "fragmentForum", this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The search icon belongs to the activity's layout, not this fragment's, so it is looked
        // up through getActivity and made visible whenever the login view appears.
        ImageView img_search = (ImageView) getActivity().findViewById(R.id.search_icon);
        img_search.setVisibility(View.VISIBLE);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time, so the text present when the button is tapped is
                // what gets sent; empty strings are passed on unchanged.
                String email_content = email.getText().toString();
                String password_content = password.getText().toString();

                // LoginCallback declares no methods, so this empty instance only satisfies the
                // LoginTask constructor.
                LoginCallback callback = new LoginCallback() {

                };

                // The order is fixed: doSomething reads index 0 as the username and index 1 as the
                // password.
                new LoginTask(callback).execute(new String[]{email_content, password_content});

            }
        });
        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordPrompt();
            }
        });
        btn_create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, new FragmentRegister(),"fragment_register");
                // The entry name "fragment_login" must match the name FragmentRegister pops
                // inclusively to come back to this login view.
                fragmentTransaction.addToBackStack("fragment_login")
                                   .commit();

            }
        });



    }

    public interface LoginCallback{

    }

    /**
     * Wraps one login request. doSomething copies the credentials into its own fields, so
     * onSuccess saves exactly the values that were sent even if the text fields have changed
     * since.
     */
    public class LoginTask extends ApiTask {

        public String username;
        public String password;
        public boolean login_result;


        public final LoginCallback callBack;

        public LoginTask(LoginCallback callBack){
            this.callBack = callBack;
        }

        @Override
        public Object doSomething(Object[] objects) throws ApiException {
            // The cast works only when the argument array really is a String[], as the click
            // handler builds it.
            String[] login_info = (String[]) objects;
            this.username = login_info[0];
            this.password = login_info[1];

            // An IOException is rethrown as ApiException so it fits the declared throws clause,
            // with the original kept as the cause.
            try { login_result = ForumApi.login(this.username, this.password);}
            catch (IOException e) {throw new ApiException("login failed", e);}

            // The boolean is autoboxed into the Object result that onSuccess unboxes again.
            return login_result;
        }

        /**
         * Every ApiException shows the same generic toast, and login_error keeps whatever
         * visibility it had.
         */
        @Override
        public void onFailed(ApiException ce) {
            Toast.makeText(getActivity(), "Error. Please try again.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Object result) {
            boolean login_result = (boolean) result;
            // A false result from ForumApi.login shows the error text and keeps the user on this
            // screen with nothing stored.
            if (!login_result){
                login_error.setVisibility(View.VISIBLE);
            }else{
                String u = this.username;
                String p = this.password;


                /**
                 *  Store the username and the password in the "user_login" preferences.
                 */
                SharedPreferences sp_login = getActivity().getApplicationContext()
                        .getSharedPreferences("user_login", Context.MODE_PRIVATE);

                // apply writes to disk asynchronously; the username and password are stored
                // exactly as typed, under the keys "username" and "password".
                sp_login.edit()
                        .putString("username", u)
                        .putString("password", p)
                        .apply();

                Toast.makeText(getActivity(), "success", Toast.LENGTH_SHORT).show();
                // The subject list replaces the login view in frame_container and is pushed under
                // the name "fragment_subject_list", so Back returns to this form.
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, new FragmentSubjectList(), "fragment_subject_list");
                fragmentTransaction.addToBackStack("fragment_subject_list");
                fragmentTransaction.commit();
            }
        }




    }

    /**
     * The dialog is built only on API level 23 (M) or higher, because Fragment.getContext exists
     * only from that level; on older devices the button does nothing.
     */
    public final void forgotPasswordPrompt(){
        /* ask before opening the password reset page in a browser */
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            AlertDialog.Builder forgot_passwd_alert = new AlertDialog.Builder(getContext());
            forgot_passwd_alert.setTitle("Forgot Your Password?");
            forgot_passwd_alert.setMessage("This will open a browser window");
            forgot_passwd_alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                /* open the password reset page */
                    String url = "http://www.community-app.example/profile/password-reset/";
                    // ACTION_VIEW with an http URI lets the system choose a browser; startActivity
                    // throws ActivityNotFoundException if no installed app can handle it.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    dialog.dismiss();
                }
            });

            // Choosing No only closes the dialog.
            forgot_passwd_alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            forgot_passwd_alert.create().show();
        }
    }
}
