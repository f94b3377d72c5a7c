/*
 * Loads the VIP locker for the shown item and, if there is one, its balance, off the UI thread.
 * The VIP date and the balance, formatted for the default locale, are then written into the detail
 * fragment's text views.
 */
package com.elrira.ui;

import android.os.AsyncTask;

import com.elrira.model.Locker;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;

final class LoadVipTask extends AsyncTask {

	
	private Locker locker;
	private BigDecimal balance;
	private ItemDetailFragment owner;

	LoadVipTask(ItemDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		locker = owner.getElriraApplication().lockerClient.getLocker(owner.item.getId());
		if (locker != null) {
			balance = owner.getElriraApplication().lockerClient.getVipBalance(locker.getId());
		}
		else {
			// Without a locker the balance is zero, so the cost label shows a zero amount and the
			// date label keeps its current text.
			balance  = BigDecimal.valueOf(0);
		}
		return "";
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (owner.isAdded()) {
			// show VIP date and cost
			NumberFormat formatCurrency = NumberFormat.getCurrencyInstance();
			if (locker != null) {
				String formattedDate = DateFormat.getDateInstance().format(locker.getVipCreatedDate());
				owner.vipDate.setText(formattedDate);
			}
			owner.vipCost.setText(formatCurrency.format(balance.doubleValue()));
		}
	}

	 @Override
     protected final void onPreExecute() {
		 super.onPreExecute();
     }

}
