/*
 * Checks the username and password when Sign In is pressed. An empty one reopens the dialog with a
 * message; otherwise the wait dialog is shown and a SignIn request goes through the receiver,
 * whose reply ends the wait.
 */
package com.obnodor.specterspy.legacy;

import android.content.DialogInterface;
import android.widget.EditText;

import com.obnodor.specterspy.R;
import com.obnodor.specterspy.services.WebServiceBroadcastReceiver;
import com.obnodor.specterspy.services.WebServiceRequestTask;

/**
 * Click event for the Sign In dialog's "Sign In" button.
 */
final class SignInConfirmListener implements DialogInterface.OnClickListener
{
  final AccountDialogManager owner;

  final EditText usernameEditText;

  final EditText passwordEditText;

  final WebServiceBroadcastReceiver receiver;

  SignInConfirmListener(final AccountDialogManager owner,
                        final EditText usernameEditText,
                        final EditText passwordEditText,
                        final WebServiceBroadcastReceiver receiver)
  {
    this.owner = owner;
    this.usernameEditText = usernameEditText;
    this.passwordEditText = passwordEditText;
    this.receiver = receiver;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which)
  {
    this.owner.hideKeyboard(this.usernameEditText);

    final String username = this.usernameEditText.getText().toString();
    final String password = this.passwordEditText.getText().toString();

    // The password is not carried back, so a retry starts with it empty; only lengths are checked,
    // so spaces count as filled.
    if ((username.length() == 0) || (password.length() == 0))
    {
      // Opens the dialog again with the typed username.
      this.owner.activityHelper.showMessage(this.owner.activity.getString(R.string.message_fillInAllFields));
      this.owner.showSignInDialog(this.receiver, username);
    }
    else
    {
      // The receiver ends the wait when the reply comes. Signing in sends no email.
      this.owner.showWaitDialog(WaitState.SigningIn,
                                this.owner.activity.getString(R.string.message_signingIn));
      // The empty string fills the fourth slot, because doInBackground reads and URL-encodes
      // request[3] for every call; the owner's pendingAction runs only if this sign-in succeeds.
      this.receiver.send(this.owner.pendingAction, WebServiceRequestTask.SIGN_IN, username, password, "");
    }
  }
}
