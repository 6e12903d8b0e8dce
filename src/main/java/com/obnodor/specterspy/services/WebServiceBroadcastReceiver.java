/*
 * Carries one account request out and its reply back. send stores the action to run on success and
 * starts a WebServiceRequestTask, whose broadcast reaches onReceive on the main thread. There, a
 * missing message means success: a UserModel built from the extras is signed in and the stored
 * action runs once. Otherwise the message is shown and the dialog for that call reopens with the
 * typed values the task echoed back.
 */
package com.obnodor.specterspy.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnodor.specterspy.AccountSession;
import com.obnodor.specterspy.ActivityHelper;
import com.obnodor.specterspy.database.models.UserModel;
import com.obnodor.specterspy.legacy.AccountDialogManager;

import java.util.UUID;

/**
 * Sends the account dialogs' requests and takes the replies that WebServiceRequestTask broadcasts:
 * ends the wait, then signs the user in, or shows why not and opens the same dialog again.
 */
public final class WebServiceBroadcastReceiver extends BroadcastReceiver
{
  public static final String ACTION = "com.obnodor.specterspy.WEB_SERVICE_REPLY";

  private final Activity activity;

  private final AccountDialogManager manager;

  private final ActivityHelper activityHelper;

  /**
   * Runs once when the request under way signs the user in.
   */
  private Runnable pendingAction;

  public WebServiceBroadcastReceiver(final Activity activity,
                                     final AccountDialogManager manager)
  {
    this.activity = activity;
    this.manager = manager;
    this.activityHelper = new ActivityHelper(activity);
  }

  /**
   * Sends a request: the call, the username, the password and the email.
   */
  public void send(final Runnable pendingAction, final String... request)
  {
    // Replaces any action still stored from an earlier request.
    this.pendingAction = pendingAction;
    new WebServiceRequestTask(this.activity).execute(request);
  }

  @Override
  public void onReceive(final Context context, final Intent intent)
  {
    this.manager.dismissWaitDialog();

    final String message = intent.getStringExtra(WebServiceRequestTask.EXTRA_MESSAGE);
    final String username = intent.getStringExtra(UserModel.FIELD_USERNAME);
    final String email = intent.getStringExtra(UserModel.FIELD_EMAIL);

    // On success the task always put a UUID, because it reads it with getString and any failure
    // there sets a message instead; a missing quota reads as 0.
    if (message == null)
    {
      final UserModel user = new UserModel();
      user.setUUID(UUID.fromString(intent.getStringExtra(UserModel.FIELD_UUID)));
      user.setUsername(username);
      user.setEmail(email);
      user.setQuota(intent.getLongExtra(UserModel.FIELD_QUOTA, 0));
      new AccountSession(this.activity).signIn(user);

      // Cleared before running, so the action runs once, and an action that sends a new request
      // keeps that request's action stored.
      final Runnable action = this.pendingAction;
      this.pendingAction = null;
      if (action != null)
      {
        action.run();
      }
    }
    else
    {
      this.activityHelper.showMessage(message);
      // Any call other than SignIn reopens Create Account, which also gets the password back.
      if (WebServiceRequestTask.SIGN_IN.equals(intent.getStringExtra(WebServiceRequestTask.EXTRA_CALL)))
      {
        this.manager.showSignInDialog(this, username);
      }
      else
      {
        this.manager.showCreateAccountDialog(this, username,
          intent.getStringExtra(WebServiceRequestTask.FIELD_PASSWORD), email);
      }
    }
  }
}
