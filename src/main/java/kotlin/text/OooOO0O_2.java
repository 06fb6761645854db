package kotlin.text;

import java.util.regex.Matcher;

import kotlin.ranges.IntRange;

/**
 * Turns a java.util.regex Matcher into a kotlin MatchResult, or null when nothing matches.
 */
public abstract class OooOO0O_2 {
    public static final MatchResult OooO00o(Matcher matcher, int i, CharSequence charSequence) {
        return OooO0Oo(matcher, i, charSequence);
    }

    public static final MatchResult OooO0O0(Matcher matcher, CharSequence charSequence) {
        return OooO0o0(matcher, charSequence);
    }

    public static final IntRange OooO0OO(java.util.regex.MatchResult matchResult, int i) {
        return OooO0o(matchResult, i);
    }

    // Finds the next match starting at the given index, or null if there is none.
    private static final MatchResult OooO0Oo(Matcher matcher, int i, CharSequence charSequence) {
        // find(i) resets the matcher and searches from index i. It throws
        // IndexOutOfBoundsException when i is negative or past the input length.
        if (matcher.find(i)) {
            return new MatcherMatchResult(matcher, charSequence);
        }
        return null;
    }

    // Range of the given group: start inclusive, end exclusive.
    private static final IntRange OooO0o(java.util.regex.MatchResult matchResult, int i) {
        // An unmatched group reports -1 for both start and end.
        return kotlin.ranges.RangesKt.until(matchResult.start(i), matchResult.end(i));
    }

    // Matches the whole input, or returns null.
    private static final MatchResult OooO0o0(Matcher matcher, CharSequence charSequence) {
        // Unlike find, matches() succeeds only if the whole region matches.
        if (matcher.matches()) {
            return new MatcherMatchResult(matcher, charSequence);
        }
        return null;
    }
}
