/*
 * On click, opens the bank-account withdraw screen from the fragment's activity and then cancels
 * the choice dialog. The dialog comes from FragmentMines.showWithdrawChoiceDialog.
 */
package com.pelvano.activity.index;

import android.app.AlertDialog;
import android.view.View;

import com.pelvano.activity.wallet.Act_Wallet_Cash_Bank;

class ExitDialogListener implements View.OnClickListener{
	final FragmentMines mines;
	final AlertDialog dialog;
	ExitDialogListener(FragmentMines mines, AlertDialog dialog){
		this.mines = mines;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Act_Wallet_Cash_Bank.start(mines.activity);
		dialog.cancel();
	}
}
