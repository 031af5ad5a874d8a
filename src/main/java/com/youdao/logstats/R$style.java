/*
 * Empty holder class; the private constructor stops anyone from creating instances.
 */
package com.youdao.logstats;

public final class R$style {
    private R$style() {
    }
}
