/*
 * Attribute arrays passed to obtainStyledAttributes when a text-appearance style is read; the
 * second array reads letterSpacing on its own.
 */
package attrs;

import ru.obvelix.frontapp.R;

/**
 * The attributes of a text-appearance style, sorted by id as obtainStyledAttributes needs.
 */
public final class TextAppearanceAttrs {
	public static final int[] styleable = R.styleable.TextAppearance;
	public static final int[] letterSpacingStyleable = { android.R.attr.letterSpacing };
}
