/*
 * Loads a banner ad into the AdView from the fragment's layout. It forwards the fragment's pause,
 * resume and destroy events to that view. On destroy it also unmutes the device's music stream.
 */
package com.ixlanor;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Fragment to display Google advertisements
 *
 */
public class FragmentAd extends Fragment {
	/**
	 * Google AdView
	 */
	public AdView adView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		View rootView = getView();
		// The view exists only after onCreateView, which runs before this callback.
		if (rootView != null) {
			adView = (AdView) rootView.findViewById(R.id.adView);
		}
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ads, container, false);
	}

	@Override
	public void onDestroy() {
        AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// The music stream is unmuted before the ad is destroyed.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
}
