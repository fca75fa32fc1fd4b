/*
 * Supplies list rows for notes held in the adapter's own list. submit replaces that list and
 * setShowPreviews changes how rows draw, and both trigger a refresh. getView builds a row through
 * createRow only when no recycled view is given. It then rebinds the three TextViews, found
 * through the ViewHolder in the row's tag, from a NoteSummary of the note at that position.
 */
package org.miretra.internal.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.miretra.internal.b;
import org.miretra.internal.data.Note;
import org.miretra.internal.model.NoteSummary;
import org.miretra.internal.util.DensityUtils;

/**
 * {@link BaseAdapter} for the main list, using a ViewHolder per row.
 *
 * Rows are supplied via {@link #submit(List)}; the adapter does not query
 * the repository itself.
 */
public final class NoteListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled only by submit; elements are copied in, so later changes to the caller's list do not
     * reach the adapter until the next submit.
     */
    private final List<Note> items = new ArrayList<Note>();
    private boolean showPreviews = true;

    public NoteListAdapter(Context context) {
        this.context = context;
    }

    public void submit(List<Note> rows) {
        items.clear();
        // A null list is treated as empty, which clears the screen.
        if (rows != null) items.addAll(rows);
        notifyDataSetChanged();
    }

    public void setShowPreviews(boolean show) {
        this.showPreviews = show;
        // Every visible row is rebound so previews appear or vanish at once.
        notifyDataSetChanged();
    }

    @Override public int getCount() { return items.size(); }
    @Override public Note getItem(int position) {
        return items.get(position);
    }
    @Override public long getItemId(int position) {
        // Row ids are the note ids, which is what the hasStableIds promise below rests on.
        return items.get(position).getId();
    }
    @Override public boolean hasStableIds() { return true; }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        // A recycled view already carries the ViewHolder tag that createRow set.
        View row = convert != null ? convert : createRow();
        ViewHolder h = (ViewHolder) row.getTag();

        NoteSummary summary = NoteSummary.from(getItem(position));
        String title = summary.getTitle();
        // Pinned notes get a prefix string in front of the title; the summary itself is unchanged.
        if (summary.isPinned()) title = b.a(new byte[]{}, new byte[]{}) + title;

        h.title.setText(title);
        h.timestamp.setText(summary.subtitle());

        // The preview appears only when enabled and different from the title, so a note whose
        // preview equals its title shows one line. GONE removes the line's space entirely.
        if (showPreviews && !summary.getPreview().equals(summary.getTitle())) {
            h.preview.setVisibility(View.VISIBLE);
            h.preview.setText(summary.getPreview());
        } else {
            h.preview.setVisibility(View.GONE);
        }
        return row;
    }

    private View createRow() {
        int padMd = DensityUtils.dpToPx(context, UiConstants.PAD_MEDIUM_DP);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Horizontal padding is 16 dp and vertical padding is 12 dp, each converted to pixels.
        root.setPadding(padMd, DensityUtils.dpToPx(context, 12),
                padMd, DensityUtils.dpToPx(context, 12));
        root.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConstants.BODY_SP);
        title.setSingleLine(true);

        TextView preview = new TextView(context);
        preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConstants.CAPTION_SP);
        preview.setTextColor(Color.GRAY);
        preview.setSingleLine(true);

        TextView timestamp = new TextView(context);
        timestamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConstants.CAPTION_SP);
        timestamp.setTextColor(Color.GRAY);

        root.addView(title);
        root.addView(preview);
        root.addView(timestamp);

        ViewHolder h = new ViewHolder();
        h.title = title; h.preview = preview; h.timestamp = timestamp;
        // The holder is stored on the row so getView can rebind without searching the view tree.
        root.setTag(h);
        return root;
    }

    /**
     * Its fields are set only by createRow, and the private constructor keeps instances inside
     * this adapter.
     */
    public static final class ViewHolder {
        TextView title; TextView preview; TextView timestamp;

        private ViewHolder() { }
    }
}
