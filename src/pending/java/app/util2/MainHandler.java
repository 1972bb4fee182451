/*
 * Supplies a Handler on Android's main looper and packs a drawable's intrinsic size into a long.
 * getMainHandler returns the value held by lazyHandler, which MainHandlerFunction supplies by
 * calling getHandler; getHandler itself builds a new Handler on every call.
 */
package app.util2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public abstract class MainHandler {
   private static final om.n_2 lazyHandler;

   static {
      lazyHandler = om.o_2.b(om.r_2.NONE, new MainHandlerFunction());
   }

   public static final Handler getMainHandler() {
      return requireMainHandler();
   }

   private static final Handler createMainHandler() {
      return new Handler(Looper.getMainLooper());
   }

   private static final Handler requireMainHandler() {
      return (Handler)lazyHandler.getValue();
   }

   public static Handler getHandler() {
      return createMainHandler();
   }

   public static final long packDrawableSize(Drawable drawable) {
      return packIntrinsicSize(drawable);
   }

   // Packs the intrinsic width and height as float bits into one long; unspecified when either is negative.
   private static final long packIntrinsicSize(Drawable drawable) {
      long size;
      // Checking both getters keeps a half-known size, such as width 24 with height -1, from being
      // packed.
      if (drawable.getIntrinsicWidth() >= 0 && drawable.getIntrinsicHeight() >= 0) {
         float width = drawable.getIntrinsicWidth();
         float height = drawable.getIntrinsicHeight();
         // Example: a 24 by 16 drawable gives 24.0f and 16.0f; the width's raw bits move into the
         // high 32 bits, and the height's bits, masked against sign extension, fill the low 32.
         size = s1.l_2.d((long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL);
      } else {
         // Reached when either getter reports no intrinsic size, which Android signals with -1.
         size = s1.l_2.b.a();
      }

      return size;
   }
}
