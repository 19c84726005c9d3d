// Stand-in for the ad service's ad request (as the app's build names it), made from its builder.
package c.e.b.a.a;

public class f {
    public f(a_2 builder) {
    }

    /** The request's builder. */
    public static class a_2 {
    }
}
