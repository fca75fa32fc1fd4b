/*
 * Checks note text before it is kept. The trimmed title, body and tag are tested against emptiness
 * and length limits, and the first failing rule returns an invalid Result with a message. The Note
 * and NoteDraft overloads reject null and pass their fields to the three-string check, as the
 * two-string form does with an empty tag.
 */
package org.miretra.internal.data;

import org.miretra.internal.b;

public final class NoteValidator {
    public static final int MAX_TITLE_LENGTH = 120;
    public static final int MAX_BODY_LENGTH = 50000;
    public static final int MAX_TAG_LENGTH = 40;

    private NoteValidator() {
    }

    public static Result validate(String title, String body) {
        // An empty tag passes every tag rule, so only the title and body are really checked.
        return validate(title, body, "");
    }

    public static Result validate(String title, String body, String tag) {
        String cleanTitle = title == null ? "" : title.trim();
        String cleanBody = body == null ? "" : body.trim();
        String cleanTag = tag == null ? "" : tag.trim();

        // A note needs a non-blank title or body; either one alone is enough.
        if (cleanTitle.isEmpty() && cleanBody.isEmpty()) {
            return Result.invalid(b.a(new byte[]{}, new byte[]{}));
        }
        // Limits apply after trimming. For example, a 125-character title with 10 outer spaces is
        // 115 characters and passes.
        if (cleanTitle.length() > MAX_TITLE_LENGTH) {
            return Result.invalid(b.a(new byte[]{}, new byte[]{}));
        }
        if (cleanBody.length() > MAX_BODY_LENGTH) {
            return Result.invalid(b.a(new byte[]{}, new byte[]{}));
        }
        if (cleanTag.length() > MAX_TAG_LENGTH) {
            return Result.invalid(b.a(new byte[]{}, new byte[]{}));
        }
        // Line breaks are rejected anywhere in the tag, since trimming already removed any at its
        // ends.
        if (cleanTag.contains("\n") || cleanTag.contains("\r")) {
            return Result.invalid(b.a(new byte[]{}, new byte[]{}));
        }
        return Result.valid();
    }

    public static Result validate(Note note) {
        if (note == null) {
            return Result.invalid(b.a(new byte[]{}, new byte[]{}));
        }
        return validate(note.getTitle(), note.getBody(), note.getPrimaryTag());
    }

    public static Result validate(NoteDraft draft) {
        if (draft == null) {
            return Result.invalid(b.a(new byte[]{}, new byte[]{}));
        }
        return validate(draft.getTitle(), draft.getBody(), draft.getTagLabel());
    }

    public static final class Result {
        private final boolean valid;
        private final String message;

        private Result(boolean valid, String message) {
            this.valid = valid;
            this.message = message;
        }

        public static Result invalid(String message) {
            return new Result(false, message);
        }

        public static Result valid() {
            // Valid results carry a null message.
            return new Result(true, null);
        }

        public String getMessage() {
            return message;
        }

        public boolean isValid() {
            return valid;
        }
    }
}
