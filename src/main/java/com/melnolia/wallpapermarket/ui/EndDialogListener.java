/*
 * Callbacks that an end dialog fires into its host: three button choices, plus a download request
 * carrying an id and the chosen PushModel.
 */
package com.melnolia.wallpapermarket.ui;

import com.melnolia.wallpapermarket.model.PushModel;

/**
 * What EndDialog's buttons ask of the screen that shows it.
 */
public interface EndDialogListener {
	void onYesClick();

	void onNoClick();

	void onMoreClick();

	void onDown(int id, PushModel pushModel);
}
