/*
 * Wraps the FontSelection that a font callback updates when its font arrives or fails.
 */
package base;

import fonts.FontSelection;

/**
 * Holds the font selection that a font request is for.
 */
public final class FontRequestHolder {
	public final FontSelection selection;

	public FontRequestHolder(FontSelection selection) {
		this.selection = selection;
	}
}
