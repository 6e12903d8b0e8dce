/*
 * Handles the agreement dialog's single OK button; a click runs nothing beyond the dialog closing
 * itself.
 */
package com.obnodor.specterspy.legacy;

import android.content.DialogInterface;

/**
 * Click event for the agreement OK button.
 */
final class AgreementOkListener implements DialogInterface.OnClickListener
{
  final AccountDialogManager owner;

  AgreementOkListener(final AccountDialogManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {}
}
