/*
 * The four visibility levels that KCallable.getVisibility can report; that method may also return
 * null.
 */
package reflect;

public enum KVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    KVisibility() {}
}
