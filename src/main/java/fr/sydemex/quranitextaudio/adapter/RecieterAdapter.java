/*
 * Applies the same single-choice pattern as LanguageAdapter to the recieter string array, reusing
 * the row_language layout and its view ids. position starts as the value passed to the constructor
 * and is public, so the owner can read the chosen index. When a row's button is checked, position
 * takes that row's index and the whole list is redrawn.
 */
package fr.sydemex.quranitextaudio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import fr.sydemex.quranitextaudio.R;

public class RecieterAdapter extends BaseAdapter {

	private Context context;
	private String[] recieter;
	/**
	 * Index into recieter of the checked row; a value outside 0..getCount()-1 leaves every row
	 * unchecked.
	 */
	public int position;
	private LayoutInflater inflater;

	public RecieterAdapter(Context context, int position) {
		this.context = context;
		recieter = context.getResources().getStringArray(R.array.recieter);
		this.position = position;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return recieter.length;
	}

	@Override
	public Object getItem(int index) {
		return recieter[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	private class ViewHolder {
		private TextView textView;
		private RadioButton button;
	}

	@Override
	public View getView(int itemPosition, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_language, null);
			holder.textView = (TextView) convertView.findViewById(R.id.row_language_text);
			holder.button = (RadioButton) convertView.findViewById(R.id.row_language_radiobutton);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The tag carries the current row index, which the listener reads when the button is later
		// checked.
		holder.button.setTag(itemPosition);
		final ViewHolder rowHolder = holder;
		holder.button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					position = (Integer) rowHolder.button.getTag();
					// The redraw runs the comparison below on every visible row, which unchecks
					// the previous choice.
					notifyDataSetChanged();
				}

			}
		});

		// Example: with position 2, only the row drawn for index 2 ends up checked.
		if (position == itemPosition)
			holder.button.setChecked(true);
		else
			holder.button.setChecked(false);
		holder.textView.setText(recieter[itemPosition]);
		return convertView;
	}

}
