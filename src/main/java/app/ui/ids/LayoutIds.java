/*
 * Two int constants; code compiled against them embeds the numbers.
 */
package app.ui.ids;

public final class LayoutIds {
    public static final int resourceValueA = 2131427330;
    public static final int resourceValueB = 2131427351;
}
