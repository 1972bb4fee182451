/*
 * Abstract base whose subclasses read a value in b from a bh.a_2 and write one in d to a bh.c_2.
 * Through the wrapper from a, the enclosing b and d are reached only when the token is not NULL or
 * the value is not null.
 */
package tg;

import java.io.IOException;

public abstract class r_2 {
   public abstract Object b(bh.a_2 in);
   public abstract void d(bh.c_2 out, Object value) throws IOException;

   // Wraps this adapter so that JSON nulls are read and written without calling it.
   public final r_2 a() {
      return new r_2() {
         @Override
         public Object b(bh.a_2 in) {
            if (in.g1() == bh.b_2.NULL) {
               in.c1();
               return null;
            }
            return r_2.this.b(in);
         }

         @Override
         public void d(bh.c_2 out, Object value) throws IOException {
            if (value == null) {
               out.c0();
            } else {
               r_2.this.d(out, value);
            }
         }
      };
   }

   /**
    * Writes value through d into a new wg.f_2 and returns its m1 result.
    */
   public final g_2 c(Object value) {
      try {
         wg.f_2 jsonWriter = new wg.f_2();
         d(jsonWriter, value);
         return jsonWriter.m1();
      } catch (IOException e) {
         // Because c declares no throws clause, the language requires h_2 to be unchecked, so an
         // IOException from d reaches callers as an unchecked exception.
         throw new h_2(e);
      }
   }
}
