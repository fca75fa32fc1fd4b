/*
 * Builds a read-only statistics screen entirely in code. onCreate takes the current notes from
 * NoteRepository, summarises them once with NoteStatistics.from, and passes the result to
 * buildContentView. buildContentView stacks rows made by heading and line, the two row styles, in
 * one vertical column. No listener is registered, so figures stay as they were at creation until
 * the activity is recreated.
 */
package org.miretra.internal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import org.miretra.internal.b;
import org.miretra.internal.data.NoteRepository;
import org.miretra.internal.data.NoteStatistics;
import org.miretra.internal.util.DensityUtils;
import org.miretra.internal.util.RelativeTime;

/**
 * Shows aggregated statistics about the local notes.
 *
 * <p>Counts and timestamps are computed from the current note set each time
 * the screen is created.
 */
public class AboutActivity extends Activity {
  /**
   * Each statistic becomes its own TextView row in a fixed order. Every numeric row is formatted
   * with Locale.getDefault(), so digits and grouping follow the device locale rather than a fixed
   * one.
   */
  private View buildContentView(NoteStatistics stats) {
    // The dp value is converted to pixels once and reused for all four sides of the root padding.
    int padding = DensityUtils.dpToPx(this, UiConstants.PAD_LARGE_DP);
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setPadding(padding, padding, padding, padding);
    root.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    root.addView(heading(b.a(new byte[]{}, new byte[]{})));
    root.addView(line(String.format(
        Locale.getDefault(),
        b.a(new byte[]{}, new byte[]{}),
        stats.getNoteCount())));
    root.addView(line(String.format(
        Locale.getDefault(),
        b.a(new byte[]{}, new byte[]{}),
        stats.getWordCount())));
    root.addView(line(String.format(
        Locale.getDefault(),
        b.a(new byte[]{}, new byte[]{}),
        stats.getCharacterCount())));
    // Pinned and archived counts share one row, so this format receives two arguments, pinned
    // first, then archived.
    root.addView(line(String.format(
        Locale.getDefault(),
        b.a(new byte[]{}, new byte[]{}),
        stats.getPinnedCount(),
        stats.getArchivedCount())));
    root.addView(line(String.format(
        Locale.getDefault(),
        b.a(new byte[]{}, new byte[]{}),
        stats.estimatedReadingMinutes())));
    // A lastUpdated of 0L is treated as no timestamp and gets a fixed text. Any other value gets a
    // prefix concatenated with RelativeTime.format of that time.
    root.addView(line(stats.getLastUpdated() == 0L
        ? b.a(new byte[]{}, new byte[]{})
        : b.a(new byte[]{}, new byte[]{}) +
        RelativeTime.format(stats.getLastUpdated())));

    Map<String, Integer> tagCounts = stats.getTagFrequencies();
    // The whole tag section, heading included, is omitted when there are no tag frequencies.
    // Otherwise each map entry adds one row, in the map's own iteration order, formatted with the
    // tag then its count.
    if (!tagCounts.isEmpty()) {
      root.addView(heading(b.a(new byte[]{}, new byte[]{})));
      for (Map.Entry<String, Integer> entry : tagCounts.entrySet()) {
        root.addView(line(String.format(
            Locale.getDefault(),
            b.a(new byte[]{}, new byte[]{}),
            entry.getKey(), entry.getValue())));
      }
    }
    return root;
  }

  /**
   * Heading style: the larger heading size, centred, with padding only below it to separate it
   * from the rows that follow.
   */
  private TextView heading(String text) {
    TextView view = new TextView(this);
    view.setText(text);
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConstants.HEADING_SP);
    view.setGravity(Gravity.CENTER_HORIZONTAL);
    view.setPadding(0, 0, 0, DensityUtils.dpToPx(this, UiConstants.PAD_MEDIUM_DP));
    return view;
  }

  private TextView line(String text) {
    TextView view = new TextView(this);
    view.setText(text);
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConstants.BODY_SP);
    // Body rows get 4dp above and below, so adjacent rows sit 8dp apart.
    int verticalPadding = DensityUtils.dpToPx(this, 4);
    view.setPadding(0, verticalPadding, 0, verticalPadding);
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(b.a(new byte[]{}, new byte[]{}));
    NoteRepository repo = NoteRepository.getInstance(this);
    // Statistics are computed synchronously before the layout is built, because buildContentView
    // reads them while creating every row.
    NoteStatistics stats = NoteStatistics.from(repo.getNotes());
    setContentView(buildContentView(stats));
  }

}
