/*
 * Shows and edits the stored settings. onCreate loads them once into the settings field, and
 * buildContentView lays out three cycling choices and three check boxes in one vertical column.
 * Each handler replaces the field with the copy returned by the matching with-method and saves it
 * immediately. This keeps the field and the store in step after every tap. The three value
 * TextViews are kept as fields so their click handlers can relabel them after a change.
 */
package org.miretra.internal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miretra.internal.b;
import org.miretra.internal.data.NoteSortOrder;
import org.miretra.internal.settings.AppSettings;
import org.miretra.internal.settings.FontScale;
import org.miretra.internal.settings.SettingsStore;
import org.miretra.internal.settings.ThemeMode;
import org.miretra.internal.util.DensityUtils;

/**
 * Settings entry point: cycle through sort order, theme, font scale, plus
 * boolean toggles for previews / delete-confirm / auto-save.
 *
 * Widgets (TextView + Button or CheckBox) are built programmatically; every
 * change is saved immediately.
 */
public class SettingsActivity extends Activity {

    private SettingsStore store;
    /**
     * Always holds the latest value returned by a with-method; every handler reads from and writes
     * back to this field.
     */
    private AppSettings settings;

    /**
     * Kept so the sort, theme and font handlers can relabel these views after each change.
     */
    private TextView sortValue;
    private TextView themeValue;
    private TextView fontValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(b.a(new byte[]{}, new byte[]{}));
        store = new SettingsStore(this);
        settings = store.load();
        // Runs after settings is loaded, because buildContentView reads the initial values from
        // it.
        setContentView(buildContentView());
    }

    private View buildContentView() {
        // The screen padding uses the large 24 dp step, converted to pixels.
        int pad = DensityUtils.dpToPx(this, UiConstants.PAD_LARGE_DP);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root.addView(label(b.a(new byte[]{},
                new byte[]{})));
        sortValue = value(settings.getSortOrder().displayName());
        root.addView(sortValue);
        root.addView(actionButton(b.a(new byte[]{}, new byte[]{}), new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The field is replaced first, so the label and the save both see the new order;
                // next() picks the following choice in the cycle.
                settings = settings.withSortOrder(settings.getSortOrder().next());
                sortValue.setText(settings.getSortOrder().displayName());
                store.save(settings);
            }
        }));
        root.addView(spacer());

        root.addView(label(b.a(new byte[]{}, new byte[]{})));
        themeValue = value(settings.getThemeMode().displayName());
        root.addView(themeValue);
        root.addView(actionButton(b.a(new byte[]{},
                new byte[]{}), new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The next value is held in a local so the same choice is applied to the field and
                // shown in the label.
                ThemeMode next = settings.getThemeMode().next();
                settings = settings.withThemeMode(next);
                themeValue.setText(next.displayName());
                store.save(settings);
            }
        }));
        root.addView(spacer());

        root.addView(label(b.a(new byte[]{},
                new byte[]{})));
        fontValue = value(settings.getFontScale().displayName());
        root.addView(fontValue);
        root.addView(actionButton(b.a(new byte[]{}, new byte[]{}), new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The editor reads the font scale only when it starts, so a new scale applies to
                // editors opened after this change.
                FontScale next = settings.getFontScale().next();
                settings = settings.withFontScale(next);
                fontValue.setText(next.displayName());
                store.save(settings);
            }
        }));
        root.addView(spacer());

        root.addView(toggle(b.a(new byte[]{},
                new byte[]{}),
                settings.isShowPreviews(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(CompoundButton cb, boolean checked) {
                        // Each toggle saves as soon as its box changes, with no separate confirm
                        // step.
                        settings = settings.withShowPreviews(checked);
                        store.save(settings);
                    }
                }));
        root.addView(toggle(b.a(new byte[]{}, new byte[]{}),
                settings.isConfirmDelete(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(CompoundButton cb, boolean checked) {
                        settings = settings.withConfirmDelete(checked);
                        store.save(settings);
                    }
                }));
        root.addView(toggle(b.a(new byte[]{}, new byte[]{}),
                settings.isAutoSave(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(CompoundButton cb, boolean checked) {
                        settings = settings.withAutoSave(checked);
                        store.save(settings);
                    }
                }));
        return root;
    }

    private TextView label(String text) {
        TextView v = new TextView(this);
        v.setText(text);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConstants.BODY_SP);
        return v;
    }

    private TextView value(String text) {
        TextView v = new TextView(this);
        v.setText(text);
        // 12 sp plus 2 gives 14 sp, which sits between the caption and body sizes.
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConstants.CAPTION_SP + 2);
        return v;
    }

    private Button actionButton(String label, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(onClick);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private CheckBox toggle(String label, boolean checked,
                            CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = new CheckBox(this);
        box.setText(label);
        // The initial state is set before the listener is attached, so building the screen does
        // not trigger a save.
        box.setChecked(checked);
        box.setOnCheckedChangeListener(listener);
        return box;
    }

    private View spacer() {
        View v = new View(this);
        // The gap's height is the same 24 dp as the screen padding, converted to pixels.
        v.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this, UiConstants.PAD_LARGE_DP)));
        return v;
    }

    /** Read the currently selected sort order. */
    public NoteSortOrder currentSortOrder() { return settings.getSortOrder(); }
}
