/*
 * Backs a font list in which each row inflates R.layout.adapter, finds its R.id.img TextView, and
 * shows a file name drawn in the typeface loaded from assets/fonts/ under that same name. The list
 * is kept by reference and not copied, so row count and contents follow whatever the caller's list
 * holds when the view asks.
 */
package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row a bundled font: its file name, drawn in that font.
 */
public class FontAdapter extends BaseAdapter {
	private Context context;
	private List<String> fontNames;

	public FontAdapter(Context context, List<String> fontNames) {
		this.context = context;
		this.fontNames = fontNames;
	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public String getItem(int position) {
		return fontNames.get(position);
	}

	/** MainActivitt indexes fontNames with the row id. */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so a reused convertView skips inflation; both the typeface and
			// the text below must be set again for the new position.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.img);
		String name = fontNames.get(position);
		// A new Typeface is read from the asset on every bind, recycled rows included, and the
		// name doubles as the asset path under fonts/.
		text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + name));
		text.setText(name);
		return convertView;
	}
}
