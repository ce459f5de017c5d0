package com.ixlanor.Forum.forms;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentRegister extends Fragment{

    /*
        This Class displays the register page that is used for registering to the forums.
        If the login page is called, then the user can choose to register from that page
        if they do not already have an account.

        The page is rendered thanks to webview.
     */

    public ProgressBar progressBar;

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, root_view);

        return root_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar.setMax(100);

        //enable javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        //dont open the original browser
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!url.equals("https://www.community-app.example/profile/subscribe_mobile/")) {
                    /*
                        The user left the register page. Toast a message depending
                        on where they ended up and go back to the login screen.
                     */
                    //mark the user as registered in the preferences
                    SharedPreferences pref_logins = getActivity().getSharedPreferences("user_login", Context.MODE_PRIVATE);
                    pref_logins.edit().putBoolean("registered", true).commit();
                    //check if the user registered correctly, then tell them their account has been set up.
                    if (url.equals("https://www.community-app.example/profile/")) {
                        Toast.makeText(getActivity(), "Registered Successfully!", Toast.LENGTH_SHORT).show();
                    }else{
                        //otherwise, tell them they have to login into their account now.
                        Toast.makeText(getActivity(), "Please Log In to Your Account.", Toast.LENGTH_SHORT).show();
                    }

                    //go back to the login screen
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.popBackStack("fragment_login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

        });

        //load the register page of the site.
        webView.loadUrl("https://www.community-app.example/profile/subscribe_mobile/");
    }
}
