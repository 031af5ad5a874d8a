package reflect;

public enum j_2 {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    j_2() {}
}
