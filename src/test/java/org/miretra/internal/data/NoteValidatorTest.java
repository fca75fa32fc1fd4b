/*
 * Checks NoteValidator's limits at their edges.
 */
package org.miretra.internal.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoteValidatorTest {

    private static String text(int length) {
        return new String(new char[length]).replace('\0', 'x');
    }

    @Test
    public void limitsHoldUpToTheirValueAndEachBreachIsRefused() {
        // 120, 50000 and 40 chars are the longest title, body and tag accepted; one char more is
        // refused.
        assertTrue(NoteValidator.validate(text(120), text(50000), text(40)).isValid());
        assertTrue(NoteValidator.validate("", "only a body").isValid());
        // A blank title and a blank body together are refused, while an empty title beside a body
        // passes.
        assertFalse(NoteValidator.validate("  ", "\n").isValid());
        assertFalse(NoteValidator.validate(text(121), "").isValid());
        assertFalse(NoteValidator.validate("t", text(50001)).isValid());
        assertFalse(NoteValidator.validate("t", "", text(41)).isValid());
        // A tag with a line break is refused, and a null draft gives an invalid result rather than
        // throwing.
        assertFalse(NoteValidator.validate("t", "", "two\nlines").isValid());
        assertFalse(NoteValidator.validate((NoteDraft) null).isValid());
    }
}
