/*
 * Splits a string resource into parts.
 */
package app.headerfragment.helpers;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public final class ResourceSplitter {
   public static final String[] splitResourceString(HeaderFragment fragment, int resourceId, String delimiter) {
      String input = fragment.getResources().getString(resourceId);
      // The delimiter is a regular expression and trailing empty parts are dropped: "a,b,," split
      // on "," gives [a, b].
      return input.split(delimiter);
   }
}
