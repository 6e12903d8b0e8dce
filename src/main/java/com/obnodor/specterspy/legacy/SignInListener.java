/*
 * Handles the sign-in button of the account-choice dialog: it asks its owning AccountDialogManager
 * to open the sign-in form with an empty username, passing the receiver it was built with.
 */
package com.obnodor.specterspy.legacy;

import android.content.DialogInterface;

import com.obnodor.specterspy.services.WebServiceBroadcastReceiver;

/**
 * Click event for the "Sign in" button.
 */
final class SignInListener implements DialogInterface.OnClickListener
{
  final AccountDialogManager owner;

  final WebServiceBroadcastReceiver receiver;

  SignInListener(final AccountDialogManager owner,
                 final WebServiceBroadcastReceiver receiver)
  {
    this.owner = owner;
    this.receiver = receiver;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which)
  {
    this.owner.showSignInDialog(this.receiver);
  }
}
