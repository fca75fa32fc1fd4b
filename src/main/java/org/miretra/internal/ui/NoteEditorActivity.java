/*
 * Edits a single note. onCreate loads settings and picks the starting draft: it seeds one from the
 * stored note when the intent's id resolves, and otherwise starts a blank draft. It then builds
 * the whole screen in code. Each edit in the three text fields is copied into the shared draft
 * field and may queue a throttled save, and the Save, Pin and Delete buttons act on that same
 * draft. save validates the draft, writes it through the repository's upsert and replaces the
 * draft with one rebuilt from the written note.
 */
package org.miretra.internal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.miretra.internal.b;
import org.miretra.internal.data.Note;
import org.miretra.internal.data.NoteDraft;
import org.miretra.internal.data.NoteRepository;
import org.miretra.internal.data.NoteValidator;
import org.miretra.internal.settings.AppSettings;
import org.miretra.internal.settings.SettingsStore;
import org.miretra.internal.util.DensityUtils;
import org.miretra.internal.util.Throttle;

/**
 * Create/edit one note.
 *
 * Pass the note id via {@link #EXTRA_NOTE_ID} to edit an existing note; omit
 * (or {@link #NO_NOTE}) to start a new one.
 *
 * Behavior:
 *  - Live binding to {@link NoteDraft}.
 *  - Optional auto-save throttled by {@link Throttle} (see
 *    {@link UiConstants#AUTO_SAVE_THROTTLE_MS}) when enabled in settings.
 *  - Drafts that fail validation are not persisted; explicit Save dismisses.
 *  - Font scale is read once at startup.
 */
public class NoteEditorActivity extends Activity {
    /** Sentinel: open as a new note. */
    public static final long NO_NOTE = -1L;

    /** Extra carrying the existing note id, or {@link #NO_NOTE} for a new one. */
    public static final String EXTRA_NOTE_ID = b.a(new byte[]{},
            new byte[]{});

    private NoteRepository repository;
    private SettingsStore settingsStore;
    private AppSettings settings;
    /**
     * Current editing state. It is replaced after every successful save, and the watchers and
     * button handlers read it through this field, so they always see the latest draft rather than
     * the one that existed when they were created.
     */
    private NoteDraft draft;
    /**
     * One throttle per activity, built with the auto-save interval; only maybeAutoSave submits
     * work to it.
     */
    private Throttle autoSaveThrottle;

    private EditText titleField;
    private EditText tagField;
    private EditText bodyField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = NoteRepository.getInstance(this);
        settingsStore = new SettingsStore(this);
        // Settings are read only here, so the font scale, auto-save and confirm-delete values stay
        // fixed for the life of this screen even if they are changed elsewhere.
        settings = settingsStore.load();
        autoSaveThrottle = new Throttle(UiConstants.AUTO_SAVE_THROTTLE_MS);

        // A missing extra falls back to NO_NOTE. An id the repository cannot resolve also yields a
        // blank draft, so a note that no longer exists opens as a new one instead of failing.
        long noteId = getIntent().getLongExtra(EXTRA_NOTE_ID, NO_NOTE);
        Note existing = noteId == NO_NOTE ? null : repository.findById(noteId);
        draft = (existing == null) ? NoteDraft.blank() : NoteDraft.from(existing);

        // Must run after draft and settings are assigned, because buildContentView reads both.
        setContentView(buildContentView());
    }

    private View buildContentView() {
        // Padding is converted from 16 dp to pixels. The title and body sizes start from 18 sp and
        // 16 sp and are then scaled by the stored font scale.
        int pad = DensityUtils.dpToPx(this, UiConstants.PAD_MEDIUM_DP);
        float titleSize = settings.getFontScale().scale(UiConstants.TITLE_SP);
        float bodySize = settings.getFontScale().scale(UiConstants.BODY_SP);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleField = new EditText(this);
        titleField.setHint(b.a(new byte[]{}, new byte[]{}));
        titleField.setSingleLine(true);
        titleField.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        // The text is set before the watcher is attached, so loading the draft does not write it
        // back into the draft or trigger an auto-save.
        titleField.setText(draft.getTitle());
        // The draft is updated before maybeAutoSave runs, so any save it queues sees the new text.
        titleField.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onChanged(String text) {
                draft.setTitle(text);
                maybeAutoSave();
            }
        });

        tagField = new EditText(this);
        tagField.setHint(b.a(new byte[]{}, new byte[]{}));
        tagField.setSingleLine(true);
        tagField.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        tagField.setText(draft.getTagLabel());
        tagField.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onChanged(String text) {
                draft.setTagLabel(text);
                maybeAutoSave();
            }
        });

        bodyField = new EditText(this);
        bodyField.setHint(b.a(new byte[]{},
                new byte[]{}));
        // No single-line flag here, so the body is multi-line, and the text starts at the top-left
        // of the tall field.
        bodyField.setGravity(Gravity.TOP | Gravity.START);
        bodyField.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        bodyField.setText(draft.getBody());
        bodyField.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onChanged(String text) {
                draft.setBody(text);
                maybeAutoSave();
            }
        });

        Button save = new Button(this);
        save.setText(b.a(new byte[]{}, new byte[]{}));
        save.setOnClickListener(new View.OnClickListener() {
            // Save with dismissal: a valid draft is written and the activity finishes, while an
            // invalid one leaves the screen open with a toast.
            @Override public void onClick(View v) { save(true); }
        });

        Button pin = new Button(this);
        // The label reflects the pinned state the draft was loaded with.
        pin.setText(draft.isPinned()
                ? b.a(new byte[]{}, new byte[]{})
                : b.a(new byte[]{}, new byte[]{}));
        pin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only the draft flag flips and the label updates; nothing is written until the
                // draft is next saved.
                draft.setPinned(!draft.isPinned());
                ((Button) v).setText(draft.isPinned()
                        ? b.a(new byte[]{}, new byte[]{})
                        : b.a(new byte[]{}, new byte[]{}));
            }
        });

        Button delete = new Button(this);
        delete.setText(b.a(new byte[]{}, new byte[]{}));
        // A draft with no stored note has nothing to delete, so the button takes no space.
        delete.setVisibility(draft.isNew() ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Runnable doDelete = new Runnable() {
                    @Override public void run() {
                        // For a new draft there is no stored id, so the runnable only closes the
                        // screen.
                        if (!draft.isNew()) repository.delete(draft.getExistingId());
                        finish();
                    }
                };
                // With confirmation on, the delete runnable is handed to
                // ConfirmDialog.confirmDelete instead of running at once.
                if (settings.isConfirmDelete()) {
                    ConfirmDialog.confirmDelete(NoteEditorActivity.this, doDelete);
                } else {
                    doDelete.run();
                }
            }
        });

        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 splits the row evenly in thirds; when delete is GONE, save and
        // pin share it in halves.
        actions.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actions.addView(pin, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actions.addView(delete, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        root.addView(titleField, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(tagField, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the body take all vertical space left after the title, tag
        // and button rows.
        root.addView(bodyField, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(actions, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void maybeAutoSave() {
        // Nothing is queued unless auto-save is on in the settings loaded at startup.
        if (!settings.isAutoSave()) return;
        if (draft.isNew()) return; // wait for explicit save for new notes
        // Edits go through the throttle with the 800 ms interval instead of saving on every
        // keystroke.
        autoSaveThrottle.submit(new Runnable() {
            // false keeps the editor open after a background save.
            @Override public void run() { save(false); }
        });
    }

    private void save(boolean dismissAfterSave) {
        NoteValidator.Result check = NoteValidator.validate(draft);
        // Invalid drafts are never written; the validator's message is shown as a short toast,
        // which ToastHelper skips when that message is null or empty.
        if (!check.isValid()) {
            ToastHelper.shortMessage(this, check.getMessage());
            return;
        }
        Note note = draft.toNote();
        repository.upsert(note);
        // The draft is rebuilt from the written note in the same way onCreate loads an existing
        // one.
        draft = NoteDraft.from(note);
        if (dismissAfterSave) finish();
    }
}
