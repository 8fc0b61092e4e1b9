package androidx.lifecycle;

/**
 * Stand-in for the lifecycle library's class of this name: ServiceDelegate type 21 only builds one.
 */
public class z_2 {
}
