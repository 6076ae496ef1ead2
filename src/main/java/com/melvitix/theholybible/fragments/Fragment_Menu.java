/*
 * Drives a navigation menu of six radio options and forwards choices to the hosting Activity_Main
 * through navigateTo. onCreate calls restoreSelection, which consumes a saved mode preference once
 * and picks the starting index. onCreateView then wires the buttons. onResume calls
 * applySelection, which checks the matching button and navigates only on the first pass after
 * creation, as marked by needsSync.
 */
package com.melvitix.theholybible.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.ViewIds;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.utils.Preferences;

public class Fragment_Menu extends Fragment {  
	private int selectedIndex;
	private int savedMode;
	private boolean needsSync;
	
	private RadioButton radioOption0;
	private RadioButton radioOption1;
	private RadioButton radioOption2;
	private RadioButton radioOption3;
	private RadioButton radioOption4;
	private RadioButton radioOption5;

	/**
	 * A saved mode of 0 starts on index 1 with mode 0; any other value, say 3, starts on index 0
	 * and keeps 3 as savedMode. The preference is then reset to 0, so a later creation starts on
	 * index 1.
	 */
	private void restoreSelection() {
		if(Preferences.getSavedMode(getActivity()) == 0) {
			selectedIndex = 1;
			savedMode = 0;
		}
		else {
			selectedIndex = 0;
			savedMode = Preferences.getSavedMode(getActivity());
		}
		Preferences.setSavedMode(getActivity(), 0);
		needsSync = true;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;	
	}

	/**
	 * Each option view passes its own index to selectItem with closeDrawer false, so selectItem
	 * sets no radio check itself.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == ViewIds.menuOption0) {
				selectItem(0, false);
			} else if (id == ViewIds.menuOption1) {
				selectItem(1, false);
			} else if (id == ViewIds.menuOption2) {
				selectItem(2, false);
			} else if (id == ViewIds.menuOption3) {
				selectItem(3, false);
			} else if (id == ViewIds.menuOption4) {
				selectItem(4, false);
			} else if (id == ViewIds.menuOption5) {
				selectItem(5, false);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		restoreSelection();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menu, container, false);

		initViews(rootView);
		return rootView;
	}

	/**
	 * Field numbers are shifted: radioOption5 holds menuOption0 and radioOption0 to radioOption4
	 * hold menuOption1 to menuOption5; the switches in applySelection and selectItem follow this
	 * mapping.
	 */
	private void initViews(View view) {
		radioOption4 = view.findViewById(ViewIds.menuOption5);
		ImageView headerMenu = view.findViewById(ViewIds.menuHeader);
		radioOption0 = view.findViewById(ViewIds.menuOption1);
		radioOption1 = view.findViewById(ViewIds.menuOption2);
		radioOption2 = view.findViewById(ViewIds.menuOption3);
		radioOption3 = view.findViewById(ViewIds.menuOption4);
		radioOption5 = view.findViewById(ViewIds.menuOption0);
		
		radioOption4 = view.findViewById(ViewIds.menuOption5);
		radioOption3.setOnClickListener(clickListener);
		radioOption0.setOnClickListener(clickListener);
		radioOption1.setOnClickListener(clickListener);
		radioOption2.setOnClickListener(clickListener);
		radioOption4.setOnClickListener(clickListener);
		radioOption5.setOnClickListener(clickListener);
		

		// The header background is decoded at the header's dimension size and center-cropped
		// before going into the ImageView.
		RequestCreator menuBackgroundRequest;
		menuBackgroundRequest = Picasso.with(getActivity()).load(R.drawable.menu_header_background);
		menuBackgroundRequest.resize(getResources().getDimensionPixelSize(R.dimen.menuHeaderWidth), getResources().getDimensionPixelSize(R.dimen.menuHeaderHeight));
		menuBackgroundRequest.centerCrop();
		menuBackgroundRequest.into(headerMenu);
	}

	/**
	 * Indices outside 0 to 5 check no button but are still stored.
	 */
	public void applySelection(int index, boolean startNewActivity) {
		selectedIndex = index;

		switch(selectedIndex) {
			case 0:
				radioOption5.setChecked(true);
				break;
			case 1:
				radioOption0.setChecked(true);
				break;
			case 2:
				radioOption1.setChecked(true);
				break;
			case 3:
				radioOption2.setChecked(true);
				break;
			case 4:
				radioOption3.setChecked(true);
				break;
			case 5:
				radioOption4.setChecked(true);
				break;
		}
		
		// Navigates when asked or when restoreSelection has just run; clearing needsSync makes
		// later resumes only re-check the button. The host must be an Activity_Main or the cast
		// fails.
		if(needsSync | startNewActivity)
			((Activity_Main) getActivity()).navigateTo(selectedIndex, true, savedMode);
		needsSync = false;
	}    

	public void selectItem(int index, boolean closeDrawer) {
		if(closeDrawer) {
			switch(index) {
				case 0:
					radioOption5.setChecked(true);
					break;
				case 1:
					radioOption0.setChecked(true);
					break;
				case 2:
					radioOption1.setChecked(true);
					break;
				case 3:
					radioOption2.setChecked(true);
					break;
				case 4:
					radioOption3.setChecked(true);
					break;
				case 5:
					radioOption4.setChecked(true);
					break;
			}
		}
		// Index 6 has no radio option; it navigates without replacing the stored selection, so the
		// next resume re-checks the previous option.
		if( index != 6 )
			selectedIndex = index;
		((Activity_Main) getActivity()).navigateTo(index, closeDrawer, savedMode);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView, so the radio fields are set before applySelection uses them.
		applySelection(selectedIndex, false);
	}  
}
