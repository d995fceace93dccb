/*
 * Converts smileys between three forms: the "[smiley_NNN]" text that is stored and sent, the
 * drawable id, and the image span shown in views and edit texts. The SMILEYS table maps index to
 * drawable id and is the only link between these forms. configureBrows and StringToSmile go from
 * index to id, and HtmlToString goes from id back to index through indexOf. Display runs through
 * Html.fromHtml with an image getter that reads the id from each img source, and sending runs the
 * other way over the edit text's HTML form.
 */
package com.obveria.oto.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.obveria.oto.R;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Smileys in feed text. Stored and sent text writes a smiley as "[smiley_NNN]" (NNN = 000..104, the
 * drawable's name); on screen it is an image span whose source is the drawable id.
 */
public class SmileUtil {

	/**
	 * Entry i is smiley i, and its text form is toText(i), so reordering or removing entries
	 * changes which image existing stored text shows.
	 */
	private static final int[] SMILEYS = {
			R.drawable.smiley_000, R.drawable.smiley_001, R.drawable.smiley_002, R.drawable.smiley_003,
			R.drawable.smiley_004, R.drawable.smiley_005, R.drawable.smiley_006, R.drawable.smiley_007,
			R.drawable.smiley_008, R.drawable.smiley_009, R.drawable.smiley_010, R.drawable.smiley_011,
			R.drawable.smiley_012, R.drawable.smiley_013, R.drawable.smiley_014, R.drawable.smiley_015,
			R.drawable.smiley_016, R.drawable.smiley_017, R.drawable.smiley_018, R.drawable.smiley_019,
			R.drawable.smiley_020, R.drawable.smiley_021, R.drawable.smiley_022, R.drawable.smiley_023,
			R.drawable.smiley_024, R.drawable.smiley_025, R.drawable.smiley_026, R.drawable.smiley_027,
			R.drawable.smiley_028, R.drawable.smiley_029, R.drawable.smiley_030, R.drawable.smiley_031,
			R.drawable.smiley_032, R.drawable.smiley_033, R.drawable.smiley_034, R.drawable.smiley_035,
			R.drawable.smiley_036, R.drawable.smiley_037, R.drawable.smiley_038, R.drawable.smiley_039,
			R.drawable.smiley_040, R.drawable.smiley_041, R.drawable.smiley_042, R.drawable.smiley_043,
			R.drawable.smiley_044, R.drawable.smiley_045, R.drawable.smiley_046, R.drawable.smiley_047,
			R.drawable.smiley_048, R.drawable.smiley_049, R.drawable.smiley_050, R.drawable.smiley_051,
			R.drawable.smiley_052, R.drawable.smiley_053, R.drawable.smiley_054, R.drawable.smiley_055,
			R.drawable.smiley_056, R.drawable.smiley_057, R.drawable.smiley_058, R.drawable.smiley_059,
			R.drawable.smiley_060, R.drawable.smiley_061, R.drawable.smiley_062, R.drawable.smiley_063,
			R.drawable.smiley_064, R.drawable.smiley_065, R.drawable.smiley_066, R.drawable.smiley_067,
			R.drawable.smiley_068, R.drawable.smiley_069, R.drawable.smiley_070, R.drawable.smiley_071,
			R.drawable.smiley_072, R.drawable.smiley_073, R.drawable.smiley_074, R.drawable.smiley_075,
			R.drawable.smiley_076, R.drawable.smiley_077, R.drawable.smiley_078, R.drawable.smiley_079,
			R.drawable.smiley_080, R.drawable.smiley_081, R.drawable.smiley_082, R.drawable.smiley_083,
			R.drawable.smiley_084, R.drawable.smiley_085, R.drawable.smiley_086, R.drawable.smiley_087,
			R.drawable.smiley_088, R.drawable.smiley_089, R.drawable.smiley_090, R.drawable.smiley_091,
			R.drawable.smiley_092, R.drawable.smiley_093, R.drawable.smiley_094, R.drawable.smiley_095,
			R.drawable.smiley_096, R.drawable.smiley_097, R.drawable.smiley_098, R.drawable.smiley_099,
			R.drawable.smiley_100, R.drawable.smiley_101, R.drawable.smiley_102, R.drawable.smiley_103,
			R.drawable.smiley_104 };

	/**
	 * Needs exactly three digits; the number is an index into SMILEYS and is checked against the
	 * table's length before use.
	 */
	private static final Pattern TEXT_SMILEY = Pattern.compile("\\[smiley_(\\d{3})\\]");
	/**
	 * Captures the numeric src of img tags in Html.toHtml output, quoted or not. An img with a
	 * non-numeric src does not match, and its tag is later dropped with the other markup.
	 */
	private static final Pattern HTML_IMG = Pattern.compile("<img[^>]*src=[\"']?(\\d+)[\"']?[^>]*>");
	/**
	 * Matches numeric character references and the named entities that decode handles; any other
	 * named entity is left as text.
	 */
	private static final Pattern HTML_ENTITY = Pattern.compile("&(#\\d+|lt|gt|amp|quot|apos|nbsp);");

	/** Size of a smiley in text, in dp. */
	private static final int SIZE_DP = 20;

	/**
	 * The smileys for the smiley pager, in order: text form ("[smiley_000]") to drawable id.
	 */
	public static LinkedHashMap<String, Integer> configureBrows() {
		// LinkedHashMap keeps SMILEYS order, so the pager lists smiley_000 first.
		LinkedHashMap<String, Integer> brows = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < SMILEYS.length; i++) {
			brows.put(toText(i), SMILEYS[i]);
		}
		return brows;
	}

	/**
	 * The smiley with drawable id resId as an image span, to insert into an edit text.
	 */
	public static CharSequence intToHtml(int resId, Context context) {
		// The drawable id becomes the img source, and the image getter turns it back into a
		// drawable.
		return Html.fromHtml("<img src='" + resId + "'/>", getImageGetter(context), null);
	}

	/**
	 * Turns Html.toHtml output of an edit text back into text to send: smiley images become their
	 * text form, line breaks stay, other markup goes. Blank text gives "".
	 */
	public static String HtmlToString(String html) {
		// Null gives "" as blank text does. Non-null results are trimmed, so whitespace-only input
		// also gives "".
		if (html == null) {
			return "";
		}
		Matcher m = HTML_IMG.matcher(html);
		StringBuffer sb = new StringBuffer();
		// An img whose id is not in SMILEYS is removed. A known id becomes its text form, for
		// example "[smiley_007]".
		while (m.find()) {
			int index = indexOf(Integer.parseInt(m.group(1)));
			m.appendReplacement(sb, index < 0 ? "" : Matcher.quoteReplacement(toText(index)));
		}
		m.appendTail(sb);
		// The order matters. Raw newlines carry no meaning in HTML, so they go first; then <br>
		// and </p> become the real line breaks; then every remaining tag is stripped. Stripping
		// first would lose the breaks. Example: "<p dir=\"ltr\">hi<br>\nthere</p>\n" becomes
		// "hi\nthere\n", and the trim gives "hi\nthere".
		String text = sb.toString().replace("\n", "")
				.replaceAll("(?i)<br\\s*/?>", "\n")
				.replaceAll("(?i)</p>", "\n")
				.replaceAll("<[^>]+>", "");
		// Entities are decoded only after the tags are stripped, so a decoded "&lt;" can no longer
		// be taken for the start of a tag.
		m = HTML_ENTITY.matcher(text);
		sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(decode(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString().trim();
	}

	/**
	 * Shows text (plain, or HTML such as the reviews' coloured names) with its "[smiley_NNN]"
	 * parts as images.
	 */
	public static CharSequence StringToSmile(String text, Context context) {
		if (text == null) {
			return "";
		}
		// Newlines become <br> first because Html.fromHtml treats raw newlines as plain
		// whitespace.
		Matcher m = TEXT_SMILEY.matcher(text.replace("\n", "<br>"));
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int index = Integer.parseInt(m.group(1));
			// An index past the end of the table, for example "[smiley_200]", is left as text.
			String img = index < SMILEYS.length ? "<img src='" + SMILEYS[index] + "'/>" : m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(img));
		}
		m.appendTail(sb);
		// The input is read as HTML, so markup already in the text, such as coloured names, is
		// kept alongside the smiley images.
		return Html.fromHtml(sb.toString(), getImageGetter(context), null);
	}

	private static Html.ImageGetter getImageGetter(final Context context) {
		return new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				// Parses the source as a drawable id, as written by intToHtml and StringToSmile.
				Drawable drawable = context.getResources().getDrawable(Integer.parseInt(source));
				// Gives square bounds of SIZE_DP converted to pixels; for example, density 2.0
				// gives 40 × 40 px. A drawable with empty bounds would take no space in the span.
				int size = (int) (context.getResources().getDisplayMetrics().density * SIZE_DP);
				drawable.setBounds(0, 0, size, size);
				return drawable;
			}
		};
	}

	private static String toText(int index) {
		// Zero-pads to three digits, matching TEXT_SMILEY; for example, 7 gives "[smiley_007]".
		return String.format("[smiley_%03d]", index);
	}

	/**
	 * Searches SMILEYS linearly and returns -1 when resId is not a smiley.
	 */
	private static int indexOf(int resId) {
		for (int i = 0; i < SMILEYS.length; i++) {
			if (SMILEYS[i] == resId) {
				return i;
			}
		}
		return -1;
	}

	private static String decode(String entity) {
		if (entity.startsWith("#")) {
			// A numeric reference becomes that code point; for example, "#38" gives "&".
			return new String(Character.toChars(Integer.parseInt(entity.substring(1))));
		} else if (entity.equals("lt")) {
			return "<";
		} else if (entity.equals("gt")) {
			return ">";
		} else if (entity.equals("amp")) {
			return "&";
		} else if (entity.equals("quot")) {
			return "\"";
		} else if (entity.equals("apos")) {
			return "'";
		}
		// The only name left that the pattern allows is nbsp, which becomes a plain space.
		return " ";
	}
}
