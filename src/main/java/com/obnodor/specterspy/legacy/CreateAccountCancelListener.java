/*
 * Cancel on the Create Account dialog reopens the account choice and passes on the same
 * WebServiceBroadcastReceiver, so whichever dialog is chosen next sends its request through it
 * too.
 */
package com.obnodor.specterspy.legacy;

import android.content.DialogInterface;

import com.obnodor.specterspy.services.WebServiceBroadcastReceiver;

/**
 * Click event for the Create Account dialog's "Cancel" button.
 */
final class CreateAccountCancelListener implements DialogInterface.OnClickListener
{
  final AccountDialogManager owner;

  /**
   * Kept only to hand back to showAccountChoiceDialog.
   */
  final WebServiceBroadcastReceiver receiver;

  CreateAccountCancelListener(final AccountDialogManager owner,
                              final WebServiceBroadcastReceiver receiver)
  {
    this.owner = owner;
    this.receiver = receiver;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which)
  {
    // Back to the choice between creating an account and signing in.
    this.owner.showAccountChoiceDialog(this.receiver);
  }
}
