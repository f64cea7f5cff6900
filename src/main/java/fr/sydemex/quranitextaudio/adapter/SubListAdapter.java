/*
 * Shows a list of ListModel rows with an index, an Arabic name, a transcription and a translated
 * meaning. The text sizes, whether the meaning and transcription are visible, and which meaning is
 * shown are all read through Util on every getView call. Each ListModel's selected flag decides
 * the row's colors, and updatePosition sets that flag on a single item and redraws the list.
 */
package fr.sydemex.quranitextaudio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.model.ListModel;
import fr.sydemex.quranitextaudio.utils.Util;

import java.util.ArrayList;

public class SubListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list passed in is used as is, and getArraylist returns the same object, so outside
	 * changes show up after notifyDataSetChanged.
	 */
	private ArrayList<ListModel> arrayList;

	public SubListAdapter(Context context, ArrayList<ListModel> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int index) {
		return arrayList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The id comes from the model's hashCode rather than the row index.
		return arrayList.get(index).hashCode();
	}

	public ArrayList<ListModel> getArraylist() {
		return arrayList;
	}

	private class ViewHolder {
		private TextView textViewIndex, textViewNameAr, textViewNameEn,
				textViewNameMeaining;
		private LinearLayout llParent;
		/**
		 * The font is loaded from assets only when a new row view is built; recycled rows keep the
		 * one already set.
		 */
		Typeface arabicFont;
	}

	@Override
	public View getView(int itemPosition, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.row_item, null);
			holder.textViewIndex = (TextView) convertView
					.findViewById(R.id.row_item_textview_index);
			holder.textViewNameAr = (TextView) convertView
					.findViewById(R.id.row_item_textview_arabic_title);
			holder.textViewNameMeaining = (TextView) convertView
					.findViewById(R.id.row_item_textview_english_translation);
			holder.textViewNameEn = (TextView) convertView
					.findViewById(R.id.row_item_textview_english_title);
			holder.llParent = (LinearLayout) convertView.findViewById(R.id.row_item_ll);
			holder.arabicFont = Typeface.createFromAsset(context.getAssets(),
					"mushafquran.ttf");
			holder.textViewNameAr.setTypeface(holder.arabicFont);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The index text view's tag holds the row position this view currently displays.
		holder.textViewIndex.setTag(itemPosition);
		ListModel listModel = arrayList.get(itemPosition);

		holder.textViewIndex.setText(listModel.getIndexAr());
		holder.textViewNameAr.setText(listModel.getNameAr());
		// The stored language setting is used as an index into the meaning list; getData in
		// DataBaseHelper puts nameMeaningEN at 0 and nameMeaningFr at 1, so a stored 1 shows the
		// French meaning. Any other value has no entry in that list.
		holder.textViewNameMeaining
				.setText(""
						+ listModel.getNameMeaning().get(
								Util.getInt(
										context,
										context.getString(R.string.key_language))));
		// String concatenation turns a null transcription into the text null instead of failing.
		holder.textViewNameEn.setText("" + listModel.getNameEn());

		// set font size to different text views
		holder.textViewNameEn.setTextSize(Util.getInt(context,
				context.getString(R.string.key_font_size_transcription)));
		holder.textViewNameMeaining.setTextSize(Util.getInt(context,
				context.getString(R.string.key_font_size_translation)));
		holder.textViewNameAr.setTextSize(Util.getInt(context,
				context.getString(R.string.key_font_size_arabic)));

		// Visibility is reset both ways on every call, so a recycled row follows the current
		// setting rather than an earlier one.
		if (Util.getBoolean(context, context.getString(R.string.key_translation)))
			holder.textViewNameMeaining.setVisibility(View.VISIBLE);
		else
			holder.textViewNameMeaining.setVisibility(View.GONE);
		if (Util.getBoolean(context,
				context.getString(R.string.key_transcription)))
			holder.textViewNameEn.setVisibility(View.VISIBLE);
		else
			holder.textViewNameEn.setVisibility(View.GONE);
		// Both branches set the background and both text colors, so a recycled view never keeps
		// the highlight of the row it showed before.
		if (listModel.isSelected()) {
			holder.llParent.setBackgroundColor(Color.parseColor("#F3F3F3"));
			holder.textViewNameAr.setTextColor(Color.parseColor("#008000"));
			holder.textViewIndex.setTextColor(Color.parseColor("#008000"));
		} else {
			holder.llParent.setBackgroundColor(Color.WHITE);
			holder.textViewNameAr.setTextColor(Color.parseColor("#008080"));
			holder.textViewIndex.setTextColor(Color.parseColor("#008080"));
		}
		return convertView;
	}

	/**
	 * Selects exactly the item at pos and clears the flag on all others, then redraws. A pos
	 * outside the list clears every item, and a null list does nothing.
	 */
	public void updatePosition(int pos) {
		if (arrayList != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				if (pos != i)
					arrayList.get(i).setSelected(false);
				else
					arrayList.get(i).setSelected(true);
			}
			notifyDataSetChanged();
		}

	}
}
