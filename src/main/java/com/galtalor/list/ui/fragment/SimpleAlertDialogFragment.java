/*
 * Shows a modal alert built from string resource ids kept in the fragment arguments. The factory
 * methods pack the icon, title, message and button ids into a Bundle and hold the single click
 * listener in a field. onCreateDialog reads the ids back and builds an AlertDialog whose positive
 * button, and negative button if present, both report to that same listener.
 */
package com.galtalor.list.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class SimpleAlertDialogFragment extends DialogFragment {

  private static final String ICON_TEXT_KEY = "icon";
  private static final String TITLE_TEXT_KEY = "title";
  private static final String MESSAGE_TEXT_KEY = "message";
  private static final String POSITIVE_BUTTON_TEXT_KEY = "positive_btn_text";
  private static final String NEGATIVE_BUTTON_TEXT_KEY = "negative_btn_text";

  /**
   * Shared by both buttons, so the listener tells them apart by the `which` argument of
   * DialogInterface.OnClickListener.onClick.
   */
  private DialogInterface.OnClickListener dialogListener;

  public static SimpleAlertDialogFragment newInstance(int title, int message,
      int positiveButtonText, int negativeButtonText, DialogInterface.OnClickListener listener) {
    // Delegates with an icon id of 0, so callers that want no icon use this overload.
    return newInstance(0, title, message, positiveButtonText, negativeButtonText, listener);
  }

  public static SimpleAlertDialogFragment newInstance(int icon, int title, int message,
      int positiveButtonText, int negativeButtonText, DialogInterface.OnClickListener listener) {
    SimpleAlertDialogFragment dialogFragment = new SimpleAlertDialogFragment();
    // Only the resource ids go into the arguments Bundle; the listener is kept only in this field.
    dialogFragment.setDialogListener(listener);
    Bundle args = new Bundle();
    args.putInt(ICON_TEXT_KEY, icon);
    args.putInt(TITLE_TEXT_KEY, title);
    args.putInt(MESSAGE_TEXT_KEY, message);
    args.putInt(POSITIVE_BUTTON_TEXT_KEY, positiveButtonText);
    args.putInt(NEGATIVE_BUTTON_TEXT_KEY, negativeButtonText);
    dialogFragment.setArguments(args);
    return dialogFragment;
  }

  public void setDialogListener(DialogInterface.OnClickListener dialogListener) {
    this.dialogListener = dialogListener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    int icon = getArguments().getInt(ICON_TEXT_KEY);
    // Bundle.getInt returns 0 for a missing key, so any id not put in by newInstance reads as 0.
    int title = getArguments().getInt(TITLE_TEXT_KEY);
    int message = getArguments().getInt(MESSAGE_TEXT_KEY);
    int positiveButtonText = getArguments().getInt(POSITIVE_BUTTON_TEXT_KEY);
    int negativeButtonText = getArguments().getInt(NEGATIVE_BUTTON_TEXT_KEY);

    AlertDialog.Builder builder =
        new AlertDialog.Builder(getActivity()).setIcon(icon).setTitle(title).setMessage(message)
            .setPositiveButton(positiveButtonText, dialogListener);

    // A negative id of 0 or less skips the second button, so newInstance(title, msg, ok, 0,
    // listener) gives a dialog with only the positive button.
    if (negativeButtonText > 0) {
      builder.setNegativeButton(negativeButtonText, dialogListener);
    }
    // Create the AlertDialog object and return it
    return builder.create();
  }
}
