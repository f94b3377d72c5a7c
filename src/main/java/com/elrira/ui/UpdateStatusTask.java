/*
 * Changes the shown item's status in the background through the item service and reports the
 * outcome on the UI thread. The status passed to execute selects markSold, disable, enable or
 * reserve. The item the service returns replaces owner.item and has that status set locally. A
 * StorageException becomes a false result and an error Crouton. On success the label refreshes,
 * the screen reacts according to the new status, and AppGlobals is flagged that an item changed.
 */
package com.elrira.ui;

import android.os.AsyncTask;

import com.elrira.R;
import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.exceptions.StorageException;
import com.elrira.utils.AppGlobals;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

final class UpdateStatusTask extends AsyncTask {

	private ItemDetailFragment owner;

	UpdateStatusTask(ItemDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		ItemStatusEnum status = (ItemStatusEnum) params[0];
		Boolean isSuccess = true;
		
		try {
			if (status.equals(ItemStatusEnum.SOLD)) {
				owner.item = owner.application.itemService.markSold(owner.item);
			}
			else if (status.equals(ItemStatusEnum.DISABLED)) {
				owner.item = owner.application.itemService.disable(owner.item);
			}
			else if (status.equals(ItemStatusEnum.ENABLED)) {
				owner.item = owner.application.itemService.enable(owner.item);
			}
			else if (status.equals(ItemStatusEnum.RESERVED)) {
				owner.item = owner.application.itemService.reserve(owner.item);
			}
			// This line also runs for a status that matches no branch, in which case no service
			// call is made and only the local status changes.
			owner.item.setStatus(status);
		}
		catch (StorageException e) {
			isSuccess = false;
		}
		
		return isSuccess;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean isSuccess = (Boolean) result;
		
		if (owner.isAdded()) {
			if (isSuccess) {
				owner.updateStatusLabel();
				if (owner.item.getStatus().equals(ItemStatusEnum.SOLD)) {
					owner.hideOwnControls();
				}
				else if (owner.item.getStatus().equals(ItemStatusEnum.DISABLED)) {
					owner.getActivity().finish();
				}
				else {
					owner.updateReserveButtons();
				}
				AppGlobals.getInstance(owner.getActivity()).setItemChanged(true);
			}
			else {
				Crouton.showText(owner.getActivity(), R.string.error_general, Style.ALERT);
			}
		}
		
	}
}
