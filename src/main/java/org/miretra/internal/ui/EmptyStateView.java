package org.miretra.internal.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miretra.internal.util.DensityUtils;
import org.miretra.internal.util.StringUtils;

/**
 * Small reusable empty-state component
 *
 * <p>It shows a title, a supporting line of copy, and an optional hint about
 * the next action.
 */
public final class EmptyStateView extends LinearLayout {
  private final TextView titleView;
  private final TextView subtitleView;
  private final TextView actionHintView;

  public EmptyStateView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    int pad = DensityUtils.dpToPx(context, UiConstants.PAD_LARGE_DP);
    setPadding(pad, pad, pad, pad);

    titleView = buildText(context, UiConstants.TITLE_SP, Color.DKGRAY);
    subtitleView = buildText(context, 14, Color.GRAY);
    actionHintView = buildText(context, UiConstants.CAPTION_SP, Color.LTGRAY);
    actionHintView.setVisibility(GONE);

    int spacing = DensityUtils.dpToPx(context, UiConstants.PAD_SMALL_DP);
    addView(titleView);
    addView(createSpacer(spacing));
    addView(subtitleView);
    addView(createSpacer(spacing));
    addView(actionHintView);
  }

  private static TextView buildText(Context context, float sp, int color) {
    TextView view = new TextView(context);
    view.setGravity(Gravity.CENTER);
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    view.setTextColor(color);
    return view;
  }

  /**
   * Returns the currently displayed subtitle text.
   */
  public CharSequence getSubtitle() {
    return subtitleView.getText();
  }

  /**
   * Returns the currently displayed title text.
   */
  public CharSequence getTitle() {
    return titleView.getText();
  }

  /**
   * Hides the view without changing its contents.
   */
  public void hide() {
    setVisibility(GONE);
  }


  /**
   * Returns true when the view is currently displayed
   */
  public boolean isShowing() {
    return getVisibility() == VISIBLE;
  }

  /**
   * Updates the title and subtitle and hides the action hint.
   *
   * @param title   the headline, shown in the larger font
   * @param subtitle the supporting line, shown in the secondary colour
   */
  public void setMessage(String title, String subtitle) {
    setMessage(title, subtitle, null);
  }

  /**
   * Makes the view visible with its current contents.
   */
  public void show() {
    setVisibility(VISIBLE);
  }

  /**
   * Updates all three lines, including the optional action hint.
   *
   * @param title     the headline
   * @param subtitle  the supporting copy
   * @param actionHint the optional action guidance; pass blank or null to hide
   */
  public void setMessage(String title, String subtitle, String actionHint) {
    titleView.setText(StringUtils.nullToEmpty(title));
    subtitleView.setText(StringUtils.nullToEmpty(subtitle));
    if (StringUtils.isBlank(actionHint)) {
      actionHintView.setVisibility(GONE);
      actionHintView.setText("");
    } else {
      actionHintView.setVisibility(VISIBLE);
      actionHintView.setText(actionHint);
    }
  }


  private View createSpacer(int height) {
    View spacer = new View(getContext());
    spacer.setLayoutParams(new LayoutParams(
        LayoutParams.MATCH_PARENT, height));
    return spacer;
  }

}
