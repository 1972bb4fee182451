/*
 * Interface whose single method a returns an r_2 for the given d_2 and ah.a_2 arguments.
 */
package tg;

public interface s_2 {
   r_2 a(d_2 gson, ah.a_2 type);
}
