/*
 * Names which account request, if any, the wait dialog is shown for.
 */
package com.obnodor.specterspy.legacy;

/**
 * What the account dialogs are waiting for.
 */
public enum WaitState
{
  NotWaiting,
  CreatingAccount,
  SigningIn
}
