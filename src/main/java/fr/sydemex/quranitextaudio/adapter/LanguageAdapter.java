/*
 * Backs a single-choice list built from the language string array, where each row shows one name
 * beside a radio button. The public position field holds the index of the checked row, so callers
 * can read the current choice from it. When a button is checked, its row's index is stored in
 * position and notifyDataSetChanged runs, so the visible rows are redrawn against the new
 * position.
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

public class LanguageAdapter extends BaseAdapter {

	private Context context;
	private String[] language;
	public int position;
	private LayoutInflater inflater;
	
	public LanguageAdapter(Context context,int position) {
		this.context = context;
		language=context.getResources().getStringArray(R.array.language);
		this.position=position;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return language.length;
	}

	@Override
	public Object getItem(int index) {
		return language[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	private class ViewHolder{
		private TextView textView;
		private RadioButton button;
	}
	
	@Override
	public View getView(int itemPosition, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.row_language, null);
			holder.textView=(TextView)convertView.findViewById(R.id.row_language_text);
			holder.button=(RadioButton)convertView.findViewById(R.id.row_language_radiobutton);
			convertView.setTag(holder);
		}else
			holder=(ViewHolder)convertView.getTag();
		// The row index is kept on the button's tag, so the listener reads the index of the row
		// this recycled view now shows, not the row it was first built for.
		holder.button.setTag(itemPosition);
		final ViewHolder rowHolder=holder; 
		holder.button .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a check counts; unchecks caused by the redraw below are ignored, so
				// position is not cleared.
				if(isChecked){
						position=(Integer)rowHolder.button.getTag();
						notifyDataSetChanged();
				}
				
			}
		});
		
		// Both branches call setChecked, so a recycled button never keeps the state of the row it
		// showed before.
		if(position==itemPosition)
			holder.button.setChecked(true);
		else
			holder.button.setChecked(false);
		holder.textView.setText(language[itemPosition]);
		return convertView;
	}

}
