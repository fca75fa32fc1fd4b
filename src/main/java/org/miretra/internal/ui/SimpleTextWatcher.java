package org.miretra.internal.ui;

import android.text.Editable;
import android.text.TextWatcher;

import org.miretra.internal.util.StringUtils;

/**
 * Minimal {@link TextWatcher} base class.
 *
 * Most call sites only care about the final string after each edit, not
 * spans/revisions. Subclasses implement {@link #onChanged} with the
 * fully-resolved text; the before/after hooks default to no-op.
 *
 * Callbacks fire on the UI thread.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    /** Watcher that forwards the text to {@code callback} only when it is not blank. */
    public static SimpleTextWatcher onNonBlank(Callback callback) {
        return new SimpleTextWatcher() {
            @Override public void onChanged(String text) {
                if (!StringUtils.isBlank(text)) {
                    callback.onText(text);
                }
            }
        };
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!enabled) return;
        onBeforeChanged(s == null ? "" : s.toString());
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No-op; {@link #onChanged} runs after the framework finishes the edit.
    }

    @Override public void afterTextChanged(Editable s) {
        if (!enabled) return;
        String fullText = (s == null) ? "" : s.toString();
        onChanged(fullText);
        onAfterChanged(fullText);
    }

    /** Called after the edit completed; receives the latest full text. */
    public abstract void onChanged(String text);

    /** Hook called before the edit; default no-op. */
    public void onBeforeChanged(String text) { }

    /** Hook called after {@link #onChanged(String)}; default no-op. */
    public void onAfterChanged(String text) { }

    /** When false, callbacks are ignored. Use to pause during programmatic updates. */
    private boolean enabled = true;

    public void setEnabled(boolean on) { this.enabled = on; }
    public boolean isEnabled() { return enabled; }

    public interface Callback {
        void onText(String text);
    }
}
