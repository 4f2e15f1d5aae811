/*
 * Appends two string resources to a caller's builder.
 */
package app.headerfragment.helpers;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public final class StringAppender {
   /**
    * The builder keeps the appended text, and any earlier text is included in the result: a
    * builder holding x with strings a and b returns xab.
    */
   public static final String appendTwoStrings(HeaderFragment fragment, int firstStringResId, StringBuilder stringBuilder, int secondStringResId) {
      stringBuilder.append(fragment.getString(firstStringResId));
      stringBuilder.append(fragment.getString(secondStringResId));
      return stringBuilder.toString();
   }
}
