// Stand-in for the ad service's load error (as the app's build names it).
package c.e.b.a.a;

public class l {
}
