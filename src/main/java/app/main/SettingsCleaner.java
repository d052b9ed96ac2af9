package app.main;

import app.config.features.ProductInfo;
import app.strings.XorStrings;
import app.unlock.Unlocker;

import persistence.PersistentSettings;

public class SettingsCleaner {

	// Resets the stored encoded settings when the feature is on and the codes are not valid.
	protected void clearPersistedSettings() {
		if (ProductInfo.isFeature15Enabled() 
				&& !new Unlocker().isAllCodesValid()) {

			PersistentSettings.put(XorStrings.ENCODED_12, "");
			PersistentSettings.put(XorStrings.ENCODED_10, XorStrings.xorDecode(""));
			PersistentSettings.put(XorStrings.ENCODED_11, XorStrings.xorDecode(""));
		}
	}

}
