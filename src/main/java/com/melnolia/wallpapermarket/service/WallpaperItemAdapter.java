/*
 * Shows a list of PushModel entries, one row each with icon, name and description. Layout and view
 * ids are resolved by name through MResource, and each row caches its child views in a ViewHolder
 * tag so recycled rows skip the lookups. Icons are loaded by ImageDownloader from each entry's
 * icon URL.
 */
package com.melnolia.wallpapermarket.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.wallpapermarket.model.PushModel;
import com.melnolia.wallpapermarket.util.MResource;

import java.util.List;

public class WallpaperItemAdapter extends BaseAdapter {
	private Context context;
	private List<PushModel> wallpaperModelList;
	private ImageDownloader imageDownloader = new ImageDownloader();

	public WallpaperItemAdapter(Context context, List<PushModel> wallpaperModelList) {
		this.context = context;
		this.wallpaperModelList = wallpaperModelList;
	}

	@Override
	public int getCount() {
		return wallpaperModelList.size();
	}

	@Override
	public PushModel getItem(int position) {
		return wallpaperModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available; otherwise its tag holds the
		// ViewHolder set when that row was built.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					MResource.getIdByName(context, "layout",
							"wallpaperlistview_item"), null);
			viewHolder.wallpaperIcon = (ImageView) convertView.findViewById(MResource
					.getIdByName(context, "id", "tvWallpaperIcon"));
			viewHolder.wallpaperName = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "tvWallpaperName"));
			viewHolder.wallpaperDesc = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "tvWallpaperDesc"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PushModel wallpaperModel = wallpaperModelList.get(position);
		// Called on every bind, recycled rows included, so the icon view is pointed at the current
		// entry's URL.
		imageDownloader.download(context,
				wallpaperModel.getWallpaperIconURL(),
				viewHolder.wallpaperIcon);

		viewHolder.wallpaperName.setText(wallpaperModel
				.getWallpaperName());
		viewHolder.wallpaperDesc.setText(wallpaperModel
				.getWallpaperDesc());
		return convertView;
	}

	class ViewHolder {
		ImageView wallpaperIcon;
		TextView wallpaperName;
		TextView wallpaperDesc;
	}

}
