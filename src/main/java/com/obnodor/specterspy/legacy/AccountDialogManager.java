/*
 * Builds and shows the account dialogs of an activity: the agreement, a choice between creating an
 * account and signing in, the create-account form, the sign-in form, and a spinner while the app
 * waits. The account-choice buttons use CreateAccountListener and SignInListener, which call back
 * into showCreateAccountDialog or showSignInDialog and pass the same web service receiver along.
 * Each show call builds a fresh dialog and stores it in a field only so the matching is...Showing
 * query can ask it. No dialog is shown once the activity is finishing. showWaitDialog and
 * dismissWaitDialog pair up around the recorded wait state.
 */
package com.obnodor.specterspy.legacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obnodor.specterspy.AccountSession;
import com.obnodor.specterspy.ActivityHelper;
import com.obnodor.specterspy.EmailFilter;
import com.obnodor.specterspy.R;
import com.obnodor.specterspy.UsernameFilter;
import com.obnodor.specterspy.services.WebServiceBroadcastReceiver;

/**
 * Handles common account creation/update dialogs.
 */
public final class AccountDialogManager
{
  /**
   * Action stored for later use.
   */
  Runnable pendingAction;

  /**
   * When waiting, this indicates what state the app is waiting for.
   */
  private WaitState waitState = WaitState.NotWaiting;

  /**
   * Replaced by each showWaitDialog call and null until the first one, which is why
   * dismissWaitDialog checks it.
   */
  private ProgressDialog progressDialog = null;

  /**
   * Package-private, so listener classes in this package can reach the activity through their
   * owner reference.
   */
  final Activity activity;

  /**
   * Built from the activity in the constructor; showAgreementDialog checks login through the
   * static AccountSession.isLoggedIn instead.
   */
  private final AccountSession accountSession;

  final ActivityHelper activityHelper;

  /**
   * This and the next three fields hold the most recent dialog of each kind, or null if it was
   * never built; the matching is...Showing method reads them.
   */
  private AlertDialog agreementDialog;

  private AlertDialog accountChoiceDialog;

  private AlertDialog createAccountDialog;

  private AlertDialog signInDialog;

  /**
   * All four dialog fields start null, so every is...Showing query answers false until its dialog
   * is first built.
   */
  public AccountDialogManager(final Activity activity)
  {
    this.activity = activity;
    this.activityHelper = new ActivityHelper(this.activity);
    this.accountSession = new AccountSession(this.activity);
    this.agreementDialog = null;
    this.accountChoiceDialog = null;
    this.createAccountDialog = null;
    this.signInDialog = null;
  }

  /**
   * Sets the pending action.
   */
  public void setPendingAction(final Runnable action)
  {
    // Replaces any earlier action; nothing in this class runs it.
    this.pendingAction = action;
  }

  /**
   * Shows the app's Agreement to the user, and a singular "OK" button to
   * dismiss the dialog.
   */
  public void showAgreementDialog()
  {
    // Passing two nulls makes the two-argument overload take its OK-only branch.
    this.showAgreementDialog(null, null);
  }

  /**
   * Shows the app's Agreement to the user.
   */
  public void showAgreementDialog(final DialogInterface.OnClickListener yesListener,
                                  final DialogInterface.OnClickListener noListener)
  {
    // Read once, before building; a logged-in user gets the OK-only form whatever listeners are
    // passed.
    final boolean isLoggedIn = AccountSession.isLoggedIn();
    final LayoutInflater factory = LayoutInflater.from(this.activity);

    // Inflated with a null parent, so the dialog supplies the container for the layout.
    final View agreementView = factory.inflate(R.layout.agreement_dialog, null);

    final AlertDialog.Builder alert = new AlertDialog.Builder(factory.getContext());
    alert.setIcon(R.drawable.icon_sm);
    alert.setTitle(this.activity.getString(R.string.title_licenseAgreement));
    // Not cancelable, so the back key does not close it and the user must press a button.
    alert.setCancelable(false);
    alert.setView(agreementView);

    // The OK-only form is used when logged in or when either listener is missing. For example, a
    // yes listener with a null no listener still shows only OK, and the yes listener is never
    // attached.
    if (isLoggedIn || (yesListener == null) || (noListener == null))
    {
      alert.setPositiveButton(this.activity.getString(R.string.button_ok),
                              new AgreementOkListener(this));
    }
    else
    {
      alert.setPositiveButton(this.activity.getString(R.string.button_agree),
                              yesListener);

      alert.setNegativeButton(this.activity.getString(R.string.button_disagree),
                              noListener);
    }

    // The dialog is created and stored even when it is not shown, so isAgreementDialogShowing then
    // reports on this new dialog rather than an older one.
    this.agreementDialog = alert.create();
    // Showing a dialog for a finishing activity is skipped, since its window is going away.
    if (!this.activity.isFinishing())
    {
      this.agreementDialog.show();
    }
  }

  /**
   * Displays a dialog to choose if the user wants to create a new account or
   * sign in to an existing account.
   */
  public void showAccountChoiceDialog(final WebServiceBroadcastReceiver webserviceReceiver)
  {
    // The positive button leads to the create-account form and the negative one to the sign-in
    // form, each carrying the receiver forward.
    final AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
    alert.setIcon(R.drawable.icon_sm);
    alert.setTitle(this.activity.getString(R.string.activityName_main));
    alert.setMessage(this.activity.getString(R.string.message_createOrSignIn));
    alert.setCancelable(false);
    alert.setPositiveButton(this.activity.getString(R.string.button_createNewAccount),
                            new CreateAccountListener(this, webserviceReceiver));

    alert.setNegativeButton(this.activity.getString(R.string.button_signInToAnExistingAccount),
                            new SignInListener(this, webserviceReceiver));

    this.accountChoiceDialog = alert.create();
    if (!this.activity.isFinishing())
    {
      this.accountChoiceDialog.show();
    }
  }

  /**
   * Shows the Create Account dialog.
   */
  public void showCreateAccountDialog(final WebServiceBroadcastReceiver webserviceReceiver)
  {
    // Opens the form with all three fields empty.
    this.showCreateAccountDialog(webserviceReceiver, "", "", "");
  }

  /**
   * Shows the Create Account dialog.
   */
  public void showCreateAccountDialog(final WebServiceBroadcastReceiver webserviceReceiver,
                                      final String username,
                                      final String password,
                                      final String email)
  {
    final LayoutInflater factory = LayoutInflater.from(this.activity);
    final View view = factory.inflate(R.layout.create_new_account_dialog, null);

    final EditText usernameEditText =
      view.findViewById(R.id.createNewAccountDialogUsername_edittext);

    final EditText passwordEditText =
      view.findViewById(R.id.createNewAccountDialogPassword_edittext);

    final EditText emailEditText =
      view.findViewById(R.id.createNewAccountDialogEmail_edittext);

    // Set input filters
    usernameEditText.setFilters(new InputFilter[] {new UsernameFilter()});
    // The username and email fields each get a filter on what can be typed; the password field has
    // none.
    emailEditText.setFilters(new InputFilter[] {new EmailFilter()});

    // Set values from previous
    usernameEditText.setText(username);
    // Values passed in are put back into all three fields, password included, so a reopened form
    // keeps what was entered.
    passwordEditText.setText(password);
    emailEditText.setText(email);

    final AlertDialog.Builder alert = new AlertDialog.Builder(factory.getContext());
    alert.setIcon(R.drawable.icon_sm);
    alert.setTitle(this.activity.getString(R.string.title_createNewAccount));
    alert.setCancelable(false);
    alert.setView(view);

    // The confirm listener gets the edit texts themselves, so it reads whatever the user has typed
    // at the moment of the click.
    alert.setPositiveButton(this.activity.getString(R.string.button_create),
                            new CreateAccountConfirmListener(this,
                                  usernameEditText,
                                  passwordEditText,
                                  emailEditText,
                                  webserviceReceiver));

    // Cancel has its own listener holding the receiver.
    alert.setNegativeButton(this.activity.getString(R.string.button_cancel),
                            new CreateAccountCancelListener(this, webserviceReceiver));

    this.createAccountDialog = alert.create();
    if (!this.activity.isFinishing())
    {
      this.createAccountDialog.show();
    }
  }

  /**
   * Shows the Sign In dialog.
   */
  public void showSignInDialog(final WebServiceBroadcastReceiver webserviceReceiver)
  {
    // Opens the sign-in form with an empty username.
    this.showSignInDialog(webserviceReceiver, "");
  }

  /**
   * Shows the Sign In dialog.
   */
  public void showSignInDialog(final WebServiceBroadcastReceiver webserviceReceiver,
                               final String username)
  {
    final LayoutInflater factory = LayoutInflater.from(this.activity);
    final View view = factory.inflate(R.layout.sign_in_dialog, null);

    final EditText usernameEditText =
      view.findViewById(R.id.signInDialogUsername_edittext);

    // Only the username is prefilled below; the password field is never filled here.
    final EditText passwordEditText =
      view.findViewById(R.id.signInDialogPassword_edittext);

    // Set values from previous
    usernameEditText.setText(username);

    final AlertDialog.Builder alert =
      new AlertDialog.Builder(factory.getContext());
    alert.setIcon(R.drawable.icon_sm);
    alert.setTitle(this.activity.getString(R.string.title_signIn));
    alert.setCancelable(false);
    alert.setView(view);

    // As with account creation, the listener holds the edit texts and reads them when clicked.
    alert.setPositiveButton(this.activity.getString(R.string.button_signIn),
                            new SignInConfirmListener(this,
                                   usernameEditText,
                                   passwordEditText,
                                   webserviceReceiver));

    alert.setNegativeButton(this.activity.getString(R.string.button_cancel),
                            new SignInCancelListener(this, webserviceReceiver));

    this.signInDialog = alert.create();
    if (!this.activity.isFinishing())
    {
      this.signInDialog.show();
    }
  }

  /**
   * Determines if the app is showing the app's Agreement to the user.
   */
  public boolean isAgreementDialogShowing()
  {
    // False when the dialog was never built; otherwise asks the stored dialog, which may be one
    // that was dismissed earlier.
    return this.agreementDialog == null ? false : this.agreementDialog.isShowing();
  }

  /**
   * Determines if the app is showing the dialog choosing if the user wants to
   * create a new account or sign in to an existing account.
   */
  public boolean isAccountChoiceDialogShowing()
  {
    return this.accountChoiceDialog == null ? false : this.accountChoiceDialog.isShowing();
  }

  /**
   * Determines if the app is showing the Create Account dialog.
   */
  public boolean isCreateAccountDialogShowing()
  {
    return this.createAccountDialog == null ? false
                                           : this.createAccountDialog.isShowing();
  }

  /**
   * Determines if the app is showing the Sign In dialog.
   */
  public boolean isSignInDialogShowing()
  {
    return this.signInDialog == null ? false : this.signInDialog.isShowing();
  }

  /**
   * Shows a progress dialog and records what state the app is waiting for.
   */
  public void showWaitDialog(final WaitState waitState, final String text)
  {
    // Each call builds a new dialog and replaces the field, so dismissWaitDialog acts on the most
    // recent one.
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.progressDialog.setMessage(text);
    this.progressDialog.setCancelable(false);

    if (!this.activity.isFinishing())
    {
      this.progressDialog.show();
    }

    // The wait state is recorded even when the activity is finishing and no dialog is shown.
    this.waitState = waitState;
  }

  /**
   * Resets the wait state and hides the wait dialog.
   */
  public void dismissWaitDialog()
  {
    // The state is reset before the null check, so it clears even when no wait dialog was ever
    // shown.
    this.waitState = WaitState.NotWaiting;

    if (this.progressDialog != null)
    {
      this.progressDialog.dismiss();
    }
  }

  /**
   * Hides the soft keyboard.
   */
  protected void hideKeyboard(final View view)
  {
    // A null view is ignored; otherwise the keyboard for that view's window is hidden, with flags
    // 0.
    if (view != null)
    {
      final InputMethodManager imm =
        (InputMethodManager) this.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
}
