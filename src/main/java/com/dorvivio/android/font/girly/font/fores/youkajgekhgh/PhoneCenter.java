/*
 * Classifies the device from Build.MANUFACTURER, Build.MODEL and the API level. Both methods
 * require a manufacturer containing "samsung", API 9 (Gingerbread) or later, and a model without
 * "google" or "nexus". isSamsungS4 also requires that the lowercased model contain one of a fixed
 * set of model substrings.
 */
package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

public class PhoneCenter {
	public static boolean isSamsungS4() {

		String brand = android.os.Build.MANUFACTURER;

		int sdk = android.os.Build.VERSION.SDK_INT;

		String model = android.os.Build.MODEL;

		// The manufacturer is compared case-sensitively and untrimmed of case, so "Samsung" with a
		// capital S fails this test.
		if (brand != null && brand.trim().contains("samsung") && sdk >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			if (model != null
					&& (model.trim().toLowerCase().contains("google") || model
							.trim().toLowerCase().contains("nexus"))) {

				return false;
			} else {

				// The model is lowercased before matching, so a model like "GT-I9505" matches
				// "i95".
				if (model.trim().toLowerCase().contains("i95")
						|| model.trim().toLowerCase().contains("i9192")
						|| model.trim().toLowerCase().contains("i9195")
						|| model.trim().toLowerCase().contains("i9198")
						|| model.trim().toLowerCase().contains("i9295")
						|| model.trim().toLowerCase().contains("i537")
						|| model.trim().toLowerCase().contains("i337")
						|| model.trim().toLowerCase().contains("i545")
						|| model.trim().toLowerCase().contains("l720")
						|| model.trim().toLowerCase().contains("c101")) {

					return true;
				} else
					return false;

			}
		} else {
			return false;
		}
	}

	/**
	 * Uses the same brand and API test as isSamsungS4, but accepts any model that is not Google or
	 * Nexus.
	 */
	public static boolean isSamsungPhone() {

		String brand = android.os.Build.MANUFACTURER;
		int sdk = android.os.Build.VERSION.SDK_INT;
		String model = android.os.Build.MODEL;

		if (brand != null && brand.trim().contains("samsung") && sdk >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			if (model != null
					&& (model.trim().toLowerCase().contains("google") || model
							.trim().toLowerCase().contains("nexus"))) {

				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
