/*
 * Handles the create button of the account-choice dialog: it asks its owning AccountDialogManager
 * to open an empty create-account form and passes along the receiver it was built with.
 */
package com.obnodor.specterspy.legacy;

import android.content.DialogInterface;

import com.obnodor.specterspy.services.WebServiceBroadcastReceiver;

/**
 * Click event for the "Create an Account" button.
 */
final class CreateAccountListener implements DialogInterface.OnClickListener
{
  final AccountDialogManager owner;

  final WebServiceBroadcastReceiver receiver;

  CreateAccountListener(final AccountDialogManager owner,
                        final WebServiceBroadcastReceiver receiver)
  {
    this.owner = owner;
    this.receiver = receiver;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which)
  {
    this.owner.showCreateAccountDialog(this.receiver);
  }
}
