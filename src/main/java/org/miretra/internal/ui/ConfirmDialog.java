package org.miretra.internal.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.miretra.internal.b;

/**
 * Tiny helper for confirmation prompts used by destructive actions such as
 * deleting a note.
 */
public final class ConfirmDialog {
  private ConfirmDialog() {
  }

  /**
   * Shows a confirmation dialog for deleting a note.
   *
   * @param context   the host context used to build the dialog
   * @param onConfirm runnable invoked when the user accepts the prompt
   */
  public static void confirmDelete(Context context, Runnable onConfirm) {
    show(context,
        b.a(new byte[]{}, new byte[]{}),
        b.a(new byte[]{}, new byte[]{}),
        b.a(new byte[]{}, new byte[]{}),
        onConfirm);
  }

  public static void show(Context context,
                          String title,
                          String message,
                          String confirm,
                          final Runnable onConfirm) {
    if (context == null) {
      return;
    }
    new AlertDialog.Builder(context)
        .setTitle(title == null ? "" : title)
        .setMessage(message == null ? "" : message)
        .setPositiveButton(confirm == null
                ? b.a(new byte[]{}, new byte[]{}) : confirm,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (onConfirm != null) {
                  onConfirm.run();
                }
              }
            })
        .setNegativeButton(b.a(new byte[]{}, new byte[]{}), null)
        .show();
  }
}
