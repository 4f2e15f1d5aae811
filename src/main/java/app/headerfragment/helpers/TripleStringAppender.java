/*
 * Appends three string resources to a caller's builder and returns its full content, earlier text
 * included: a builder holding x with strings a, b and c returns xabc. The builder keeps the added
 * text.
 */
package app.headerfragment.helpers;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public final class TripleStringAppender {
   public static final String appendThreeStrings(HeaderFragment fragment, int firstStringResId, StringBuilder stringBuilder, int secondStringResId, int thirdStringResId) {
      stringBuilder.append(fragment.getString(firstStringResId));
      stringBuilder.append(fragment.getString(secondStringResId));
      stringBuilder.append(fragment.getString(thirdStringResId));
      return stringBuilder.toString();
   }
}
