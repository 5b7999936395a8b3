/*
 * Base InputFilter that decides per character through isAllowed and reports rejected characters
 * through overridable hooks. On each edit, filter calls onFilterStart first. It then calls
 * onCharRejected for every disallowed character in the existing text outside the replaced range
 * and in the inserted text, and finally calls onFilterEnd, so the hooks see the whole resulting
 * text. Rejected inserted characters are dropped unless keepRejected is set.
 */
package com.pelralia.fuhuishun.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public abstract class CharacterFilter implements InputFilter {

    /**
     * When true, rejected inserted characters stay in the text and only trigger onCharRejected.
     */
    private boolean keepRejected;

    CharacterFilter(boolean keepRejected) {
        this.keepRejected = keepRejected;
    }

    public abstract boolean isAllowed(char c);

    @Override
    public CharSequence filter(CharSequence src, int start, int end,
                               Spanned dst, int dstart, int dend) {
        // Stays null until the first inserted character has to be dropped; returning null tells
        // the framework to accept the inserted text unchanged.
        SpannableStringBuilder spannableStringBuilder = null;
        // position of the current character inside the builder
        int builderIndex = 0;
        onFilterStart();

        // text before inserted content
        for (int i = 0; i < dstart; ++i) {
            char c = dst.charAt(i);
            if (!isAllowed(c)) {
                onCharRejected(c);
            }
        }

        // filtered characters
        for (int i = start; i < end; ++i) {
            char c = src.charAt(i);
            if (isAllowed(c)) {
                builderIndex++;
            } else {
                if (keepRejected) {
                    builderIndex++;
                } else {
                    if (spannableStringBuilder == null) {
                        spannableStringBuilder = new SpannableStringBuilder(src, start, end);
                        // Before the first removal the index equals the position within the source
                        // range, so it is reset to i - start. Example: inserting "a b" with spaces
                        // rejected gives index 1 at the space, and deleting there leaves "ab".
                        builderIndex = i - start;
                    }
                    // After a deletion the index is not advanced, because the next character
                    // shifts into the freed slot.
                    spannableStringBuilder.delete(builderIndex, builderIndex + 1);
                }
                onCharRejected(c);
            }
        }

        // text after inserted content
        for (int i = dend; i < dst.length(); ++i) {
            char c = dst.charAt(i);
            if (!isAllowed(c)) {
                onCharRejected(c);
            }
        }

        onFilterEnd();
        return spannableStringBuilder;
    }

    public void onFilterStart() {
    }

    public void onCharRejected(char c) {
    }

    public void onFilterEnd() {
    }

    /**
     * NoSpaceFilter filters space character;
     * space characters is not allowed
     */
    public static class NoSpaceFilter extends CharacterFilter {

        public NoSpaceFilter() {
            super(false);
        }

        public NoSpaceFilter(boolean keepRejected) {
            super(keepRejected);
        }

        @Override
        public boolean isAllowed(char c) {
            return !(' ' == c);
        }
    }

    /**
     * AsciiLatinFilter allows only printable ASCII and
     * Latin-1 Supplement characters
     */
    public static class AsciiLatinFilter extends CharacterFilter {

        public AsciiLatinFilter() {
            super(false);
        }

        public AsciiLatinFilter(boolean keepRejected) {
            super(keepRejected);
        }

        @Override
        public boolean isAllowed(char c) {
            return (' ' <= c && c <= '\u007F') || ('\u00A0' <= c && c <= '\u00FF');
        }
    }

}
