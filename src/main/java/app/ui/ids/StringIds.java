/*
 * One int constant; compiled callers embed its number, so a change needs recompiling them.
 */
package app.ui.ids;

public final class StringIds {
    public static final int resourceValue = 2131820544;
}
