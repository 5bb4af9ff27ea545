/*
 * Shows a dialog with three recommended apps taken in rotation from a push list. Each slot shows
 * the app's name and its cached icon, and each download button carries its PushModel as the view
 * tag. The rotation index is read from RuiyouPre and written back, so the next dialog starts where
 * this one stopped. Clicks are passed to an EndDialogListener, and downloads are blocked while no
 * SD card is present.
 */
package com.melnolia.wallpapermarket.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolia.wallpapermarket.model.PushModel;
import com.melnolia.wallpapermarket.model.RuiyouPre;
import com.melnolia.wallpapermarket.service.OnRunDownloadService;
import com.melnolia.wallpapermarket.util.BitmapUtil;
import com.melnolia.wallpapermarket.util.MResource;
import com.melnolia.wallpapermarket.util.ManagerUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class EndDialog extends Dialog implements View.OnClickListener {

	/**
	 * Holds the rotation index that persists between dialogs.
	 */
	private RuiyouPre ruiyouPre;
	public EndDialogListener listener;
	public View MainLay;
	private Context context;
	private List<PushModel> pushList;
	/**
	 * Index into pushList of the next app to show. It is advanced once per filled slot and wraps
	 * to 0.
	 */
	public int listPosition = 0;

	public EndDialog(Context context, int themeResId) {
		super(context, MResource.getIdByName(context, "style", "EndDialog"));
	}

	/**
	 * The context must be stored before setDialogView runs, because inflation and every resource
	 * lookup use it. Views are inflated first, then clicks are wired and slots filled, since both
	 * later steps look up views inside MainLay.
	 */
	public EndDialog(Context context, List<PushModel> WallpaperModelList) {
		this(context, 0);
		this.context = context;
		this.pushList = WallpaperModelList;
		ruiyouPre = RuiyouPre.getInstance(context);
		listPosition = ruiyouPre.getListPosition();
		// A saved index can exceed the list if a shorter list was saved since, for example index 4
		// with a new list of 3. Such an index is reset to 0. The list must not be empty:
		// RuiyouActivity checks this before constructing the dialog.
		if (listPosition > pushList.size() - 1) {
			listPosition = 0;
		}
		setDialogView();
		btnInit();
		PushMsgSet();
	}

	public void setOnClickListener(EndDialogListener endlistener) {
		this.listener = endlistener;
	}

	private void setDialogView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		MainLay = inflater.inflate(MResource.getIdByName(context, "layout",
				"enddialog"), null);
		setContentView(MainLay);
	}

	private void btnInit() {
		MainLay.findViewById(
				MResource.getIdByName(context, "id", "iv_download0"))
				.setOnClickListener(this);
		MainLay.findViewById(
				MResource.getIdByName(context, "id", "iv_download1"))
				.setOnClickListener(this);
		MainLay.findViewById(
				MResource.getIdByName(context, "id", "iv_download2"))
				.setOnClickListener(this);
		MainLay.findViewById(MResource.getIdByName(context, "id", "yes"))
				.setOnClickListener(this);
		MainLay.findViewById(MResource.getIdByName(context, "id", "more"))
				.setOnClickListener(this);
		MainLay.findViewById(MResource.getIdByName(context, "id", "no"))
				.setOnClickListener(this);
	}

	/**
	 * Fills the three slots from consecutive positions, wrapping around. With 5 apps and a saved
	 * index of 3, the slots show apps 3, 4 and 0, and 1 is saved for next time. With a single app,
	 * all three slots show that same app.
	 */
	private void PushMsgSet() {
		TextView[] texts = new TextView[3];
		ImageView[] icons = new ImageView[3];
		texts[0] = (TextView) MainLay.findViewById(MResource.getIdByName(context, "id", "tv_name1"));
		texts[1] = (TextView) MainLay.findViewById(MResource.getIdByName(context, "id", "tv_name2"));
		texts[2] = (TextView) MainLay.findViewById(MResource.getIdByName(context, "id", "tv_name3"));
		icons[0] = (ImageView) MainLay.findViewById(MResource.getIdByName(context, "id", "iv_icon1"));
		icons[1] = (ImageView) MainLay.findViewById(MResource.getIdByName(context, "id", "iv_icon2"));
		icons[2] = (ImageView) MainLay.findViewById(MResource.getIdByName(context, "id", "iv_icon3"));
		for (int i = 0; i < 3; i++) {
			PushModel pm = pushList.get(listPosition);
			texts[i].setText(pm.getWallpaperName());
			// Icons are read only from the local preload cache, never fetched here. A missing or
			// unreadable file falls back to the app_default drawable.
			File icon = OnRunDownloadService.getSavedFile(context, pm.getWallpaperIconURL());
			if (icon.exists()) {
				try {
					Bitmap bitmap = BitmapUtil.getBitmapByPath(icon.getAbsolutePath(), 100, 100);
					icons[i].setBackgroundDrawable(new BitmapDrawable(bitmap));
				} catch (FileNotFoundException e) {
					icons[i].setBackgroundResource(MResource.getIdByName(context, "drawable", "app_default"));
					e.printStackTrace();
				}
			} else {
				icons[i].setBackgroundResource(MResource.getIdByName(context, "drawable", "app_default"));
			}
			// Buttons are numbered 0 to 2 while the name and icon views are numbered 1 to 3. The
			// tag is what onClick later hands to onDown.
			MainLay.findViewById(MResource.getIdByName(context, "id", "iv_download" + i)).setTag(pm);
			if (listPosition < pushList.size() - 1) {
				listPosition++;
			} else {
				listPosition = 0;
			}
			// The index is saved on every pass, so the stored value is the position after the
			// third slot.
			ruiyouPre.saveListPosition(listPosition);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the download buttons carry a tag, so pm is null for yes, more and no. It is used
		// only in the download branch.
		int id = v.getId();
		PushModel pm = (PushModel) v.getTag();
		// With no listener set, every click is ignored, including the no button, so the dialog
		// cannot close itself.
		if (listener != null) {
			if (id == MResource.getIdByName(context, "id", "iv_download0")
					|| id == MResource.getIdByName(context, "id", "iv_download1")
					|| id == MResource.getIdByName(context, "id", "iv_download2")) {
				if (!ManagerUtil.SDExist()) {
					Toast.makeText(
							context,
							context.getResources().getString( MResource.getIdByName(context,
									"string", "wallpaperMarket_sdNoExsist")),
							1500).show();
				} else {
					// Passes the clicked view's id, which RuiyouActivity uses as the download's
					// notification id.
					listener.onDown(id, pm);
				}
			} else if (id == MResource.getIdByName(context, "id", "yes")) {
				listener.onYesClick();
			} else if (id == MResource.getIdByName(context, "id", "more")) {
				listener.onMoreClick();
			} else if (id == MResource.getIdByName(context, "id", "no")) {
				listener.onNoClick();
			}

		}
	}
}
