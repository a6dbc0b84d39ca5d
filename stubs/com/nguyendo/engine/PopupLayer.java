// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// a screen that TnE.openPopup shows over the main scene, taking input until TnE.closePopup.
package com.nguyendo.engine;

public abstract class PopupLayer extends StageScreen {
	public interface PopupCloseListener {
		void onPopupClose(int id);
	}

	protected PopupCloseListener closeListener;

	public void setCloseListener(PopupCloseListener closeListener) {
		this.closeListener = closeListener;
	}
}
