/*
 * Checks the three typed fields when Create is pressed. If any is empty, it shows a message and
 * rebuilds the dialog with the typed values. Otherwise it shows the wait dialog and sends a
 * CreateAccount request through the receiver, whose reply later ends the wait and either signs the
 * user in or reopens this dialog.
 */
package com.obnodor.specterspy.legacy;

import android.content.DialogInterface;
import android.widget.EditText;

import com.obnodor.specterspy.R;
import com.obnodor.specterspy.services.WebServiceBroadcastReceiver;
import com.obnodor.specterspy.services.WebServiceRequestTask;

/**
 * Click event for the Create Account dialog's "Create" button.
 */
final class CreateAccountConfirmListener implements DialogInterface.OnClickListener
{
  final AccountDialogManager owner;

  final EditText usernameEditText;

  final EditText passwordEditText;

  final EditText emailEditText;

  final WebServiceBroadcastReceiver receiver;

  CreateAccountConfirmListener(final AccountDialogManager owner,
                               final EditText usernameEditText,
                               final EditText passwordEditText,
                               final EditText emailEditText,
                               final WebServiceBroadcastReceiver receiver)
  {
    this.owner = owner;
    this.usernameEditText = usernameEditText;
    this.passwordEditText = passwordEditText;
    this.emailEditText = emailEditText;
    this.receiver = receiver;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which)
  {
    // Hidden first, whichever branch follows.
    this.owner.hideKeyboard(this.usernameEditText);

    final String username = this.usernameEditText.getText().toString();
    final String password = this.passwordEditText.getText().toString();
    final String email = this.emailEditText.getText().toString();

    // Only lengths are checked, so a field holding just spaces counts as filled.
    if ((username.length() == 0) || (password.length() == 0) || (email.length() == 0))
    {
      // Opens the dialog again with what was typed.
      this.owner.activityHelper.showMessage(this.owner.activity.getString(R.string.message_fillInAllFields));
      this.owner.showCreateAccountDialog(this.receiver, username, password, email);
    }
    else
    {
      // The receiver ends the wait when the reply comes.
      this.owner.showWaitDialog(WaitState.CreatingAccount,
                                this.owner.activity.getString(R.string.message_creatingAccount));
      // The values follow the order in which doInBackground reads them: call, username, password,
      // email. The owner's pendingAction is handed over now and runs only if this request signs
      // the user in.
      this.receiver.send(this.owner.pendingAction, WebServiceRequestTask.CREATE_ACCOUNT, username, password, email);
    }
  }
}
