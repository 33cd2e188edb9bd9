/*
 * Stand-in for youth banner 1.4's Transformer: the page animations by name.
 */
package com.youth.banner;

public class Transformer {
    public static final Class<?> Default = Transformer.class;
}
