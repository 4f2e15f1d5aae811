/*
 * Appends three string resources to a caller's builder and returns nothing, so the result is seen
 * only through that builder, which keeps the appended text.
 */
package app.headerfragment.helpers;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public final class TripleStringWriter {
   public static final void appendThreeStringsTo(HeaderFragment fragment, int firstStringResId, StringBuilder stringBuilder, int secondStringResId, int thirdStringResId) {
      stringBuilder.append(fragment.getString(firstStringResId));
      stringBuilder.append(fragment.getString(secondStringResId));
      stringBuilder.append(fragment.getString(thirdStringResId));
   }
}
