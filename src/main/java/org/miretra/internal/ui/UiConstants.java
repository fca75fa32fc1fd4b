package org.miretra.internal.ui;

/**
 * Shared visual and timing constants for the UI layer.
 */
public final class UiConstants {

    private UiConstants() { }

    public static final int PAD_SMALL_DP = 8;
    public static final int PAD_MEDIUM_DP = 16;
    public static final int PAD_LARGE_DP = 24;

    public static final float TITLE_SP = 18f;
    public static final float HEADING_SP = 22f;
    public static final float BODY_SP = 16f;
    public static final float CAPTION_SP = 12f;

    /** Default debounce for the search input. */
    public static final long SEARCH_DEBOUNCE_MS = 250L;

    /** Default throttle for the editor's auto-save tick. */
    public static final long AUTO_SAVE_THROTTLE_MS = 800L;

    /** Snippet window radius. */
    public static final int SNIPPET_RADIUS = 30;

    /** Maximum length of the preview line on the list screen. */
    public static final int PREVIEW_MAX_CHARS = 100;
}
