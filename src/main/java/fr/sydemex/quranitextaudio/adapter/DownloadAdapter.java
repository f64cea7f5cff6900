/*
 * Gives the download screen the home list's rows plus a check box per row. The parent builds each
 * row and fills its texts, and this class then ties the box to the row's own item, whose isChecked
 * the screen's buttons read.
 */
package fr.sydemex.quranitextaudio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.model.HomeModel;

import java.util.ArrayList;

/**
 * The home rows with a check box bound to each item's isChecked, which Download and Delete read.
 */
public class DownloadAdapter extends HomeAdapter {

	public DownloadAdapter(Context context, ArrayList<HomeModel> arrayList) {
		super(context, arrayList);
		// Replaces the layout the parent was given, before any row is built.
		rowLayout = R.layout.row_download;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		final HomeModel homeModel = (HomeModel) getItem(position);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.row_download_checkbox);
		// setChecked fires no click listener, so showing a recycled box this item's state leaves
		// every model unchanged.
		checkBox.setChecked(homeModel.isChecked);
		// A new listener on each bind, holding this item, so a recycled view never writes into the
		// item it showed before.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeModel.isChecked = ((CheckBox) v).isChecked();
			}
		});
		return view;
	}
}
