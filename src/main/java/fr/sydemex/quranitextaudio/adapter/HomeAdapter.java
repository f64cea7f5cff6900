/*
 * Binds HomeModel items to list rows, each showing a title in an Arabic font loaded from assets, a
 * subtitle, and a downloaded icon shown only for downloaded items. Views are recycled through a
 * ViewHolder kept in the row's tag.
 */
package fr.sydemex.quranitextaudio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.model.HomeModel;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HomeModel> arrayList;
	private LayoutInflater inflater;
	/**
	 * The row layout; it holds at least row_home's views.
	 */
	protected int rowLayout = R.layout.row_home;
	
	public HomeAdapter(Context context, ArrayList<HomeModel> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the model's hashCode, so two models with equal hash codes share an id.
		return arrayList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Runs only for a new row; the typeface is loaded here once per inflated row, not on every
		// bind.
		if(view == null){
			holder = new ViewHolder();
			view = inflater.inflate(rowLayout, null);
			holder.textViewTitle = (TextView)view.findViewById(R.id.header_home_title);
			holder.textViewSubTitle = (TextView)view.findViewById(R.id.header_home_sub_title);
			holder.ivDownloaded = (ImageView)view.findViewById(R.id.header_home_iv_downloaded);
			holder.arabicFont = Typeface.createFromAsset(context.getAssets(), "mushafquran.ttf");
			holder.textViewTitle.setTypeface(holder.arabicFont);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		HomeModel homeModel = arrayList.get(position);
		// Concatenating with "" turns a null title into the text "null" and any non-string into
		// its text.
		holder.textViewTitle.setText(""+homeModel.getTitle());
		holder.textViewSubTitle.setText("" + homeModel.getSubTitle());
		// Both branches set visibility because a recycled row keeps whatever state it had before.
		if(homeModel.isDownloaded()) {
			holder.ivDownloaded.setVisibility(View.VISIBLE);
		} else {
			holder.ivDownloaded.setVisibility(View.GONE);
		}
		
		return view;
	}

	private class ViewHolder {
		private TextView textViewTitle;
		private TextView textViewSubTitle;
		private ImageView ivDownloaded;
		Typeface arabicFont;
	}
}
