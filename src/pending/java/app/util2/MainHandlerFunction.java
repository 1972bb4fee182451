/*
 * Function0 that supplies MainHandler's lazyHandler value by calling getHandler.
 */
package app.util2;

import kotlin.jvm.functions.Function0;

public final class MainHandlerFunction implements Function0 {
   @Override
   public final Object invoke() {
      return MainHandler.getHandler();
   }
}
